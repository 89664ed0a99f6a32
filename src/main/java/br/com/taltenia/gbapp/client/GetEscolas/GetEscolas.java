/*
 * Fetches the active Escola list from /academia/todasAtivas and gives a copied list to the screen
 * that started the request. LoginActivity and ForgotPasswordActivity receive it through
 * setEscolas, MapsActivity through setMarkers, and a TransferFragment through its own setEscolas.
 * The call is enqueued and request_call returns at once. An HTTP error is only logged, a transport
 * failure opens a message dialog, and both paths dismiss the progress dialog.
 */
package br.com.taltenia.gbapp.client.GetEscolas;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.ForgotPasswordActivity;
import br.com.taltenia.gbapp.activity.LoginActivity;
import br.com.taltenia.gbapp.activity.MapsActivity;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.fragment.TransferFragment;
import br.com.taltenia.gbapp.model.Escola;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetEscolas extends CustomRequest{

    public GetEscolas(Context context) {
        super(context);
    }

    public GetEscolas(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void request_call() {
        try {
            // Built from the interface alone, without the token and company code that the other
            // requests pass.
            GetEscolasInterface service = ServiceGenerator.createService(GetEscolasInterface.class);
            Call<GetEscolasResponse> call = service.getEscolas();
            call.enqueue(new Callback<GetEscolasResponse>() {
                @Override
                public void onResponse(Call<GetEscolasResponse> call, Response<GetEscolasResponse> response) {
                    if (response.isSuccessful()) {
                        List<Escola> escolas = new ArrayList<>();
                        // Each Escola from the body is copied into a new Escola with its five
                        // getter values, from codigo through geo_longitude.
                        for (Escola escolaResponse : response.body().result) {
                            Escola escola = new Escola(
                                    escolaResponse.getCodigo(),
                                    escolaResponse.getRazao_social(),
                                    escolaResponse.getNome(),
                                    escolaResponse.getGeo_latitude(),
                                    escolaResponse.getGeo_longitude()
                            );
                            escolas.add(escola);
                        }
                        // These checks are separate ifs, not else-ifs, so a matching context and a
                        // TransferFragment can both receive the same list.
                        if (getContext() instanceof LoginActivity) {
                            ((LoginActivity)getContext()).setEscolas(escolas);
                        }
                        if (getContext() instanceof ForgotPasswordActivity) {
                            ((ForgotPasswordActivity)getContext()).setEscolas(escolas);
                        }
                        if (getContext() instanceof MapsActivity) {
                            ((MapsActivity)getContext()).setMarkers(escolas);
                        }
                        if (getFragment() != null && getFragment() instanceof TransferFragment) {
                            ((TransferFragment)getFragment()).setEscolas(escolas);
                        }
                    }
                    else {
                        // An HTTP error is only logged. The user sees nothing except the progress
                        // dialog closing.
                        Log.d("error message", "Deu ruim getEscolas");
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<GetEscolasResponse> call, Throwable t) {
                    Log.d("error message", String.valueOf(t.getMessage()));
                    // The raw failure message is shown to the user in a dialog.
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });
            super.request_call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Fetches the invite campaigns for the current student from /alu/aluno/convite, passing the
 * enrollment number read through AlunoBusiness. It delivers them to an InviteFragment through
 * setValues. Nothing is stored locally; the converted list goes only to the fragment, and only
 * while that fragment is attached to an activity that is not finishing. Other outcomes follow the
 * same paths as the class request: a server message toast, a token refresh on 401, or a parsed
 * error toast, followed by dismissing the progress dialog.
 */
package br.com.taltenia.gbapp.client.GetCampanha;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.AlunoBusiness;
import br.com.taltenia.gbapp.client.ConnectionUtil;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.PostRefreshToken.PostRefreshToken;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.fragment.InviteFragment;
import br.com.taltenia.gbapp.model.APIError;
import br.com.taltenia.gbapp.model.Aluno;
import br.com.taltenia.gbapp.model.Campanha;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCampanha extends CustomRequest {

    public GetCampanha(Fragment fragment) {
        super(fragment);
    }

    public GetCampanha(Context context) {
        super(context);
    }

    @Override
    public void request_call(){
        try {
            GetCampanhaInterface service = ServiceGenerator.createService(GetCampanhaInterface.class, ((MainActivity) getContext()).getToken(), ((MainActivity) getContext()).getCodEmpresa());
            AlunoBusiness alunoBusiness = ((MainActivity) getContext()).getAlunoBusiness();
            Aluno aluno = alunoBusiness.getAluno();
            // The enrollment number is sent as text in the matricula_id query parameter. For
            // example, 1234 becomes matricula_id=1234.
            String matricula = String.valueOf(aluno.getNumero_matricula());
            Call<GetCampanhaResponse> call = service.getCampanha(matricula);
            call.enqueue(new Callback<GetCampanhaResponse>() {
                @Override
                public void onResponse(@NonNull Call<GetCampanhaResponse> call, @NonNull Response<GetCampanhaResponse> response) {
                    if (response.isSuccessful()) {
                        // A non-empty message is shown instead of any campaign data.
                        if ((response.body().message != null) && (!response.body().message.isEmpty())) {
                            Toast.makeText(getContext(), response.body().message, Toast.LENGTH_SHORT).show();
                        } else {
                            if(response.body().result != null) {
                                // With a null or empty list, setValues is not called, so the
                                // fragment keeps whatever it showed before.
                                if (response.body().result.size() > 0) {
                                    List<Campanha> campanhaList = new ArrayList<>();
                                    for (GetCampanhaResponse.Campanha campanhaResponse : response.body().result) {
                                        Campanha campanha = new Campanha(campanhaResponse.link, Integer.valueOf(campanhaResponse.pontos), campanhaResponse.texto, campanhaResponse.titulo);
                                        campanhaList.add(campanha);
                                    }
                                    // The response arrives asynchronously, so the fragment may
                                    // have been detached, making getActivity() null, or its
                                    // activity may be finishing. In either case the list is
                                    // dropped.
                                    if ((getFragment().getActivity() != null) && (!getFragment().getActivity().isFinishing())) {
                                        // Any fragment other than InviteFragment receives nothing,
                                        // even though the request completed.
                                        if(getFragment() instanceof InviteFragment) {
                                            ((InviteFragment) getFragment()).setValues(campanhaList);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (response.code() == 401) {
                            Toast.makeText(getContext(), R.string.ts_refresh_token_error, Toast.LENGTH_SHORT).show();
                            // The refresh is started, but this request is not repeated.
                            new PostRefreshToken(getContext());
                        } else {
                            APIError error = ConnectionUtil.parseError(response);
                            Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(@NonNull Call<GetCampanhaResponse> call, @NonNull Throwable t) {
                    Log.d("error message", String.valueOf(t.getMessage()));
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });
            // Runs right after enqueueing, before either callback.
            super.request_call();
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Loads the latest class for the logged-in user and hands it to the RateLastClassFragment that
 * started the request. A successful reply carrying a message toasts it and goes back through the
 * fragment's activity. Otherwise the result list is converted into an Aula model and passed to the
 * fragment. A 401 toasts an error and starts a PostRefreshToken, and other HTTP errors toast the
 * parsed API message without leaving the screen. The progress dialog is closed after each response
 * or failure.
 */
package br.com.taltenia.gbapp.client.GetUltimaAula;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.ConnectionUtil;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.PostRefreshToken.PostRefreshToken;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.fragment.RateLastClassFragment;
import br.com.taltenia.gbapp.model.APIError;
import br.com.taltenia.gbapp.model.Aula;
import br.com.taltenia.gbapp.util.DateFormatterUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUltimaAula extends CustomRequest {

    public GetUltimaAula(Fragment fragment, MaterialDialog progressDialog) {
        super(fragment, progressDialog);
    }

    public GetUltimaAula(Fragment fragment) {
        super(fragment);
    }

    public GetUltimaAula(Context context, MaterialDialog progressDialog) {
        super(context, progressDialog);
    }

    public GetUltimaAula(Context context) {
        super(context);
    }

    @Override
    public void request_call() {
        try{
            // Token and company code come from MainActivity, so the context must be one; otherwise
            // the catch below prints the exception and nothing is sent.
            GetUltimaAulaInterface service = ServiceGenerator.createService(GetUltimaAulaInterface.class
                , ((MainActivity)getContext()).getToken()
                , ((MainActivity)getContext()).getCodEmpresa());

            // No parameters are needed; the server picks the latest class from the credentials
            // alone.
            Call<GetUltimaAulaResponse> call = service.getUltimaAula();

            call.enqueue(new Callback<GetUltimaAulaResponse>() {
                @Override
                public void onResponse(Call<GetUltimaAulaResponse> call, final Response<GetUltimaAulaResponse> response) {
                    // On 2xx, a non-empty message takes priority and the list is ignored, even if
                    // one was sent.
                    if(response.isSuccessful()) {
                        if(response.body().message != null && !response.body().message.isEmpty()) {
                            Toast.makeText(getContext(), response.body().message,Toast.LENGTH_SHORT).show();
                            // Needs a Fragment-based instance whose fragment is still attached;
                            // the back press leaves the rating screen.
                            getFragment().getActivity().onBackPressed();
                        }else{
                            // A null or empty list does nothing but close the dialog, so the
                            // fragment never receives an Aula.
                            if(response.body().result != null && response.body().result.size() > 0){
                                Aula aula = null;
                                // Only the last entry of the list is kept
                                for (GetUltimaAulaResponse.Aula a : response.body().result) {
                                    // codigo and codigo_prof must be numeric strings, e.g. "42"
                                    // becomes 42L; data must match yyyy-MM-dd. The last two
                                    // arguments are fixed to 0 and "".
                                    aula = new Aula(Long.parseLong(a.codigo)
                                        ,a.nome
                                        ,Long.parseLong(a.codigo_prof)
                                        ,a.descricao
                                        ,DateFormatterUtil.getDateFromString(a.data, "yyyy-MM-dd")
                                        ,a.dia
                                        ,a.hora_inicial
                                        ,a.hora_final
                                        ,a.hora_inicial_prevista
                                        ,a.hora_final_prevista
                                        ,0
                                        ,"");
                                }
                                // The class is delivered only while the fragment still has an
                                // activity and is a RateLastClassFragment; otherwise the parsed
                                // Aula is dropped.
                                if(getFragment().getActivity() != null && getFragment() instanceof RateLastClassFragment)
                                    ((RateLastClassFragment)getFragment()).addAulaInfo(aula);
                            }
                        }
                    } else if(response.code() == 401) {
                        // Unlike the checkout requests, a 401 here only refreshes the token and
                        // stays on the current screen.
                        Toast.makeText(getContext(),R.string.ts_refresh_token_error,Toast.LENGTH_SHORT).show();
                        new PostRefreshToken(getContext());
                    } else {
                        // Other HTTP errors only toast the parsed message; no navigation follows.
                        APIError error = ConnectionUtil.parseError(response);
                        Toast.makeText(getContext(), error.message(),Toast.LENGTH_SHORT).show();
                    }
                    // Closes the dialog for every HTTP outcome.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<GetUltimaAulaResponse> call, Throwable t) {
                    // Reached when there is no HTTP response at all; String.valueOf lets a null
                    // message be logged.
                    Log.d("error message", String.valueOf(t.getMessage()));
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });

            // Called only after the call was queued successfully.
            super.request_call();

        } catch(Exception ex) {
            // Catches only setup errors; parse errors inside onResponse happen later, outside this
            // block.
            ex.printStackTrace();
        }


    }
}

/*
 * Loads the payment configuration from /adm/configuracao/consulta/pagamento and replaces the
 * stored Configuracao with one record built from the returned flags. Credentials come from
 * OAuth2Business rather than MainActivity, so the context is not cast. The callback tests the
 * body's error field instead of message. Each branch dismisses the progress dialog itself, and the
 * 401 branch does so before starting PostRefreshToken.
 */
package br.com.taltenia.gbapp.client.GetConfiguracao;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.ConfiguracaoBusiness;
import br.com.taltenia.gbapp.business.OAuth2Business;
import br.com.taltenia.gbapp.client.ConnectionUtil;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.PostRefreshToken.PostRefreshToken;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.model.APIError;
import br.com.taltenia.gbapp.model.Configuracao;

import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetConfiguracao extends CustomRequest {

    public GetConfiguracao(Fragment fragment, MaterialDialog progressDialog) {
        super(fragment, progressDialog);
    }

    public GetConfiguracao(Fragment fragment) {
        super(fragment);
    }

    public GetConfiguracao(Context context, MaterialDialog progressDialog) {
        super(context, progressDialog);
    }

    public GetConfiguracao(Context context) {
        super(context);
    }

    @Override
    public void request_call(){
        try {

            OAuth2Business oAuth2Business = new OAuth2Business(getContext(), false);

            // The token comes from get() on the OAuth2 record, and the company code is turned into
            // a String before both go to ServiceGenerator.
            GetConfiguracaoInterface service = ServiceGenerator.createService(GetConfiguracaoInterface.class, oAuth2Business.getOAuth2().get(), String.valueOf(oAuth2Business.getOAuth2().getCodEmpresa()));
            Call<GetConfiguracaoResponse> call = service.getConfiguracao();
            call.enqueue(new Callback<GetConfiguracaoResponse>() {
                @Override
                public void onResponse(@NonNull Call<GetConfiguracaoResponse> call, @NonNull Response<GetConfiguracaoResponse> response) {
                    if (response.isSuccessful()) {
                        Configuracao configuracao;
                        // A new ConfiguracaoBusiness is built for each response from the current
                        // context.
                        ConfiguracaoBusiness configuracaoBusiness = new ConfiguracaoBusiness(getContext());
                        // Any non-null error, even an empty string, counts as a failure: it is
                        // shown in a toast and nothing is deleted or stored.
                        if (response.body().error != null) {
                            Toast.makeText(getContext(), response.body().error, Toast.LENGTH_SHORT).show();
                            dismissProgressDialog();
                        } else {
                            // Because deletion comes before the null check, a null result leaves
                            // no configuration stored.
                            configuracaoBusiness.deleteAll();
                            if(response.body().result != null) {
                                // A flag is on only when it equals exactly 1, so a value of 2
                                // counts as off. With metodo_online 0 and cielo 1, both the second
                                // and third arguments are true. stripe is stored as the Stripe key.
                                configuracao = new Configuracao(null,  response.body().result.campanha == 1,
                                        response.body().result.metodo_online == 1 || response.body().result.cielo == 1,
                                        response.body().result.metodo_online == 0,
                                        response.body().result.stripe, response.body().result.plivre == 1);
                                configuracaoBusiness.insert(configuracao);
                            }
                            // Reached whether or not result was null.
                            dismissProgressDialog();
                        }
                    } else {
                        if (response.code() == 401) {
                            Toast.makeText(getContext(), R.string.ts_refresh_token_error, Toast.LENGTH_SHORT).show();
                            // Dismissed before PostRefreshToken is constructed, unlike the other
                            // requests, which dismiss after the whole branch.
                            dismissProgressDialog();
                            new PostRefreshToken(getContext());
                        } else {
                            APIError error = ConnectionUtil.parseError(response);
                            Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                            dismissProgressDialog();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GetConfiguracaoResponse> call, @NonNull Throwable t) {
                    // getMessage() may be null: String.valueOf logs it as the text "null", while
                    // createMessageDialog receives the raw value.
                    Log.d("error message", String.valueOf(t.getMessage()));
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });
            // Runs immediately after enqueue, before any callback.
            super.request_call();
        }  catch (Exception e) {
            // Setup failures, such as an exception while reading the OAuth2 record, are only
            // printed, and the progress dialog is not dismissed on this path.
            e.printStackTrace();
        }
    }
}

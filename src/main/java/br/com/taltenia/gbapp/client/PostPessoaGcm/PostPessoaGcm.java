/*
 * Reads the token kept in preferences by GBFirebaseInstanceIDService and, when it is non-empty,
 * posts it as registration_id to the pessoa_gcm endpoint. The request is authenticated with the
 * stored OAuth2 credentials and company code, and it is queued asynchronously. Only an
 * unsuccessful response or a transport failure is reported to the user, and a successful reply is
 * not read.
 */
package br.com.taltenia.gbapp.client.PostPessoaGcm;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.business.OAuth2Business;
import br.com.taltenia.gbapp.client.ConnectionUtil;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.fcm.GBFirebaseInstanceIDService;
import br.com.taltenia.gbapp.model.APIError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostPessoaGcm extends CustomRequest {
    public PostPessoaGcm(Fragment fragment) {
        super(fragment);
    }

    public PostPessoaGcm(Context context) {
        super(context);
    }

    @Override
    public void request_call() {
        try {
            String value = GBFirebaseInstanceIDService.getTokenFromPrefs(getContext());
            // Null and empty tokens both skip the request and only close the progress dialog, so
            // nothing is posted before a token has been saved.
            if (value != null && !"".equals(value)) {
                OAuth2Business oAuth2Business = new OAuth2Business(getContext(), false);
                // The company code is numeric in OAuth2 and is turned into a string for the
                // service factory, e.g. 12 becomes "12".
                PostPessoaGcmInterface pbi = ServiceGenerator.createService(PostPessoaGcmInterface.class, oAuth2Business.getOAuth2().get(), String.valueOf(oAuth2Business.getOAuth2().getCodEmpresa()));
                pbi.postPessoa(new PostPessoaGcmBody(value)).enqueue(new Callback<PostPessoaGcmResponse>() {
                    @Override
                    public void onResponse(Call<PostPessoaGcmResponse> call, Response<PostPessoaGcmResponse> response) {
                        if (!response.isSuccessful()) {
                            APIError error = ConnectionUtil.parseError(response);
                            Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show(); //irá aparecer a mensagem de erro
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<PostPessoaGcmResponse> call, Throwable t) {
                        Log.d("error message", String.valueOf(t.getMessage()));
                        createMessageDialog(t.getMessage());
                        dismissProgressDialog();
                    }
                });
            } else {
                dismissProgressDialog();
            }
            // Runs right after queuing, while the request is still in flight, and also on the
            // no-token path.
            super.request_call();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }
}

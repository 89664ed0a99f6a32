/*
 * Fetches a checkout URL from the url_checkout_plivre endpoint for the movement code saved under
 * last_mov_gbaluno, authenticated with MainActivity's token and company code. The reply is handled
 * exactly like GetURLCheckout. A message is toasted and history opens. A result is written to the
 * same last_mov_url_gbaluno key and the payment screen opens, so whichever of the two requests
 * answered last decides the stored URL. A 401 starts a PostRefreshToken. Other errors toast the
 * parsed API error and return to history.
 */
package br.com.taltenia.gbapp.client.GetURLCheckoutPLivre;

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
import br.com.taltenia.gbapp.model.APIError;
import br.com.taltenia.gbapp.util.SharedPreferencesUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetURLCheckoutPLivre extends CustomRequest {
    public GetURLCheckoutPLivre(Fragment fragment, MaterialDialog progressDialog) {
        super(fragment, progressDialog);
    }

    public GetURLCheckoutPLivre(Fragment fragment) {
        super(fragment);
    }

    public GetURLCheckoutPLivre(Context context, MaterialDialog progressDialog) {
        super(context, progressDialog);
    }

    public GetURLCheckoutPLivre(Context context) {
        super(context);
    }


    @Override
    public void request_call() {
        try {
        // A context that is not a MainActivity fails this cast, and the catch at the bottom then
        // prints the exception instead of sending anything.
        GetURLCheckoutPLivreInterface service = ServiceGenerator.createService(GetURLCheckoutPLivreInterface.class
                , ((MainActivity)getContext()).getToken()
                , ((MainActivity)getContext()).getCodEmpresa());

        // When no movement code is stored, the default -1 goes to the server as mov_codigo.
        Call<GetURLCheckoutPLivreResponse> call = service.getURLCheckoutPlivre(SharedPreferencesUtil.getInstance().getLong("last_mov_gbaluno",-1L));

        // The callbacks arrive later on the Android main thread, which lets them show toasts and
        // switch fragments directly.
        call.enqueue(new Callback<GetURLCheckoutPLivreResponse>() {
            @Override
            public void onResponse(Call<GetURLCheckoutPLivreResponse> call, final Response<GetURLCheckoutPLivreResponse> response) {
                // For a 2xx reply, a non-empty message wins over result; only a blank or null
                // message lets the URL be stored.
                if(response.isSuccessful()) {
                    if(response.body().message != null && !response.body().message.isEmpty()) {
                        Toast.makeText(getContext(), response.body().message,Toast.LENGTH_SHORT).show();
                        ((MainActivity) getContext()).fragmentTransaction(MainActivity.PAYMENT_HISTORY_FRAGMENT);
                    }else{
                        // A null result with no message leaves the current screen in place; only
                        // the progress dialog is closed.
                        if(response.body().result != null) {
                            SharedPreferencesUtil.getInstance().put("last_mov_url_gbaluno", response.body().result);
                            ((MainActivity) getContext()).fragmentTransaction(MainActivity.PAYMENT_FRAGMENT);
                        }
                    }
                } else if(response.code() == 401) {
                    // A 401 opens no new screen; it only starts the token refresh.
                    Toast.makeText(getContext(),R.string.ts_refresh_token_error,Toast.LENGTH_SHORT).show();
                    new PostRefreshToken(getContext());
                } else {
                    APIError error = ConnectionUtil.parseError(response);
                    Toast.makeText(getContext(), error.message(),Toast.LENGTH_SHORT).show();
                    ((MainActivity) getContext()).fragmentTransaction(MainActivity.PAYMENT_HISTORY_FRAGMENT);
                }
                // Closes the dialog whichever HTTP branch ran.
                dismissProgressDialog();
            }


            @Override
            public void onFailure(Call<GetURLCheckoutPLivreResponse> call, Throwable t) {
                // Reached when no HTTP response was obtained; the message is wrapped with
                // String.valueOf so a null message logs as "null".
                Log.d("error message", String.valueOf(t.getMessage()));
                createMessageDialog(t.getMessage());
                dismissProgressDialog();
            }
        });

        // Runs only after enqueue returned normally.
        super.request_call();

    } catch(Exception ex) {
        // Exceptions thrown inside the callbacks are not caught here, because those run after this
        // method has returned.
        ex.printStackTrace();
    }
}
}

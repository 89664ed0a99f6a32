/*
 * Requests a checkout URL for the payment movement whose code is saved under last_mov_gbaluno,
 * using the token and company code held by MainActivity. The reply decides where the user goes
 * next. A non-empty message is toasted and opens the payment history screen. A result URL is saved
 * under last_mov_url_gbaluno and opens the payment screen. A 401 toasts a refresh-token error and
 * starts a PostRefreshToken. Other HTTP errors toast the parsed API error and go back to history.
 */
package br.com.taltenia.gbapp.client.GetURLCheckout;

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

public class GetURLCheckout extends CustomRequest {
    public GetURLCheckout(Fragment fragment, MaterialDialog progressDialog) {
        super(fragment, progressDialog);
    }

    public GetURLCheckout(Fragment fragment) {
        super(fragment);
    }

    public GetURLCheckout(Context context, MaterialDialog progressDialog) {
        super(context, progressDialog);
    }

    public GetURLCheckout(Context context) {
        super(context);
    }


    @Override
    public void request_call() {
    try {
        // The context must be a MainActivity, because the cast supplies both the token and the
        // company code; if the cast fails, the catch below swallows the exception and no request
        // is queued.
        GetURLCheckoutInterface service = ServiceGenerator.createService(GetURLCheckoutInterface.class
                , ((MainActivity)getContext()).getToken()
                , ((MainActivity)getContext()).getCodEmpresa());

        // If no movement code was saved, the default -1 is sent as mov_codigo.
        Call<GetURLCheckoutResponse> call = service.getURLCheckout(SharedPreferencesUtil.getInstance().getLong("last_mov_gbaluno",-1L));

        // enqueue runs the call off the caller's thread, and Retrofit delivers the callbacks on
        // the Android main thread, so the toasts and fragment changes below can run there.
        call.enqueue(new Callback<GetURLCheckoutResponse>() {
            @Override
            public void onResponse(Call<GetURLCheckoutResponse> call, final Response<GetURLCheckoutResponse> response) {
                // isSuccessful means a 2xx status; message is checked before result, so a reply
                // carrying both only shows the message and opens history.
                if(response.isSuccessful()) {
                        if(response.body().message != null && !response.body().message.isEmpty()) {
                            Toast.makeText(getContext(), response.body().message,Toast.LENGTH_SHORT).show();
                            ((MainActivity) getContext()).fragmentTransaction(MainActivity.PAYMENT_HISTORY_FRAGMENT);
                        }else{
                            // A 2xx reply with neither a message nor a result changes no screen;
                            // it only closes the dialog below.
                            if(response.body().result != null) {
                                SharedPreferencesUtil.getInstance().put("last_mov_url_gbaluno", response.body().result);
                                ((MainActivity) getContext()).fragmentTransaction(MainActivity.PAYMENT_FRAGMENT);
                            }
                        }
                    } else if(response.code() == 401) {
                        Toast.makeText(getContext(),R.string.ts_refresh_token_error,Toast.LENGTH_SHORT).show();
                        new PostRefreshToken(getContext());
                    } else {
                        APIError error = ConnectionUtil.parseError(response);
                        Toast.makeText(getContext(), error.message(),Toast.LENGTH_SHORT).show();
                        ((MainActivity) getContext()).fragmentTransaction(MainActivity.PAYMENT_HISTORY_FRAGMENT);
                    }
                // Reached after every HTTP outcome, including the 401 branch.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<GetURLCheckoutResponse> call, Throwable t) {
                // onFailure covers calls that produced no usable HTTP response, such as network
                // errors; String.valueOf turns a null message into "null" for the log.
                Log.d("error message", String.valueOf(t.getMessage()));
                createMessageDialog(t.getMessage());
                dismissProgressDialog();
            }
        });

        // Invoked only once the call has been queued, so an exception thrown before this point
        // skips it.
        super.request_call();

    } catch(Exception ex) {
        // Only errors from building or queuing the call land here; the callbacks run later,
        // outside this block.
        ex.printStackTrace();
    }
}
}

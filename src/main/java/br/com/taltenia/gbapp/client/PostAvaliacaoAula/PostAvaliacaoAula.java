/*
 * Submits the student's rating of the last class. request_call reads the rating, note and
 * anonymity flag from RateLastClassFragment, wraps them in PostAvaliacaoAulaBody, and POSTs them
 * with MainActivity's token and company code. On a confirmed success the fragment is cleared and
 * MainActivity switches to the home fragment. A refused rating shows the server's message and also
 * returns home when the body's key is 204. HTTP errors, the 401 refresh and failures are handled
 * like the other requests, and each path ends by dismissing the progress dialog.
 */
package br.com.taltenia.gbapp.client.PostAvaliacaoAula;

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

import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostAvaliacaoAula extends CustomRequest {
    public PostAvaliacaoAula(Fragment fragment) {
        super(fragment);
    }

    public PostAvaliacaoAula(Fragment fragment, MaterialDialog progressDialog) {
        super(fragment, progressDialog);
    }

    public PostAvaliacaoAula(Context context, MaterialDialog progressDialog) {
        super(context, progressDialog);
    }

    public PostAvaliacaoAula(Context context) {
        super(context);
    }

    @Override
    public void request_call() {
        try {
            PostAvaliacaoAulaInterface service = ServiceGenerator.createService(PostAvaliacaoAulaInterface.class, ((MainActivity) this.getContext()).getToken(), ((MainActivity) this.getContext()).getCodEmpresa());
            // The request must be built for a RateLastClassFragment. The reference is final so the
            // callback can clear it later. The rating values are read now, when request_call runs,
            // not when the reply arrives.
            final RateLastClassFragment fragment = (RateLastClassFragment)getFragment();
            service.postAvaliacaoAula(new PostAvaliacaoAulaBody(fragment.getRating(), fragment.getObs(), fragment.getAnon())).enqueue(new Callback<PostAvaliacaoAulaResponse>() {

                @Override
                public void onResponse(Call<PostAvaliacaoAulaResponse> call, Response<PostAvaliacaoAulaResponse> response) {
                    if (response.isSuccessful()) {
                        // Success needs both a null error and sucess set to true. For example,
                        // sucess true together with a non-null error string still takes the else
                        // branch.
                        if(response.body().error == null && response.body().sucess) {
                            System.out.println("avaliacaoAula: " + response.body().message);
                            Toast.makeText(getContext(), R.string.ts_post_avaliacao_aula_success, Toast.LENGTH_SHORT).show();
                            fragment.clearFragment();
                            ((MainActivity) getContext()).fragmentTransaction(MainActivity.HOME_FRAGMENT);
                        }else{
                            Toast.makeText(getContext(), response.body().message, Toast.LENGTH_SHORT).show();
                            // This key comes from the response body, not the HTTP status. A key of
                            // 204 sends the user home after the message, while any other key does
                            // not navigate.
                            if(response.body().key == 204)
                                ((MainActivity) getContext()).fragmentTransaction(MainActivity.HOME_FRAGMENT);
                        }
                    } else {
                        // A 401 toasts and starts a PostRefreshToken, and the rating is not posted
                        // again here.
                        if (response.code()==401){
                            Toast.makeText(getContext(), R.string.ts_refresh_token_error, Toast.LENGTH_SHORT).show();
                            new PostRefreshToken(getContext());

                        }else{
                            APIError error = ConnectionUtil.parseError(response);
                            Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<PostAvaliacaoAulaResponse> call, Throwable t) {
                    Log.d("error message", String.valueOf(t.getMessage()));
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });
            super.request_call();
        }catch(Exception e){
            // Exceptions while building or queuing the call, such as a cast failing on the context
            // or fragment, are only printed.
            e.printStackTrace();
        }
    }
}

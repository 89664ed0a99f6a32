/*
 * Fetches the list of video lesson categories and hands it to VideoCategoriaFragment. request_call
 * builds a Retrofit service from the token and company code held by MainActivity, then queues the
 * GET asynchronously. When the reply arrives, a non-empty list goes to the fragment, an empty list
 * or an error body becomes a toast, and a 401 starts a token refresh. Every response branch and
 * the failure path end by dismissing the progress dialog.
 */
package br.com.taltenia.gbapp.client.GetVideoCategoria;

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
import br.com.taltenia.gbapp.fragment.VideoCategoriaFragment;
import br.com.taltenia.gbapp.model.APIError;

import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetVideoCategoria extends CustomRequest {

    public GetVideoCategoria(Fragment fragment, MaterialDialog progressDialog) {
        super(fragment, progressDialog);
    }

    public GetVideoCategoria(Context context) {
        super(context);
    }

    public GetVideoCategoria(Fragment fragment) {
        super(fragment);
    }

    public GetVideoCategoria(Context context, MaterialDialog progressDialog) {
        super(context, progressDialog);
    }

    @Override
    public void request_call() {
        try {
            // The context must be a MainActivity because the token and company code are read from
            // it. Any other context makes the cast throw inside the try, and no request is sent.
            GetVideoCategoriaInterface service = ServiceGenerator.createService(GetVideoCategoriaInterface.class, ((MainActivity) this.getContext()).getToken(), ((MainActivity) this.getContext()).getCodEmpresa());
            service.getVideocategoria().enqueue(new Callback<GetVideoCategoriaResponse>() {
                @Override
                public void onResponse(Call<GetVideoCategoriaResponse> call, Response<GetVideoCategoriaResponse> response) {
                    if (response.isSuccessful()) {
                        // With an empty list the fragment is not updated, so it keeps what it
                        // showed before and only the server's message is toasted.
                        if(response.body().result.size() > 0){
                            ((VideoCategoriaFragment) getFragment()).setCategoriaVideoList(response.body().result);
                        }else{
                            Toast.makeText(getContext(), response.body().message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // On HTTP 401 a PostRefreshToken is created with the current context, and
                        // this category request is not sent again here.
                        if (response.code()==401){
                            Toast.makeText(getContext(), R.string.ts_refresh_token_error, Toast.LENGTH_SHORT).show();
                            new PostRefreshToken(getContext());

                        }else{
                            APIError error = ConnectionUtil.parseError(response);
                            Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // This sits after the whole if/else, so the dialog closes whichever success or
                    // error branch was taken.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<GetVideoCategoriaResponse> call, Throwable t) {
                    Log.d("error message", String.valueOf(t.getMessage()));
                    // A failure carries no HTTP response, so the throwable's message is logged and
                    // shown in a dialog instead of a toast.
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });
            super.request_call();
        }catch(Exception e){
        }
    }
}

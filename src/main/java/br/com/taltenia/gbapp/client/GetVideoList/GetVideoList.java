/*
 * Loads the videos of the category currently selected in MainActivity and passes them to
 * VideoListFragment. request_call builds the service from MainActivity's token and company code
 * and sends the category code as a query parameter. It then handles the reply asynchronously.
 * Unlike the category request, an empty result still updates the fragment with an empty list
 * before the server message is shown. The 401 refresh and error toasts follow the same pattern as
 * the other requests.
 */
package br.com.taltenia.gbapp.client.GetVideoList;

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
import br.com.taltenia.gbapp.fragment.VideoListFragment;
import br.com.taltenia.gbapp.model.APIError;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetVideoList extends CustomRequest {
    public GetVideoList(Fragment fragment, MaterialDialog progressDialog) {
        super(fragment, progressDialog);
    }

    public GetVideoList(Fragment fragment) {
        super(fragment);
    }

    public GetVideoList(Context context, MaterialDialog progressDialog) {
        super(context, progressDialog);
    }

    public GetVideoList(Context context) {
        super(context);
    }

    @Override
    public void request_call() {
        try {
            GetVideoListInterface service = ServiceGenerator.createService(GetVideoListInterface.class, ((MainActivity) this.getContext()).getToken(), ((MainActivity) this.getContext()).getCodEmpresa());
            // A category must already be selected in MainActivity before this runs. Its codigo,
            // for example 7, is sent as fk_vac_codigo=7 in the query string.
            service.getVideoList(((MainActivity) this.getContext()).getVideoCategoria().getCodigo()).enqueue(new Callback<GetVideoListResponse>() {
                @Override
                public void onResponse(Call<GetVideoListResponse> call, Response<GetVideoListResponse> response) {
                    if (response.isSuccessful()) {
                        if(response.body().result.size() > 0){
                            ((VideoListFragment) getFragment()).setVideoList(response.body().result);
                        }else{
                            // The fragment is handed an empty list rather than skipping the
                            // update, so it is told explicitly that this category has no videos.
                            ArrayList<GetVideoListResponse.Video> videos = new ArrayList<>();
                            ((VideoListFragment) getFragment()).setVideoList(videos);
                            Toast.makeText(getContext(), response.body().message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A 401 shows the refresh toast and starts a PostRefreshToken, and the
                        // video list is not requested again here.
                        if (response.code()==401){
                            Toast.makeText(getContext(), R.string.ts_refresh_token_error, Toast.LENGTH_SHORT).show();
                            new PostRefreshToken(getContext());

                        }else{
                            APIError error = ConnectionUtil.parseError(response);
                            Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // This is reached from every response branch, success or error, so the
                    // progress dialog closes in each case.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<GetVideoListResponse> call, Throwable t) {
                    Log.d("error message", String.valueOf(t.getMessage()));
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });
            super.request_call();
        }catch(Exception e){
            // Exceptions while building or queuing the call, such as a context that is not a
            // MainActivity, are only printed.
            e.printStackTrace();
        }

    }
}

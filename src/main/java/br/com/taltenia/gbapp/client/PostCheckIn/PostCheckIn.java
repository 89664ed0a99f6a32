/*
 * Records a check-in of the logged-in student for the class currently held by MainActivity,
 * sending both ids in a POST and reporting the outcome with toasts. request_call builds the
 * service with MainActivity's token and company code, queues the call asynchronously and then runs
 * the base request_call. The callback decides what the user sees. The context must be a
 * MainActivity, since every step casts to it.
 */
package br.com.taltenia.gbapp.client.PostCheckIn;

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
import br.com.taltenia.gbapp.model.Aluno;

import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostCheckIn extends CustomRequest {

    public PostCheckIn(Fragment fragment) {
        super(fragment);
    }

    public PostCheckIn(Context context) {
        super(context);
    }

    public PostCheckIn(Fragment fragment, MaterialDialog progress) {
        super(fragment, progress);
    }

    public PostCheckIn(Context context, MaterialDialog progress) {
        super(context, progress);
    }

    @Override
    public void request_call() {
        // The try covers only building and queuing the call; anything thrown later inside the
        // callbacks runs after this method has returned and is not caught here.
        try {
            PostCheckInInterface services = ServiceGenerator.createService(
                    PostCheckInInterface.class,
                    ((MainActivity) getContext()).getToken(), ((MainActivity) getContext()).getCodEmpresa());

            Aluno aluno = ((MainActivity) getContext()).getAlunoBusiness().getAluno();

            Call<PostCheckInResponse> call = services.postCheckIn(new PostCheckInBody(aluno.getId(),
                    ((MainActivity) getContext()).getAula().getId()));

            call.enqueue(new Callback<PostCheckInResponse>() {
                @Override
                public void onResponse(Call<PostCheckInResponse> call,
                                       Response<PostCheckInResponse> response) {
                    // Any 2xx status counts as success: the server message is shown and
                    // onBackPressed leaves the current screen, while a null or empty message falls
                    // back to ts_post_checkin_success.
                    if (response.isSuccessful()) {
                        // tratar resposta 200 da requisição
                        if (response.body().message != null && !response.body().message.isEmpty()) {
                            Toast.makeText(getContext(), response.body().message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), R.string.ts_post_checkin_success,
                                    Toast.LENGTH_SHORT).show();
                        }
                        ((MainActivity)getContext()).onBackPressed();
                    } else {
                        // tratar respostas 400 da requisição
                        if (response.code() == 401) {
                            // A 401 shows the token error and starts PostRefreshToken; the
                            // check-in itself is not sent again here.
                            Toast.makeText(getContext(), R.string.ts_refresh_token_error,
                                    Toast.LENGTH_SHORT).show();
                            new PostRefreshToken(getContext());
                        } else {
                            // Retorna erro no padrão Json
                            APIError error = ConnectionUtil.parseError(response);
                            // Other non-2xx codes, such as 400 or 500, are turned into an APIError
                            // by ConnectionUtil.parseError and its message is shown.
                            Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reached after every response branch, so the progress dialog closes on
                    // success and error alike; onFailure closes it on its own.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<PostCheckInResponse> call, Throwable t) {
                    // tratar erros em conexão
                    Log.d("error message", String.valueOf(t.getMessage()));
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });

            // Runs right after the call is queued; enqueue does not wait for the response.
            super.request_call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

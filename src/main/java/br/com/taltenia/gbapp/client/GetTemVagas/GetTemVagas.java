/*
 * Asks the server about the class currently selected in MainActivity. Depending on the boolean
 * reply, it has the hosting CheckInFragment show either its check-in dialog or its showErrorVagas
 * error. request_call reads the token, company code and class id from MainActivity, enqueues the
 * Retrofit call, and lets the callback route the result. Every completed response and every
 * failure ends by dismissing the progress dialog.
 */
package br.com.taltenia.gbapp.client.GetTemVagas;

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
import br.com.taltenia.gbapp.fragment.CheckInFragment;
import br.com.taltenia.gbapp.model.APIError;

import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetTemVagas extends CustomRequest {

    public GetTemVagas(Fragment fragment, MaterialDialog progressDialog) {
        super(fragment, progressDialog);
    }

    public GetTemVagas(Fragment fragment) {
        super(fragment);
    }

    public GetTemVagas(Context context, MaterialDialog progressDialog) {
        super(context, progressDialog);
    }

    public GetTemVagas(Context context) {
        super(context);
    }

    @Override
    public void request_call() {
        try {

            // All three values come from casting getContext() to MainActivity, so this request
            // only works with that host. Any other context throws, and the catch below swallows
            // the exception.
            GetTemVagasInterface getTemVagasInterface =
                    ServiceGenerator.createService(GetTemVagasInterface.class, ((MainActivity) this.getContext()).getToken(), ((MainActivity) this.getContext()).getCodEmpresa());
            // The selected class's id goes out as the codigo_aula query parameter, so getAula()
            // must not return null here.
            Call<GetTemVagasResponse> call = getTemVagasInterface.getTemVagas(((MainActivity) this.getContext()).getAula().getId());

            call.enqueue(new Callback<GetTemVagasResponse>() {
                @Override
                public void onResponse(Call<GetTemVagasResponse> call, Response<GetTemVagasResponse> response) {
                    if (response.isSuccessful()) {
                        // true leads to the check-in dialog and false to the vacancy error.
                        if (response.body().result) {
                            // Both branches skip the UI call when the fragment has no activity or
                            // is not a CheckInFragment, so such a reply is dropped silently.
                            if(getFragment().getActivity() != null && getFragment() instanceof CheckInFragment)
                                ((CheckInFragment) getFragment()).showDialogCheckin();
                        } else {
                            if(getFragment().getActivity() != null && getFragment() instanceof CheckInFragment)
                                ((CheckInFragment) getFragment()).showErrorVagas();
                        }
                    } else if (response.code() == 401) {
                        Toast.makeText(getContext(), R.string.ts_refresh_token_error, Toast.LENGTH_SHORT).show();
                        new PostRefreshToken(getContext());
                    } else {
                        APIError error = ConnectionUtil.parseError(response);
                        Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                    // The success, 401 and error branches all reach this line, so the dialog is
                    // dismissed once per response.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<GetTemVagasResponse> call, Throwable t) {
                    Log.d("error message", String.valueOf(t.getMessage()));
                    // Transport failures are shown in a message dialog with the throwable's text.
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });

            super.request_call();
        } catch (Exception e) {
            // Setup exceptions, such as a host that is not a MainActivity, are printed and
            // otherwise ignored.
            e.printStackTrace();
        }
    }
}

/*
 * Exchanges the stored refresh token for new OAuth2 credentials by posting a refresh_token grant,
 * authenticated with the current token and company code of the hosting MainActivity. On success
 * the returned tokens overwrite the stored OAuth2 record. An error reply logs the user out, and a
 * reply without access_token only shows its message. Every response and failure path closes the
 * progress dialog. The constructors mirror CustomRequest and let a caller pass in an existing
 * progress dialog.
 */
package br.com.taltenia.gbapp.client.PostRefreshToken;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.business.OAuth2Business;
import br.com.taltenia.gbapp.client.ConnectionUtil;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.model.APIError;
import br.com.taltenia.gbapp.model.OAuth2;

import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostRefreshToken extends CustomRequest {
    public PostRefreshToken(Fragment fragment) {
        super(fragment);
    }

    public PostRefreshToken(Context context) {
        super(context);
    }

    public PostRefreshToken(Fragment fragment, MaterialDialog progressDialog) {
        super(fragment, progressDialog);
    }

    public PostRefreshToken(Context context, MaterialDialog progressDialog) {
        super(context, progressDialog);
    }

    @Override
    public void request_call() {
        try {
            // Both the service credentials and the refresh token come from the context, which must
            // be a MainActivity; any other context throws ClassCastException here, and the catch
            // below only prints it.
            PostRefreshTokenInterface service = ServiceGenerator.createService(PostRefreshTokenInterface.class, ((MainActivity) getContext()).getToken(), ((MainActivity) getContext()).getCodEmpresa());

            final MainActivity activity = ((MainActivity) getContext());
            service.getRefreshToken(new PostRefreshTokenBody("YOUR_CLIENT_ID",
                    "refresh_token",
                    activity.getRefreshToken(),
                    "YOUR_CLIENT_SECRET")
            ).
                    enqueue(new Callback<PostRefreshTokenResponse>() {
                        @Override
                        public void onResponse(Call<PostRefreshTokenResponse> call, Response<PostRefreshTokenResponse> response) {
                            if (response.isSuccessful()) {
                                // A successful status can still carry no access_token; in that
                                // case the body's message is shown and the stored credentials stay
                                // unchanged.
                                if (response.body().access_token == null) {
                                    Toast.makeText(getContext(), response.body().message, Toast.LENGTH_SHORT).show();
                                } else {
                                    OAuth2Business oAuth2Business = activity.getoAuth2Business();
                                    OAuth2 objOAuth2 = oAuth2Business.getOAuth2();
                                    objOAuth2.setAccess_token(response.body().access_token);
                                    objOAuth2.setToken_type(response.body().token_type);
                                    // expires_in arrives as text and is parsed to a long, e.g.
                                    // "3600" becomes 3600L; a non-numeric value would throw from
                                    // inside this callback.
                                    objOAuth2.setExpires_in(Long.parseLong(response.body().expires_in));
                                    objOAuth2.setRefresh_token(response.body().refresh_token);
                                    // All four fields are set on the object from getOAuth2()
                                    // before update persists it in one step.
                                    oAuth2Business.update(objOAuth2);
                                }
                            } else {
                                APIError error = ConnectionUtil.parseError(response);
                                Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                                // Logout goes through the fragment's activity when a fragment was
                                // given, otherwise through the context.
                                if (getFragment() != null)
                                    ((MainActivity) getFragment().getActivity()).logout();
                                else if (getContext() != null)
                                    ((MainActivity) getContext()).logout();
                            }
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(Call<PostRefreshTokenResponse> call, Throwable t) {
                            Log.d("error message", String.valueOf(t.getMessage()));
                            createMessageDialog(t.getMessage());
                            dismissProgressDialog();
                        }
                    });
            super.request_call();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

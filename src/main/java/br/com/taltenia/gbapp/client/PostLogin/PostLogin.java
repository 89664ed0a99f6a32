/*
 * Exchanges the login form's registration number, password and empresa for OAuth2 tokens and, once
 * a token arrives, stores it and starts the follow-up requests. request_call reads these fields
 * from the context, treating it as a LoginActivity when it is one and as a UserLoginActivity
 * otherwise. It posts a password-grant body through a service built without a token. A reply with
 * an access_token is saved through OAuth2Business before GetPessoa, GetConfiguracao,
 * GetMostrarGraduacao and PostPessoaGcm are created; a reply without one only shows its message.
 */
package br.com.taltenia.gbapp.client.PostLogin;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.LoginActivity;
import br.com.taltenia.gbapp.activity.UserLoginActivity;
import br.com.taltenia.gbapp.business.OAuth2Business;
import br.com.taltenia.gbapp.client.ConnectionUtil;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.GetConfiguracao.GetConfiguracao;
import br.com.taltenia.gbapp.client.GetMostrarGraduacao.GetMostrarGraduacao;
import br.com.taltenia.gbapp.client.GetPessoa.GetPessoa;
import br.com.taltenia.gbapp.client.PostPessoaGcm.PostPessoaGcm;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.model.APIError;
import br.com.taltenia.gbapp.model.OAuth2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostLogin extends CustomRequest {

    public PostLogin(Fragment fragment) {
        super(fragment);
    }

    public PostLogin(Context context) {
        super(context);
    }

    @Override
    public void request_call() {
        try {
            // No token or company code is passed here, because the token is what this request
            // obtains.
            PostLoginInterface services = ServiceGenerator.createService(PostLoginInterface.class);
            String username;
            if (getContext() instanceof LoginActivity) {
                // getNumero_matricula is joined with an empty string to make a String; with
                // godMode on, 1234 becomes cartago_1234, otherwise 1234.
                username = ServiceGenerator.godMode ?
                        "cartago_" + ((LoginActivity) getContext()).getNumero_matricula() + "" :
                        ((LoginActivity) getContext()).getNumero_matricula() + "";
            } else {
                // Any context that is not a LoginActivity is cast to UserLoginActivity, so other
                // context types end in the catch below.
                username = ServiceGenerator.godMode ?
                        "cartago_" + ((UserLoginActivity) getContext()).getNumero_matricula() + "" :
                        ((UserLoginActivity) getContext()).getNumero_matricula() + "";
            }
            String password;
            if (getContext() instanceof LoginActivity) {
                // The typed password is sent, with godMode set too.
                password = ((LoginActivity) getContext()).getSenha();
            } else  {
                password = ((UserLoginActivity) getContext()).getSenha();
            }
            String empresa;
            if (getContext() instanceof LoginActivity) {
                empresa = ((LoginActivity) getContext()).getEmpresa();
            } else {
                empresa = ((UserLoginActivity) getContext()).getEmpresa();
            }

            // grant_type password makes this an OAuth2 resource-owner password request; the client
            // id and secret strings are sent exactly as given.
            Call<PostLoginResponse> call = services.getLogin(new PostLoginBody("YOUR_CLIENT_ID",
                    "password", username, password,
                    "YOUR_CLIENT_SECRET", empresa));

            call.enqueue(new Callback<PostLoginResponse>() {
                @Override
                public void onResponse(Call<PostLoginResponse> call,
                                       Response<PostLoginResponse> response) {
                    // A 2xx reply without access_token means the login was refused: its message is
                    // toasted and the dialog is closed.
                    if (response.isSuccessful()) {
                        // tratar resposta 200 da requisição
                        if (response.body().access_token == null) {
                            Toast.makeText(getContext(), response.body().message, Toast.LENGTH_SHORT).show();
                            dismissProgressDialog();
                        } else {
                            OAuth2Business oAuth2Business = new OAuth2Business(getContext(), true);
                            OAuth2 oAuth2 = new OAuth2();
                            oAuth2.setAccess_token(response.body().access_token);
                            oAuth2.setToken_type(response.body().token_type);
                            // expires_in and codEmpresa arrive as strings and are parsed to
                            // numbers, for example "3600" to 3600L; a null or non-numeric value
                            // throws inside this callback, outside the try of request_call.
                            oAuth2.setExpires_in(Long.parseLong(response.body().expires_in));
                            oAuth2.setRefresh_token(response.body().refresh_token);
                            oAuth2.setCodEmpresa(Integer.parseInt(response.body().codEmpresa));
                            // The token is inserted and the database closed before the follow-up
                            // requests are created.
                            oAuth2Business.insert(oAuth2);
                            oAuth2Business.closeDb();
                            // The progress dialog stays open on this path and is handed to
                            // GetPessoa and GetMostrarGraduacao instead of being dismissed here.
                            new GetPessoa(getContext(), getProgressDialog());
                            new GetConfiguracao(getContext());
                            new GetMostrarGraduacao(getContext(), getProgressDialog());
                            new PostPessoaGcm(getContext());
                        }
                    } else {
                        // tratar respostas 400 da requisição
                        // Retorna erro no padrão Json
                        APIError error = ConnectionUtil.parseError(response);
                        // Non-2xx replies, 401 included, go through ConnectionUtil.parseError;
                        // this path has no token refresh, unlike the other requests.
                        Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<PostLoginResponse> call, Throwable t) {
                    // tratar erros em conexão
                    Log.d("error message", String.valueOf(t.getMessage()));
                    // Connection failures show the throwable's message in a dialog and close the
                    // progress dialog.
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });

            // Called after the call is queued; the reply is handled later in the callback.
            super.request_call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Fetches the presence records from the server, replaces the locally stored copy with them, and
 * then creates a GetGraduacao with the same context and progress dialog. The constructors decide
 * where the PresencaBusiness comes from: the fragment-based ones borrow MainActivity's instance,
 * and the context-based ones open their own. request_call reads the token and company code from
 * the hosting activity, builds the Retrofit service with them and enqueues the call. The callback
 * writes the results, reports errors through toasts or a dialog, and dismisses the progress
 * dialog.
 */
package br.com.taltenia.gbapp.client.GetPresenca;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.LoginActivity;
import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.activity.UserLoginActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.OAuth2Business;
import br.com.taltenia.gbapp.business.PresencaBusiness;
import br.com.taltenia.gbapp.client.ConnectionUtil;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.GetGraduacao.GetGraduacao;
import br.com.taltenia.gbapp.client.PostRefreshToken.PostRefreshToken;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.model.APIError;
import br.com.taltenia.gbapp.model.Presenca;
import br.com.taltenia.gbapp.util.DateFormatterUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPresenca extends CustomRequest {

    /**
     * Filled by request_call from the host activity. If the context is none of LoginActivity,
     * UserLoginActivity or MainActivity, these keep their earlier values, which are null on the
     * first call.
     */
    private String token;
    private String codEmpresa;
    /**
     * Store for Presenca rows. It is shared with MainActivity when this request is built from a
     * fragment, and owned by this request when it is built from a context.
     */
    private PresencaBusiness presencaBusiness;

    public GetPresenca(Fragment fragment) {
        super(fragment);
        // getContext() must return a MainActivity here, or this cast throws ClassCastException
        // during construction.
        presencaBusiness = ((MainActivity) this.getContext()).getPresencaBusiness();
    }

    public GetPresenca(Fragment fragment, MaterialDialog progressDialog) {
        super(fragment, progressDialog);
        presencaBusiness = ((MainActivity) this.getContext()).getPresencaBusiness();

    }

    public GetPresenca(Context context, MaterialDialog progressDialog) {
        super(context, progressDialog);
        // A fresh PresencaBusiness is opened here. request_call closes it only when the context is
        // a LoginActivity.
        presencaBusiness = new PresencaBusiness(this.getContext(), true);
    }

    public GetPresenca(Context context) {
        super(context);
        presencaBusiness = new PresencaBusiness(this.getContext(), true);
    }

    @Override
    public void request_call() {
        try {
            // On the two login activities the credentials come from the stored OAuth2 record,
            // whose database is closed once both values are read.
            if (this.getContext() instanceof LoginActivity) {
                OAuth2Business oAuth2Business = new OAuth2Business(this.getContext(), false);
                this.token = oAuth2Business.getOAuth2().get();
                this.codEmpresa = String.valueOf(oAuth2Business.getOAuth2().getCodEmpresa());
                oAuth2Business.closeDb();
            }
            if (this.getContext() instanceof UserLoginActivity) {
                OAuth2Business oAuth2Business = new OAuth2Business(this.getContext(), false);
                this.token = oAuth2Business.getOAuth2().get();
                this.codEmpresa = String.valueOf(oAuth2Business.getOAuth2().getCodEmpresa());
                oAuth2Business.closeDb();
            }
            if (this.getContext() instanceof MainActivity) {
                this.token =((MainActivity) this.getContext()).getToken();
                this.codEmpresa =((MainActivity) this.getContext()).getCodEmpresa();
            }

            GetPresencaInterface getPresencaInterface = ServiceGenerator.createService(GetPresencaInterface.class, this.token, this.codEmpresa);
            Call<GetPresencaResponse> call = getPresencaInterface.getPresenca();

            // enqueue returns at once and runs the callback later, so exceptions thrown inside the
            // callback are not caught by this method's try block.
            call.enqueue(new Callback<GetPresencaResponse>() {
                @Override
                public void onResponse(Call<GetPresencaResponse> call, Response<GetPresencaResponse> response) {
                    if (response.isSuccessful()) {
                        // A successful reply without a result list only prints the server message,
                        // and the stored presences are left untouched.
                        if(response.body().result == null) {
                            System.out.println("Mensagem: " + response.body().Message);
                            dismissProgressDialog();
                        }
                        else {
                            // The local table is cleared before inserting, so afterwards it holds
                            // exactly the server list. An empty list leaves it empty.
                            presencaBusiness.deleteAll();
                            List<Presenca> presencas = new ArrayList<>();
                            for (GetPresencaResponse.Presenca presenca : response.body().result) {
                                Presenca p = new Presenca();
                                p.setCodigo_aula(presenca.codigo_aula);
                                // Dates arrive as yyyy-MM-dd strings and are parsed to Date before
                                // storing.
                                p.setData(DateFormatterUtil.getDateFromString(presenca.data, "yyyy-MM-dd"));
                                presencas.add(p);
                            }
                            presencaBusiness.insertList(presencas);
                            if(getContext() instanceof LoginActivity)
                            {
                                // Only with a LoginActivity host is the store closed here; for any
                                // other host it is left open.
                                presencaBusiness.closeDb();
                            }
                        }
                        dismissProgressDialog();
                        // Both success branches reach this point, so a GetGraduacao is created
                        // even when result was null.
                        new GetGraduacao(getContext(), getProgressDialog());
                    } else if (response.code() == 401) {
                        Toast.makeText(getContext(), R.string.ts_refresh_token_error, Toast.LENGTH_SHORT).show();
                        new PostRefreshToken(getContext());
                        dismissProgressDialog();
                    } else {
                        // Other error codes are parsed into an APIError, whose message is shown in
                        // a toast.
                        APIError error = ConnectionUtil.parseError(response);
                        Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<GetPresencaResponse> call, Throwable t) {
                    Log.d("error message", String.valueOf(t.getMessage()));
                    t.printStackTrace();
                    // Network or conversion failures are shown in a dialog with the throwable's
                    // message.
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });

            super.request_call();
        } catch (Exception e) {
            // Any exception while resolving credentials or building the call is printed and
            // swallowed. If it happens before enqueue, no request is sent and the caller gets no
            // signal.
            e.printStackTrace();
        }
    }
}

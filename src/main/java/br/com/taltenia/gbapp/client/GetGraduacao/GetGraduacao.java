/*
 * Downloads the Graduacao records from /alu/aluno/graduacao_aluno, replaces the local copy, then
 * either moves from a login screen to MainActivity or refreshes the home calendar. request_call
 * first picks storage and credentials by context type. LoginActivity and UserLoginActivity open
 * their own GraduacaoBusiness and read the token and company code from the stored OAuth2 record.
 * MainActivity lends its own business object and credentials. The enqueued callback turns each
 * string-typed GraduacaoResponse.Graduacao into a model Graduacao. A 401 is followed by a token
 * refresh, other HTTP errors and failures are shown to the user, and the progress dialog is
 * dismissed.
 */
package br.com.taltenia.gbapp.client.GetGraduacao;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.LoginActivity;
import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.activity.UserLoginActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.GraduacaoBusiness;
import br.com.taltenia.gbapp.business.OAuth2Business;
import br.com.taltenia.gbapp.client.ConnectionUtil;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.PostRefreshToken.PostRefreshToken;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.fragment.HomeFragment;
import br.com.taltenia.gbapp.model.APIError;
import br.com.taltenia.gbapp.model.Graduacao;
import br.com.taltenia.gbapp.util.DateFormatterUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetGraduacao extends CustomRequest {

    /**
     * Set in request_call and read later by the callback. It stays null when the context is none
     * of LoginActivity, UserLoginActivity or MainActivity.
     */
    private GraduacaoBusiness graduacaoBusiness;

    /**
     * Passed with codEmpresa to ServiceGenerator. It comes from the OAuth2 store on the login
     * screens and from MainActivity otherwise.
     */
    private String token;

    private String codEmpresa;

    public GetGraduacao(Fragment fragment) {
        super(fragment);
    }

    public GetGraduacao(Context context) {
        super(context);
    }

    public GetGraduacao(Fragment fragment, MaterialDialog materialDialog) {
        super(fragment, materialDialog);
    }

    public GetGraduacao(Context context, MaterialDialog materialDialog) {
        super(context, materialDialog);
    }

    @Override
    public void request_call() {
        try {
            //Initialize graduacao business

            if (getContext() instanceof LoginActivity) {
                // This GraduacaoBusiness belongs to the request. The callback closes it before
                // leaving the login screen.
                graduacaoBusiness = new GraduacaoBusiness(getContext(), true);

                // The OAuth2 store is only read here, so its database is closed as soon as the
                // token and company code have been copied out.
                OAuth2Business oAuth2Business = new OAuth2Business(getContext(), false);
                token = oAuth2Business.getOAuth2().get();
                codEmpresa = String.valueOf(oAuth2Business.getOAuth2().getCodEmpresa());

                oAuth2Business.closeDb();
            }
            if (getContext() instanceof UserLoginActivity) {
                graduacaoBusiness = new GraduacaoBusiness(getContext(), true);

                OAuth2Business oAuth2Business = new OAuth2Business(getContext(), false);
                token = oAuth2Business.getOAuth2().get();
                codEmpresa = String.valueOf(oAuth2Business.getOAuth2().getCodEmpresa());

                oAuth2Business.closeDb();
            }
            // MainActivity keeps ownership of its GraduacaoBusiness, so the callback never closes
            // it.
            if (getContext() instanceof MainActivity) {
                graduacaoBusiness = ((MainActivity)getContext()).getGraduacaoBusiness();

                token = ((MainActivity)getContext()).getToken();
                codEmpresa = ((MainActivity)getContext()).getCodEmpresa();
            }

            GetGraduacaoInterface service = ServiceGenerator.createService(GetGraduacaoInterface.class, token, codEmpresa);
            Call<GraduacaoResponse> call = service.getGraduacao();
            call.enqueue(new Callback<GraduacaoResponse>() {
                @Override
                public void onResponse(Call<GraduacaoResponse> call, Response<GraduacaoResponse> response) {
                    if (response.isSuccessful()) {
                        // Unlike GetCronograma, old rows are deleted only when the reply has
                        // entries, so an empty result keeps the previous data.
                        if (response.body().result != null && !response.body().result.isEmpty()) {
                            graduacaoBusiness.deleteAll();
                            List<Graduacao> graduacoes = new ArrayList<>();
                            for (GraduacaoResponse.Graduacao graduacaoResponse : response.body().result) {
                                Graduacao graduacao;
                                    // codigo and fk_pes_codigo are parsed as long values and
                                    // status as an int, so each must be a numeric string or
                                    // NumberFormatException is thrown. data must match yyyy-MM-dd.
                                    // faixa and grau are joined with an underscore, so faixa "A"
                                    // and grau "3" give "A_3". A null tempo or fk_tpo_codigo
                                    // becomes 0.
                                    graduacao = new Graduacao(
                                            Long.valueOf(Long.parseLong(graduacaoResponse.codigo)),
                                            DateFormatterUtil.getDateFromString(graduacaoResponse.data, "yyyy-MM-dd"),
                                            graduacaoResponse.faixa + "_" + graduacaoResponse.grau,
                                            Integer.parseInt(graduacaoResponse.status),
                                            Long.valueOf(Long.parseLong(graduacaoResponse.fk_pes_codigo)),
                                            false,
                                            graduacaoResponse.tempo != null ? Integer.valueOf(graduacaoResponse.tempo) : 0,
                                            graduacaoResponse.fk_tpo_codigo != null ? Integer.valueOf(graduacaoResponse.fk_tpo_codigo) : 0
                                    );

                                graduacoes.add(graduacao);
                            }
                            graduacaoBusiness.insertList(graduacoes);
                        }
                        else {
                            // When there are no entries, the body message is only printed to
                            // standard output.
                            System.out.println("Mensagem: " + response.body().message);
                            dismissProgressDialog();
                        }

                        dismissProgressDialog();
                        // A login screen closes the GraduacaoBusiness it opened, ends its
                        // activities with finishAffinity and starts MainActivity. This happens
                        // even when no entries arrived, but not after an HTTP error.
                        if (getContext() instanceof LoginActivity) {
                            graduacaoBusiness.closeDb();
                            ((LoginActivity)getContext()).finishAffinity();
                            Intent intent = new Intent(getContext(), MainActivity.class);
                            getContext().startActivity(intent);
                        }
                        if (getContext() instanceof UserLoginActivity) {
                            graduacaoBusiness.closeDb();
                            ((UserLoginActivity)getContext()).finishAffinity();
                            Intent intent = new Intent(getContext(), MainActivity.class);
                            getContext().startActivity(intent);
                        }
                        if (getContext() instanceof MainActivity) {
                            // Assumes MainActivity's HOME_FRAGMENT slot holds a HomeFragment.
                            // updateCalendar runs only while that fragment is added.
                            HomeFragment fragment = (HomeFragment) (((MainActivity)getContext()).getFragment(MainActivity.HOME_FRAGMENT));
                            if (fragment.isAdded()) {
                                fragment.updateCalendar();
                            }
                        }
                    }
                    else {
                        // A 401 shows a toast and creates a PostRefreshToken for the same context,
                        // without retrying this call.
                        if (response.code() == 401) {
                            Toast.makeText(getContext(), R.string.ts_refresh_token_error, Toast.LENGTH_SHORT).show();
                            new PostRefreshToken(getContext());
                        }
                        else {
                            // Other HTTP errors are decoded by ConnectionUtil.parseError, and that
                            // message is shown.
                            APIError error = ConnectionUtil.parseError(response);
                            Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<GraduacaoResponse> call, Throwable t) {
                    Log.d("error message", String.valueOf(t.getMessage()));
                    // Besides logging and the dialog, the full stack trace is printed.
                    t.printStackTrace();
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });
            // The base-class request_call runs only after the call has been enqueued.
            super.request_call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

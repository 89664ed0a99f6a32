/*
 * Buys the plan chosen on PrePaymentFragment, starting from the date that fragment supplies, and
 * on success hands over to one payment path. request_call reads the plan id and date from the
 * fragment, queues the POST with MainActivity's token and company code, then runs the base
 * request_call. A successful reply stores the first result's codigo under the shared preference
 * key last_mov_gbaluno. It then reads Configuracao to choose between GetURLCheckout,
 * GetURLCheckoutPLivre and the STRIPE_FRAGMENT screen. The fragment must be a PrePaymentFragment
 * and the context a MainActivity, since both are cast.
 */
package br.com.taltenia.gbapp.client.PostComprarPlano;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.ConfiguracaoBusiness;
import br.com.taltenia.gbapp.client.ConnectionUtil;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.GetURLCheckout.GetURLCheckout;
import br.com.taltenia.gbapp.client.GetURLCheckoutPLivre.GetURLCheckoutPLivre;
import br.com.taltenia.gbapp.client.PostRefreshToken.PostRefreshToken;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.fragment.PrePaymentFragment;
import br.com.taltenia.gbapp.model.APIError;
import br.com.taltenia.gbapp.model.Configuracao;
import br.com.taltenia.gbapp.util.SharedPreferencesUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostComprarPlano extends CustomRequest {

    public PostComprarPlano(Fragment fragment) {
        super(fragment);
    }

    public PostComprarPlano(Fragment fragment, MaterialDialog progress) {
        super(fragment, progress);
    }

    public PostComprarPlano(Context context, MaterialDialog progress) {
        super(context, progress);
    }

    public PostComprarPlano(Context context) {
        super(context);
    }

    @Override
    public void request_call() {
        try {
            PostComprarPlanoInterface service = ServiceGenerator.createService(
                    PostComprarPlanoInterface.class,
                    ((MainActivity) getContext()).getToken(), ((MainActivity) getContext()).getCodEmpresa());

            // getFragment() is cast, so this request only works when it was created from a
            // PrePaymentFragment.
            PrePaymentFragment prePaymentFragment = (PrePaymentFragment)getFragment();
            Long planoId = prePaymentFragment.getPlano().getId();
            String data_vencimento = prePaymentFragment.getStartDate();
            Call<PostComprarPlanoResponse> call = service.postComprarPlano(new PostComprarPlanoBody(planoId, data_vencimento));
            call.enqueue(new Callback<PostComprarPlanoResponse>() {
                @Override
                public void onResponse(Call<PostComprarPlanoResponse> call,
                                       Response<PostComprarPlanoResponse> response) {
                    // Success needs a 2xx status plus a body with error null and sucess true; a
                    // 2xx body failing either test goes to the else-if branch below.
                    if (response.isSuccessful()) {
                        // tratar resposta 200 da requisição
                        if (response.body() != null && response.body().error == null && response.body().sucess) {
                            System.out.println("avaliacaoAula: " + response.body().message);
                            // Only the first result is used; with an empty list nothing is stored
                            // and no payment path starts.
                            if (response.body().result.size() > 0) {
                                Long lastMovGbaluno = response.body().result.get(0).codigo;
                                // Stored as a primitive long under last_mov_gbaluno, and written
                                // before any checkout request below is created.
                                SharedPreferencesUtil.getInstance().put("last_mov_gbaluno",
                                        lastMovGbaluno.longValue());
                                ConfiguracaoBusiness configuracaoBusiness = new ConfiguracaoBusiness(getContext());
                                Configuracao configuracao = configuracaoBusiness.getConfiguracao();
                                System.out.println(configuracao);
                                // The flags are tested in the order getTemCielo, getTemPLivre,
                                // getTemStripe, so if several are true only the first one's path
                                // runs; each of those branches closes the ConfiguracaoBusiness
                                // database with closeDb.
                                if (configuracao.getTemCielo()) {
                                    configuracaoBusiness.closeDb();
                                    new GetURLCheckout(getContext());
                                } else if (configuracao.getTemPLivre()) {
                                    configuracaoBusiness.closeDb();
                                    new GetURLCheckoutPLivre(getContext());
                                } else if (configuracao.getTemStripe()) {
                                    // Stripe shows a message and opens the card screen
                                    // instead of requesting a checkout URL.
                                    Toast.makeText(getContext(), R.string.stripe_message,
                                            Toast.LENGTH_SHORT).show();
                                    ((MainActivity)getContext()).
                                            fragmentTransaction(MainActivity.STRIPE_FRAGMENT);
                                    configuracaoBusiness.closeDb();
                                }
                            }

                        } else if (response.body() != null) {
                            // tratar respostas 200 da requisição
                            Toast.makeText(getContext(), response.body().message, Toast.LENGTH_SHORT).show();
                            // key is an Integer, so the null check comes first to keep the == 204
                            // comparison from unboxing null; a key of 204 sends the user to
                            // HOME_FRAGMENT, while null or any other value only leaves the toast.
                            if (response.body().key != null && response.body().key == 204) {
                                ((MainActivity)getContext()).
                                        fragmentTransaction(MainActivity.HOME_FRAGMENT);
                            }
                        }
                    } else {
                        // tratar respostas 400 da requisição
                        if (response.code() == 401) {
                            // A 401 shows the token error and starts PostRefreshToken without
                            // resending the purchase.
                            Toast.makeText(getContext(), R.string.ts_refresh_token_error,
                                    Toast.LENGTH_SHORT).show();
                            new PostRefreshToken(getContext());
                        } else {
                            // Retorna erro no padrão Json
                            APIError error = ConnectionUtil.parseError(response);
                            // Other error codes are parsed by ConnectionUtil.parseError into an
                            // APIError whose message is shown.
                            Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs after every onResponse branch, including the payment hand-offs, so the
                    // dialog closes once the reply is handled.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<PostComprarPlanoResponse> call, Throwable t) {
                    // tratar erros em conexão
                    Log.d("error message", String.valueOf(t.getMessage()));
                    // Connection failures show the throwable's message in a dialog; String.valueOf
                    // above turns a null message into the text null for the log.
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });

            // Called after the call is queued; enqueue returns without waiting for the reply.
            super.request_call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Fetches the configuration entry for graduation display and replaces the locally stored copy with
 * it. Unlike the other requests, it takes the token and company code from a newly built
 * OAuth2Business rather than from MainActivity. The call asks the configuration search for the
 * fixed code gbaluno_mostra_graduacao. On success, every stored MostrarProgressao is deleted and
 * one row is inserted per returned result. A 401 warns and constructs PostRefreshToken, and other
 * errors toast the parsed message.
 */
package br.com.taltenia.gbapp.client.GetMostrarGraduacao;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.MostrarProgressaoBusiness;
import br.com.taltenia.gbapp.business.OAuth2Business;
import br.com.taltenia.gbapp.client.ConnectionUtil;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.PostRefreshToken.PostRefreshToken;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.model.APIError;
import br.com.taltenia.gbapp.model.MostrarProgressao;

import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetMostrarGraduacao extends CustomRequest {

    public GetMostrarGraduacao(Fragment c, MaterialDialog mProgressDialog) {
        super(c, mProgressDialog);
    }

    public GetMostrarGraduacao(Fragment c) {
        super(c);
    }

    public GetMostrarGraduacao(Context c, MaterialDialog mProgressDialog) {
        super(c, mProgressDialog);
    }

    public GetMostrarGraduacao(Context c) {
        super(c);
    }

    @Override
    public void request_call() {
        try {
            // getOAuth2() supplies both the token and the company code. String.valueOf turns the
            // company code into text for createService.
            OAuth2Business oAuth2Business = new OAuth2Business(getContext(), false);
            GetMostrarGraduacaoInterface service =
                    ServiceGenerator.createService(GetMostrarGraduacaoInterface.class, oAuth2Business.getOAuth2().get(), String.valueOf(oAuth2Business.getOAuth2().getCodEmpresa()));
            // The fixed code gbaluno_mostra_graduacao is sent as the codigo query parameter.
            Call<GetMostrarGraduacaoResponse> call = service.getMostrarGraduacao("gbaluno_mostra_graduacao");


            call.enqueue(new Callback<GetMostrarGraduacaoResponse>() {
                @Override
                public void onResponse(Call<GetMostrarGraduacaoResponse> call, Response<GetMostrarGraduacaoResponse> response) {
                    if (response.isSuccessful()) {
                        // Both log lines guard against a null body, a null result or an empty
                        // result before reading the first entry, so an empty reply logs "vazio"
                        // instead of throwing.
                        Log.d("GetMostrarGraduacao", ("body descricao" + (response.body() == null || response.body().result == null || response.body().result.isEmpty() ? "vazio" : String.valueOf(response.body().result.get(0).descricao))));
                        Log.d("GetMostrarGraduacao", ("body valor" + (response.body() == null || response.body().result == null || response.body().result.isEmpty() ? "vazio" : String.valueOf(response.body().result.get(0).valor))));
                        // pegando a graduação
                        MostrarProgressaoBusiness mostrarProgressaoBusiness = new MostrarProgressaoBusiness(getContext());
                        // deleteAll is called before the loop and regardless of result, so with a
                        // null result nothing is inserted afterward. With two results, exactly two
                        // inserts follow.
                        mostrarProgressaoBusiness.deleteAll();
                        if (response.body().result != null) {
                            for (GetMostrarGraduacaoResponse.Result result : response.body().result) {
                                // The first constructor argument is passed as null, and codigo,
                                // descricao and valor are copied from each result.
                                MostrarProgressao mostrarProgressao = new MostrarProgressao(null, result.codigo, result.descricao, result.valor);
                                mostrarProgressaoBusiness.insert((mostrarProgressao));
                            }
                        }
                    } else if(response.code() == 401){
                        //Caso o token expire face um refresh
                        Toast.makeText(getContext(), R.string.ts_refresh_token_error, Toast.LENGTH_SHORT).show();
                        // On this path the dialog is dismissed before PostRefreshToken is
                        // constructed.
                        dismissProgressDialog();
                        new PostRefreshToken(getContext());
                    } else {
                        // handle request errors yourself
                        APIError error = ConnectionUtil.parseError(response);
                        // The message comes from the APIError that ConnectionUtil.parseError
                        // builds from the error response.
                        Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<GetMostrarGraduacaoResponse> call, Throwable t) {
                    // Passing the throwable to Log.i records its stack trace along with the
                    // message.
                    Log.i("error", t.getMessage(), t);
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });
            // This runs right after enqueuing, before the callback has fired.
            super.request_call();
        } catch (Exception e) {
            // Exceptions thrown while reading the OAuth2 data or building the call are printed and
            // not rethrown.
            e.printStackTrace();
        }

    }
}

/*
 * Synchronizes messages from the server into local storage and refreshes the message screen.
 * request_call reads the latest stored message date through the activity's MensagemItemBusiness
 * and sends it as the data_inicial filter, or sends no filter when nothing is stored. It then
 * enqueues the call. On success with entries, it deletes local messages from that date, converts
 * each server message into a MensagemItem, and inserts the list together with the MessageFragment.
 * A body error or an empty list only shows a toast. A 401 warns and constructs PostRefreshToken,
 * and other errors toast the parsed message.
 */
package br.com.taltenia.gbapp.client.GetMensagem;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.MensagemItemBusiness;
import br.com.taltenia.gbapp.client.ConnectionUtil;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.PostRefreshToken.PostRefreshToken;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.fragment.MessageFragment;
import br.com.taltenia.gbapp.model.APIError;
import br.com.taltenia.gbapp.model.MensagemItem;
import br.com.taltenia.gbapp.util.DateFormatterUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetMensagem extends CustomRequest {

    public GetMensagem(Fragment c, MaterialDialog mProgressDialog) {
        super(c, mProgressDialog);
    }

    public GetMensagem(Context c, MaterialDialog mProgressDialog) {
        super(c, mProgressDialog);
    }

    public GetMensagem(Fragment c) {
        super(c);
    }

    public GetMensagem(Context c) {
        super(c);
    }

    @Override
    public void request_call() {
        try {
            GetMensagemInterface service =
                    ServiceGenerator.createService(GetMensagemInterface.class, ((MainActivity) getContext()).getToken(), ((MainActivity) getContext()).getCodEmpresa());

            // pegando a última data registrada no banco
            final MensagemItemBusiness mensagemItemBusiness = ((MainActivity) getContext()).getMensagemItemBusiness();
            // date is final because the callback later deletes from this same value. It is null
            // when nothing is stored yet.
            final Date date = mensagemItemBusiness.getLatestDate();
            String dataBanco = null;

            // With no stored date, dataBanco stays null. Retrofit leaves out a @Query parameter
            // whose value is null, so data_inicial is not sent at all.
            if (date != null)
                dataBanco = DateFormatterUtil.getDataBancoFromDate(date);

            Call<GetMensagemResponse> call = service.getMensagem(dataBanco);
            call.enqueue(new Callback<GetMensagemResponse>() {
                @Override
                public void onResponse(Call<GetMensagemResponse> call, Response<GetMensagemResponse> response) {
                    if (response.isSuccessful()) {
                        // get data from body
                        if (response.body().error != null) {
                            // error takes precedence. When it is set, the result list is never
                            // read and local storage is untouched.
                            Toast.makeText(getContext(), response.body().error, Toast.LENGTH_SHORT).show();
                        } else {

                            // verificando se há mensagens
                            if (response.body().result.size() < 1) {
                                // An empty list leaves local storage unchanged and shows the
                                // server's message instead.
                                Toast.makeText(getContext(), response.body().message, Toast.LENGTH_SHORT).show();

                            } else {
                                // apagando as mensagens a partir da última data registrada
                                mensagemItemBusiness.deleteFromThisDate(date);
                                // The deletion runs only when the server returned entries and
                                // always comes before the insert. It uses the same date that was
                                // sent as data_inicial, passed through as is even when null.
                                List<MensagemItem> mensagemItemList = new ArrayList<MensagemItem>();
                                for (GetMensagemResponse.Mensagem m : response.body().result) {
                                    // The server timestamp is parsed with the pattern yyyy-MM-dd
                                    // HH:mm:ss, while codigo, titulo and texto are copied
                                    // unchanged.
                                    MensagemItem ms = new MensagemItem(m.codigo, m.titulo, m.texto, DateFormatterUtil.getDateFromString(m.data_hora, "yyyy-MM-dd HH:mm:ss"));
                                    mensagemItemList.add(ms);
                                }
                                // inserindo a entrada no banco de dados
                                mensagemItemBusiness.insertList(mensagemItemList, (MessageFragment)getFragment());
                            }
                        }
                    } else if(response.code() == 401){
                        //Caso o token expire face um refresh
                        Toast.makeText(getContext(), R.string.ts_refresh_token_error, Toast.LENGTH_SHORT).show();
                        // The PostRefreshToken instance is not kept, so its work must start from
                        // its constructor.
                        new PostRefreshToken(getContext());
                    } else {
                        // handle request errors yourself
                        APIError error = ConnectionUtil.parseError(response);
                        // ConnectionUtil.parseError turns the error response into an APIError, and
                        // its message is shown as a toast.
                        Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                    // Every response branch reaches this call, so the progress dialog closes after
                    // any status.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<GetMensagemResponse> call, Throwable t) {
                    Log.d("error message", String.valueOf(t.getMessage()));
                    // A network or conversion failure shows the throwable's message in a dialog.
                    // String.valueOf logs "null" when there is no message.
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });

            // This runs right after enqueuing, before the response is handled.
            super.request_call();
        } catch (Exception e) {
            // Exceptions thrown while building the call, such as a failed MainActivity cast, are
            // printed and swallowed.
            e.printStackTrace();
        }
    }
}

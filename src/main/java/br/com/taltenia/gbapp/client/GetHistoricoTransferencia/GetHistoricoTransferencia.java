/*
 * Fetches the student's transfer history from the server and passes it to the transfer history
 * screen. request_call builds a service configured with the hosting MainActivity's token and
 * company code, enqueues the call, and then calls the superclass request_call. The callback picks
 * one outcome. A non-empty result list goes to showHistorico. A null or empty list, a 401 or any
 * other error status shows the empty state instead. A 401 also warns the user and constructs a
 * PostRefreshToken, while other errors toast the parsed server message.
 */
package br.com.taltenia.gbapp.client.GetHistoricoTransferencia;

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
import br.com.taltenia.gbapp.fragment.TransferHistoryFragment;
import br.com.taltenia.gbapp.model.APIError;

import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetHistoricoTransferencia extends CustomRequest{

    public GetHistoricoTransferencia(Fragment c, MaterialDialog mProgressDialog){
        super(c, mProgressDialog);
    }

    public GetHistoricoTransferencia(Fragment c){
        super(c);
    }

    public GetHistoricoTransferencia(Context c, MaterialDialog mProgressDialog){
        super(c, mProgressDialog);
    }

    public GetHistoricoTransferencia(Context c){
        super(c);
    }

    @Override
    public void request_call() throws Exception {

        try {
            // The cast requires getContext() to be a MainActivity, because the token and company
            // code given to createService are read from it.
            GetHistoricoTransferenciaInterface service =
                    ServiceGenerator.createService(GetHistoricoTransferenciaInterface.class, ((MainActivity) getContext()).getToken(), ((MainActivity) getContext()).getCodEmpresa());
            Call<GetHistoricoTransferenciaResponse> call = service.getHistoricoTransferencia();
            // enqueue returns at once and the callback arrives later, so the code after this
            // statement runs before any response is handled.
            call.enqueue(new Callback<GetHistoricoTransferenciaResponse>(){
                @Override
                public void onResponse(Call<GetHistoricoTransferenciaResponse> call, Response<GetHistoricoTransferenciaResponse> response){
                    if(response.isSuccessful()) {
                        // A null result is treated the same as an empty one: a list of size 0 or a
                        // null list calls showEmpty, and a list of size 3 calls showHistorico with
                        // all three.
                        if(response.body().result != null){
                            Log.d("TRANSFERENCIA", ""+response.body().result.size());
                            if(response.body().result.size() > 0){
                                ((TransferHistoryFragment) getFragment()).showHistorico(response.body().result);
                            }else {
                                ((TransferHistoryFragment) getFragment()).showEmpty();
                            }
                        }else {
                            ((TransferHistoryFragment) getFragment()).showEmpty();
                        }
                    } else if(response.code() == 401){
                        //Caso o token expire face um refresh
                        ((TransferHistoryFragment) getFragment()).showEmpty();
                        // The PostRefreshToken instance is not kept, so whatever it does must
                        // start from its constructor.
                        Toast.makeText(getContext(), R.string.ts_refresh_token_error, Toast.LENGTH_SHORT).show();
                        new PostRefreshToken(getContext());
                    } else {
                        // handle request errors yourself
                        ((TransferHistoryFragment) getFragment()).showEmpty();
                        // ConnectionUtil.parseError turns the error response into an APIError, and
                        // its message becomes the toast text.
                        APIError error = ConnectionUtil.parseError(response);
                        Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                    // Each of the three response branches reaches this call, so the progress
                    // dialog closes whatever the status code.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<GetHistoricoTransferenciaResponse> call, Throwable t){
                    Log.d("error message", String.valueOf(t.getMessage()));
                    // A network or conversion failure shows the throwable's message in a dialog.
                    // String.valueOf in the log writes "null" when there is no message.
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });
            // This runs right after enqueuing, before the callback has fired.
            super.request_call();
        } catch (Exception e){
            // Exceptions thrown while building or enqueuing the call, such as a failed
            // MainActivity cast, are printed and not rethrown, even though the method declares
            // throws Exception.
            e.printStackTrace();
        }
    }
}

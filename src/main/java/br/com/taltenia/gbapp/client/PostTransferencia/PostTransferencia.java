/*
 * Posts a transfer request to /alu/transferencia_aluno with the destination code taken from the
 * TransferFragment that started it. A successful reply shows a success or error toast according to
 * the sucess flag and then navigates back. A 401 shows the refresh-token message and builds a
 * PostRefreshToken, and other errors show the parsed API message. The progress dialog is closed
 * after every response and failure.
 */
package br.com.taltenia.gbapp.client.PostTransferencia;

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
import br.com.taltenia.gbapp.fragment.TransferFragment;
import br.com.taltenia.gbapp.model.APIError;

import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostTransferencia extends CustomRequest {

    public PostTransferencia(Fragment fragment, MaterialDialog progressDialog) {
        super(fragment, progressDialog);

    }

    public PostTransferencia(Fragment fragment) {
        super(fragment);
    }

    public PostTransferencia(Context context, MaterialDialog progressDialog) {
        super(context, progressDialog);
    }

    public PostTransferencia(Context context) {
        super(context);
    }

    @Override
    public void request_call() {

        try {

            // The context must be a MainActivity and the fragment a TransferFragment; otherwise
            // the cast throws, the catch only prints the stack trace, and no request is queued.
            PostTransferenciaInterface ps = ServiceGenerator.createService(PostTransferenciaInterface.class, ((MainActivity) getContext()).getToken(), ((MainActivity) getContext()).getCodEmpresa());
            final int codigo_destino = ((TransferFragment) getFragment()).getCodigo_destino();

            ps.postTransferencia(new PostTransferenciaBody(codigo_destino)).enqueue(new Callback<PostTransferenciaResponse>() {
                @Override
                public void onResponse(Call<PostTransferenciaResponse> call, Response<PostTransferenciaResponse> response) {
                    if (response.isSuccessful()) {
                        // Both outcomes of the flag leave the screen via onBackPressed, and these
                        // toasts use the fragment's context, so a fragment is required here too.
                        if (response.body().sucess)
                            Toast.makeText(getFragment().getContext(), R.string.ts_transfer_sucess, Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getFragment().getContext(), R.string.ts_transfer_error, Toast.LENGTH_SHORT).show();
                        ((MainActivity) getContext()).onBackPressed();
                    } else {

                        // A 401 is handled before the body is parsed, so expired credentials get
                        // the refresh-token message instead of the server's error text.
                        if (response.code() == 401) {
                            Toast.makeText(getContext(), R.string.ts_refresh_token_error, Toast.LENGTH_SHORT).show();
                            new PostRefreshToken(getContext());
                        }else {
                            APIError error = ConnectionUtil.parseError(response);
                            Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show(); //irá aparecer a mensagem de erro
                        }
                    }
                    // Runs after both branches, so the dialog closes whether the transfer
                    // succeeded or failed.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<PostTransferenciaResponse> call, Throwable t) {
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

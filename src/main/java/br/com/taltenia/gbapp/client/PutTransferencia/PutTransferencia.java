/*
 * Sends a PUT request that cancels a transfer, identified by the code held in the hosting
 * TransferHistoryFragment, and reports the outcome with a toast. request_call builds an
 * authenticated Retrofit service from the stored OAuth2 data, queues the call and then runs the
 * base class request_call. Whichever callback fires, the progress dialog is dismissed and a new
 * GetHistoricoTransferencia is created for the same fragment. The fragment given to the
 * constructor must be a TransferHistoryFragment, because request_call casts it.
 */
package br.com.taltenia.gbapp.client.PutTransferencia;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.OAuth2Business;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.GetHistoricoTransferencia.GetHistoricoTransferencia;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.fragment.TransferHistoryFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PutTransferencia extends CustomRequest {

    public PutTransferencia(Fragment fragment, MaterialDialog progressDialog) {
        super(fragment, progressDialog);
    }

    public PutTransferencia(Fragment fragment) {
        super(fragment);
    }

    public PutTransferencia(Context context, MaterialDialog progressDialog) {
        super(context, progressDialog);
    }

    public PutTransferencia(Context context) { super(context); }

    @Override
    public void request_call() throws Exception
    {

        try
        {
        	System.out.println("DEU BOA1");
            // The access token and the company code are both read from oAuth2Business before
            // closeDb is called below.
            OAuth2Business oAuth2Business = new OAuth2Business(getContext(), false);
            PutTransferenciaInterface service =
                    ServiceGenerator.createService(PutTransferenciaInterface.class, oAuth2Business.getOAuth2().get(), String.valueOf(oAuth2Business.getOAuth2().getCodEmpresa()));

            oAuth2Business.closeDb();

            // A context-only request, or a fragment of another type, makes this line throw; the
            // catch below prints the stack trace, no call is queued, and super.request_call still
            // runs.
            int codigo =((TransferHistoryFragment)this.getFragment()).getCodigo();


            System.out.println("DEU BOA 1" + codigo);

            // enqueue only queues the call; the callbacks run later, after request_call has
            // returned.
            Call<PutTransferenciaResponse> call =service.putTransferencia(new PutTransferenciaBody(codigo));

            call.enqueue(new Callback<PutTransferenciaResponse>()
            {

                @Override
                public void onResponse(Call<PutTransferenciaResponse> call, Response<PutTransferenciaResponse> response)
                {

                    System.out.println("DEU BOAA!");
                    // A 2xx status is not enough: the body's success flag picks the canceled or
                    // the error toast, and any other status shows the error toast.
                    if (response.isSuccessful())
                    {
                        if (response.body().success)
                        {

                            Toast.makeText(PutTransferencia.this.getFragment().getContext(),
                                R.string.tv_transfer_canceled, Toast.LENGTH_SHORT).show();

                         }
                        else
                         {
                             System.out.println("DEU RUIM");

                             Toast.makeText(PutTransferencia.this.getFragment().getContext(), R.string.ts_transfer_error, Toast.LENGTH_SHORT).show();

                        }
                    }

                    else
                    {
                        System.out.println("DEU RUIM MESMO");
                        Toast.makeText(PutTransferencia.this.getFragment().getContext(), R.string.ts_transfer_error, Toast.LENGTH_SHORT).show();

                    }

                    System.out.println("SAIU AGORA");

                    // Every response branch ends here, so the dialog is dismissed and the history
                    // request is created for success and failure alike.
                    PutTransferencia.this.dismissProgressDialog();

                    new GetHistoricoTransferencia(PutTransferencia.this.getFragment());
                }

                /**
                 * Invoked when a network exception occurred talking to the server or when an unexpected
                 * exception occurred creating the request or processing the response.
                 */
                @Override
                public void onFailure(Call<PutTransferenciaResponse> call, Throwable t)
                {
                    System.out.println("DEU RUIM!");

                    // String.valueOf turns a missing exception message into the text null before
                    // logging.
                    Log.d("error message", String.valueOf(t.getMessage()));
                    Toast.makeText(PutTransferencia.this.getFragment().getContext(), R.string.ts_transfer_error, Toast.LENGTH_SHORT).show();

                    PutTransferencia.this.dismissProgressDialog();

                    new GetHistoricoTransferencia(PutTransferencia.this.getFragment());

                }

            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs even when the setup above threw, because the catch does not rethrow.
        super.request_call();
    }



}

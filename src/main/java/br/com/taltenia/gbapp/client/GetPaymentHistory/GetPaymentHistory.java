/*
 * Fetches the payment history and, when the server returns at least one entry, replaces the
 * locally stored history with it. request_call builds an authenticated service from the
 * MainActivity token and company code and enqueues the call. The asynchronous callback then either
 * turns each result into a PaymentHistoryItem and passes the list, with the
 * PaymentHistoryFragment, to the business layer, or reports the problem in a toast or dialog.
 */
package br.com.taltenia.gbapp.client.GetPaymentHistory;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.PaymentHistoryItemBusiness;
import br.com.taltenia.gbapp.client.ConnectionUtil;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.PostRefreshToken.PostRefreshToken;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.fragment.PaymentHistoryFragment;
import br.com.taltenia.gbapp.model.APIError;
import br.com.taltenia.gbapp.model.PaymentHistoryItem;
import br.com.taltenia.gbapp.util.DateFormatterUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPaymentHistory extends CustomRequest{
    public GetPaymentHistory(Fragment fragment, MaterialDialog materialDialog) {
        super(fragment,materialDialog);
    }

    public GetPaymentHistory(Context context, MaterialDialog materialDialog) {
        super(context,materialDialog);
    }

    public GetPaymentHistory(Fragment fragment) {
        super(fragment);
    }

    public GetPaymentHistory(Context context) {
        super(context);
    }

    @Override
    public void request_call() {
        try {
            // The casts require the context to be a MainActivity; a ClassCastException here is
            // caught below and no request is sent.
            GetPaymentHistoryInterface getPaymentHistoryService = ServiceGenerator.createService(GetPaymentHistoryInterface.class, ((MainActivity)getContext()).getToken(), ((MainActivity)getContext()).getCodEmpresa());
            Call<GetPaymentHistoryResponse> getPaymentHistoryCall = getPaymentHistoryService.getPaymentHistory();

            // enqueue returns at once; Retrofit delivers onResponse or onFailure later on the
            // Android main thread.
            getPaymentHistoryCall.enqueue(new Callback<GetPaymentHistoryResponse>(){

                @Override
                public void onResponse(Call<GetPaymentHistoryResponse> call, Response<GetPaymentHistoryResponse> response) {
                    if(response.isSuccessful()) {
                        PaymentHistoryItemBusiness paymentHistoryItemBusiness = ((MainActivity)getContext()).getPaymentHistoryItemBusiness();
                        // The error field is checked before the result list, and an empty list
                        // shows the server message instead; in both cases the stored history is
                        // left as it was.
                        if(response.body().error != null) {
                            Toast.makeText(getContext(), response.body().error, Toast.LENGTH_SHORT).show();
                        }else if(response.body().result.size() < 1){
                            Toast.makeText(getContext(), response.body().message, Toast.LENGTH_SHORT).show();
                        }else{
                            // deleteAll is called only here, once the response is known to hold
                            // entries, so a failed or empty fetch does not clear the saved
                            // history.
                            paymentHistoryItemBusiness.deleteAll();
                            PaymentHistoryItem paymentHistoryItem;

                            List<PaymentHistoryItem> paymentHistoryItemList = new ArrayList<>();

                            for (GetPaymentHistoryResponse.PaymentHistoryItem paymentHistoryItemResponse: response.body().result){
                                // Both dates are parsed with the yyyy-MM-dd pattern. A null url
                                // becomes an empty string and a null movimentacao becomes -1, so
                                // neither reaches the model as null.
                                paymentHistoryItem = new PaymentHistoryItem(
                                        paymentHistoryItemResponse.codigo
                                        ,paymentHistoryItemResponse.descricao
                                        ,DateFormatterUtil.getDateFromString(paymentHistoryItemResponse.data, "yyyy-MM-dd")
                                        ,DateFormatterUtil.getDateFromString(paymentHistoryItemResponse.data_final, "yyyy-MM-dd")
                                        , paymentHistoryItemResponse.status
                                        , paymentHistoryItemResponse.url == null ? "" : paymentHistoryItemResponse.url
                                        , paymentHistoryItemResponse.movimentacao == null ? -1 : Long.valueOf(paymentHistoryItemResponse.movimentacao)
                                );

                                paymentHistoryItemList.add(paymentHistoryItem);
                            }
                            paymentHistoryItemBusiness.insertList(paymentHistoryItemList,(PaymentHistoryFragment) getFragment());
                        }

                    } else if(response.code() == 401){
                        Toast.makeText(getContext(), R.string.ts_refresh_token_error, Toast.LENGTH_SHORT).show();
                        // The history request itself is not retried here; a PostRefreshToken is
                        // created with the current context instead.
                        new PostRefreshToken(getContext());
                    } else {
                        // Other HTTP errors have their body parsed into an APIError, and its
                        // message is shown.
                        APIError error = ConnectionUtil.parseError(response);
                        Toast.makeText(getContext(), error.message() , Toast.LENGTH_SHORT).show();
                    }

                    // Runs after all three status branches, so the progress dialog closes whether
                    // or not data was stored.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<GetPaymentHistoryResponse> call, Throwable t) {
                    Log.d("error message", String.valueOf(t.getMessage()));
                    // Network and conversion failures show the throwable's message in a dialog
                    // rather than a toast.
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });

            super.request_call();
        } catch (Exception e) {
            // Only exceptions raised while building or enqueuing the call reach this block;
            // exceptions inside the callbacks do not.
            e.printStackTrace();
        }
    }

}

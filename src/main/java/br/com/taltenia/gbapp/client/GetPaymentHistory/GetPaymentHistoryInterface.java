/*
 * Retrofit declaration of the single GET request whose body is parsed into
 * GetPaymentHistoryResponse.
 */
package br.com.taltenia.gbapp.client.GetPaymentHistory;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetPaymentHistoryInterface {
    @GET("/alu/aluno/historico_plano")
    Call<GetPaymentHistoryResponse> getPaymentHistory();
}

/*
 * Declares the parameterless GET on the transfer history path, returning the whole response
 * wrapper.
 */
package br.com.taltenia.gbapp.client.GetHistoricoTransferencia;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetHistoricoTransferenciaInterface {

    @GET("/alu/transferencia_aluno/historico")
    Call<GetHistoricoTransferenciaResponse> getHistoricoTransferencia();
}

/*
 * Retrofit interface with one PUT endpoint that sends the transfer code body and returns the
 * success response.
 */
package br.com.taltenia.gbapp.client.PutTransferencia;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface PutTransferenciaInterface
{
    @PUT("/alu/transferencia_aluno/cancelar")
    Call<PutTransferenciaResponse> putTransferencia(@Body PutTransferenciaBody body);
}

/*
 * Retrofit endpoint that posts the transfer body and returns a reply with the sucess flag.
 */
package br.com.taltenia.gbapp.client.PostTransferencia;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PostTransferenciaInterface {
    @POST("/alu/transferencia_aluno")
    Call<PostTransferenciaResponse> postTransferencia(@Body PostTransferenciaBody model);
}

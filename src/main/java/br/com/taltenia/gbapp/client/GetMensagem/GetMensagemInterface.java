/*
 * Declares the GET on the message path, sending its argument as the data_inicial query parameter.
 */
package br.com.taltenia.gbapp.client.GetMensagem;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetMensagemInterface {

    @GET("/alu/mensagem")
    Call<GetMensagemResponse> getMensagem(
            @Query("data_inicial") String data_hora);
}

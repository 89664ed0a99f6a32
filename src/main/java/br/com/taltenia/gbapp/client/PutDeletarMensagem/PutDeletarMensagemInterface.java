/*
 * Declares a Retrofit PUT to /alu/mensagem that sends a PutMensagem.MensagemPut body and expects a
 * PutDeletarMensagemResponse.
 */
package br.com.taltenia.gbapp.client.PutDeletarMensagem;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface PutDeletarMensagemInterface {
	@PUT("/alu/mensagem")
	Call<PutDeletarMensagemResponse> putDeletarMensagem(@Body PutMensagem.MensagemPut body);
}

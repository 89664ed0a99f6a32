package br.com.taltenia.gbapp.client.PutRecuperarSenha;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface PutRecuperarSenhaInterface {
	/**
	 * Despite its name, this method calls the password recovery path.
	 */
	@PUT("/login/recoverPasswordStudent")
	Call<PutRecuperarSenhaResponse> putDeletarMensagem(@Body PutRecuperarSenhaBody body);
}

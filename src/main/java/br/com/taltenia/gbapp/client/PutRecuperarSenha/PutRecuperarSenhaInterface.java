package br.com.taltenia.gbapp.client.PutRecuperarSenha;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface PutRecuperarSenhaInterface {
	/**
	 * Calls the password recovery path for the enrolment number, email and company in the body.
	 */
	@PUT("/login/recoverPasswordStudent")
	Call<PutRecuperarSenhaResponse> putRecuperarSenha(@Body PutRecuperarSenhaBody body);
}

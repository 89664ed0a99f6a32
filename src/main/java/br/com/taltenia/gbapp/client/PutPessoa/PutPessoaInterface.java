/*
 * Declares a Retrofit PUT to /alu/aluno carrying a PutPessoa.AlunoPut body.
 */
package br.com.taltenia.gbapp.client.PutPessoa;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface PutPessoaInterface {
	@PUT("/alu/aluno")
	Call<PutPessoaResponse> putAluno(@Body PutPessoa.AlunoPut body);
}

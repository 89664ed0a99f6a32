/*
 * Retrofit declaration of the GET request whose body is parsed into GetPessoaResponse.
 */
package br.com.taltenia.gbapp.client.GetPessoa;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetPessoaInterface {
    @GET("/alu/aluno")
    Call<GetPessoaResponse> getAluno();
}

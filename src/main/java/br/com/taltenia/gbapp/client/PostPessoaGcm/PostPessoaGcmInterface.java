/*
 * Retrofit endpoint that posts the registration body and returns a PostPessoaGcmResponse.
 */
package br.com.taltenia.gbapp.client.PostPessoaGcm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PostPessoaGcmInterface {
    @POST("/alu/pessoa_gcm")
    Call<PostPessoaGcmResponse> postPessoa(@Body PostPessoaGcmBody model);
}

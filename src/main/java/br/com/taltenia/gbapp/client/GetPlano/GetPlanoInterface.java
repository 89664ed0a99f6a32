/*
 * Retrofit declaration of the GET request whose body is parsed into GetPlanoResponse.
 */
package br.com.taltenia.gbapp.client.GetPlano;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetPlanoInterface {
    @GET("/alu/plano/pesquisar")
    Call<GetPlanoResponse> getPlano();
}

/*
 * Retrofit service declaring GET /academia/todasAtivas, which yields GetEscolasResponse.
 */
package br.com.taltenia.gbapp.client.GetEscolas;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetEscolasInterface {

    @GET("/academia/todasAtivas")
    Call<GetEscolasResponse> getEscolas();
}

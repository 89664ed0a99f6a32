/*
 * Retrofit service declaring GET /alu/cronograma, which yields GetCronogramaResponse.
 */
package br.com.taltenia.gbapp.client.GetCronograma;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetCronogramaInterface {

    @GET("/alu/cronograma")
    Call<GetCronogramaResponse> getCronograma();
}

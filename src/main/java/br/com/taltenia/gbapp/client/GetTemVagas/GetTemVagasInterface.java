/*
 * Retrofit GET that sends the class id as codigo_aula and returns a boolean reply.
 */
package br.com.taltenia.gbapp.client.GetTemVagas;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetTemVagasInterface {
    @GET("/alu/aula/temVagas")
    Call<GetTemVagasResponse> getTemVagas(@Query("codigo_aula") long codigoAula);
}

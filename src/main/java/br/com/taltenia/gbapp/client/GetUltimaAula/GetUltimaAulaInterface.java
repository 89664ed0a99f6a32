/*
 * Declares the parameterless GET that returns the latest class list.
 */
package br.com.taltenia.gbapp.client.GetUltimaAula;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetUltimaAulaInterface {
    @GET("/alu/aula/ultimaAula")
    Call<GetUltimaAulaResponse> getUltimaAula();
}

/*
 * Retrofit endpoint: GET /alu/aula/listarAbertas, returning a GetAulaResponse body.
 */
package br.com.taltenia.gbapp.client.GetAula;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetAulaInterface {

    @GET("/alu/aula/listarAbertas")
    Call<GetAulaResponse> getAula();

}

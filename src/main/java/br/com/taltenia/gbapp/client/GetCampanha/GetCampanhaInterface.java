/*
 * Retrofit endpoint: GET /alu/aluno/convite, with the enrollment number sent as the matricula_id
 * query parameter.
 */
package br.com.taltenia.gbapp.client.GetCampanha;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetCampanhaInterface {

    @GET("/alu/aluno/convite")
    Call<GetCampanhaResponse> getCampanha(@Query("matricula_id") String id);

}

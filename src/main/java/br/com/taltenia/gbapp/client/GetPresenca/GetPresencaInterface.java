/*
 * Retrofit definition of the parameterless GET that GetPresenca uses for presence records.
 */
package br.com.taltenia.gbapp.client.GetPresenca;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetPresencaInterface {
    @GET("/alu/aluno/presenca")
    Call<GetPresencaResponse> getPresenca();
}

/*
 * Retrofit POST that sends a PostAvaliacaoAulaBody as the request body to the class-rating path.
 */
package br.com.taltenia.gbapp.client.PostAvaliacaoAula;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PostAvaliacaoAulaInterface {
    @POST("/alu/aula/avaliar")
    Call<PostAvaliacaoAulaResponse> postAvaliacaoAula(@Body PostAvaliacaoAulaBody body);
}

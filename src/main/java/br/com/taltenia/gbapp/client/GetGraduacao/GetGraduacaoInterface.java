/*
 * Retrofit service declaring GET /alu/aluno/graduacao_aluno, which yields GraduacaoResponse.
 */
package br.com.taltenia.gbapp.client.GetGraduacao;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetGraduacaoInterface {

    @GET("/alu/aluno/graduacao_aluno")
    Call<GraduacaoResponse> getGraduacao();

}

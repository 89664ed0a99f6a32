/*
 * Declares the GET on the configuration search path, passing the requested configuration code as
 * the codigo query parameter.
 */
package br.com.taltenia.gbapp.client.GetMostrarGraduacao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetMostrarGraduacaoInterface {

    @GET("/alu/configuracao/pesquisar")
    Call<GetMostrarGraduacaoResponse> getMostrarGraduacao(
            @Query("codigo") String codigo);

}

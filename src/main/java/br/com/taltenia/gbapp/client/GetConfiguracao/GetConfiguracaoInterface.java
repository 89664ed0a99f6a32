/*
 * Retrofit endpoint: GET /adm/configuracao/consulta/pagamento, returning the payment configuration
 * body.
 */
package br.com.taltenia.gbapp.client.GetConfiguracao;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetConfiguracaoInterface {

    @GET("/adm/configuracao/consulta/pagamento")
    Call<GetConfiguracaoResponse> getConfiguracao();

}

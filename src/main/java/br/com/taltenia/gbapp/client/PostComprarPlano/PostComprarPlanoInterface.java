/*
 * Declares the purchase POST; without a leading slash the path is resolved relative to the base
 * URL, unlike the check-in and login paths.
 */
package br.com.taltenia.gbapp.client.PostComprarPlano;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PostComprarPlanoInterface {

    @POST("alu/movimentacao/comprar")
    Call<PostComprarPlanoResponse> postComprarPlano(@Body PostComprarPlanoBody body);
}

package br.com.taltenia.gbapp.client.GetURLCheckoutPLivre;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetURLCheckoutPLivreInterface {
    /**
     * No leading slash, so Retrofit appends this path to the base URL path.
     */
    @GET("alu/movimentacao_pagamento/url_checkout_plivre")
    Call<GetURLCheckoutPLivreResponse> getURLCheckoutPlivre(@Query("mov_codigo") Long codMovimento);
}

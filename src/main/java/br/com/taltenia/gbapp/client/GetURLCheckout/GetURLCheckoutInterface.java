/*
 * Declares the Retrofit GET that returns a checkout URL, with the movement code sent as
 * mov_codigo.
 */
package br.com.taltenia.gbapp.client.GetURLCheckout;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetURLCheckoutInterface {
    @GET("alu/movimentacao_pagamento/url_checkout_cielo")
    Call<GetURLCheckoutResponse> getURLCheckout(@Query("mov_codigo") Long codMovimento);
}

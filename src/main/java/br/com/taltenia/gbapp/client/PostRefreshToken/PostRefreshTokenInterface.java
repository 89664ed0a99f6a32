/*
 * Retrofit endpoint that posts the refresh body to /login/refresh-token; despite its get prefix,
 * the call is a POST.
 */
package br.com.taltenia.gbapp.client.PostRefreshToken;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PostRefreshTokenInterface {
    @POST("/login/refresh-token")
    Call<PostRefreshTokenResponse> getRefreshToken(
            @Body PostRefreshTokenBody model
            );
}

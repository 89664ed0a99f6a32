/*
 * Declares the check-in POST; the leading slash makes Retrofit resolve the path from the host
 * root, dropping any path in the base URL.
 */
package br.com.taltenia.gbapp.client.PostCheckIn;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PostCheckInInterface {

    @POST("/alu/aula/realizaCheckIn")
    Call<PostCheckInResponse> postCheckIn(@Body PostCheckInBody body);
}

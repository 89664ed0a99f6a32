/*
 * Declares the token POST at an absolute path, which is resolved from the host root rather than
 * the base URL path.
 */
package br.com.taltenia.gbapp.client.PostLogin;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PostLoginInterface {

    @POST("/login/access-token")
    Call<PostLoginResponse> getLogin(@Body PostLoginBody body);
}

/*
 * Retrofit GET for the videos of one category, with the category code sent as the fk_vac_codigo
 * query parameter.
 */
package br.com.taltenia.gbapp.client.GetVideoList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetVideoListInterface {
    @GET("/alu/video_aula")
    Call<GetVideoListResponse> getVideoList(@Query("fk_vac_codigo") long fk_vac_codigo);
}

/*
 * Retrofit GET for the category list; the leading slash resolves the path from the host root.
 */
package br.com.taltenia.gbapp.client.GetVideoCategoria;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetVideoCategoriaInterface {
    @GET("/alu/video_aula_categoria")
    Call<GetVideoCategoriaResponse> getVideocategoria();
}

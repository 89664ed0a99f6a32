/*
 * Retrofit GET for the timeline. data_inicial carries a formatted date and is left out when null.
 */
package br.com.taltenia.gbapp.client.GetTimeline;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetTimelineInterface {
    @GET("/alu/timeline")
    Call<GetTimelineResponse> getTimeline(@Query("data_inicial") String dataInicial);
}

package br.com.taltenia.gbapp.client;

import br.com.taltenia.gbapp.model.APIError;

import com.google.gson.Gson;

import retrofit2.Response;

public class ConnectionUtil {

    /**
     * Reads the server's {"statusCode":N,"message":"..."} error body. Never null and its message
     * never null: without a readable body (e.g. a 2xx reply) the HTTP status and reason are used.
     */
    public static APIError parseError(Response<?> response) {
        APIError error = null;
        try {
            if (response.errorBody() != null)
                error = new Gson().fromJson(response.errorBody().charStream(), APIError.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (error == null || error.message() == null)
            return new APIError(response.code(), "HTTP " + response.code() + " " + response.message());
        return error;
    }
}

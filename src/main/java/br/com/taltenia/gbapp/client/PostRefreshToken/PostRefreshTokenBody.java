/*
 * Request body for the refresh call, carrying the client credentials, the grant type and the
 * refresh token; the constructor arguments follow the field order.
 */
package br.com.taltenia.gbapp.client.PostRefreshToken;

public class PostRefreshTokenBody {

    String client_id;
    String grant_type;
    String refresh_token;
    String client_secret;

    public PostRefreshTokenBody(String client_id, String grant_type, String refresh_token, String client_secret) {
        this.client_id = client_id;
        this.grant_type = grant_type;
        this.refresh_token = refresh_token;
        this.client_secret = client_secret;
    }
}

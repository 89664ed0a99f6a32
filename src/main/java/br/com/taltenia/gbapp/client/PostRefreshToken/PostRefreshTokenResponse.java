/*
 * Refresh reply in which expires_in is text; key and error are not read by PostRefreshToken.
 */
package br.com.taltenia.gbapp.client.PostRefreshToken;

public class PostRefreshTokenResponse {
    String access_token;
    String key;
    String token_type;
    String expires_in;
    String refresh_token;
    String error;
    String message;

}

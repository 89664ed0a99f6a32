/*
 * Token reply with every field a String; PostLogin parses expires_in and codEmpresa into numbers.
 */
package br.com.taltenia.gbapp.client.PostLogin;

public class PostLoginResponse {
    String key;
    String error;
    String access_token;
    String token_type;
    String expires_in;
    String refresh_token;
    String message;
    String codEmpresa;
}

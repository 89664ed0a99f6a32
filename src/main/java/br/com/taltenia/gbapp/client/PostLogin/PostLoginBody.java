/*
 * Login request body that combines the OAuth2 password-grant fields client_id, client_secret,
 * grant_type, username and password with empresa; PostLogin fills all of them, and the username
 * already carries any godMode prefix.
 */
package br.com.taltenia.gbapp.client.PostLogin;

public class PostLoginBody {
    String client_id;
    String grant_type;
    String username;
    String password;
    String client_secret;
    String empresa;

    public PostLoginBody(String client_id, String grant_type, String username, String password, String client_secret, String empresa) {
        this.client_id = client_id;
        this.grant_type = grant_type;
        this.username = username;
        this.password = password;
        this.client_secret = client_secret;
        this.empresa = empresa;
    }
}

/*
 * Holds one token response: a nullable row id, access and refresh tokens, the token type, an
 * expiry value and a company code, persisted by OAuth2Dao. Besides the column accessors, get joins
 * the type and the access token into the text used as the Authorization header.
 */
package br.com.taltenia.gbapp.model;

import java.io.Serializable;

/**
 * Entity stored in OAUTH2 by OAuth2Dao: the token set every request sends.
 */
public class OAuth2 implements Serializable {
    /**
     * Fixed serialization version; changing it breaks reading instances serialized under the old
     * value.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String access_token;
    private String token_type;
    /**
     * Primitive, so it defaults to 0 and always holds a value; OAuth2Dao stores it in a NOT NULL
     * column without converting its unit.
     */
    private long expires_in;
    private String refresh_token;
    /**
     * Primitive int, 0 when never set, stored in the NOT NULL COD_EMPRESA column.
     */
    private int codEmpresa;

    public OAuth2() {
    }

    public OAuth2(Long id, String access_token, String token_type, long expires_in, String refresh_token, int codEmpresa) {
        this.id = id;
        this.access_token = access_token;
        this.token_type = token_type;
        this.expires_in = expires_in;
        this.refresh_token = refresh_token;
        this.codEmpresa = codEmpresa;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public int getCodEmpresa() {
        return codEmpresa;
    }

    public void setCodEmpresa(int codEmpresa) {
        this.codEmpresa = codEmpresa;
    }

    /**
     * The Authorization header value, e.g. "Bearer abc123". Not a column.
     */
    public String get() {
        // String concatenation turns a null field into the text "null", so both fields need values
        // before this is used.
        return token_type + " " + access_token;
    }

}

/*
 * Request body for signing in: a user name and password with optional remember-me, continue and
 * state values, plus provider and token fields and a further group of lower-case fields. Every
 * field is set and read on its own; nothing here checks which fields go together or fills in
 * defaults.
 */
package com.product.futa.futa.api.model.profile;

public class LoginRequest {
    /**
     * The capitalised fields and the lower-case ones below follow two naming styles, while the
     * accessor names follow one style for both, so only the field names show the split.
     */
    private String Continue;
    /**
     * Held as the plain string passed to setPassword, with no transformation here.
     */
    private String Password;
    /**
     * Boxed Boolean, so besides true and false it is null when the caller never sets it.
     */
    private Boolean RememberMe;
    private String State;
    private String UserName;

    private String provider;

    private String uri;

    private String nc;

    private String nonce;

    private String cnonce;

    /**
     * Stored as given; no link between these two fields and provider is enforced.
     */
    private String oauthToken;

    private String oauthVerifier;

    private String qop;

    private String response;

    public String getCnonce() {
        return cnonce;
    }

    public String getContinue() {
        return Continue;
    }

    public String getNc() {
        return nc;
    }

    public String getNonce() {
        return nonce;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public String getOauthVerifier() {
        return oauthVerifier;
    }

    public String getPassword() {
        return Password;
    }

    public String getProvider() {
        return provider;
    }

    public String getQop() {
        return qop;
    }

    public Boolean getRememberMe() {
        return RememberMe;
    }

    public String getResponse() {
        return response;
    }

    public String getState() {
        return State;
    }

    public String getUri() {
        return uri;
    }

    public String getUserName() {
        return UserName;
    }

    public void setCnonce(String cnonce) {
        this.cnonce = cnonce;
    }

    public void setContinue(String Continue) {
        this.Continue = Continue;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public void setOauthVerifier(String oauthVerifier) {
        this.oauthVerifier = oauthVerifier;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setQop(String qop) {
        this.qop = qop;
    }

    public void setRememberMe(Boolean rememberMe) {
        this.RememberMe = rememberMe;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setState(String state) {
        State = state;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }
}

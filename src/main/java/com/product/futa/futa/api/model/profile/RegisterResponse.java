/*
 * Result of registering, with the same five string fields as LoginResponse: display name, referrer
 * URL, session id, user id and user name.
 */
package com.product.futa.futa.api.model.profile;

public class RegisterResponse {

    private String DisplayName;

    private String ReferrerUrl;

    /**
     * All fields start null and are filled only through the setters, since no constructor takes
     * values.
     */
    private String SessionId;

    /**
     * A String, unlike the int UserId of UserprofileResponse.
     */
    private String UserId;

    private String UserName;

    public String getDisplayName() {
        return DisplayName;
    }

    public String getReferrerUrl() {
        return ReferrerUrl;
    }

    public String getSessionId() {
        return SessionId;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setDisplayName(String displayName) {
        this.DisplayName = displayName;
    }

    public void setReferrerUrl(String referrerUrl) {
        ReferrerUrl = referrerUrl;
    }

    public void setSessionId(String sessionId) {
        this.SessionId = sessionId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}

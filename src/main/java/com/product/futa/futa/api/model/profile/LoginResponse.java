/*
 * Result of a sign-in: display name, referrer URL, session id, user id and user name, all strings
 * with plain accessors.
 */
package com.product.futa.futa.api.model.profile;

public class LoginResponse {
    private String DisplayName;

    private String ReferrerUrl;

    private String SessionId;
    /**
     * UserId is a String here, whereas UserprofileResponse keeps its UserId as an int, so the two
     * values need a conversion before they can be compared.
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

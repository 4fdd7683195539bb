/*
 * Immutable pair of user id and token that GAGameSDK.login hands to loginSuccess; both values are
 * fixed at construction.
 */
package com.dorrofen.sdk.minterface;

/**
 * 登录结果
 */
public class GAGameResult {
    private final String userId;
    private final String token;

    public GAGameResult(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}

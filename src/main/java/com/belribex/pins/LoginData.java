package com.belribex.pins;

/**
 * The tokens that getToken and refreshToken answer.
 */
public class LoginData {
    public String token;
    public String refreshToken;

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}

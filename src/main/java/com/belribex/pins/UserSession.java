package com.belribex.pins;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in session. The tokens (and openId) are kept in prefs so that they survive a
 * restart; userName and isPaid come from the server's getUserInfo in each process, isPaid only
 * from its isPay.
 */
public class UserSession {
    public static UserSession instance;

    public String token;
    public String refreshToken;
    public String userName;
    public String openId;
    public boolean isPaid;
    /** The binding screen opens by itself at most once per process. */
    public boolean bindingPrompted;

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public static SharedPreferences prefs() {
        return AppHelper.context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    /** At start: restore brings back the tokens that persist() saved. */
    public void setup(boolean restore) {
        if (restore) {
            SharedPreferences prefs = prefs();
            token = prefs.getString("token", null);
            refreshToken = prefs.getString("refresh_token", null);
            openId = prefs.getString("open_id", null);
        }
    }

    public void persist() {
        prefs().edit()
                .putString("token", token)
                .putString("refresh_token", refreshToken)
                .putString("open_id", openId)
                .apply();
    }

    public void setToken(String token) {
        this.token = token;
        persist();
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        persist();
    }

    /** The server's user info; null forgets it. */
    public void setUser(AccountInfo user) {
        userName = user != null ? user.getName() : null;
        isPaid = user != null && "1".equals(user.getIsPay());
    }

    /** Forgets the account, saved tokens included, so that the next login starts afresh. */
    public void clear() {
        token = null;
        refreshToken = null;
        userName = null;
        openId = null;
        isPaid = false;
        persist();
    }

    public void reset() {
        clear();
    }

    public void logout() {
        clear();
    }
}

/*
 * Handles the HTTP answer to the token request for the login screen. The body is parsed as
 * ApiResponse<LoginData>; a code of "1" with a token stores the token and refresh token in
 * UserSession and moves on to fetching user info. Any other answer, and any transport failure,
 * shows the login failure and dismisses the loading dialog.
 */
package com.belribex.pins;

import com.belribex.anycam.binding.LoginActivity;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The answer to getToken: the session keeps the new tokens and the login goes on to the user
 * info; without a token the retry notice is shown.
 */
public class TokenCallback implements LoadCallback {
    public final LoginActivity activity;

    public TokenCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Call call, Response response) throws IOException {
        ApiResponse<LoginData> body;
        try {
            // Any parse exception is treated like an empty answer, so a malformed body goes to the
            // failure branch below instead of escaping.
            body = GsonHelper.fromJson(response.body(), new TypeToken<ApiResponse<LoginData>>() {}.getType());
        } catch (Exception e) {
            body = null;
        }
        if (body == null || !"1".equals(body.getCode()) || body.getData() == null || body.getData().getToken() == null) {
            // The flag is true whenever the app is not in debug mode.
            LoginActivity.showLoginFailure(activity, !PinsApplication.instance.isDebugMode());
            activity.dismissLoadingDialog();
            return;
        }
        // Each setter persists to prefs, so both tokens survive a restart before user info
        // arrives.
        UserSession.getInstance().setToken(body.getData().getToken());
        UserSession.getInstance().setRefreshToken(body.getData().getRefreshToken());
        LoginActivity.fetchUserInfoFrom(activity);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // In debug mode only a SocketTimeoutException makes the flag true; outside debug mode it
        // is always true.
        LoginActivity.showLoginFailure(activity, !PinsApplication.instance.isDebugMode() || e instanceof SocketTimeoutException);
        activity.dismissLoadingDialog();
    }
}

/*
 * HTTP callback that parses an account response into ApiResponse<AccountInfo> and copies its paid
 * flag and name into the shared UserSession. Payment side effects follow: isBind "0" clears stored
 * payment info, an unpaid account sets image quality to 0, and only a paid account triggers the
 * listener's refreshAfterLogin.
 */
package com.belribex.pins;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class JsonResponseHandler implements LoadCallback {
    public final ConfigCallback listener;

    public JsonResponseHandler(ConfigCallback configCallback) {
        this.listener = configCallback;
    }

    @Override
    public void onFailure(Call request, IOException e) {

    }

    @Override
    public void onSuccess(Call httpRequest, Response response) throws IOException {
        ApiResponse<AccountInfo> apiResponse;
        try {
            apiResponse = (ApiResponse) GsonHelper.fromJson(response.body(), new TypeToken<ApiResponse<AccountInfo>>() {
            }.getType());
        } catch (Exception e) {
            apiResponse = null;
        }
        // Only code "1" with data present counts as success; anything else leaves the session
        // untouched.
        if (apiResponse == null || !"1".equals(apiResponse.getCode()) || apiResponse.getData() == null) {
            return;
        }
        AccountInfo accountInfo = (AccountInfo) apiResponse.getData();
        if ("0".equals(accountInfo.getIsBind())) {
            PaymentHelper.clearPaymentInfo();
        }
        UserSession.getInstance().isPaid = "1".equals(accountInfo.getIsPay());
        UserSession.getInstance().userName = accountInfo.getName();
        if (!UserSession.getInstance().isPaid) {
            PaymentHelper.setImageQuality(PinsApplication.instance, 0);
        }
        // A null listener just skips the refresh; the session has already been updated by this
        // point.
        if (!UserSession.getInstance().isPaid || this.listener == null) {
            return;
        }
        this.listener.refreshAfterLogin();
    }
}

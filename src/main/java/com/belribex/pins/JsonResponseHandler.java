package com.belribex.pins;

import java.io.IOException;

public final class JsonResponseHandler implements LoadCallback {
    public final ConfigCallback listener;

    public JsonResponseHandler(ConfigCallback configCallback) {
        this.listener = configCallback;
    }

    @Override
    public void onFailure(HttpRequest request, IOException e) {

    }

    @Override
    public void onSuccess(HttpRequest httpRequest, ServerResponse response) throws IOException {
        ApiResponse<AccountInfo> apiResponse;
        try {
            apiResponse = (ApiResponse) GsonHelper.fromJson(response.body, new ResultHolder<ApiResponse<AccountInfo>>() {
            }.type);
        } catch (Exception e) {
            throw new IllegalArgumentException("Illegal JSON: " + response) ;
        }
        if (apiResponse == null || !"1".equals(apiResponse.getCode()) || apiResponse.getData() == null) {
            return;
        }
        AccountInfo accountInfo = (AccountInfo) apiResponse.getData();
        // An isBind of "0" clears stored payment info.
        if ("0".equals(accountInfo.getIsBind())) {
            PaymentHelper.clearPaymentInfo();
        }
        UserSession.getInstance().paid = "1".equals(accountInfo.getIsPay());
        UserSession.getInstance().userName = accountInfo.getName();
        if (!UserSession.getInstance().paid) {
            // Unpaid users are reset to image quality 0.
            PaymentHelper.setImageQuality(PinsApplication.instance, 0);
        }
        // onPaid runs only for paid users with a non-null listener.
        if (!UserSession.getInstance().paid || this.listener == null) {
            return;
        }
        this.listener.onPaid();
    }
}

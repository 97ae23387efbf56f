/*
 * Lets the user send feedback text and then refreshes the account state. onSendClick validates the
 * text and posts it with device info through ApiClient.sign. On a response with code "1" it calls
 * fetchUserInfo, which updates UserSession and the payment settings, finishes the activity and
 * shows a message. The send button is disabled while the feedback request is pending and
 * re-enabled in both callbacks. ButterKnife injects the button and text field in onCreate.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.belribex.pintu.R;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FeedbackActivity extends BaseActivity {
    public Button send;
    public EditText content;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
        ActivityTransition.applyTransition(activity, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);
        // Binding must come before applyGradientStyle, which styles the send button field that
        // ButterKnife fills.
        ButterKnife.bind(this);
        initViews();
        applyGradientStyle();
    }

    public void onCancelClick() {
        finish();
    }

    public void onSendClick() {
        // When isDebugMode returns false, the user sees the same R.string.de message as on a
        // network failure, and nothing is sent.
        if (!PinsApplication.instance.isDebugMode()) {
            onResult2(getString(R.string.de));
            return;
        }
        String text = content.getText().toString();
        if (text.length() == 0) {
            onResult2(getResources().getString(R.string.bt));
            return;
        }
        // Empty text and whitespace-only text get different messages: "" hits the first check, "
        // " this one.
        if (text.trim().length() == 0) {
            onResult2(getResources().getString(R.string.bu));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", text);
        params.put("deviceInfo", PinsApplication.deviceInfo.toJson());
        // Blocks repeat sends until one of the callbacks below re-enables the button.
        send.setClickable(false);
        ApiClient.sign("cameraSeries/feedback", params, new LoadCallback() {
            @Override
            public void onFailure(Call request, IOException e) {
                send.setClickable(true);
                onResult2(getString(R.string.de));
            }

            @Override
            public void onSuccess(Call request, Response response) throws IOException {
                send.setClickable(true);
                ApiResponse result;
                try {
                    // Unparseable bodies count as null. Null results and codes other than "1" end
                    // silently, with the button already re-enabled.
                    result = GsonHelper.fromJson(response.body(), ApiResponse.class);
                } catch (Exception e) {
                    result = null;
                }
                if (result == null) {
                    return;
                }
                if (!"1".equals(result.getCode())) {
                    return;
                }
                fetchUserInfo();
            }
        });
    }

    public void applyGradientStyle() {
        ViewStyle request = AdTracker.createRequest();
        // Rounds the button's corners and paints a left-to-right gradient between two resource
        // colours on it.
        request.setCornerRadius(this, getResources().getInteger(R.integer.j));
        request.setGradient(GradientDrawable.Orientation.LEFT_RIGHT, getResources().getColor(R.color.b4), getResources().getColor(R.color.b3));
        request.applyTo(this.send);
    }

    public void initViews() {
        setStatusBar(true, 1);
    }

    public final void fetchUserInfo() {
        final String wdid = PinsApplication.deviceInfo.userId;
        Map<String, String> params = new HashMap<>();
        params.put("wdid", wdid);
        ApiClient.get("getUserInfo", params, new LoadCallback() {
            @Override
            public void onFailure(Call request, IOException e) {
            }

            @Override
            public void onSuccess(Call request, Response response) throws IOException {
                ApiResponse result;
                try {
                    // The TypeToken keeps the generic type, so Gson builds the data field as an
                    // AccountInfo.
                    result = (ApiResponse) GsonHelper.fromJson(response.body(), new TypeToken<ApiResponse<AccountInfo>>() {
                    }.getType());
                } catch (Exception e2) {
                    result = null;
                }
                if (result == null) {
                    return;
                }
                if (!"1".equals(result.getCode())) {
                    return;
                }
                if (result.getData() == null) {
                    return;
                }
                AccountInfo accountInfo = (AccountInfo) result.getData();
                // isPaid is true only when isPay is exactly "1"; any other value, including null,
                // clears it.
                UserSession.getInstance().isPaid = "1".equals(accountInfo.getIsPay());
                UserSession.getInstance().userName = accountInfo.getName();
                // An unbound account has its stored payment info cleared, and an unpaid one has
                // its image quality reset to 0.
                if ("0".equals(accountInfo.getIsBind())) {
                    PaymentHelper.clearPaymentInfo();
                }
                if (!UserSession.getInstance().isPaid) {
                    PaymentHelper.setImageQuality(PinsApplication.instance, 0);
                }
                // The activity finishes first, and the success message is shown afterwards.
                finish();
                onResult2(getString(R.string.bx));
            }
        });
    }
}

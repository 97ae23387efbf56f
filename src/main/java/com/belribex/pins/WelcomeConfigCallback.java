package com.belribex.pins;

import java.lang.reflect.Type;

/**
 * The answer to getConfig: the splash screen stores it (and then asks for the launch ad). A
 * failure stores nothing; the splash's own timeout then opens the home screen.
 */
public class WelcomeConfigCallback extends JsonCallback<ApiResponse<AppConfig>> {
    public final WelcomeActivity activity;

    public WelcomeConfigCallback(WelcomeActivity activity, Type type) {
        super(type);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse<AppConfig> response, boolean fromCache) {
        // An answer that comes after the splash is gone is dropped.
        if (!activity.destroyed) {
            WelcomeActivity.applyConfig(activity, response.getData());
        }
    }
}

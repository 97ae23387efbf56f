/*
 * Handles the launch-config response for WelcomeActivity: on success, and only while the
 * activity's destroyed flag is false, a config whose type is "1" is stored on the activity and the
 * task from WelcomeActivity.getLaunchTask is posted to its handler. Failures and other configs
 * change nothing.
 */
package com.belribex.pins;

import java.lang.reflect.Type;

public class WelcomeDataCallback extends JsonCallback<ApiResponse<LaunchConfig>> {
    public final WelcomeActivity activity;
    public WelcomeDataCallback(WelcomeActivity activity, Type type, ResultCallback3 resultCallback) {
        super(type,resultCallback);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse<LaunchConfig> o, boolean resultFromCache) {
        ApiResponse response = (ApiResponse)o;
        if (!this.activity.destroyed) {
            LaunchConfig config = (LaunchConfig)response.getData();
            // Comparing with "1".equals means a null type simply fails the check.
            if (config != null && "1".equals(config.getType())) {
                this.activity.launchConfig = config;
                this.activity.handler.post(WelcomeActivity.getLaunchTask(this.activity));
            }
        }
    }

    @Override
    public void onFailure(ApiResponse2 errorInfo) {
    }
}

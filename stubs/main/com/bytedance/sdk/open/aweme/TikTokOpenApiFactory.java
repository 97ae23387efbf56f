// Stand-in for the Douyin open SDK's entry point (not served): init keeps the config, create makes the share API.
package com.bytedance.sdk.open.aweme;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;

public class TikTokOpenApiFactory {
    public static TikTokOpenConfig config;

    public static void init(TikTokOpenConfig openConfig) {
        config = openConfig;
    }

    public static TiktokOpenApi create(Activity activity, int target) {
        return new TiktokOpenApi(activity, target);
    }
}

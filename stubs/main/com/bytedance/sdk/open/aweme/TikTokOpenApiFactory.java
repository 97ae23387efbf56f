// Stand-in for the Douyin open SDK's entry point (not served): init keeps the config.
package com.bytedance.sdk.open.aweme;

public class TikTokOpenApiFactory {
    public static TikTokOpenConfig config;

    public static void init(TikTokOpenConfig openConfig) {
        config = openConfig;
    }
}

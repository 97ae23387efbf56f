// Stand-in for the Douyin open SDK's config (not served): holds the client key.
package com.bytedance.sdk.open.aweme;

public class TikTokOpenConfig {
    public final String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}

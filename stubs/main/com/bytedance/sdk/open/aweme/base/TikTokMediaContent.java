// Stand-in for the Douyin open SDK's media holder (not served).
package com.bytedance.sdk.open.aweme.base;

public class TikTokMediaContent {
    public Object mMediaObject;
}

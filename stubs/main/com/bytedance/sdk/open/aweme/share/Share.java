// Stand-in for the Douyin open SDK's share request and response (not served).
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.TikTokMediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {
    /** The kind of call a share response answers. */
    public static final int TYPE = 4;

    public static class Request {
        public TikTokMediaContent mMediaContent;
    }

    public static class Response extends BaseResp {
        public String subErrorCode;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}

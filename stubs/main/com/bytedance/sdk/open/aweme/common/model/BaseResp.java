// Stand-in for the Douyin open SDK's response base (not served): the kind of call it answers, and
// its error.
package com.bytedance.sdk.open.aweme.common.model;

public class BaseResp {
    public int errorCode;
    public String errorMsg;

    public int getType() {
        return 0;
    }
}

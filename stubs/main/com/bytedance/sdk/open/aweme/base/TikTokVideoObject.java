// Stand-in for the Douyin open SDK's video list (not served).
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class TikTokVideoObject {
    public ArrayList<String> mVideoPaths = new ArrayList<>();
}

// Stand-in for the umeng share SDK's share content (not served): what one share sends.
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareContent {
    public String text;
    public UMImage image;
    public UMWeb web;
}

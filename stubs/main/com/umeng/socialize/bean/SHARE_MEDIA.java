// Stand-in for the umeng share SDK's platform list (not served): each platform names its app.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo");

    /** The package of the platform's own app, which shares and signs in for it. */
    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }
}

// Stand-in for the umeng share SDK's platform list (not served): each platform names its app.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    // ShareUtils.fromPlatform keys on the ordinals (4 SINA, 5 QZONE, 6 QQ, 8 WEIXIN, 9
    // WEIXIN_CIRCLE); the other places stand for platforms this app doesn't share to.
    UNUSED_0(null),
    UNUSED_1(null),
    UNUSED_2(null),
    UNUSED_3(null),
    SINA("com.sina.weibo"),
    QZONE("com.tencent.mobileqq"),
    QQ("com.tencent.mobileqq"),
    UNUSED_7(null),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm");

    /** The package of the platform's own app, which shares and signs in for it. */
    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }
}

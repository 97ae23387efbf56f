/*
 * Classifies a URL by the first scheme prefix it starts with, in declaration order; null, empty or
 * unmatched URLs give None.
 */
package com.belribex.pins;

import android.text.TextUtils;

public enum JsScheme {
    // 普通
    None("none"),
    // 支付
    WapPay("js://wappay"),
    Update("js://update")
    ;

    public String scheme;

    JsScheme(String scheme) {
        this.scheme = scheme;
    }

    public static JsScheme fromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return None;
        }
        JsScheme _ret = None;
        for (JsScheme s : JsScheme.values()) {
            if (url.startsWith(s.scheme)) {
                _ret = s;
                break;
            }
        }
        return _ret;
    }
}

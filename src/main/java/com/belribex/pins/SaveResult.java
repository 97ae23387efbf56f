package com.belribex.pins;

/**
 * Where a saved picture or video is shared to. ShareUtils routes on the declaration order, so the
 * order is part of the meaning.
 */
public enum SaveResult {
    MORE,
    DOUYIN,
    KUAISHOU,
    WECHAT,
    PYQ,
    QQ,
    WEIBO,
    QZONE
}

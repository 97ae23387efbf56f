// Stand-in for the Sina Weibo SDK's message (not served): the parts of one post.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}

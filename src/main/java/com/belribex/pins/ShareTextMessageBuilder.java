/*
 * Fills the text part of a Weibo multi-message from the inherited share text, falling back to the
 * share parameters' text.
 */
package com.belribex.pins;

import android.text.TextUtils;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.umeng.socialize.ShareContent;

public class ShareTextMessageBuilder extends ShareMessageBase {

    public boolean shareTextOnly = false;

    public ShareTextMessageBuilder(ShareContent shareContent) {
        super(shareContent);
    }



    public final WeiboMultiMessage buildMessage(WeiboMultiMessage message){
        // With empty text an empty TextObject is set, and shareParams.text fills it if present;
        // the given message is changed in place and returned.
        message.textObject = TextUtils.isEmpty(text)?new TextObject():createTextObject();
        if (TextUtils.isEmpty(text) && null != shareParams && !TextUtils.isEmpty(shareParams.text)){
            message.textObject.text = shareParams.text;
        }

        return message;
    }
    public final TextObject createTextObject(){
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }
}

/*
 * Timer task that answers an earlier JavaScript message when it runs: it sends a new "callback"
 * message through the sender's bridge, with the original callbackId and a payload that sets
 * toastCallBack to "true".
 */
package com.belribex.pins;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallbackTimerTask extends TimerTask {
    public final JsCallbackSender source;
    public final JsMessage message;
    @Override
    public final void run() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("toastCallBack", "true");
        } catch (JSONException e) {
        }
        JsMessage messageObj = new JsMessage("callback");
        // Copying callbackId ties this reply to the request it answers.
        messageObj.callbackId = this.message.callbackId;
        messageObj.data = payload;
        this.source.bridge.send(messageObj);
    }

    public CallbackTimerTask(JsCallbackSender jsMessager, JsMessage messageObj) {
        this.source = jsMessager;
        this.message = messageObj;
    }
}

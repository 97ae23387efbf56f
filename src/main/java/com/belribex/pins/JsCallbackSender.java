/*
 * Reports an error back to a JavaScript caller by sending the bridge a callback message that
 * carries the caller's callback id and an error code.
 */
package com.belribex.pins;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsCallbackSender {
  public Context context;
  public JsBridge bridge;

  public JsCallbackSender(Context context, JsBridge bridge) {
    this.context = context;
    this.bridge = bridge;
  }

  /**
   * Does nothing for an empty or null id. The sent code is one less than the argument, so code 1
   * is sent as error 0.
   */
  public final void sendErrorCallback(String callbackId, int code) throws JSONException {
    if (TextUtils.isEmpty(callbackId)) {
      return;
    }
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("error", code - 1);
    JsMessage jsCallback = new JsMessage("callback");
    jsCallback.data = jsonObject;
    jsCallback.callbackId = callbackId;
    bridge.send(jsCallback);
  }
}

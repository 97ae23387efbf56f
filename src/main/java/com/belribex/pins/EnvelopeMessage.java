/*
 * Pairs an envelope string with a body string, prints both on separate lines, and can parse the
 * body as JSON.
 */
package com.belribex.pins;

import android.text.TextUtils;

import org.json.JSONObject;

public final class EnvelopeMessage {
	public String body;
	public String envelop;

	public EnvelopeMessage(String envelop, String body) {
		this.envelop = envelop;
		this.body = body;
	}

	@Override
	public final String toString() {
		// Produces "\nenvelop:a\nbody:b" for envelop "a" and body "b"; null fields print as
		// "null".
		return "\nenvelop:" + this.envelop + "\nbody:" + body;
	}

	/**
	 * 将body解析为Json对象。
	 *
	 * @return Json对象，body为空或解析失败时为null。
	 */
	public final JSONObject getBodyJson() {
		if (TextUtils.isEmpty(body)) {
			return null;
		}
		JSONObject jo = null;
		try {
			jo = new JSONObject(body);
		} catch (Exception e) {
			jo = null;
		}
		return jo;
	}
}

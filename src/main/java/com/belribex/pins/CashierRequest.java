/*
 * Builds the request parameters by calling BaseRequest.buildRequest with "cashier" and "main".
 */
package com.belribex.pins;

import org.json.JSONException;
import org.json.JSONObject;

public final class CashierRequest extends BaseRequest {
    @Override
    public final JSONObject buildParams() throws JSONException {
        return BaseRequest.buildRequest("cashier", "main");
    }
}

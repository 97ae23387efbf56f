/*
 * Request whose parameters come from BaseRequest.buildApiParams with the names "cashier" and
 * "main".
 */
package com.belribex.pins;

import org.json.JSONException;
import org.json.JSONObject;

public final class CashierRequest2 extends BaseRequest {
    @Override
    public final JSONObject buildParams() throws JSONException {
        return BaseRequest.buildApiParams("cashier", "main");
    }
}

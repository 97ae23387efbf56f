/*
 * Returns the fixed version "5.0.0" and a request body that BaseRequest.buildRequestBody builds
 * from the strings "sdkConfig" and "obtain".
 */
package com.belribex.pins;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkConfigRequest extends BaseRequest
{
    @Override
    public final String getVersion() {
        return "5.0.0";
    }

    @Override
    public final JSONObject fetchSdkConfig() throws JSONException {
        return BaseRequest.buildRequestBody("sdkConfig", "obtain");
    }
}

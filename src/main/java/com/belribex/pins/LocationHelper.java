package com.belribex.pins;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * Holds the location client and its request options; the caller sets the listener and options
 * and starts it, and releases the client when the answer has come.
 */
public class LocationHelper {
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption;

    public LocationHelper(Context context) {
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationOption = new AMapLocationClientOption();
    }
}

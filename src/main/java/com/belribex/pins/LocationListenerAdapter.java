/*
 * Converts each answer of the location client into one LocationInfo and passes it to the callback,
 * whether the fix worked or not.
 */
package com.belribex.pins;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Turns the location client's answer into a LocationInfo for the callback.
 */
public class LocationListenerAdapter implements AMapLocationListener {
    public final LocationHelper helper;
    public final LocationCallback callback;

    public LocationListenerAdapter(LocationHelper helper, LocationCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        LocationInfo info = new LocationInfo();
        if (location == null) {
            info.errorMsg = "no location";
        } else if (location.getErrorCode() != 0) {
            info.errorMsg = location.getErrorInfo();
        } else {
            info.time = location.getTime();
            // Coordinates are sent as strings, written the way String.valueOf writes a double, so
            // 39.9 becomes "39.9".
            info.lat = String.valueOf(location.getLatitude());
            info.lng = String.valueOf(location.getLongitude());
            info.province = location.getProvince();
            info.city = location.getCity();
            info.district = location.getDistrict();
        }
        callback.onLocation(info);
    }
}

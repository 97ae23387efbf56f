// Stand-in for the AMap location SDK (not served; a device): receives location fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

// Stand-in for the AMap location SDK (not served; a device): reports the location it is given
// (setLocation from a test, or the system property "pintu.location" = "lat,lng,province,city,district"
// for a run), else a "no location" error, on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static AMapLocation givenLocation;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public AMapLocationListener listener;
    public AMapLocationClientOption option = new AMapLocationClientOption();
    public boolean started;

    /**
     * Ignores the context, whereas the AMap SDK uses it to reach the device's location services.
     */
    public AMapLocationClient(Context context) {
    }

    public static void setLocation(AMapLocation location) {
        givenLocation = location;
    }

    public static AMapLocation currentLocation() {
        if (givenLocation != null) {
            return givenLocation;
        }
        String value = System.getProperty("pintu.location");
        if (value != null) {
            String[] parts = value.split(",", -1);
            if (parts.length == 5) {
                try {
                    return new AMapLocation(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), parts[2], parts[3], parts[4]);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return new AMapLocation(12, "no location available");
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Posts one report per call, unlike the SDK, which keeps reporting at its interval when
     * onceLocation is false.
     */
    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(currentLocation());
                }
                if (option.onceLocation) {
                    started = false;
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}

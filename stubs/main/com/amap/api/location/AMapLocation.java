// Stand-in for the AMap location SDK (not served; a device): one location fix, or an error when there is none.
package com.amap.api.location;

public class AMapLocation {
    /** When the fix was taken (milliseconds since the epoch). */
    public long time = System.currentTimeMillis();
    public double latitude;
    public double longitude;
    public String province;
    public String city;
    public String district;
    public String address;
    /** 0 for a fix; anything else is an error described by errorInfo. */
    public int errorCode;
    public String errorInfo;

    public AMapLocation(double latitude, double longitude, String province, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = province + city + district;
    }

    public AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public long getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}

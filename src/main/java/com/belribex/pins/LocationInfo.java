/*
 * Parcelable record of one location fix: coordinates, accuracy, altitude, satellite count and
 * bearing, plus resolved address parts and an error message. The Parcel constructor and CREATOR
 * rebuild an instance from what writeToParcel wrote, so the two field sequences must stay
 * identical.
 */
package com.belribex.pins;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationInfo implements Parcelable {

    public int type;
    public long time;
    public String provider;

    /**
     * Coordinates are kept as strings, not numbers, and go into the parcel as strings.
     */
    public String lat;
    public String lng;
    public double accuracy;
    public float altitude;
    public int satellites;
    public float bearing; // 方向
    public String errorMsg;

    public String address;
    public String poi;
    public String province;
    public String city;
    public String district;
    public String adCode;

    public String street; // 街道
    public String cityCode;

    public LocationInfo() {

    }

    /**
     * Only lat, lng, city and errorMsg are shown; a new instance prints {lat=null, lng=null,
     * city=null, errorMsg=null}.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{lat=")
                .append(lat)
                .append(", lng=")
                .append(lng)
                .append(", city=")
                .append(city)
                .append(", errorMsg=")
                .append(errorMsg)
                .append("}");
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in a fixed order that differs from declaration order: province, district, street and
     * city come before adCode, cityCode, poi and address, and errorMsg is last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeLong(this.time);
        dest.writeString(this.provider);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeDouble(this.accuracy);
        dest.writeFloat(this.altitude);
        dest.writeInt(this.satellites);
        dest.writeFloat(this.bearing);
        dest.writeString(this.province);
        dest.writeString(this.district);
        dest.writeString(this.street);
        dest.writeString(this.city);
        dest.writeString(this.adCode);
        dest.writeString(this.cityCode);
        dest.writeString(this.poi);
        dest.writeString(this.address);
        dest.writeString(this.errorMsg);
    }

    /**
     * Reads each value in exactly the order writeToParcel wrote it; a mismatch in type or position
     * would shift every later field.
     */
    public LocationInfo(Parcel in) {
        this.type = in.readInt();
        this.time = in.readLong();
        this.provider = in.readString();
        this.lat = in.readString();
        this.lng = in.readString();
        this.accuracy = in.readDouble();
        this.altitude = in.readFloat();
        this.satellites = in.readInt();
        this.bearing = in.readFloat();
        this.province = in.readString();
        this.district = in.readString();
        this.street = in.readString();
        this.city = in.readString();
        this.adCode = in.readString();
        this.cityCode = in.readString();
        this.poi = in.readString();
        this.address = in.readString();
        this.errorMsg = in.readString();
    }

    /**
     * Required by the Parcelable contract so the platform can rebuild single instances and arrays
     * from a parcel.
     */
    public static final Parcelable.Creator<LocationInfo> CREATOR = new Parcelable.Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel source) {
            return new LocationInfo(source);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };
}

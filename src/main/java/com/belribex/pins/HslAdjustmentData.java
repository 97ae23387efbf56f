/*
 * Holds one hue-range adjustment: start and end angles, hue, saturation and lightness shifts, and
 * a falloff value. It can be passed across Android components as a Parcelable. writeToParcel and
 * the Parcel constructor move the six floats in the same fixed order, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.belribex.pins;

import android.os.Parcel;
import android.os.Parcelable;

public class HslAdjustmentData implements Parcelable {

    public float startAngle;
    public float endAngle;
    public float hue;
    public float saturation;
    public float lightness;
    public float fallOff;

    public float getEndAngle() {
        return this.endAngle;
    }

    public float getFallOff() {
        return this.fallOff;
    }

    public float getHue() {
        return this.hue;
    }

    public float getLightness() {
        return this.lightness;
    }

    public float getSaturation() {
        return this.saturation;
    }

    public float getStartAngle() {
        return this.startAngle;
    }

    public void setEndAngle(float endAngle) {
        this.endAngle = endAngle;
    }

    public void setFallOff(float fallOff) {
        this.fallOff = fallOff;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    public void setLightness(float lightness) {
        this.lightness = lightness;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    /**
     * Lists all six fields for logging.
     */
    public String toString() {
        return "HSLAdjustmentData{startAngle=" + this.startAngle + ", endAngle=" + this.endAngle + ", hue=" + this.hue + ", saturation=" + this.saturation + ", lightness=" + this.lightness + ", fallOff=" + this.fallOff + '}';
    }

    /**
     * No file descriptors are written, so no special contents are reported.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the reading constructor exactly; reordering either side swaps
     * values silently.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(this.startAngle);
        parcel.writeFloat(this.endAngle);
        parcel.writeFloat(this.hue);
        parcel.writeFloat(this.saturation);
        parcel.writeFloat(this.lightness);
        parcel.writeFloat(this.fallOff);
    }

    public HslAdjustmentData() {
    }

    /**
     * Reads in the order writeToParcel writes: startAngle, endAngle, hue, saturation, lightness,
     * fallOff.
     */
    public HslAdjustmentData(Parcel in) {
        this.startAngle = in.readFloat();
        this.endAngle = in.readFloat();
        this.hue = in.readFloat();
        this.saturation = in.readFloat();
        this.lightness = in.readFloat();
        this.fallOff = in.readFloat();
    }

    /**
     * Required static field through which Android rebuilds instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<HslAdjustmentData> CREATOR = new Parcelable.Creator<HslAdjustmentData>() {
        public HslAdjustmentData createFromParcel(Parcel source) {
            return new HslAdjustmentData(source);
        }

        public HslAdjustmentData[] newArray(int size) {
            return new HslAdjustmentData[size];
        }
    };
}

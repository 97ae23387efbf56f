/*
 * A Parcelable holder for one filter's settings, moved between components through the parcel
 * constructor and writeToParcel, which use one shared field order. clone gives a shallow copy.
 * blendScaleType has only a getter, so it is set through the public field or a parcel.
 */
package com.belribex.pins;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The filter applied to a picture: its decrypted LUT and blend images (or, for the HD service,
 * their asset paths), the blend mode and scale type, and the intensity in 0..1.
 */
public class ColorFilter implements Parcelable, Cloneable {
    public int id;
    public int index;
    public String name;
    public boolean free;
    /**
     * May be null: Parcel writes a null array as length -1 and createByteArray gives null back, so
     * null survives the parcel.
     */
    public byte[] lutImage;
    public String lutImagePath;
    public byte[] blendImage;
    public String blendImagePath;
    public String blendMode;
    public String blendScaleType;
    /**
     * The setter does not clamp, so the 0..1 range is up to callers.
     */
    public float intensity;

    public ColorFilter() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public byte[] getLutImage() {
        return lutImage;
    }

    public void setLutImage(byte[] lutImage) {
        this.lutImage = lutImage;
    }

    public void setLutImagePath(String lutImagePath) {
        this.lutImagePath = lutImagePath;
    }

    public byte[] getBlendImage() {
        return blendImage;
    }

    public void setBlendImage(byte[] blendImage) {
        this.blendImage = blendImage;
    }

    public void setBlendImagePath(String blendImagePath) {
        this.blendImagePath = blendImagePath;
    }

    public String getBlendMode() {
        return blendMode;
    }

    public void setBlendMode(String blendMode) {
        this.blendMode = blendMode;
    }

    public String getBlendScaleType() {
        return blendScaleType;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /**
     * A shallow copy: the image arrays are shared until a setter replaces them on the copy.
     */
    @Override
    public ColorFilter clone() throws CloneNotSupportedException {
        // Object.clone cannot throw here because the class implements Cloneable, so the declared
        // exception never occurs.
        return (ColorFilter) super.clone();
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The order must match ColorFilter(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(index);
        dest.writeString(name);
        // Parcel has no boolean write here, so the flag goes as byte 1 or 0 and any non-zero byte
        // reads back as true.
        dest.writeByte((byte) (free ? 1 : 0));
        dest.writeByteArray(lutImage);
        dest.writeString(lutImagePath);
        dest.writeByteArray(blendImage);
        dest.writeString(blendImagePath);
        dest.writeString(blendMode);
        dest.writeString(blendScaleType);
        dest.writeFloat(intensity);
    }

    /**
     * Reads in writeToParcel's order; a field added to one and not at the same place in the other
     * shifts every later read.
     */
    public ColorFilter(Parcel in) {
        id = in.readInt();
        index = in.readInt();
        name = in.readString();
        free = in.readByte() != 0;
        lutImage = in.createByteArray();
        lutImagePath = in.readString();
        blendImage = in.createByteArray();
        blendImagePath = in.readString();
        blendMode = in.readString();
        blendScaleType = in.readString();
        intensity = in.readFloat();
    }

    /**
     * The framework finds this unmarshaller by the exact field name CREATOR.
     */
    public static final Creator<ColorFilter> CREATOR = new Creator<ColorFilter>() {
        @Override
        public ColorFilter createFromParcel(Parcel source) {
            return new ColorFilter(source);
        }

        @Override
        public ColorFilter[] newArray(int size) {
            // The array's entries are all null until filled.
            return new ColorFilter[size];
        }
    };
}

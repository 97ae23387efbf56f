/*
 * Carries output settings between components as a Parcelable: dimensions, a maximum size, margins,
 * an output path and a list of image descriptors. Fields can be set directly or through setters,
 * and the Parcel constructor reads values back in the same order writeToParcel writes them.
 */
package com.belribex.pins;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OutputParams implements Parcelable {
    /**
     * 输出文件的宽度
     */
    public int width;
    /**
     * 输出文件的高度
     */
    public int height;

    /**
     * 最大大小
     */
    public int maxDimension;
    /**
     * 边距
     */
    public Rect margins;

    public String outputPath;

    /**
     * 子高清图列表
     */
    public List<ImageDescriptor> subHdList;

    /**
     * Leaves the numbers at 0 and the references null until set.
     */
    public OutputParams() {

    }

    public int getHeight() {
        return height;
    }

    public Rect getMargins() {
        return margins;
    }

    public int getMaxDimension() {
        return maxDimension;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public List<ImageDescriptor> getSubHdList() {
        return subHdList;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMargins(Rect margins) {
        this.margins = margins;
    }

    public void setMaxDimension(int maxDimension) {
        this.maxDimension = maxDimension;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setSubHdList(List<ImageDescriptor> subHdList) {
        this.subHdList = subHdList;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Returns 0, so no flags for special contents are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; changing one
        // without the other mixes up fields.
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(maxDimension);
        dest.writeParcelable(margins, flags);
        dest.writeString(outputPath);
        dest.writeList(subHdList);
    }

    /**
     * Used by the Parcelable mechanism to rebuild instances and to create typed arrays.
     */
    public static final Parcelable.Creator<OutputParams> CREATOR = new Parcelable.Creator<OutputParams>() {
        @Override
        public OutputParams createFromParcel(Parcel in) {
            return new OutputParams(in);
        }

        @Override
        public OutputParams[] newArray(int size) {
            return new OutputParams[size];
        }
    };


    public OutputParams(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.maxDimension = in.readInt();
        // Rect is loaded with its own class loader, as a platform Parcelable.
        this.margins = (Rect) in.readParcelable(Rect.class.getClassLoader());
        this.outputPath = in.readString();
        // Reading always yields a non-null list, even where the written object held null.
        this.subHdList = new ArrayList<>();
        in.readList(this.subHdList, ImageDescriptor.class.getClassLoader());
    }
}

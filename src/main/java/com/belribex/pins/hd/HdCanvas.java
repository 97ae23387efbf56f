/*
 * Describes a whole HD output image: overall size and largest side, margins, output file path and
 * the list of SubHdCanvas pieces. It travels as a Parcelable, for example inside the intent built
 * by HdService.startHdService. The Parcel constructor reads fields in a fixed order, and
 * writeToParcel has to write them in that same order.
 */
package com.belribex.pins.hd;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.ali.fixHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 高清大图 画板实体类
 */

public class HdCanvas implements Parcelable {

    /**
     * 画布整体宽度，高度，和最大边
     */
    private int width;
    private int height;
    private int maxDimension;

    /**
     * 画布距离左上右下的边框
     */
    private Rect margins;

    /**
     * 输出路径
     */
    private String outputPath;

    /**
     * 所有画布子元素（拼图）
     */
    private List<SubHdCanvas> subHdList;

    static {
        fixHelper.fixfunc(new int[]{171, 172});
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMaxDimension() {
        return maxDimension;
    }

    public void setMaxDimension(int maxDimension) {
        this.maxDimension = maxDimension;
    }

    public Rect getMargins() {
        return margins;
    }

    public void setMargins(Rect margins) {
        this.margins = margins;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public List<SubHdCanvas> getSubHdList() {
        return subHdList;
    }

    public void setSubHdList(List<SubHdCanvas> subHdList) {
        this.subHdList = subHdList;
    }

    /**
     * Leaves sizes at 0 and margins, path and list null until the setters are called.
     */
    public HdCanvas() {

    }

    public native int describeContents();

    public native void writeToParcel(Parcel dest, int flags);

    /**
     * Fields are read as width, height, maxDimension, margins, outputPath, then the list; reading
     * out of that order would shift every later field.
     */
    protected HdCanvas(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.maxDimension = in.readInt();
        // Comes back null if null was written.
        this.margins = in.readParcelable(Rect.class.getClassLoader());
        this.outputPath = in.readString();
        // A fresh list is created first because readList appends into an existing list instead of
        // returning one.
        this.subHdList = new ArrayList<SubHdCanvas>();
        in.readList(this.subHdList, SubHdCanvas.class.getClassLoader());
    }

    /**
     * Android finds the creator for unparcelling through this public static field named CREATOR.
     */
    public static Parcelable.Creator<HdCanvas> CREATOR = new HdCanvas$1();
}

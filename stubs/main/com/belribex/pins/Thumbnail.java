// Stand-in for the MagicIndicator library (not served): where one tab title sits in the navigator.
package com.belribex.pins;

public class Thumbnail {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }

    public int contentWidth() {
        return contentRight - contentLeft;
    }
}

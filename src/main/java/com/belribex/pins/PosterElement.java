/*
 * Stores one watermark element's settings as public mutable fields, each with a plain getter.
 * Nothing here checks or converts a value, so units and the meaning of type rest on the code that
 * builds and draws the element.
 */
package com.belribex.pins;

/**
 * One element of a watermark layout: a text (type 0) or an image. Sizes, paddings and margins
 * are in dp, the text size in sp.
 */
public class PosterElement {
    /**
     * A plain int, not an enum, so any value is accepted here.
     */
    public int type;
    public String text;
    public float textSize;
    public int textColor;
    public int textBgColor;
    /** An asset path, or null for the default font. */
    public String fontType;
    public int textGravity;
    public int maxLines;
    public int txtMaxWidth;
    public int txtWidth;
    public int txtHeight;
    public float leftPadding;
    public float topPadding;
    public float rightPadding;
    public float bottomPadding;
    public float leftMargin;
    public float topMargin;
    public float rightMargin;
    public float bottomMargin;
    public int layoutGravity;
    public String imgPath;
    public int imgResId;
    public float imgWidth;
    public boolean circle;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextBgColor() {
        return textBgColor;
    }

    public String getFontType() {
        return fontType;
    }

    public int getTextGravity() {
        return textGravity;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public int getTxtMaxWidth() {
        return txtMaxWidth;
    }

    public int getTxtWidth() {
        return txtWidth;
    }

    public int getTxtHeight() {
        return txtHeight;
    }

    public float getLeftPadding() {
        return leftPadding;
    }

    public float getTopPadding() {
        return topPadding;
    }

    public float getRightPadding() {
        return rightPadding;
    }

    public float getBottomPadding() {
        return bottomPadding;
    }

    public float getLeftMargin() {
        return leftMargin;
    }

    public float getTopMargin() {
        return topMargin;
    }

    public float getRightMargin() {
        return rightMargin;
    }

    public float getBottomMargin() {
        return bottomMargin;
    }

    public int getLayoutGravity() {
        return layoutGravity;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getImgResId() {
        return imgResId;
    }

    public float getImgWidth() {
        return imgWidth;
    }

    public boolean isCircle() {
        return circle;
    }
}

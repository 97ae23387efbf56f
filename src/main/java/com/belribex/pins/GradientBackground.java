/*
 * Plain holder for a gradient's start and end color strings and a background image string, exposed
 * through getters and setters.
 */
package com.belribex.pins;

public class GradientBackground {

    public String startColor;
    public String endColor;
    public String backgroundImg;

    /**
     * Values are stored exactly as given, null included; nothing parses or validates the color
     * strings.
     */
    public GradientBackground(String startColor, String endColor, String backgroundImg) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.backgroundImg = backgroundImg;
    }

    public String getBackgroundImg() {
        return this.backgroundImg;
    }

    public String getEndColor() {
        return this.endColor;
    }

    public String getStartColor() {
        return this.startColor;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

}

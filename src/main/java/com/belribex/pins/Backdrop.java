/*
 * Gson-mapped holder for a backdrop's colour string, image string and an int lock, with plain
 * getters and setters; the colour and image map to snake_case JSON keys and lock maps to its own
 * field name.
 */
package com.belribex.pins;

import com.google.gson.annotations.SerializedName;

public class Backdrop {

    @SerializedName("backdrop_color")
    public String backdropColor;
    @SerializedName("backdrop_image")
    public String backdropImage;
    public int lock;

    public String getBackdropColor() {
        return backdropColor;
    }

    public void setBackdropColor(String backdropColor) {
        this.backdropColor = backdropColor;
    }

    public String getBackdropImage() {
        return backdropImage;
    }

    public void setBackdropImage(String backdropImage) {
        this.backdropImage = backdropImage;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }
}

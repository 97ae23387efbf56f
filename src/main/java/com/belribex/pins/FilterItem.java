/*
 * Holds one filter as plain public fields with matching getters; the only setter is for the LUT
 * intensity, so that is the value callers are expected to change after loading.
 */
package com.belribex.pins;

/**
 * One entry of the filter list (filters.wf, parsed by Gson): its LUT and blend image names and
 * their intensities in 0..1.
 */
public class FilterItem {
    public int id;
    /**
     * FilterItemClickListener treats index 1 as the original picture and hides the intensity bar
     * for it.
     */
    public int index;
    public String name;
    /**
     * When false, FilterItemClickListener sends the tap to the payment screen unless the adapter
     * reports VIP access.
     */
    public boolean free;
    public String lutImage;
    public float lutIntensity;
    public String blendImage;
    public float blendIntensity;
    public String blendMode;

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public boolean isFree() {
        return free;
    }

    public String getLutImage() {
        return lutImage;
    }

    public float getLutIntensity() {
        return lutIntensity;
    }

    public void setLutIntensity(float lutIntensity) {
        this.lutIntensity = lutIntensity;
    }

    public String getBlendImage() {
        return blendImage;
    }

    public float getBlendIntensity() {
        return blendIntensity;
    }

    public String getBlendMode() {
        return blendMode;
    }
}

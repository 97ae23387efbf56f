/*
 * A plain holder for a track's title, subtitle, edit flag, time range and two float arrays. The
 * setters copy the arrays in rather than keeping the caller's arrays.
 */
package com.belribex.pins;

public class TrackInfo {
    public float[] samples;
    public float[] levels;
    public String title;
    public String subtitle;
    public boolean edited;
    public long startTime;
    public long endTime;

    public TrackInfo() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSamples(float[] samples) {
        // The array is sized only on the first call. A later, longer input throws
        // ArrayIndexOutOfBoundsException, and a shorter one leaves old values past its length.
        if (this.samples == null) {
            this.samples = new float[samples.length];
        }
        System.arraycopy(samples, 0, this.samples, 0, samples.length);
    }

    public void setLevels(float[] levels) {
        // Same sizing rule as setSamples, and a null argument throws.
        if (this.levels == null) {
            this.levels = new float[levels.length];
        }
        System.arraycopy(levels, 0, this.levels, 0, levels.length);
    }
}

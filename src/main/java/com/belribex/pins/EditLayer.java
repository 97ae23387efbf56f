/*
 * Parcelable holder for one edit layer's size, scale, alpha, colour filter, text, duration and
 * music info. writeToParcel and the Parcel constructor must keep the same field order, since the
 * parcel carries no names. The thumbnail, blend mode and watermark stay in memory only and come
 * back null or zero after unparcelling.
 */
package com.belribex.pins;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class EditLayer implements Parcelable {
    public int width;
    public int height;
    public float scale;
    public float alpha;
    public ColorFilter source;
    public String text;
    public long duration;
    /**
     * Not written to the parcel.
     */
    public transient Bitmap thumbnail;
    public EditMusicInfo effect;
    /**
     * The editor's blend mode and watermark; neither is written to the parcel.
     */
    public transient int blendMode;
    public transient WatermarkItem watermark;

    public void setBlendMode(int blendMode) {
        this.blendMode = blendMode;
    }

    public void setWatermark(WatermarkItem watermark) {
        this.watermark = watermark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeFloat(this.scale);
        dest.writeFloat(this.alpha);
        // source and effect may be null, since writeParcelable and readParcelable carry null
        // through.
        dest.writeParcelable(this.source, flags);
        dest.writeString(this.text);
        dest.writeLong(this.duration);
        dest.writeParcelable(this.effect, flags);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public EditLayer(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.scale = in.readFloat();
        this.alpha = in.readFloat();
        // Class loaders from the concrete types let readParcelable find their CREATOR fields.
        this.source = in.readParcelable(ColorFilter.class.getClassLoader());
        this.text = in.readString();
        this.duration = in.readLong();
        this.effect = in.readParcelable(EditMusicInfo.class.getClassLoader());
    }

    public static final Creator<EditLayer> CREATOR = new Creator() {
        public EditLayer createFromParcel(Parcel source) {
            return new EditLayer(source);
        }

        public EditLayer[] newArray(int size) {
            return new EditLayer[size];
        }
    };

    public void setScale(float scale) {
        this.scale = scale;
    }

    public ColorFilter getColorFilter() {
        return source;
    }

    public void setColorFilter(ColorFilter source) {
        this.source = source;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        // Clamps to the range 10,000,000 to 180,000,000: 5,000,000 becomes 10,000,000 and
        // 200,000,000 becomes 180,000,000. The parcel constructor reads duration without this
        // clamp.
        this.duration = Math.max(10 * 1000 * 1000, Math.min(180 * 1000 * 1000, duration));
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
    /**
     * Leaves every field at zero or null; nothing is clamped until the setters run.
     */
    public EditLayer() {
    }
}

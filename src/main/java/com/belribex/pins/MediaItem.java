/*
 * Parcelable record for one picked photo or video: id, path, date added, video flag and duration,
 * plus layer duration, clip start and clip length, which start at -1 until set. equals and
 * hashCode both use exactly id, path and addedTime, so equal items hash alike. writeToParcel and
 * the Parcel constructor must list the nine fields in the same order.
 */
package com.belribex.pins;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable {
    public int id;
    public String path;
    public long dateAdded;
    public boolean isVideo;
    public long duration;
    public long addedTime;
    public long layerDuration = -1;
    public long clipStartUsec = -1;
    public long clipDuration = -1;

    public MediaItem(int id, String path, long dateAdded, boolean isVideo, long duration) {
        this.id = id;
        this.path = path;
        this.dateAdded = dateAdded;
        this.isVideo = isVideo;
        this.duration = duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so an instance of any subclass never equals a MediaItem.
        if (o == null || MediaItem.class != o.getClass()) return false;

        MediaItem mediaItem = (MediaItem) o;

        if (id != mediaItem.id) return false;
        if (addedTime != mediaItem.addedTime) return false;
        // Two null paths count as equal.
        return path != null ? path.equals(mediaItem.path) : mediaItem.path == null;

    }

    public long getAddedTime() {
        return addedTime;
    }

    public long getClipDurationUsec() {
        return clipDuration;
    }

    public long getClipStartUsec() {
        return clipStartUsec;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public long getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public long getLayerDuration() {
        return layerDuration;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int hashCode() {
        String str = this.path;
        int iHashCode = str != null ? str.hashCode() : 0;
        int hashCode = ((this.id * 31) + iHashCode) * 31;
        // Folds the long's upper 32 bits into the lower ones. Example: id 2, null path and
        // addedTime 0 give (2 * 31 + 0) * 31 + 0 = 1922.
        hashCode += (int) (this.addedTime ^ (this.addedTime >>> 32));
        return hashCode;
    }

    public boolean isVideo() {
        return this.isVideo;
    }

    public void setAddedTime(long addedTime) {
        this.addedTime = addedTime;
    }

    public void setClipDurationUsec(long clipDuration) {
        this.clipDuration = clipDuration;
    }

    public void setClipStartUsec(long clipStartUsec) {
        this.clipStartUsec = clipStartUsec;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLayerDuration(long layerDuration) {
        this.layerDuration = layerDuration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.path);
        dest.writeLong(this.dateAdded);
        // The boolean goes as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeLong(this.duration);
        dest.writeLong(this.layerDuration);
        dest.writeLong(this.clipStartUsec);
        dest.writeLong(this.clipDuration);
        dest.writeLong(this.addedTime);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    /**
     * addedTime is not copied, so the copy holds 0 there and equals the original only when the
     * original's addedTime is also 0.
     */
    public MediaItem copy() {
        MediaItem item = new MediaItem(this.id, this.path, this.dateAdded, this.isVideo, this.duration);
        item.setLayerDuration(this.layerDuration);
        item.setClipStartUsec(this.clipStartUsec);
        item.setClipDurationUsec(this.clipDuration);
        return item;
    }

    /**
     * Reads in writeToParcel's order; a change to one must be made to the other.
     */
    public MediaItem(Parcel in) {
        this.id = in.readInt();
        this.path = in.readString();
        this.dateAdded = in.readLong();
        this.isVideo = in.readByte() != 0;
        this.duration = in.readLong();
        this.layerDuration = in.readLong();
        this.clipStartUsec = in.readLong();
        this.clipDuration = in.readLong();
        this.addedTime = in.readLong();
    }
}

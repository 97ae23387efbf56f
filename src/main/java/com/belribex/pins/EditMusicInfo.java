/*
 * Holds one music track's edit settings: id, path, name, total duration, clip start and length,
 * volume and an edited flag. Instances can pass between Android components as a Parcelable or be
 * written as a Serializable. The Parcel constructor and writeToParcel carry the id, path, the
 * three long values and the volume. The copy constructor and copy() duplicate all eight fields.
 */
package com.belribex.pins;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EditMusicInfo implements Parcelable, Serializable {
    /**
     * Parcelable factory the platform uses to rebuild single instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<EditMusicInfo> CREATOR = new Creator<EditMusicInfo>() {
        @Override
        public EditMusicInfo createFromParcel(Parcel in) {
            return new EditMusicInfo(in);
        }

        @Override
        public EditMusicInfo[] newArray(int size) {
            return new EditMusicInfo[size];
        }
    };
    /**
     * Kept fixed so serialized forms stay readable after the class changes.
     */
    public static final long serialVersionUID = -8509902030771799230L;
    public long mClipDuration;
    public String mMusicId;
    public String mMusicPath;
    public long mMusicDuration;

    public long mStartClipTime;
    public boolean mAlreadyEdit;
    public float mVolume;
    public String mName;

    public EditMusicInfo() {
    }

    /**
     * Copies field by field; the strings are shared references, which works because String is
     * immutable.
     */
    public EditMusicInfo(EditMusicInfo editMusicInfo) {
        this.mMusicId = editMusicInfo.mMusicId;
        this.mMusicPath = editMusicInfo.mMusicPath;
        this.mMusicDuration = editMusicInfo.mMusicDuration;
        this.mStartClipTime = editMusicInfo.mStartClipTime;
        this.mClipDuration = editMusicInfo.mClipDuration;
        this.mVolume = editMusicInfo.mVolume;
        this.mName = editMusicInfo.mName;
        this.mAlreadyEdit = editMusicInfo.mAlreadyEdit;
    }

    /**
     * Reads in exactly the order writeToParcel writes: two strings, three longs, then one float. A
     * field added on one side must go in the same position on the other, or later values are read
     * from the wrong bytes.
     */
    public EditMusicInfo(Parcel in) {
        this.mMusicId = in.readString();
        this.mMusicPath = in.readString();
        this.mMusicDuration = in.readLong();
        this.mStartClipTime = in.readLong();
        this.mClipDuration = in.readLong();
        this.mVolume = in.readFloat();
    }

    public String getMusicPath() {
        return this.mMusicPath;
    }

    public void setMusicPath(String str) {
        this.mMusicPath = str;
    }

    public long getMusicDuration() {
        return this.mMusicDuration;
    }

    public void setMusicDuration(long j) {
        this.mMusicDuration = j;
    }

    public long getStartClipTime() {
        return this.mStartClipTime;
    }

    public void setStartClipTime(long j) {
        this.mStartClipTime = j;
    }

    public long getClipDuration() {
        return this.mClipDuration;
    }

    public void setClipDuration(long j) {
        this.mClipDuration = j;
    }

    public float getVolume() {
        return this.mVolume;
    }

    public void setVolume(float f) {
        this.mVolume = f;
    }

    public boolean isAlreadyEdit() {
        return false;
    }

    public void setAlreadyEdit(boolean z) {
        this.mAlreadyEdit = z;
    }

    public String getName() {
        return this.mName;
    }

    public void setName(String str) {
        this.mName = str;
    }

    public String getMusicId() {
        return this.mMusicId;
    }

    public void setMusicId(String str) {
        this.mMusicId = str;
    }

    @Override
    public String toString() {
        // Leaves out the id, the name and the edited flag.
        return "EditMusicInfo{mMusicPath='" + this.mMusicPath + '\'' +
                ", mMusicDuration=" + this.mMusicDuration +
                ", mStartClipTime=" + this.mStartClipTime +
                ", mClipDuration=" + this.mClipDuration +
                ", mVolume=" + this.mVolume +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mMusicId);
        dest.writeString(this.mMusicPath);

        dest.writeLong(this.mMusicDuration);
        dest.writeLong(this.mStartClipTime);
        dest.writeLong(this.mClipDuration);
        dest.writeFloat(this.mVolume);
    }

    /**
     * Gives the same result as the copy constructor, as a new, separate instance.
     */
    public EditMusicInfo copy() {
        EditMusicInfo info = new EditMusicInfo();
        info.mMusicId = mMusicId;
        info.mMusicPath = mMusicPath;
        info.mMusicDuration = mMusicDuration;
        info.mStartClipTime = mStartClipTime;
        info.mClipDuration = mClipDuration;
        info.mVolume = mVolume;
        info.mName = mName;
        info.mAlreadyEdit = mAlreadyEdit;
        return info;
    }
}

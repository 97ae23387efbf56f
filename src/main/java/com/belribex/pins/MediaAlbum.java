/*
 * Holds an album's id, name, cover path, date added and list of MediaItem entries. The add methods
 * append items with or without a capture time. Equality and hash use only id and name, so two
 * albums with different contents can be equal. clone gives the copy its own list that holds the
 * same MediaItem objects.
 */
package com.belribex.pins;

import java.util.ArrayList;
import java.util.List;

public class MediaAlbum implements Cloneable{

    public String id;
    public String name;
    public String coverPath;
    public long dateAdded;
    /**
     * Starts empty. setMediaList can make it null, and getListSize then returns 0.
     */
    public List<MediaItem> mediaList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void addMedia(int type, String path, long duration) {
        // Passes false and 0L where addTimedMedia passes true and the capture time.
        mediaList.add(new MediaItem(type, path, duration, false, 0L));
    }

    public void addTimedMedia(int type, String path, long duration, long captureTime) {
        mediaList.add(new MediaItem(type, path, duration, true, captureTime));
    }

    public List<MediaItem> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<MediaItem> list) {
        mediaList = list;
    }

    public List<String> getPathList() {
        // One path per item, in list order.
        List<String> list = new ArrayList<>(mediaList.size());
        for (MediaItem item : mediaList) {
            list.add(item.getPath());
        }

        return list;
    }

    public int getListSize() {
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class is compared, so a subclass instance is never equal to a MediaAlbum.
        if (o == null || MediaAlbum.class != o.getClass()) {
            return false;
        }
        MediaAlbum album = (MediaAlbum) o;
        return (id != null ? id.equals(album.id) : album.id == null)
                && (name != null ? name.equals(album.name) : album.name == null);
    }


    @Override
    public int hashCode() {
        // A null field hashes as 0, matching equals, which treats two nulls as equal.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public MediaAlbum clone() throws CloneNotSupportedException {
        // super.clone already copies every field, and the setters reassign the same values. Only
        // the list is new, so adding or removing items on one album leaves the other unchanged. A
        // null mediaList makes addAll throw.
        MediaAlbum album = (MediaAlbum) super.clone();
        album.setId(this.getId());
        album.setCoverPath(this.getCoverPath());
        album.setName(this.getName());
        album.setDateAdded(this.getDateAdded());
        List<MediaItem> list = new ArrayList<>();
        list.addAll(this.getMediaList());
        album.setMediaList(list);
        return album;
    }
}

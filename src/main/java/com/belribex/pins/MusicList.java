/*
 * Holds a list of music entries, each pairing descriptive strings with three local flags for
 * downloaded, downloading and selected. Fields are public and the accessors do plain unchecked
 * reads and writes, so the flags can hold any combination.
 */
package com.belribex.pins;

import java.util.List;

public class MusicList
{
    /**
     * Starts null and is stored and returned by reference, so callers share one list object.
     */
    public List<MusicItem> list;

    public List<MusicItem> getList()
    {
        return list;
    }

    public void setList(List<MusicItem> list)
    {
        this.list = list;
    }

    public static class MusicItem
    {
        public String musicId, musicName, musicMd5, musicUrl, preview;
        /**
         * The three flags are independent and start false; nothing stops mIsDown and mIsDowning
         * from both being true.
         */
        public boolean mIsDown, mIsDowning, mIsSelect;

        public String getMusicId()
        {
            return musicId;
        }

        public String getMusicMd5()
        {
            return musicMd5;
        }

        public String getMusicName()
        {
            return musicName;
        }

        public String getMusicUrl()
        {
            return musicUrl;
        }

        public String getPreview()
        {
            return preview;
        }

        public boolean isDown()
        {
            return mIsDown;
        }

        public boolean isDowning()
        {
            return mIsDowning;
        }

        public boolean isSelect()
        {
            return mIsSelect;
        }

        /**
         * Accessor names drop the m prefix: setDown, isDown and the others map onto the mIs
         * fields.
         */
        public void setDown(boolean mIsDown)
        {
            this.mIsDown = mIsDown;
        }

        public void setDowning(boolean mIsDowning)
        {
            this.mIsDowning = mIsDowning;
        }

        public void setMusicId(String musicId)
        {
            this.musicId = musicId;
        }

        public void setMusicMd5(String musicMd5)
        {
            this.musicMd5 = musicMd5;
        }

        public void setMusicName(String musicName)
        {
            this.musicName = musicName;
        }

        public void setMusicUrl(String musicUrl)
        {
            this.musicUrl = musicUrl;
        }

        public void setPreview(String preview)
        {
            this.preview = preview;
        }

        public void setSelect(boolean mIsSelect)
        {
            this.mIsSelect = mIsSelect;
        }
    }
}

/*
 * Serializable container for a list of poster entries, each a plain bean whose public fields can
 * be set directly or through the setters, none of which check their input.
 */
package com.belribex.pins;

import java.io.Serializable;
import java.util.List;

public class PosterData implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after the class is
     * recompiled, as long as the fields stay compatible.
     */
    public static final long serialVersionUID = 6591556158225549041L;
    public List<PosterItem> list;

    public List<PosterItem> getList() {
        return list;
    }

    public void setList(List<PosterItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Prints the list using each item's own toString; a null list prints as null.
        return "DataBean{" +
                "list=" + list +
                '}';
    }

    /**
     * PosterItem carries its own serialVersionUID and must itself be serializable for a PosterData
     * holding items to be serialized.
     */
    public static class PosterItem implements Serializable {
        public static final long serialVersionUID = 6644908815679596454L;
        public String image;
        /**
         * type is the only non-string field and stays 0 when never set.
         */
        public int type;
        public String ppcId;
        public String ppId;
        public String url;
        public String md5;
        public String free;
        public String scale;
        public String posterType;

        public String getFree() {
            return free;
        }

        public String getImage() {
            return image;
        }

        public String getMd5() {
            return md5;
        }

        public String getPPCId() {
            return ppcId;
        }

        public String getPPId() {
            return ppId;
        }

        public String getPosterType() {
            return posterType;
        }

        public String getScale() {
            return scale;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setFree(String free) {
            this.free = free;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setPPCId(String ppcId) {
            this.ppcId = ppcId;
        }

        public void setPPId(String ppId) {
            this.ppId = ppId;
        }

        public void setPosterType(String posterType) {
            this.posterType = posterType;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Every string field except posterType is wrapped in single quotes; null fields appear
            // as null.
            return "PosterBean{" +
                    "image='" + image + '\'' +
                    ", type=" + type +
                    ", ppcId='" + ppcId + '\'' +
                    ", ppId='" + ppId + '\'' +
                    ", url='" + url + '\'' +
                    ", md5='" + md5 + '\'' +
                    ", free='" + free + '\'' +
                    ", scale='" + scale + '\'' +
                    ", posterType=" + posterType +
                    '}';
        }
    }
}

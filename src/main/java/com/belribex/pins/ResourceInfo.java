/*
 * Plain data holder for a resource's URL, MD5 string, preview list, tip and scale. Its getters and
 * setters store and return the values unchanged and do no validation.
 */
package com.belribex.pins;

import java.util.List;

public class ResourceInfo {

    public String url;
    public String md5;
    public List<String> previewList;
    public String tip;
    public String scale;

    public String getMd5() {
        return md5;
    }

    public List<String> getPreviewList() {
        return previewList;
    }

    public String getScale() {
        return scale;
    }

    public String getTip() {
        return tip;
    }

    public String getUrl() {
        return url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * The passed list itself is kept, so later changes to that list show through getPreviewList.
     */
    public void setPreviewList(List<String> previewList) {
        this.previewList = previewList;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

package com.belribex.pins;

/**
 * An app update offered by update.php (callers also say UpdateInfo).
 */
public class HomeData {
    public String version;
    public String description;
    public String url;
    public String md5;
    /** Not 0: the update can't be skipped. */
    public int forceUpdate;
    /** The apk size, as a decimal string. */
    public String size;

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getSize() {
        return size;
    }
}

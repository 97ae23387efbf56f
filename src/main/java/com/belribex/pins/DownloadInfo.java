package com.belribex.pins;

/**
 * A system download's state: status is one of DownloadManager's STATUS_ values.
 */
public class DownloadInfo {
    public long id;
    public int status;
    public String localUri;
}

/*
 * Mutable holder for a single share URL, with a getter and setter.
 */
package com.belribex.pins;

public class ShareInfo {
    public String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}

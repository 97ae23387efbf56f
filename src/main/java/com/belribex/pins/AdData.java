package com.belribex.pins;

/**
 * An ad answer (splash, interstitial, quit ads): type "1" carries an interstitial.
 */
public class AdData {
    public String type;
    public AdInfoItem interstitial;

    public String getType() {
        return type;
    }

    public AdInfoItem getInterstitial() {
        return interstitial;
    }

    /** Same fields as a launch ad: id, image, isStatAd, linkType, linkId. */
    public static class AdInfoItem extends LaunchConfig.LaunchItem {
    }
}

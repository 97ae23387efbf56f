package com.belribex.pins;

import java.util.List;

/**
 * The home screen's bottom tags (getHomeBottomTagAd.php).
 */
public class BottomTagData {
    public List<BottomTag> data;

    public List<BottomTag> getData() {
        return data;
    }

    /** A tag: an ad item (id, name, image, isStatAd, linkType, linkId) with a description. */
    public static class BottomTag extends LaunchConfig.LaunchItem {
        public String desc;

        public String getDesc() {
            return desc;
        }
    }
}

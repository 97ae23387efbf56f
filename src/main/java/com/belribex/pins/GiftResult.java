/*
 * Plain data holder: a type string plus one nested GiftItem. All of GiftItem's fields are strings,
 * exposed through matching getters and setters with no checks or conversion. Nothing is computed,
 * so null or empty values pass through unchanged.
 */
package com.belribex.pins;

public class GiftResult {
    public GiftItem giftBox;
    public String type;

    /**
     * The class is static, so it can be created without an outer GiftResult. Every field is a
     * string, including isStatAd, whose values are kept as text.
     */
    public static class GiftItem {
        public String id;
        public String image;
        public String isStatAd;
        public String linkId;
        public String linkType;
        public String md5;
        public String name;

        public String getId() {
            return this.id;
        }

        public String getImage() {
            return this.image;
        }

        public String getIsStatAd() {
            return this.isStatAd;
        }

        public String getLinkId() {
            return this.linkId;
        }

        public String getLinkType() {
            return this.linkType;
        }

        public String getMd5() {
            return this.md5;
        }

        public String getName() {
            return this.name;
        }

        public void setId(String str) {
            this.id = str;
        }

        public void setImage(String str) {
            this.image = str;
        }

        public void setIsStatAd(String str) {
            this.isStatAd = str;
        }

        public void setLinkId(String str) {
            this.linkId = str;
        }

        public void setLinkType(String str) {
            this.linkType = str;
        }

        public void setMd5(String str) {
            this.md5 = str;
        }

        public void setName(String str) {
            this.name = str;
        }
    }

    public GiftItem getGiftBox() {
        return this.giftBox;
    }

    public String getType() {
        return this.type;
    }

    public void setGiftBox(GiftItem giftItem) {
        this.giftBox = giftItem;
    }

    public void setType(String str) {
        this.type = str;
    }
}

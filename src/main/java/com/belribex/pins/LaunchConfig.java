/*
 * Bean for a launch configuration: a type string plus one nested LaunchItem. The item holds id,
 * image, link and name strings, an md5 string and an isStatAd flag stored as text. Both classes
 * have public no-argument constructors and matching getter and setter pairs, and no method checks
 * or converts a value.
 */
package com.belribex.pins;

public class LaunchConfig {
    public LaunchItem launch;
    public String type;

    public LaunchConfig() {
    }

    public LaunchItem getLaunch() {
        return this.launch;
    }

    public String getType() {
        return this.type;
    }

    public void setLaunch(LaunchItem launch) {
        this.launch = launch;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Static nested, so it can be created without a LaunchConfig; every field starts null.
     */
    public static class LaunchItem {
        public String id;
        public String image;
        public String isStatAd;
        public String linkId;
        public String linkType;
        public String md5;
        public String name;

        public LaunchItem() {
        }

        public String getId() {
            return this.id;
        }

        public String getImage() {
            return this.image;
        }

        /**
         * The flag is a String, so callers compare text rather than read a boolean.
         */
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

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIsStatAd(String isStatAd) {
            this.isStatAd = isStatAd;
        }

        public void setLinkId(String linkId) {
            this.linkId = linkId;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

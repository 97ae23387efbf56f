/*
 * Holds the result of getPinsGlobalConfig as a tree of plain beans: a code and message, then a
 * data block with app flags, URLs, ad placement settings, ad on/off switches and share-view
 * strings. Each getter returns the stored reference as is, so an absent object comes back null and
 * an absent primitive comes back false or 0. Nothing here validates or copies values, so callers
 * must null-check each level before going deeper, for example
 * getData().getAdConfig().getShanping().
 */
package com.belribex.pins.api.model;

import java.util.List;

/**
 * 获取全局配置的数据结构
 */

public class PinsGlobalConfigResponse {

    /**
     * Numeric result code; this class gives no value a meaning, so interpreting it is left to the
     * caller.
     */
    private int code;
    private String msg;
    /**
     * Root of every nested getter chain; it is null when the response has no data block.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Of this block's fields, only appCheck has a setter, so it is the one flag callers can
     * overwrite after the response arrives.
     */
    public static class DataBean {

        /**
         * Stays false unless it is set.
         */
        private boolean appCheck;
        private String shareUrl;
        private String latestAppVer;
        private AdConfigBean adConfig;
        private String helpUrl;
        private AdSwitchBean adSwitch;
        private ShareViewBean shareView;

        public String getShareUrl() {
            return shareUrl;
        }

        public String getLatestAppVer() {
            return latestAppVer;
        }

        public AdConfigBean getAdConfig() {
            return adConfig;
        }

        public String getHelpUrl() {
            return helpUrl;
        }

        public AdSwitchBean getAdSwitch() {
            return adSwitch;
        }

        public ShareViewBean getShareView() {
            return shareView;
        }

        public boolean isAppCheck() {
            return appCheck;
        }

        public void setAppCheck(boolean appCheck){
            this.appCheck=appCheck;
        }

        /**
         * Holds settings for each ad placement plus tjUrl; the two placement beans have identical
         * fields but are separate types.
         */
        public static class AdConfigBean {

            private InterstitialBean interstitial;
            private ShanpingBean shanping;
            private String tjUrl;

            public String getTjUrl() {
                return tjUrl;
            }

            public void setTjUrl(String tjUrl) {
                this.tjUrl = tjUrl;
            }

            public ShanpingBean getShanping() {
                return shanping;
            }

            public void setShanping(ShanpingBean shanping) {
                this.shanping = shanping;
            }

            public InterstitialBean getInterstitial() {
                return interstitial;
            }

            public void setInterstitial(InterstitialBean interstitial) {
                this.interstitial = interstitial;
            }

            /**
             * Settings for the interstitial placement. eventId and extra may be null or empty, and
             * their getters hand out the stored list itself, so a change by one caller is seen by
             * every other holder of this bean.
             */
            public static class InterstitialBean {

                /**
                 * Stored as an int, whereas AdStatisticsApiService takes appId as a String, so a
                 * caller passing it on must convert it first.
                 */
                private int appId;
                private int posType;
                /**
                 * Holds Integers, while the statistics call takes a single String eventId, so each
                 * element must be converted before it can be sent there.
                 */
                private List<Integer> eventId;
                private List<String> extra;

                public int getAppId() {
                    return appId;
                }

                public void setAppId(int appId) {
                    this.appId = appId;
                }

                public int getPosType() {
                    return posType;
                }

                public void setPosType(int posType) {
                    this.posType = posType;
                }

                public List<Integer> getEventId() {
                    return eventId;
                }

                public void setEventId(List<Integer> eventId) {
                    this.eventId = eventId;
                }

                public List<String> getExtra() {
                    return extra;
                }

                public void setExtra(List<String> extra) {
                    this.extra = extra;
                }
            }

            /**
             * Same shape as InterstitialBean, for the shanping placement; a change to one class is
             * not carried over to the other.
             */
            public static class ShanpingBean {

                private int appId;
                private int posType;
                private List<Integer> eventId;
                private List<String> extra;

                public int getAppId() {
                    return appId;
                }

                public void setAppId(int appId) {
                    this.appId = appId;
                }

                public int getPosType() {
                    return posType;
                }

                public void setPosType(int posType) {
                    this.posType = posType;
                }

                public List<Integer> getEventId() {
                    return eventId;
                }

                public void setEventId(List<Integer> eventId) {
                    this.eventId = eventId;
                }

                public List<String> getExtra() {
                    return extra;
                }

                public void setExtra(List<String> extra) {
                    this.extra = extra;
                }
            }
        }

        /**
         * Per-placement on/off flags; if this block is present but a flag is missing, that flag
         * reads false, while a missing block makes getAdSwitch return null.
         */
        public static class AdSwitchBean {

            private boolean interstitial;
            private boolean shanping;

            public boolean isInterstitial() {
                return interstitial;
            }

            public boolean isShanping() {
                return shanping;
            }

            public void setShanping(boolean shanping) {
                this.shanping = shanping;
            }

            public void setInterstitial(boolean interstitial) {
                this.interstitial = interstitial;
            }
        }

        /**
         * Two strings, setting and save, either of which may be null.
         */
        public static class ShareViewBean {

            private String setting;
            private String save;

            public String getSetting() {
                return setting;
            }

            public void setSetting(String setting) {
                this.setting = setting;
            }

            public String getSave() {
                return save;
            }

            public void setSave(String save) {
                this.save = save;
            }
        }
    }
}

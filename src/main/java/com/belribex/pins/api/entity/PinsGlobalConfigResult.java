/*
 * Data holders for a global configuration object: a root class with nested beans for ad settings,
 * on/off switches per ad slot, share texts, a gift entry, a bottom tag list and show limits. No
 * code here reads or validates the values. Each getter returns the stored field itself, and each
 * setter stores the given reference, so lists passed in or handed out are shared, not copied.
 * Fields never set keep Java defaults: null for objects and lists, false for booleans and 0 for
 * ints, so callers must check nested beans for null.
 */
package com.belribex.pins.api.entity;

import java.util.List;

/**
 * Root object. Each field maps one key to either a plain value or one of the nested bean classes
 * below.
 */
public class PinsGlobalConfigResult {

    /**
     * proShowLimit pro海报场景展示次数限制
     */

    private AdConfigBean adConfig;
    /**
     * helpUrl, shareView, shareUrl and latestAppVer have getters but no setters in this class.
     */
    private String helpUrl;
    private AdSwitchBean adSwitch;
    private ShareViewBean shareView;
    private GiftBean gift;
    /**
     * Holds BottomTagBean items in their given order. The field is null, not empty, when never
     * set.
     */
    private List<BottomTagBean> bottomTag;
    /**
     * false unless set, so a missing value reads as false.
     */
    private boolean appCheck;
    private ProShowLimit proShowLimit;
    private String shareUrl;
    private String latestAppVer;

    /**
     * Returns the stored String as is, which may be null.
     */
    public String getShareUrl() {
        return shareUrl;
    }

    public String getLatestAppVer() {
        return latestAppVer;
    }

    public AdConfigBean getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfigBean adConfig) {
        this.adConfig = adConfig;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public AdSwitchBean getAdSwitch() {
        return adSwitch;
    }

    public void setAdSwitch(AdSwitchBean adSwitch) {
        this.adSwitch = adSwitch;
    }

    public ShareViewBean getShareView() {
        return shareView;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    /**
     * Returns the same list object that is stored, so changes made through it change this config.
     */
    public List<BottomTagBean> getBottomTag() {
        return bottomTag;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setBottomTag(List<BottomTagBean> bottomTagBeen) {
        this.bottomTag = bottomTagBeen;
    }

    public boolean isAppCheck() {
        return appCheck;
    }

    public void setAppCheck(boolean appCheck) {
        this.appCheck = appCheck;
    }

    public ProShowLimit getProShowLimit() {
        return proShowLimit;
    }

    public void setProShowLimit(ProShowLimit proShowLimit) {
        this.proShowLimit = proShowLimit;
    }

    /**
     * Groups one bean per ad slot. All seven slot beans have the same four fields: appId, posType,
     * eventId and extra.
     */
    public static class AdConfigBean {
        /**
         * interstitial 插屏
         */
        private ShanpingBean shanping;
        /**
         * Each slot field is null until set. A caller must check the slot it reads, because the
         * other slots say nothing about it.
         */
        private InterstitialBean interstitial;
        private QuitAppBean quitApp;
        private QuitPicEditBean quitPicEdit;
        private LaunchBean launch;
        private GiftBoxBean giftBox;
        private HomeBottomTagBean homeBottomTag;
        /**
         * A plain String alongside the slot beans, with its own getter and setter.
         */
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

        public QuitAppBean getQuitApp() {
            return quitApp;
        }

        public void setQuitApp(QuitAppBean quitApp) {
            this.quitApp = quitApp;
        }

        public QuitPicEditBean getQuitPicEdit() {
            return quitPicEdit;
        }

        public void setQuitPicEdit(QuitPicEditBean quitPicEdit) {
            this.quitPicEdit = quitPicEdit;
        }

        public LaunchBean getLaunch() {
            return launch;
        }

        public void setLaunch(LaunchBean launch) {
            this.launch = launch;
        }

        public GiftBoxBean getGiftBox() {
            return giftBox;
        }

        public void setGiftBox(GiftBoxBean giftBox) {
            this.giftBox = giftBox;
        }

        public HomeBottomTagBean getHomeBottomTag() {
            return homeBottomTag;
        }

        public void setHomeBottomTag(HomeBottomTagBean homeBottomTag) {
            this.homeBottomTag = homeBottomTag;
        }


        /**
         * Same shape as the other six slot beans. They share no base class, so code that handles a
         * slot generically has to deal with each type on its own.
         */
        public static class ShanpingBean {
            private int appId;
            private int posType;
            /**
             * List of Integer, so entries may be null and unboxing a null entry throws. The list
             * itself is null when never set.
             */
            private List<Integer> eventId;
            /**
             * Free-form strings whose order is kept as given.
             */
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
         * Same four fields as ShanpingBean, with ints defaulting to 0 and lists to null.
         */
        public static class InterstitialBean {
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

        /**
         * Same four-field layout as the other slot beans.
         */
        public static class QuitAppBean {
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

        /**
         * Same four-field layout as the other slot beans.
         */
        public static class QuitPicEditBean {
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

        /**
         * Same four-field layout as the other slot beans.
         */
        public static class LaunchBean {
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

        /**
         * Same four-field layout as the other slot beans.
         */
        public static class GiftBoxBean {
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

        /**
         * Same four-field layout as the other slot beans.
         */
        public static class HomeBottomTagBean {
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
     * One boolean per ad slot, with the same seven names as the beans in AdConfigBean. Each is
     * false until set, so a missing switch reads as off.
     */
    public static class AdSwitchBean {
        private boolean shanping;
        private boolean interstitial;
        private boolean quitApp;
        private boolean launch;
        private boolean quitPicEdit;
        private boolean giftBox;
        private boolean homeBottomTag;

        public boolean isShanping() {
            return shanping;
        }

        public void setShanping(boolean shanping) {
            this.shanping = shanping;
        }

        public boolean isInterstitial() {
            return interstitial;
        }

        public void setInterstitial(boolean interstitial) {
            this.interstitial = interstitial;
        }

        public boolean isQuitApp() {
            return quitApp;
        }

        public void setQuitApp(boolean quitApp) {
            this.quitApp = quitApp;
        }

        public boolean isLaunch() {
            return launch;
        }

        public void setLaunch(boolean launch) {
            this.launch = launch;
        }

        public boolean isQuitPicEdit() {
            return quitPicEdit;
        }

        public void setQuitPicEdit(boolean quitPicEdit) {
            this.quitPicEdit = quitPicEdit;
        }

        public boolean isGiftBox() {
            return giftBox;
        }

        public void setGiftBox(boolean giftBox) {
            this.giftBox = giftBox;
        }

        public boolean isHomeBottomTag() {
            return homeBottomTag;
        }

        public void setHomeBottomTag(boolean homeBottomTag) {
            this.homeBottomTag = homeBottomTag;
        }
    }

    /**
     * Two String values with getters and setters, null until set.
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

    /**
     * An icon String and a url String, null until set.
     */
    public static class GiftBean {
        private String icon;
        private String url;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One entry of the bottomTag list. The int jumpType comes paired with the String jumpContent,
     * whose meaning is left to the code that reads them.
     */
    public static class BottomTagBean {
        private String nameZh;
        private String nameEn;
        private String icon;
        /**
         * Defaults to 0 when not set.
         */
        private int jumpType;
        private String jumpContent;
        /**
         * Kept as a String, not a number.
         */
        private String pbtId;

        public String getPbtId() {
            return pbtId;
        }

        public void setPbtId(String pbtId) {
            this.pbtId = pbtId;
        }

        public String getNameZh() {
            return nameZh;
        }

        public void setNameZh(String nameZh) {
            this.nameZh = nameZh;
        }

        public String getNameEn() {
            return nameEn;
        }

        public void setNameEn(String nameEn) {
            this.nameEn = nameEn;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpContent() {
            return jumpContent;
        }

        public void setJumpContent(String jumpContent) {
            this.jumpContent = jumpContent;
        }
    }


    /**
     * This is not static, unlike the other nested classes. An instance therefore needs an
     * enclosing PinsGlobalConfigResult, created as outer.new ProShowLimit().
     */
    public class ProShowLimit {
        /**
         * Both counters are ints that default to 0 when not set.
         */
        private int appLaunch;
        private int clickSave;

        public int getAppLaunch() {
            return appLaunch;
        }

        public void setAppLaunch(int appLaunch) {
            this.appLaunch = appLaunch;
        }

        public int getClickSave() {
            return clickSave;
        }

        public void setClickSave(int clickSave) {
            this.clickSave = clickSave;
        }
    }
}

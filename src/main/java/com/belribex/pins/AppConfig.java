/*
 * Holds a mutable, tree-shaped settings record: top-level URLs and flags, an on/off table per ad
 * slot (AdSwitch), parameters per ad slot (AdConfig with seven slot classes), display thresholds
 * (ProShowLimit), a gift entry and share-view strings. Every field is public, so it can be filled
 * by direct assignment or through the setters, and neither path validates anything. Nested objects
 * start as null, booleans as false and ints as 0 until assigned, so readers must null-check each
 * nested object before going deeper. No method depends on another or on call order; each accessor
 * only reads or writes one field.
 */
package com.belribex.pins;

import java.util.List;

/**
 * Instances keep no rules between fields; for example, appCheck, adSwitch and adConfig are set
 * independently, and a null adConfig alongside adSwitch flags set to true is a valid state.
 */
public class AppConfig
{
    /**
     * Its seven flags share their names with the seven slot fields of adConfig, but nothing here
     * ties a flag to its slot, so a reader using both must handle either one being null.
     */
    public AdSwitch adSwitch;
    public AdConfig adConfig;
    /**
     * Defaults to false when never assigned, so an unset value reads the same as an explicit
     * false.
     */
    public boolean appCheck;
    public ProShowLimit proShowLimit;
    /**
     * Of these six strings, helpUrl, shareUrl and latestAppVer have getters but no setters, so
     * they can only be written through the public fields.
     */
    public String helpUrl, shareUrl, userProtocolUrl, privacyPolicyUrl, payHelpUrl, latestAppVer;
    public Gift gift;
    public ShareView shareView;
    /**
     * The element type is Object, so readers must test and cast each entry; the list is null until
     * something assigns it.
     */
    public List<Object> bottomTag;

    /**
     * Returns the raw string with no parsing; any version comparison is left to the caller.
     */
    public String getLatestAppVer()
    {
        return latestAppVer;
    }

    /**
     * Returns the field's own list rather than a copy, so adding or removing entries through the
     * result changes this config.
     */
    public List<Object> getBottomTag()
    {
        return bottomTag;
    }

    /**
     * Stores the caller's list reference directly and accepts null; later changes the caller makes
     * to that list show up here too.
     */
    public void setBottomTag(List<Object> bottomTag)
    {
        this.bottomTag = bottomTag;
    }

    public Gift getGift()
    {
        return gift;
    }

    public void setGift(Gift gift)
    {
        this.gift = gift;
    }

    /**
     * Like the other URL setters, stores the value unchecked, keeping null or empty strings as
     * given.
     */
    public void setPayHelpUrl(String payHelpUrl)
    {
        this.payHelpUrl = payHelpUrl;
    }

    public String getPayHelpUrl()
    {
        return payHelpUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl)
    {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getPrivacyPolicyUrl()
    {
        return privacyPolicyUrl;
    }

    public void setUserProtocolUrl(String userProtocolUrl)
    {
        this.userProtocolUrl = userProtocolUrl;
    }

    public String getUserProtocolUrl()
    {
        return userProtocolUrl;
    }

    /**
     * Replaces every slot at once; to change a single slot, fetch the existing AdConfig and call
     * its slot setter instead.
     */
    public void setAdConfig(AdConfig adConfig)
    {
        this.adConfig = adConfig;
    }

    public AdConfig getAdConfig()
    {
        return adConfig;
    }


    public boolean isAppCheck()
    {
        return appCheck;
    }

    public void setAppCheck(boolean appCheck)
    {
        this.appCheck = appCheck;
    }

    /**
     * Returns null until a ProShowLimit has been assigned, since the field has no initializer.
     */
    public ProShowLimit getProShowLimit()
    {
        return proShowLimit;
    }

    public void setProShowLimit(ProShowLimit proShowLimit)
    {
        this.proShowLimit = proShowLimit;
    }


    public String getShareUrl()
    {
        return shareUrl;
    }

    /**
     * There is no matching setter; assign the shareView field directly to change it.
     */
    public ShareView getShareView()
    {
        return shareView;
    }


    public String getHelpUrl()
    {
        return helpUrl;
    }



    /**
     * Replaces the whole AdSwitch object; flags from the previous object are not merged in.
     */
    public void setAdSwitch(AdSwitch adSwitch)
    {
        this.adSwitch = adSwitch;
    }

    public AdSwitch getAdSwitch()
    {
        return adSwitch;
    }


    /**
     * Static nested class, so it can be built without an AppConfig instance; both strings start
     * null.
     */
    public static class ShareView
    {
        public String save, setting;

        public String getSetting()
        {
            return setting;
        }

        public String getSave()
        {
            return save;
        }

        public void setSave(String save)
        {
            this.save = save;
        }

        public void setSetting(String setting)
        {
            this.setting = setting;
        }

    }

    /**
     * Unlike the other nested classes, this one is not static, so each instance holds a reference
     * to an enclosing AppConfig; outside AppConfig's instance code it must be created as
     * config.new ProShowLimit().
     */
    public class ProShowLimit
    {
        /**
         * Both counts default to 0 and accept any int, negatives included; no bounds are enforced.
         */
        public int clickSave;
        public int appLaunch;

        public int getAppLaunch()
        {
            return appLaunch;
        }

        public int getClickSave()
        {
            return clickSave;
        }

        /**
         * Overwrites the stored count; there is no increment helper, so counting up takes a get
         * followed by a set.
         */
        public void setAppLaunch(int appLaunch)
        {
            this.appLaunch = appLaunch;
        }

        public void setClickSave(int clickSave)
        {
            this.clickSave = clickSave;
        }
    }

    /**
     * Every flag defaults to false, so a freshly built AdSwitch reports all seven slots as off
     * until set.
     */
    public static class AdSwitch
    {
        public boolean shanping;
        public boolean launch;
        public boolean homeBottomTag;
        public boolean giftBox;
        public boolean interstitial;
        public boolean quitApp;
        public boolean quitPicEdit;

        public boolean isGiftBox()
        {
            return giftBox;
        }

        public boolean isHomeBottomTag()
        {
            return homeBottomTag;
        }

        public boolean isInterstitial()
        {
            return interstitial;
        }

        public boolean isLaunch()
        {
            return launch;
        }

        public boolean isQuitApp()
        {
            return quitApp;
        }

        public boolean isQuitPicEdit()
        {
            return quitPicEdit;
        }

        public boolean isShanping()
        {
            return shanping;
        }

        public void setGiftBox(boolean giftBox)
        {
            this.giftBox = giftBox;
        }

        public void setHomeBottomTag(boolean homeBottomTag)
        {
            this.homeBottomTag = homeBottomTag;
        }

        public void setInterstitial(boolean interstitial)
        {
            this.interstitial = interstitial;
        }

        public void setLaunch(boolean launch)
        {
            this.launch = launch;
        }

        public void setQuitApp(boolean quitApp)
        {
            this.quitApp = quitApp;
        }

        public void setQuitPicEdit(boolean quitPicEdit)
        {
            this.quitPicEdit = quitPicEdit;
        }

        public void setShanping(boolean shanping)
        {
            this.shanping = shanping;
        }

    }

    /**
     * Groups one parameter object per ad slot plus the tjUrl string; every slot field starts null,
     * so a slot must be checked for null before its posType, appId or lists are read.
     */
    public static class AdConfig
    {
        public String tjUrl;
        public GiftBoxAd giftBox;
        public HomeBottomTagAd homeBottomTag;
        public InterstitialAd interstitial;
        public QuitAppAd quitApp;
        public QuitPicEditAd quitPicEdit;
        public LaunchAd launch;
        public ShanpingAd shanping;

        public String getTjUrl()
        {
            return tjUrl;
        }

        public GiftBoxAd getGiftBox()
        {
            return giftBox;
        }

        public HomeBottomTagAd getHomeBottomTag()
        {
            return homeBottomTag;
        }

        public InterstitialAd getInterstitial()
        {
            return interstitial;
        }

        public LaunchAd getLaunch()
        {
            return launch;
        }

        public QuitAppAd getQuitApp()
        {
            return quitApp;
        }

        public QuitPicEditAd getQuitPicEdit()
        {
            return quitPicEdit;
        }

        public ShanpingAd getShanping()
        {
            return shanping;
        }

        /**
         * These setter names match those in AdSwitch, but they take slot objects rather than
         * booleans.
         */
        public void setGiftBox(GiftBoxAd giftBox)
        {
            this.giftBox = giftBox;
        }

        public void setHomeBottomTag(HomeBottomTagAd homeBottomTag)
        {
            this.homeBottomTag = homeBottomTag;
        }

        public void setInterstitial(InterstitialAd interstitial)
        {
            this.interstitial = interstitial;
        }

        public void setLaunch(LaunchAd launch)
        {
            this.launch = launch;
        }

        public void setQuitApp(QuitAppAd quitApp)
        {
            this.quitApp = quitApp;
        }

        public void setQuitPicEdit(QuitPicEditAd quitPicEdit)
        {
            this.quitPicEdit = quitPicEdit;
        }

        public void setShanping(ShanpingAd shanping)
        {
            this.shanping = shanping;
        }

        public void setTjUrl(String tjUrl)
        {
            this.tjUrl = tjUrl;
        }

        /**
         * The seven slot classes below declare the same four fields and accessors but share no
         * common supertype, so no single typed parameter can accept all of them; code must handle
         * each class separately.
         */
        public static class ShanpingAd
        {
            /**
             * posType and appId default to 0, which cannot be told apart from an explicit 0.
             */
            public int posType;
            /**
             * eventId and extra start null and are stored and returned by reference, with no copy.
             */
            public List<Integer> eventId;
            public List<String> extra;
            public int appId;

            public int getAppId()
            {
                return appId;
            }

            public List<Integer> getEventId()
            {
                return eventId;
            }

            public List<String> getExtra()
            {
                return extra;
            }

            public int getPosType()
            {
                return posType;
            }

            public void setAppId(int appId)
            {
                this.appId = appId;
            }

            public void setEventId(List<Integer> eventId)
            {
                this.eventId = eventId;
            }

            public void setExtra(List<String> extra)
            {
                this.extra = extra;
            }

            public void setPosType(int posType)
            {
                this.posType = posType;
            }
        }

        /**
         * Same layout as ShanpingAd but a separate type; a field added to one slot class has to be
         * added to each of the others by hand.
         */
        public static class QuitPicEditAd
        {
            public int posType;
            public List<Integer> eventId;
            public List<String> extra;
            public int appId;

            public int getAppId()
            {
                return appId;
            }

            public List<Integer> getEventId()
            {
                return eventId;
            }

            public List<String> getExtra()
            {
                return extra;
            }

            public int getPosType()
            {
                return posType;
            }

            public void setAppId(int appId)
            {
                this.appId = appId;
            }

            public void setEventId(List<Integer> eventId)
            {
                this.eventId = eventId;
            }

            public void setExtra(List<String> extra)
            {
                this.extra = extra;
            }

            public void setPosType(int posType)
            {
                this.posType = posType;
            }
        }

        /**
         * Its values are independent of QuitPicEditAd even though both hold the same four fields.
         */
        public static class QuitAppAd
        {
            public int posType;
            public List<Integer> eventId;
            public List<String> extra;
            public int appId;

            public int getAppId()
            {
                return appId;
            }

            public List<Integer> getEventId()
            {
                return eventId;
            }

            public List<String> getExtra()
            {
                return extra;
            }

            public int getPosType()
            {
                return posType;
            }

            public void setAppId(int appId)
            {
                this.appId = appId;
            }

            public void setEventId(List<Integer> eventId)
            {
                this.eventId = eventId;
            }

            public void setExtra(List<String> extra)
            {
                this.extra = extra;
            }

            public void setPosType(int posType)
            {
                this.posType = posType;
            }
        }

        /**
         * Same four fields; its lists are separate from the other slots' unless a caller assigns
         * one list object to several slots.
         */
        public static class InterstitialAd
        {
            public int posType;
            public List<Integer> eventId;
            public List<String> extra;
            public int appId;

            public int getAppId()
            {
                return appId;
            }

            public List<Integer> getEventId()
            {
                return eventId;
            }

            public List<String> getExtra()
            {
                return extra;
            }

            public int getPosType()
            {
                return posType;
            }

            public void setAppId(int appId)
            {
                this.appId = appId;
            }

            public void setEventId(List<Integer> eventId)
            {
                this.eventId = eventId;
            }

            public void setExtra(List<String> extra)
            {
                this.extra = extra;
            }

            public void setPosType(int posType)
            {
                this.posType = posType;
            }
        }

        /**
         * Same layout again; an unset instance reads posType 0, appId 0 and null lists.
         */
        public static class HomeBottomTagAd
        {
            public int posType;
            public List<Integer> eventId;
            public List<String> extra;
            public int appId;

            public int getAppId()
            {
                return appId;
            }

            public List<Integer> getEventId()
            {
                return eventId;
            }

            public List<String> getExtra()
            {
                return extra;
            }

            public int getPosType()
            {
                return posType;
            }

            public void setAppId(int appId)
            {
                this.appId = appId;
            }

            public void setEventId(List<Integer> eventId)
            {
                this.eventId = eventId;
            }

            public void setExtra(List<String> extra)
            {
                this.extra = extra;
            }

            public void setPosType(int posType)
            {
                this.posType = posType;
            }
        }

        /**
         * Shares field names with the other slot classes; giftBox in AdSwitch is a boolean, while
         * this class holds the slot's parameters.
         */
        public static class GiftBoxAd
        {
            public int posType;
            public List<Integer> eventId;
            public List<String> extra;
            public int appId;

            public int getAppId()
            {
                return appId;
            }

            public List<Integer> getEventId()
            {
                return eventId;
            }

            public List<String> getExtra()
            {
                return extra;
            }

            public int getPosType()
            {
                return posType;
            }

            public void setAppId(int appId)
            {
                this.appId = appId;
            }

            public void setEventId(List<Integer> eventId)
            {
                this.eventId = eventId;
            }

            public void setExtra(List<String> extra)
            {
                this.extra = extra;
            }

            public void setPosType(int posType)
            {
                this.posType = posType;
            }
        }

        /**
         * Last of the seven slot classes, with the same four fields and the same default values.
         */
        public static class LaunchAd
        {
            public int posType;
            public List<Integer> eventId;
            public List<String> extra;
            public int appId;

            public int getAppId()
            {
                return appId;
            }

            public List<Integer> getEventId()
            {
                return eventId;
            }

            public List<String> getExtra()
            {
                return extra;
            }

            public int getPosType()
            {
                return posType;
            }

            public void setAppId(int appId)
            {
                this.appId = appId;
            }

            public void setEventId(List<Integer> eventId)
            {
                this.eventId = eventId;
            }

            public void setExtra(List<String> extra)
            {
                this.extra = extra;
            }

            public void setPosType(int posType)
            {
                this.posType = posType;
            }
        }
    }


    /**
     * Static holder of two strings that both start null; getGift on AppConfig returns null until a
     * Gift is assigned.
     */
    public static class Gift
    {
        public String icon;
        public String url;

        public String getIcon()
        {
            return icon;
        }

        public String getUrl()
        {
            return url;
        }

        public void setIcon(String icon)
        {
            this.icon = icon;
        }

        /**
         * Stores the string as given with no format check; empty and null values are accepted.
         */
        public void setUrl(String url)
        {
            this.url = url;
        }
    }
}

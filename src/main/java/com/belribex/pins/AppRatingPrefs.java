/*
 * Keeps app settings (links, ad switches, first-use flags, counters, location text and click
 * dates) in the default SharedPreferences behind a lazily created singleton. Each getter reads one
 * key and returns a fixed default when the key is absent. Each setter writes one key and calls
 * apply. Because every method goes through the static prefs field, getInstance (or the
 * constructor) must run before any getter or setter is used.
 */
package com.belribex.pins;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belribex.pintu.R;

public class AppRatingPrefs {

    /**
     * Static and shared by every instance; each constructor call overwrites it, and every getter
     * and setter reads it, so it stays null until the first construction.
     */
    public static SharedPreferences prefs;
    /**
     * Volatile so the double-checked locking in getInstance only publishes a fully constructed
     * object to other threads.
     */
    public static volatile AppRatingPrefs instance;

    /**
     * Public, so constructing directly with new also resets the shared prefs field.
     */
    public AppRatingPrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Only the context of the very first call is used; contexts passed on later calls are ignored
     * once instance is set.
     */
    public static AppRatingPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (AppRatingPrefs.class) {
                // Checked again inside the lock so two threads that both saw null do not each
                // create an instance.
                if (instance == null) {
                    instance = new AppRatingPrefs(context);
                }
            }
        }
        return instance;
    }

    public String getHelpUrl() {
        return prefs.getString("help_url", "https://pages.example/guide/guide.html");
    }

    public boolean isAdInterstitial() {
        return prefs.getBoolean("ad_interstitial", false);
    }

    public String getLastSplashId() {
        // The default is the string "0", not a number, so callers compare or parse it as text.
        return prefs.getString("last_splash_id", "0");
    }

    public String getLatitude() {
        // Latitude, location and longitude default to null until their setters run, so callers
        // must handle null.
        return prefs.getString("latitude", null);
    }

    public String getLocation() {
        return prefs.getString("location", null);
    }

    public String getLongitude() {
        return prefs.getString("longitude", null);
    }

    public String getPayHelperUrl() {
        return prefs.getString("payHelperUrl", "https://pages.example/faq/pay_faq.html");
    }

    public String getPosterScale() {
        return prefs.getString("userSelectedPosterScale", "9:16");
    }

    public String getPraiseFeedbackClickDate() {
        // The praise click dates default to an empty string; their format is decided entirely by
        // the callers that store them.
        return prefs.getString("praise_feedback_click_date", "");
    }

    public String getPrivacyPolicyUrl() {
        // The fallback is read from a string resource on every call, so PinsApplication.instance
        // must already be set.
        return prefs.getString("privacy_policy_url",
                PinsApplication.instance.getString(R.string.ei));
    }

    public int getProLaunchNum() {
        return prefs.getInt("proLaunchNum", 0);
    }

    public boolean isAdQuitApp() {
        return prefs.getBoolean("ad_quit_app", false);
    }

    public boolean isAdQuitPicEdit() {
        return prefs.getBoolean("ad_quit_pic_edit", false);
    }

    public String getShareUrl() {
        return prefs.getString("share_url", "https://app.example");
    }

    public int getShowPraiseGuideCount() {
        return prefs.getInt("show_praise_guide_count", 0);
    }

    public boolean isAppCheck() {
        // Unlike the ad switches, which default to false, this flag defaults to true when never
        // written.
        return prefs.getBoolean("app_check", true);
    }

    public boolean isAdSplash() {
        return prefs.getBoolean("ad_splash", false);
    }

    public String getTemperature() {
        return prefs.getString("temperature", null);
    }

    public String getUserProtocolUrl() {
        return prefs.getString("user_protocol_url",
                PinsApplication.instance.getString(R.string.gc));
    }

    public void setTemperature(String temperature) {
        // Setter pattern used throughout: apply updates the in-memory map at once, so a following
        // getter sees the value, while the disk write happens asynchronously and reports no
        // failure.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("temperature", temperature);
        editor.apply();
    }

    public void setPosterScale(String userSelectedPoster) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("userSelectedPosterScale", userSelectedPoster);
        editor.apply();
    }

    public boolean isFirstTimeUsePPTEdit() {
        // The first-use flags default to true, so the first read before any setter reports first
        // use; callers clear them with the matching setter.
        return prefs.getBoolean("firstTimeUsePPTEdit", true);
    }

    public boolean isFirstTimeUseVideoPosterWithPhoto() {
        return prefs.getBoolean("firstTimeUseVideoPosterWithPhoto", true);
    }

    public boolean isFirstLongPic() {
        return prefs.getBoolean("first_long_pic", true);
    }

    public boolean isFirstQuitPayment() {
        return prefs.getBoolean("first_quit_payment", true);
    }

    public void setLastSplashId(String lastSplashId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_splash_id", lastSplashId);
        editor.apply();
    }

    public void setLatitude(String latitude) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("latitude", latitude);
        editor.apply();
    }

    public void setLocation(String address) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("location", address);
        editor.apply();
    }

    public void setLongitude(String longitude) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("longitude", longitude);
        editor.apply();
    }

    public String getPraiseClickDate() {
        return prefs.getString("praise_click_date", "");
    }

    public void setPraiseClickDate(String praiseClickDate) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("praise_click_date", praiseClickDate);
        editor.apply();
    }

    public String getPraiseCloseClickDate() {
        return prefs.getString("praise_close_click_date", "");
    }

    public void setPraiseCloseClickDate(String praiseCloseClickDate) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("praise_close_click_date", praiseCloseClickDate);
        editor.apply();
    }

    /**
     * Counters are stored whole; incrementing is a read, add and write done by the caller, so two
     * callers doing it at once can lose a count.
     */
    public void setProLaunchNum(int proLaunchNum) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("proLaunchNum", proLaunchNum);
        editor.apply();
    }

    public void setFirstTimeUsePPTEdit(boolean firstTimeUsePPTEdit) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstTimeUsePPTEdit", firstTimeUsePPTEdit);
        editor.apply();
    }

    public void setFirstTimeUseVideoPosterWithPhoto(boolean firstTimeUseVideoPosterWithPhoto) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstTimeUseVideoPosterWithPhoto", firstTimeUseVideoPosterWithPhoto);
        editor.apply();
    }

    public void setFirstLongPic(boolean firstLongPic) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("first_long_pic", firstLongPic);
        editor.apply();
    }

    public void setFirstQuitPayment(boolean firstQuitPayment) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("first_quit_payment", firstQuitPayment);
        editor.apply();
    }

    public void setPraiseFeedbackClickDate(String praiseFeedbackClickDate) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("praise_feedback_click_date", praiseFeedbackClickDate);
        editor.apply();
    }

    public void setShowPraiseGuideCount(int showPraiseGuideCount) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("show_praise_guide_count", showPraiseGuideCount);
        editor.apply();
    }

    public void setHelpUrl(String helpUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("help_url", helpUrl);
        editor.apply();
    }

    public int getClickSaveNum() {
        // Defaults to 0 when no save click has been recorded.
        return prefs.getInt("clickSaveNum", 0);
    }

    public void setClickSaveNum(int clickSaveNum) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("clickSaveNum", clickSaveNum);
        editor.apply();
    }
}

/*
 * Gathers a snapshot of the running device, its display, memory, locale and app, plus a
 * caller-supplied user id and name, into public fields, and renders them as a flat JSON object
 * built by hand. create is the path that fills the fields; the no-argument constructor leaves
 * every field at its default of null or zero. create never sets appChannel, so setAppChannel must
 * be called before toJson for that key to carry a real value. toJson writes the fields in a fixed
 * order, quoting String values and leaving numbers bare.
 */
package com.belribex.commons.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.android.sdk.WID;

import java.util.Locale;

public class DeviceInfo {
    public static native String native_getDeviceId(Context context);
    public String userDeviceId;
    public String brand;
    public String model;
    public String manufacturer;
    public String platformVersion;
    public int  apiLevel;
    public String cpuAbi;
    public String supportedAbis;
    public String glesVersion;
    /**
     * Heap limit in MiB, taken from Runtime.maxMemory or from the memory class when that comes out
     * zero or less.
     */
    public int maxMemory;
    public int largeMemory;
    public int width;
    public int height;
    public String wxh;
    public float density;
    public int densityDpi;
    /**
     * Raw SCREENLAYOUT_SIZE bits, with screenSizeDesc holding their text form; screenAspectFlag
     * and screenAspectDesc pair up the same way.
     */
    public int screenSizeFlag;
    public String screenSizeDesc;
    public int screenAspectFlag;
    public String screenAspectDesc;
    /**
     * Total device RAM in MiB, or -1 below Jelly Bean.
     */
    public long memory;
    public int cpuCores;
    public String language;
    public String region;
    public String appVersion;
    public String appChannel;
    public String userId;
    public String userName;
    public String getAppVersion() {
        return appVersion;
    }
    public DeviceInfo(){

    }
    // Escapes backslashes and quotes so user-supplied values cannot break out of a JSON string.
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
    /**
     * A null String field is appended as the letters null inside quotes, so it comes out as the
     * string "null" rather than JSON null. Only userId and userName pass through escapeJson. The
     * key written for cpuAbi is "abi".
     */
    public String toJson() {
        StringBuilder sbWriter = new StringBuilder();
        sbWriter.append("{");

        sbWriter.append("\"userDeviceId\":");
        sbWriter.append("\"").append(userDeviceId).append("\",");

        sbWriter.append("\"brand\":");
        sbWriter.append("\"").append(brand).append("\",");

        sbWriter.append("\"model\":");
        sbWriter.append("\"").append(model).append("\",");

        sbWriter.append("\"manufacturer\":");
        sbWriter.append("\"").append(manufacturer).append("\",");

        sbWriter.append("\"platformVersion\":");
        sbWriter.append("\"").append(platformVersion).append("\",");

        sbWriter.append("\"apiLevel\":");
        // Numeric fields are written without quotes, so an apiLevel of 30 gives "apiLevel":30.
        sbWriter.append(apiLevel).append(",");

        sbWriter.append("\"abi\":");
        sbWriter.append("\"").append(cpuAbi).append("\",");

        sbWriter.append("\"supportedAbis\":");
        sbWriter.append("\"").append(supportedAbis).append("\",");

        sbWriter.append("\"glesVersion\":");
        sbWriter.append("\"").append(glesVersion).append("\",");

        sbWriter.append("\"maxMemory\":");
        sbWriter.append(maxMemory).append(",");

        sbWriter.append("\"largeMemory\":");
        sbWriter.append(largeMemory).append(",");

        sbWriter.append("\"width\":");
        sbWriter.append(width).append(",");

        sbWriter.append("\"height\":");
        sbWriter.append(height).append(",");

        sbWriter.append("\"wxh\":");
        sbWriter.append("\"").append(wxh).append("\",");

        sbWriter.append("\"density\":");
        // density is a float, so a value of 2.75 is written as "density":2.75.
        sbWriter.append(density).append(",");

        sbWriter.append("\"densityDpi\":");
        sbWriter.append(densityDpi).append(",");

        sbWriter.append("\"screenSizeFlag\":");
        sbWriter.append(screenSizeFlag).append(",");

        sbWriter.append("\"screenSizeDesc\":");
        sbWriter.append("\"").append(screenSizeDesc).append("\",");

        sbWriter.append("\"screenAspectFlag\":");
        sbWriter.append(screenAspectFlag).append(",");

        sbWriter.append("\"screenAspectDesc\":");
        sbWriter.append("\"").append(screenAspectDesc).append("\",");

        sbWriter.append("\"memory\":");
        sbWriter.append(memory).append(",");

        sbWriter.append("\"cpuCores\":");
        sbWriter.append(cpuCores).append(",");

        sbWriter.append("\"language\":");
        sbWriter.append("\"").append(language).append("\",");

        sbWriter.append("\"region\":");
        sbWriter.append("\"").append(region).append("\",");

        sbWriter.append("\"appVersion\":");
        sbWriter.append("\"").append(appVersion).append("\",");

        sbWriter.append("\"appChannel\":");
        sbWriter.append("\"").append(appChannel).append("\",");

        sbWriter.append("\"userId\":");
        // escapeJson returns null for a null id, which StringBuilder appends as the text null,
        // matching the other String fields.
        sbWriter.append("\"").append(escapeJson(userId)).append("\",");

        sbWriter.append("\"userName\":");
        // The last pair has no trailing comma, so the closing brace follows it directly, as JSON
        // requires.
        sbWriter.append("\"").append(escapeJson(userName)).append("\"");
        sbWriter.append("}");

        return sbWriter.toString();
    }
    public void setAppChannel(String appChannel){
        this.appChannel = appChannel;
    }
    /**
     * Reads each value from Build, ActivityManager, Runtime, Locale, PackageManager and the
     * display resources in turn, then copies userId and userName in unchanged. A failed package
     * lookup or display lookup leaves its fields at fallback or default values instead of ending
     * the call.
     */
    public static DeviceInfo create(Context context, String userId, String userName) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.userDeviceId = WID.native_getId(context);
        deviceInfo.brand = Build.BRAND;
        deviceInfo.model = Build.MODEL;
        deviceInfo.manufacturer = Build.MANUFACTURER;
        deviceInfo.platformVersion = Build.VERSION.RELEASE;
        deviceInfo.apiLevel = Build.VERSION.SDK_INT;
        deviceInfo.cpuAbi = Build.CPU_ABI;
        String[] abis = null;
        // From Lollipop on, the full SUPPORTED_ABIS list is used. Earlier releases only offer
        // CPU_ABI and an optional CPU_ABI2, and CPU_ABI2 is added only when it is non-null and
        // non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            //noinspection deprecation
            if (Build.CPU_ABI2 == null || "".equals(Build.CPU_ABI2)) {
                abis = new String[]{Build.CPU_ABI};
            } else {
                //noinspection deprecation
                abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            }
        }
        // Joins the ABIs with a comma after each one, then drops the final comma. For example,
        // {arm64-v8a, armeabi-v7a} builds "arm64-v8a,armeabi-v7a," and the substring trims it to
        // "arm64-v8a,armeabi-v7a".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < abis.length; i++) {
            sb.append(abis[i]);
            sb.append(",");
        }
        String result = sb.toString();
        deviceInfo.supportedAbis = result.substring(0,result.length()-1);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion holds the major version in its upper 16 bits and the minor in its lower
        // bits. The shift keeps the major and the mask keeps the low 8 bits, so 0x00030002 becomes
        // "3.2".
        int reqGlEsVersion = activityManager.getDeviceConfigurationInfo().reqGlEsVersion;
        deviceInfo.glesVersion = Integer.toString(reqGlEsVersion >> 16) + "." + Integer.toString(reqGlEsVersion & 0xff);
        // Bytes become MiB through integer division, so 536870912 gives 512; a result of zero or
        // less falls back to getMemoryClass.
        deviceInfo.maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024);
        if (deviceInfo.maxMemory <= 0) {
            deviceInfo.maxMemory = activityManager.getMemoryClass();
        }
        deviceInfo.largeMemory = activityManager.getLargeMemoryClass();
        // MemoryInfo.totalMem exists only from API 16 on, so older releases record -1; its byte
        // count is converted to MiB like maxMemory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(outInfo);
            deviceInfo.memory = outInfo.totalMem/1024/1024;
        } else {
            deviceInfo.memory = -1;
        }
        deviceInfo.cpuCores = Runtime.getRuntime().availableProcessors();
        // These are the default locale's language and country codes, such as "en" and "US", and
        // the country can be an empty string.
        deviceInfo.language = Locale.getDefault().getLanguage();
        deviceInfo.region = Locale.getDefault().getCountry();
        PackageManager pm = context.getPackageManager();
        // appVersion stays "" when getPackageInfo throws NameNotFoundException.
        String appVersion = "";
        try {
            appVersion = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        deviceInfo.appVersion = appVersion;
        // Any exception while reading display metrics or configuration is swallowed. Fields
        // assigned before the failure keep their values and the rest stay 0 or null; for example,
        // a failure in getConfiguration leaves width, height and wxh set but screenSizeDesc null.
        try {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            deviceInfo.width = metrics.widthPixels;
            deviceInfo.height = metrics.heightPixels;
            deviceInfo.wxh = deviceInfo.width + "x" + deviceInfo.height;
            deviceInfo.density = metrics.density;
            deviceInfo.densityDpi = metrics.densityDpi;
            Configuration config = resources.getConfiguration();
            int screenLayout = config.screenLayout;
            // Only the size bits are kept, and any value outside the four named sizes, including
            // SCREENLAYOUT_SIZE_UNDEFINED, maps to "undefined".
            deviceInfo.screenSizeFlag = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            switch (deviceInfo.screenSizeFlag) {
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    deviceInfo.screenSizeDesc = "small";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    deviceInfo.screenSizeDesc = "normal";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    deviceInfo.screenSizeDesc = "large";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    deviceInfo.screenSizeDesc = "xlarge";
                    break;
                default:
                    deviceInfo.screenSizeDesc = "undefined";
                    break;
            }
            // Only the long bits are kept, and SCREENLAYOUT_LONG_UNDEFINED or any other value maps
            // to "undefined".
            deviceInfo.screenAspectFlag = screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
            switch (deviceInfo.screenAspectFlag) {
                case Configuration.SCREENLAYOUT_LONG_NO:
                    deviceInfo.screenAspectDesc = "notlong";
                    break;
                case Configuration.SCREENLAYOUT_LONG_YES:
                    deviceInfo.screenAspectDesc = "long";
                    break;
                default:
                    deviceInfo.screenAspectDesc = "undefined";
                    break;
            }
        }catch (Exception e) {
        }
        // These are set after the guarded block, so they are recorded even when the display lookup
        // failed.
        deviceInfo.userId = userId;
        deviceInfo.userName = userName;
        return deviceInfo;
    }
}

/*
 * Sets up process-wide services for the app. attachBaseContext installs secondary dex files before
 * other startup code runs. onCreate then publishes the static instance, applies the supported
 * locales, and builds the shared device info. It also starts analytics, crash reporting, the
 * TikTok SDK, Glide, the API client and the user session. getChannel reads instance and
 * getAppVersion reads deviceInfo, so both work only after onCreate has set those fields.
 */
package com.belribex.pins;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.belribex.commons.app.DeviceInfo;
import com.belribex.pintu.R;

import java.io.File;
import java.util.Locale;

public class PinsApplication extends Application
{
   public static PinsApplication instance;
   public static DeviceInfo deviceInfo;
   public DownloadHelper shareManager;

   public static String getChannel()
   {
      return ShareHelper.channelOf(instance);
   }

   public static String getAppVersion()
   {
      return deviceInfo.getAppVersion();
   }

   public void attachBaseContext(Context paramContext)
   {
      super.attachBaseContext(paramContext);
      // Skipped once the helper reports that installation is done. A RuntimeException from
      // getApplicationInfo is swallowed and leaves the install skipped. Any other failure is
      // logged and rethrown, which stops startup with its message.
      if (!MultiDexHelper.installed)
      {
         int i = Build.VERSION.SDK_INT;
         ApplicationInfo localApplicationInfo = null;
         try
         {
            try
            {
               localApplicationInfo = getApplicationInfo();
            }
            catch (RuntimeException localRuntimeException)
            {
            }
            if (localApplicationInfo != null)
               MultiDexHelper.install(this, new File(localApplicationInfo.sourceDir), new File(localApplicationInfo.dataDir), "secondary-dexes", "");
         }
         catch (Exception localException)
         {
            Log.e("MultiDex", "MultiDex installation failure", localException);
            throw new RuntimeException(StringUtils.newBuilder("MultiDex installation failed (").append(localException.getMessage()).append(").").toString());
         }
      }
   }

   public void onConfigurationChanged(Configuration paramConfiguration)
   {
      super.onConfigurationChanged(paramConfiguration);
      // Reapplies the app's locale setup after every system configuration change.
      LocaleUtils.applyLocale(this, paramConfiguration);
   }

   public void onCreate()
   {
      super.onCreate();
      // Set first because getChannel, called below, reads this field.
      instance = this;
      // This resource flag selects the third argument passed to applyLocale.
      boolean bool = getResources().getBoolean(R.bool.e);
      LocaleUtils.setSupportedLocales(new LocaleUtils.Config(new Locale[] { LocaleUtils.LOCALE_PRIMARY, LocaleUtils.LOCALE_SECONDARY, LocaleUtils.LOCALE_TERTIARY }));
      if (bool)
         LocaleUtils.applyLocale(this, null, true);
      else
         LocaleUtils.applyLocale(this, null, false);
      // getAppVersion depends on deviceInfo, which exists only from this point.
      deviceInfo = DeviceInfo.create(this, "", "");
      deviceInfo.setAppChannel(getChannel());
      AppHelper.init(this);
      // Analytics and share registration start only when the is_installed preference is nonzero; a
      // value of 0 skips both.
      if (AppPreferences.getInt(this, "is_installed") != 0)
      {
         Analytics.init(this);
         ShareHelper.registerShare(this);
      }
      initStatistics();
      initTikTokSdk();
      Glide.get(instance);
      ApiClient.init();
      UserSession.getInstance().setup(true);
      // Separate WebView data directories per process
      if (Build.VERSION.SDK_INT >= 28)
         WebView.setDataDirectorySuffix(Application.getProcessName());
   }

   public final void initStatistics()
   {
      // Registers the crash reporter with a resource string and the install channel, then uploads
      // stored logs.
      CrashReporter.init(this, getResources().getString(R.string.am), getChannel());
      CrashReporter.uploadLogs(this);
   }

   public final void initTikTokSdk()
   {
      String str = getString(R.string.tiktok_client_key);
      TikTokOpenApiFactory.init(new TikTokOpenConfig(str));
   }

   public boolean isDebugMode()
   {
      return AppHelper.isDebug();
   }

   /**
    * Creates the download helper on first use and reuses it afterwards. A nonempty third argument
    * gets ".apk" appended, so "demo" becomes "demo.apk"; an empty or null one passes null. Returns
    * the helper's answer on whether that download is complete.
    */
   public boolean shareFile(String paramString1, String paramString2, String paramString3, Object paramObject)
   {
      String str = null;
      if (this.shareManager == null)
         this.shareManager = new DownloadHelper(this);
      if (!TextUtils.isEmpty(paramString3))
         str = StringUtils.concat(paramString3, ".apk");
      return this.shareManager.isDownloadComplete(paramString1, paramString2, null, str);
   }
}

package com.belribex.pins;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

public class MarketLauncher {

    public static void openInMarket(Activity activity, String pkgName, final Callback callback) {
        try {
            // An empty package name throws here and goes to the catch, so it also ends in the
            // fallback.
            if (TextUtils.isEmpty(pkgName)) {
                throw new IllegalArgumentException("应用包名不能为空");
            }

            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            String market = null; // 默认不指定应用商店
            // 参数判断
            boolean isSpecified = !TextUtils.isEmpty(market);
            if (isSpecified) {
                intent.setPackage(market);
            }

            // 判断跳转渠道
            PackageManager pm = activity.getPackageManager();
            // Resolving first avoids ActivityNotFoundException; going is true when no default
            // activity can handle the intent.
            ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean going = (info == null);
            if (going && isSpecified) {
                intent.setPackage(null);
                info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                going = (info == null);
            }

            // A non-null callback must be a MarketFallbackHandler, or the cast throws.
            if (going) {
                if (callback != null) {
                    ((MarketFallbackHandler) callback).onFallback();
                }
            } else {
                activity.startActivity(intent);
            }
        } catch (Exception ex) {
            // Failures are printed and reported only through the fallback; nothing is rethrown.
            ex.printStackTrace();
            if (callback != null) {
                ((MarketFallbackHandler) callback).onFallback();
            }
        }
    }

    public interface Callback {
    }
}

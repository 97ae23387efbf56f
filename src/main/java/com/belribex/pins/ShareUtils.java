/*
 * Share and rating helpers. showRatingIfDue uses stored click dates and a show counter to decide
 * whether to open the rating dialog, counting days with compareDates and toJulianDay. share2 sends
 * a video file to a target chosen by the SaveResult ordinal. It does this through a plain send
 * intent, the TikTok open API, an explicit activity found by shareToPackage, or a background
 * ShareThread, and posts SaveCompleteRunnable2 or ShareFailedRunnable on the UI thread. shareImage
 * shares a web link through UMeng ShareAction, and toPlatform and fromPlatform convert between
 * SaveResult and SHARE_MEDIA.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.base.TikTokMediaContent;
import com.bytedance.sdk.open.aweme.base.TikTokVideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.belribex.pintu.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShareUtils {

    /**
     * Shows the dialog only if it has been shown fewer than 4 times and at least 3, 14 and 3 days
     * have passed since the praise, feedback and close clicks. An empty stored date parses to
     * zeros, whose day number lies far in the past, so it does not block the dialog.
     */
    public static boolean showRatingIfDue(Activity activity) {
        int showPraiseGuideCount = AppRatingPrefs.getInstance(activity).getShowPraiseGuideCount();
        String str1 = AppRatingPrefs.getInstance(activity).getPraiseClickDate();
        String str2 = AppRatingPrefs.getInstance(activity).getPraiseFeedbackClickDate();
        String str3 = AppRatingPrefs.getInstance(activity).getPraiseCloseClickDate();
        // Today's date, in the same yyyy-MM-dd form that compareDates parses.
        String str4 = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        if (showPraiseGuideCount < 4 && compareDates(str1, str4) >= 3 && compareDates(str2, str4) >= 14 && compareDates(str3, str4) >= 3) {
            RatingDialog ratingDialog = new RatingDialog(activity);
            ratingDialog.listener = new RatingDialog.RatingListener() {

            };
            ratingDialog.show();
            // The counter rises only when the dialog is actually shown, which limits it to four
            // showings.
            AppRatingPrefs.getInstance(activity).setShowPraiseGuideCount(showPraiseGuideCount + 1);
            return true;
        }
        return false;
    }

    // Days from str1 to str2, both as yyyy-MM-dd
    public static int compareDates(String str1, String str2) {
        int parseInt = 0;
        int parseInt2 = 0;
        int parseInt3 = 0;
        try {
            if (!TextUtils.isEmpty(str1)) {
                // With fewer than three parts, the exception leaves the later fields at 0 while
                // the earlier ones keep their parsed values.
                String[] parts = str1.split("-");
                parseInt = Integer.parseInt(parts[0]);
                parseInt2 = Integer.parseInt(parts[1]);
                parseInt3 = Integer.parseInt(parts[2]);
            }
        } catch (Exception e) {
            // Parts that could not be parsed stay zero
        }
        int parseInt4 = 0;
        int parseInt5 = 0;
        int parseInt6 = 0;
        try {
            if (!TextUtils.isEmpty(str2)) {
                String[] parts = str2.split("-");
                parseInt4 = Integer.parseInt(parts[0]);
                parseInt5 = Integer.parseInt(parts[1]);
                parseInt6 = Integer.parseInt(parts[2]);
            }
        } catch (Exception e2) {
            // Parts that could not be parsed stay zero
        }
        // Positive when str2 is later; for example, from month 3 day 1 to month 4 day 1 of the
        // same year gives 31.
        return toJulianDay(parseInt4, parseInt5, parseInt6) - toJulianDay(parseInt, parseInt2, parseInt3);
    }

    // Day number of a date, used for differences in days
    public static int toJulianDay(int i, int i2, int i3) {
        // January and February count as months 13 and 14 of the year before, so a leap day falls
        // at the end of the counted year and the month formula needs no leap test.
        if (i2 < 3) {
            i--;
            i2 += 12;
        }
        // The year term adds 365 days plus a leap day every 4 years, minus one every 100 and plus
        // one every 400. (153*m-457)/5 gives the days before month m counting from March: m=3
        // gives 0 and m=4 gives 31. The constant only shifts the origin, and it cancels out in
        // differences.
        return ((((((i * 365) + (i >> 2)) - (i / 100)) + (i / 400)) + (((i2 * 153) - 457) / 5)) + i3) - 306;
    }

    public static void share2(Activity activity, String str, String str2, SaveResult saveResult, ShareCallback save_Result_CallBack, ProgressListener saveResultCallback) {
        int i = 0;
        int ordinal = saveResult.ordinal();
        boolean z = true;
        // Ordinals 0, 1, 2, 3 and 5 post SaveCompleteRunnable2 before the switch runs; 4, 6 and 7
        // do not, and pass the callback to ShareThread instead.
        if (ordinal == 0 || ordinal == 1 || ordinal == 2 || ordinal == 3 || ordinal == 5) {
            activity.runOnUiThread(new SaveCompleteRunnable2(save_Result_CallBack, saveResult));
        }

        switch (saveResult.ordinal()) {
            case 0:
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/*");
                File file = new File(str);
                if (Build.VERSION.SDK_INT >= 24) {
                    // Flag value 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app
                    // read the file URI.
                    intent.addFlags(1);
                }
                intent.putExtra("android.intent.extra.STREAM", AdTracker.getFileUri(activity, file));
                // Request code 1111 sends the result back to the activity's onActivityResult.
                activity.startActivityForResult(intent, 1111);
                break;
            case 1:
                List<PackageInfo> installedPackages = activity.getPackageManager().getInstalledPackages(0);
                // z is reset here and set again only if the expected package is installed, so a
                // missing app leads to the failure report below.
                z = false;
                if (installedPackages != null) {
                    while (i < installedPackages.size()) {
                        if (installedPackages.get(i).packageName.toLowerCase().equals("com.ss.android.ugc.aweme")) {
                            z = true;
                            break;
                        }
                        i++;
                    }
                }
                if (z) {
                    TiktokOpenApi create = TikTokOpenApiFactory.create(activity, 1);
                    Share.Request request = new Share.Request();
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(str);
                    TikTokVideoObject tikTokVideoObject = new TikTokVideoObject();
                    tikTokVideoObject.mVideoPaths = arrayList;
                    TikTokMediaContent tikTokMediaContent = new TikTokMediaContent();
                    tikTokMediaContent.mMediaObject = tikTokVideoObject;
                    request.mMediaContent = tikTokMediaContent;
                    create.share(request);
                }
                break;
            case 2:
                z = shareToPackage(activity, "com.smile.gifmaker", "com.yxcorp.gifshow.activity.UriRouterActivity", str);
                break;
            case 3:
                z = shareToPackage(activity, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", str);
                break;
            case 4:
            case 6:
            case 7:
                // z stays true for these cases, so ShareFailedRunnable is not posted here; the
                // background thread receives the callback instead.
                new Thread(new ShareThread(activity, str, str2, saveResultCallback, saveResult, save_Result_CallBack)).start();
                break;
            case 5:
                z = shareToPackage(activity, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", str);
                break;
            default:
                break;
        }
        // Only cases 1, 2, 3 and 5 can clear z; unmatched ordinals leave it true and share
        // nothing.
        if (!z) {
            activity.runOnUiThread(new ShareFailedRunnable(save_Result_CallBack, saveResult));
        }
    }

    /**
     * Ordinal 0 hands off to ShareImageRunnable on the UI thread. Ordinals 3, 4, 5 and 7 share a
     * web card to the platform from toPlatform, ordinal 6 shares to SINA with extra text, and
     * other ordinals do nothing. The three strings are read before the switch even when they go
     * unused.
     */
    public static void shareImage(Activity activity, String shareTitle, SaveResult result, ShareCallback callback) {
        String title = activity.getResources().getString(R.string.fy);
        String summary = activity.getResources().getString(R.string.fu);
        String text = activity.getResources().getString(R.string.fv);
        ShareImageCallback listener = new ShareImageCallback(callback);
        switch (result.ordinal()) {
            case 0:
                activity.runOnUiThread(new ShareImageRunnable(listener, result, activity, shareTitle));
                break;

            case 3:
            case 4:
            case 5:
            case 7:
                SHARE_MEDIA platform = toPlatform(result);
                new ShareAction(activity).setPlatform(platform)
                        .withMedia(buildMedia(activity, shareTitle, title, summary))
                        .setCallback(listener)
                        .share();
                break;

            case 6:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(buildMedia(activity, shareTitle, title, summary))
                        .withText(text)
                        .setCallback(listener)
                        .share();
                break;

            default:
                break;
        }
    }

    /**
     * Builds a link card: shareTitle serves as the URL, and the title, description and a thumbnail
     * from a bundled drawable are added.
     */
    public static UMWeb buildMedia(Context context, String shareTitle, String title, String summary) {
        UMWeb media = new UMWeb(shareTitle);
        media.title = title;
        media.description = summary;
        media.image = new UMImage(context, R.drawable.h0);
        return media;
    }

    public static boolean shareToPackage(Activity activity, String pkg, String act, String shareTitle) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("video/*");
        boolean z = false;
        for (ResolveInfo resolveInfo : activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            if (resolveInfo.activityInfo.packageName.equals(pkg) && resolveInfo.activityInfo.name.contains(act)) {
                File file = new File(shareTitle);
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.putExtra(Intent.EXTRA_STREAM, AdTracker.getFileUri(activity, file));
                intent.setPackage(resolveInfo.activityInfo.packageName);
                intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                z = true;
                break;
            }
        }
        if (z) {
            activity.startActivity(intent);
        }
        return z;
    }

    public static SaveResult fromPlatform(SHARE_MEDIA platform) {
        // Keyed on SHARE_MEDIA declaration order; any platform not listed becomes MORE.
        switch (platform.ordinal()) {
            case 4:
                return SaveResult.WEIBO;
            case 5:
                return SaveResult.QZONE;
            case 6:
                return SaveResult.QQ;
            case 8:
                return SaveResult.WECHAT;
            case 9:
                return SaveResult.PYQ;
            default:
                return SaveResult.MORE;
        }
    }

    /**
     * Ordinals 3 to 7 map to platforms; any other ordinal falls back to QQ, the same result as
     * ordinal 5.
     */
    public static SHARE_MEDIA toPlatform(SaveResult result) {
        switch (result.ordinal()) {
            case 3:
                return SHARE_MEDIA.WEIXIN;
            case 4:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case 5:
                return SHARE_MEDIA.QQ;
            case 6:
                return SHARE_MEDIA.SINA;
            case 7:
                return SHARE_MEDIA.QZONE;
            default:
                return SHARE_MEDIA.QQ;
        }
    }
}

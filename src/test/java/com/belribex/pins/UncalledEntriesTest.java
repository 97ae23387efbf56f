package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import com.belribex.pintu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Screens and handlers that nothing in the app starts, each reached its own way.
 */
@RunWith(RobolectricTestRunner.class)
public class UncalledEntriesTest {

    /** WeChat's share callback screen has nothing to hand on from the share stand-in: it closes. */
    @Test
    public void wxEntryClosesOnItsIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    /** Audio becoming noisy (headphones pulled) runs the active player's noisy action. */
    @Test
    public void noisyAudioRunsThePlayersAction() {
        final boolean[] ran = new boolean[1];
        VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication(), "test");
        player.noisyRunnable = new Runnable() {
            @Override
            public void run() {
                ran[0] = true;
            }
        };
        player.setActive(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }

    /**
     * The rating dialog shows when due (at most four times); praise opens the app's store page,
     * and a second ask on the same day stays away.
     */
    @Test
    public void ratingDialogShowsWhenDueAndPraiseOpensTheStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Details";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);

        assertTrue(ShareUtils.showRatingIfDue(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog && dialog.isShowing());
        dialog.findViewById(R.id.rating_praise).performClick();
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(market.getData(), started.getData());

        assertFalse(ShareUtils.showRatingIfDue(activity));
        assertEquals(1, AppRatingPrefs.getInstance(activity).getShowPraiseGuideCount());
    }
}

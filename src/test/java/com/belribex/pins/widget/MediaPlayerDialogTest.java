/*
 * Checks that MediaPlayerDialog sizes its card to the screen width at the video's aspect ratio. It
 * also checks that playback starts once the window gains focus and stops when focus is lost.
 * ShadowMediaPlayer is given the file's media info, and the main looper is advanced by hand so
 * queued work runs.
 */
package com.belribex.pins.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.belribex.pins.EditLayer;
import com.belribex.pins.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerDialogTest {

    /** The saved video plays, looping, in a card fitted to the screen; leaving the window stops it. */
    @Test
    public void savedVideoPlaysInAFittedCard() {
        String video = "/sdcard/saved.mp4";
        // Registers a 3000 ms duration and a 0 ms preparation delay for this path, so the shadow
        // player can open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditLayer size = new EditLayer();
        size.setWidth(1920);
        size.setHeight(1080);
        MediaPlayerDialog dialog = new MediaPlayerDialog(activity, video, size,
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 0);
        dialog.show();

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, dialog.mCardView.getLayoutParams().width);
        // The height is 1080/1920 of the width, and the delta of 1 absorbs the int cast: 1080 px
        // wide gives 607.5, cut to 607.
        assertEquals((int) (screenWidth * 1080f / 1920f), dialog.mCardView.getLayoutParams().height, 1);

        dialog.onWindowFocusChanged(true);
        // Runs main-looper work due within 10 ms, so whatever the focus change queued has run
        // before the player is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertNotNull(dialog.player);
        assertEquals(VideoPlayer.PlayerState.STARTED, dialog.player.state);
        assertEquals(View.VISIBLE, dialog.mTextureView.getVisibility());

        dialog.onWindowFocusChanged(false);
        // No idling here, so the stop must happen within the focus-loss call itself.
        assertEquals(VideoPlayer.PlayerState.STOPPED, dialog.player.state);
    }
}

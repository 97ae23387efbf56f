/*
 * Robolectric tests of VideoPlayer running on ShadowMediaPlayer. setUp registers a 2 s clip under
 * one path and gives the player a one-item playlist of it. idle(ms) advances the main looper's
 * clock so the shadow's prepare, playback, completion and error callbacks run. Each test starts
 * item 0 with play2, then checks the player's state field, its position and its listeners; the
 * last test checks the layout size it gives a display view.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.TextureView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * No file is read; the path only has to match the DataSource registered with ShadowMediaPlayer
     * in setUp.
     */
    static final String CLIP = "/sdcard/clip.mp4";

    Activity activity;
    VideoPlayer player;

    @Before
    public void setUp() {
        // A 2 s clip that prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(2000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new VideoPlayer(activity, "test");
        // play2(0) in each test refers to index 0 of this one-item playlist, so it must be set
        // first.
        player.setPlaylist2(VideoPlayer.DataSource.fromUrl(CLIP));
    }

    void idle(long ms) {
        // The shadow media player schedules its events on the main looper, so playback time passes
        // only when this advances the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    ShadowMediaPlayer shadowPlayer() {
        // Reads the shadow of whatever MediaPlayer the player holds now; once the player replaces
        // it, this reaches the new one.
        return Shadow.extract(player.mediaPlayer);
    }

    /** Without a ready listener a prepared clip starts by itself; ALL_REPEAT plays it again. */
    @Test
    public void preparedClipStartsAndRepeats() {
        player.setPlayMode2(VideoPlayer.PlayMode.ALL_REPEAT);
        player.play2(0);
        // With no prepare delay, 10 ms is enough for prepare and auto-start to run.
        idle(10);
        assertEquals(VideoPlayer.PlayerState.STARTED, player.state);

        // After 2500 ms the 2000 ms clip has ended once. ALL_REPEAT starts it again, so the state
        // is STARTED and the position is near 500, below 2000.
        idle(2500);
        assertEquals(VideoPlayer.PlayerState.STARTED, player.state);
        assertTrue(player.getCurrentPosition2() < 2000);
    }

    /** In ONCE mode the clip stays completed; a completion handler hears of it. */
    @Test
    public void onceStopsAndTellsTheCompletionHandler() {
        final List<Boolean> ends = new ArrayList<>();
        player.setPlayMode2(VideoPlayer.PlayMode.ONCE);
        player.completedListener = new PlaybackCompletedHandler() {
            @Override
            public void onPlaybackCompleted(boolean failed) {
                ends.add(failed);
            }
        };
        player.play2(0);
        // 2500 ms is past the 2000 ms end, so completion fires once, with failed false.
        idle(2500);

        assertEquals(VideoPlayer.PlayerState.PLAYBACK_COMPLETED, player.state);
        assertEquals(1, ends.size());
        assertEquals(false, ends.get(0));
    }

    /** A ready listener decides where the clip starts (the music and preview panels seek first). */
    @Test
    public void readyListenerSeeksBeforeStarting() {
        player.readyListener = new VideoPlayer.ReadyListener() {
            @Override
            public void onReady() {
                // The listener seeks before it starts the clip itself, so a position of at least
                // 1500 shows the seek came before playback.
                player.seekTo2(1500);
                player.start2();
            }
        };
        player.play2(0);
        idle(10);

        assertEquals(VideoPlayer.PlayerState.STARTED, player.state);
        assertTrue(player.getCurrentPosition2() >= 1500);
    }

    /** An error ends the item as failed, reaches the screen, and a dead server forces a new player. */
    @Test
    public void errorReachesTheScreen() {
        final List<Integer> errors = new ArrayList<>();
        final List<Boolean> ends = new ArrayList<>();
        player.setErrorListener(new VideoPlayer.ErrorListener() {
            @Override
            public void onError(int what, int extra) {
                errors.add(what);
            }
        });
        player.completedListener = new PlaybackCompletedHandler() {
            @Override
            public void onPlaybackCompleted(boolean failed) {
                ends.add(failed);
            }
        };
        player.play2(0);
        idle(10);
        // Kept to show that a later play2 uses a different MediaPlayer object.
        MediaPlayer old = player.mediaPlayer;
        shadowPlayer().invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);

        assertEquals(VideoPlayer.PlayerState.ERROR, player.state);
        assertEquals(Integer.valueOf(MediaPlayer.MEDIA_ERROR_SERVER_DIED), errors.get(0));
        // The completion handler is also told the item ended, with failed true.
        assertEquals(true, ends.get(0));

        // After a server-died error, playing again builds a new MediaPlayer, and that player
        // reaches STARTED.
        player.play2(0);
        idle(10);
        assertTrue(old != player.mediaPlayer);
        assertEquals(VideoPlayer.PlayerState.STARTED, player.state);
    }

    /** Once the video reports its size, RATIO mode fits the display view into the given box. */
    @Test
    public void videoSizeFitsTheDisplayView() {
        TextureView view = new TextureView(activity);
        FrameLayout parent = new FrameLayout(activity);
        // The parent gives the view LayoutParams, which the player then resizes.
        parent.addView(view, new FrameLayout.LayoutParams(1080, 1080));
        player.setDisplayView2(view);
        player.setVideoModeRatio(1080, 1080);

        // Called directly with 1920×1080. Fitting it into a 1080×1080 box limits the width, so the
        // height is 1080×1080/1920 = 607.5; the test expects 607, with the fraction dropped.
        new VideoSizeHandler(player).onVideoSizeChanged(player.mediaPlayer, 1920, 1080);

        assertEquals(1080, view.getLayoutParams().width);
        assertEquals(607, view.getLayoutParams().height);
    }
}

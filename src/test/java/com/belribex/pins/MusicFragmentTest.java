/*
 * Robolectric tests for the music list of the video poster editor, served by a local Backend that
 * is started before each test and stopped after it. openMusic builds CutpasteActivity with one 12
 * s clip as a video poster, opens the music panel, and waits for its three entries. Before a tap,
 * musicFile registers the track's path with Robolectric's media extractor and player shadows so
 * that playback can start. downloads counts the backend's recorded requests for one file. The
 * tests check which tracks are fetched and which kept copies are reused, judged by md5.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belribex.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = PinsApplication.class)
public class MusicFragmentTest {
    Backend backend;
    CutpasteActivity editor;
    MusicFragment panel;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // The app reads its server address from this static field, so it is set before any screen
        // is built.
        AppKeys.baseUrl = backend.url();
        // Storage access lets the app write into the music folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 1000 rounds of 10 ms, about 10 s, running looper work each round; unlike settle,
        // it fails the test with "timed out" if done is still false.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    /** The video poster editor with one 12 s clip, its music list opened from the music button. */
    void openMusic() throws Exception {
        // The clip exists only so its path names a real file; its contents stay empty.
        File clip = File.createTempFile("clip", ".mp4");
        clip.deleteOnExit();
        MediaItem item = new MediaItem(1, clip.getPath(), 1000L, true, 12000L);
        // The clip is trimmed to start at 0 and last 12,000,000 µs, the 12 s that becomes the
        // project's length.
        item.setClipStartUsec(0L);
        item.setClipDurationUsec(12000000L);
        ArrayList<MediaItem> clips = new ArrayList<>();
        clips.add(item);
        DataBean.PosterBean poster = new DataBean.PosterBean();
        poster.setVideoPoster(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutpasteActivity.class)
                .putParcelableArrayListExtra("mediaList", clips).putExtra("layoutType", 3).putExtra("poster", (Parcelable) poster);
        // Built from the intent just as the picker would start it: layoutType 3 and a poster
        // marked as video.
        editor = Robolectric.buildActivity(CutpasteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        editor.bgmButton.performClick();
        panel = editor.musicListFragment;
        // Waits for the three entries while the editor is still open; waitFor fails the test after
        // about 10 s otherwise.
        waitFor(() -> panel.musicList.size() == 3 && !editor.isFinishing());
        RecyclerView grid = panel.musicRecyclerView;
        // Lays the grid out at 480 x 400 so that tap can find view holders.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 400);
    }

    /** Where a track is kept on the device, readable by the device's decoder and player as 30 s of music. */
    File musicFile(MusicList.MusicItem track) {
        // The app keeps a track in the music folder under its md5, so that is the path registered.
        String path = MediaFileDirs.getMusicDir(editor) + "/" + track.getMusicMd5();
        // 8000 Hz mono raw audio, 30,000,000 µs long, backed by 16,000 bytes of silence.
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 8000, 1);
        format.setLong(MediaFormat.KEY_DURATION, 30000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[16000]);
        // Lets the shadow player prepare the path as a 30,000 ms track with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(30000, 0));
        return new File(path);
    }

    int downloads(String file) {
        int n = 0;
        // The count runs under the list's lock, so a request recorded meanwhile does not disturb
        // the iteration.
        synchronized (backend.requests) {
            for (Map<String, String> request : backend.requests) {
                // _path holds the request path; only an exact "/files/" + name counts.
                n += request.get("_path").equals("/files/" + file) ? 1 : 0;
            }
        }
        return n;
    }

    void tap(int position) {
        // Relies on the layout that openMusic did.
        panel.musicRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The list is the stand-in's music after a "none" entry, which is chosen; a tapped track is
     * downloaded into the music folder under its md5, becomes the project's music for the
     * project's length at half volume, plays, and opens its trim panel. "None" takes it away.
     */
    @Test
    public void aTappedTrackIsDownloadedByMd5AndChosen() throws Exception {
        openMusic();
        // Entry 0 has no music id and is selected from the start.
        assertNull(panel.musicList.get(0).getMusicId());
        assertTrue(panel.musicList.get(0).isSelect());
        assertEquals("Calm", panel.musicList.get(1).getMusicName());
        // Tracks start out not downloaded unless a matching copy is kept.
        assertFalse(panel.musicList.get(1).isDown());
        MusicList.MusicItem calm = panel.musicList.get(1);
        // Registered before the tap so that playback can open the file once it arrives.
        File file = musicFile(calm);

        tap(1);
        // The download runs in the background; isDown turns true when it finishes.
        waitFor(() -> calm.isDown());
        // Gives the playback and panel work posted after the download time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));

        // The track's md5 is that of the served file, and the saved copy hashes to the same value.
        assertEquals(Backend.md5(Files.readAllBytes(new File(backend.dataDir, "files/calm.wav").toPath())), calm.getMusicMd5());
        assertEquals(calm.getMusicMd5(), DigestUtil.fileMd5(file));
        EditMusicInfo music = editor.projectData.effect;
        assertEquals(file.getPath(), music.getMusicPath());
        assertEquals("1", music.getMusicId());
        // The music lasts as long as the project, 12 s in µs, not the track's 30 s.
        assertEquals(12000000L, music.getClipDuration());
        assertEquals(0.5f, music.getVolume(), 0f);
        assertEquals(1, panel.selectedIndex);
        assertEquals(VideoPlayer.PlayerState.STARTED, editor.audioPlayer.state);
        assertTrue(editor.isMusicVolumeShown());
        assertEquals(music.getMusicPath(), editor.musicVolumeFragment.music.getMusicPath());

        // Entry 0 clears the project's music and stops playback.
        tap(0);
        assertNull(editor.projectData.effect);
        assertFalse(editor.audioPlayer.isPlaying());
        // Only the first tap fetched the file.
        assertEquals(1, downloads("calm.wav"));
    }

    /**
     * A track already kept with its md5 is chosen without a download; a kept copy whose md5 does
     * not match counts as missing and is fetched again.
     */
    @Test
    public void aKeptTrackIsUsedOnlyWhenItsMd5Matches() throws Exception {
        File dir = new File(MediaFileDirs.getMusicDir(RuntimeEnvironment.getApplication()));
        dir.mkdirs();
        String calmMd5 = Backend.md5(Files.readAllBytes(new File(backend.dataDir, "files/calm.wav").toPath()));
        String brightMd5 = Backend.md5(Files.readAllBytes(new File(backend.dataDir, "files/bright.wav").toPath()));
        // Calm is kept byte for byte under its md5, so its copy matches.
        Files.copy(new File(backend.dataDir, "files/calm.wav").toPath(), new File(dir, calmMd5).toPath());
        // Bright's copy holds three stray bytes, so its hash differs from its name and it counts
        // as missing.
        Files.write(new File(dir, brightMd5).toPath(), new byte[]{1, 2, 3});
        openMusic();
        MusicList.MusicItem calm = panel.musicList.get(1);
        MusicList.MusicItem bright = panel.musicList.get(2);
        assertTrue(calm.isDown());
        assertFalse(bright.isDown());

        musicFile(calm);
        // A kept match is chosen at once, without waiting.
        tap(1);
        assertEquals("1", editor.projectData.effect.getMusicId());

        musicFile(bright);
        tap(2);
        waitFor(() -> bright.isDown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals("2", editor.projectData.effect.getMusicId());
        // The refetched file replaced the bad copy and now hashes to its name.
        assertEquals(brightMd5, DigestUtil.fileMd5(new File(dir, brightMd5)));
        assertEquals(0, downloads("calm.wav"));
        assertEquals(1, downloads("bright.wav"));
    }
}

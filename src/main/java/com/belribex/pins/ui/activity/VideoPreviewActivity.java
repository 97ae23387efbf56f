/*
 * Plays an edited video in a loop on a TextureView sized to fit the screen at the video's aspect
 * ratio, with a seek bar, tap-to-resume and a save control. startPreview passes the file path, the
 * EditLayer and a poster path as extras. onCreate builds the views, then reads those extras and
 * starts playback. The player pauses in onPause, resumes in onResume, and is stopped and released
 * in onDestroy. saveAndFinish reports the poster and music ids, closes this screen and opens
 * SaveActivity with the same EditLayer.
 */
package com.belribex.pins.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.belribex.pins.ActivityTransition;
import com.belribex.pins.AdTracker;
import com.belribex.pins.BaseActivity;
import com.belribex.pins.EventTracker;
import com.belribex.pins.DataUtils;
import com.belribex.pins.FrameExtractor;
import com.belribex.pins.EditLayer;
import com.belribex.pins.PermissionRequestDialog;
import com.belribex.pins.PlayerCompletionListener;
import com.belribex.pins.PlayerErrorListener;
import com.belribex.pins.PlayerProgressListener2;
import com.belribex.pins.SaveActivity;
import com.belribex.pins.ViewStyle;
import com.belribex.pins.StoragePermissions;
import com.belribex.pins.VideoDecoder;
import com.belribex.pins.VideoPlayer;
import com.belribex.pins.VideoPreviewCallback;
import com.belribex.pins.VideoPreviewListener;
import com.belribex.pintu.R;

import java.io.IOException;

public class VideoPreviewActivity extends BaseActivity {
    public TextureView videoView;
    public View videoContainer;
    public View controlsView;
    public SeekBar progressBar;

    public VideoPlayer videoPlayer;
    public String filePath;
    public EditLayer videoData;
    public String posterPath;
    /**
     * Stays 0 until the extractor reports a duration; the seek bar listeners do nothing while it
     * is 0.
     */
    public long durationMs = 0;
    public PermissionRequestDialog shareDialog;
    /**
     * Set true in onResume and false in onPause.
     */
    public boolean isResumed;

    @Override
    public void finish() {
        super.finish();
        ActivityTransition.applyTransition(this, false);
    }


    public static void startPreview(Activity activity, String filePath,
                                    EditLayer videoData, String posterPath) {
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        intent.putExtra("filePath", filePath);
        intent.putExtra("videoData", videoData);
        intent.putExtra("poster", posterPath);
        activity.startActivity(intent);
        ActivityTransition.applyTransition(activity, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);

        initViews();
        initVideo();
    }

    public void initVideo() {
        filePath = getIntent().getStringExtra("filePath");
        videoData = getIntent().getParcelableExtra("videoData");
        posterPath = getIntent().getStringExtra("poster");

        if (filePath != null) {
            try {
                FrameExtractor extractor = new FrameExtractor(filePath);
                // The extractor's duration is in microseconds, so dividing by 1000 gives
                // milliseconds.
                durationMs = extractor.getInfo().durationUs / 1000;
                float scWidth = getScreenWidth();
                float scHeight = getScreenHeight();
                VideoDecoder.TrackInfo info = extractor.getInfo();

                // A rotation of 90 or 270 degrees gives 1, so width and height are swapped to the
                // displayed orientation; 0 or 180 gives 0.
                int rotation = (info.rotation / 90 % 2);
                boolean isVertical = rotation == 1;
                float vWidth = (isVertical ? info.height : info.width);
                float vHeight = (isVertical ? info.width : info.height);

                // The smaller ratio makes the whole video fit. Example: a 1920×1080 track rotated
                // 90 becomes 1080×1920; on a 1080×2160 screen the ratios are 1.0 and 1.125, so the
                // container is 1080×1920.
                float scale = Math.min(scWidth / vWidth, scHeight / vHeight);

                ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
                layoutParams.width = (int) (vWidth * scale);
                layoutParams.height = (int) (vHeight * scale);
                videoContainer.setLayoutParams(layoutParams);
                videoContainer.requestLayout();

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Playback starts even when reading the track info failed, which leaves the container
            // at its layout size and durationMs at 0.
            playVideo();
        }
    }

    public final void playVideo() {
        // A paused player is only resumed; otherwise the player is created once, then given the
        // view, a one-item playlist and its listeners before playing from 0.
        if (videoPlayer != null && videoPlayer.isPaused()) {
            videoPlayer.start2();
        } else {
            TextureView surfaceView = videoView;
            String url = filePath;
            if (videoPlayer == null) {
                videoPlayer = new VideoPlayer(this, null);
                // ALL_REPEAT loops the single file.
                videoPlayer.setPlayMode2(VideoPlayer.PlayMode.ALL_REPEAT);
                videoPlayer.setKeepScreenOn2(false);
                videoPlayer.updateLocks(false);
            }
            videoPlayer.setDisplayView2(surfaceView);
            videoPlayer.setPlaylist2(new VideoPlayer.DataSource[] {
                    VideoPlayer.DataSource.fromUrl(url)
            });
            videoPlayer.setRenderStartListener(new VideoPreviewCallback(this));
            videoPlayer.readyListener = new PlayerCompletionListener(this);
            videoPlayer.playbackListener = new PlayerProgressListener2(this, null);
            videoPlayer.setErrorListener(new PlayerErrorListener(this));
            videoPlayer.play2(0);
        }
    }

    public void initViews() {
        videoContainer = findViewById(R.id.mm);
        ViewStyle shapeBuilder = AdTracker.createRequest();
        shapeBuilder.setGradient(GradientDrawable.Orientation.TOP_BOTTOM, 0,
                0x4d000000);
        shapeBuilder.applyTo(findViewById(R.id.mi));
        progressBar = (SeekBar) findViewById(R.id.ip);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (videoPlayer == null || durationMs == 0)
                    return;
                if (b) {
                    // Treats progress as a percentage of the duration: progress 25 on a 40000 ms
                    // video seeks to 10000 ms; only changes made by the user seek.
                    int seekTo = (int) (i * 1.0f / 100 * durationMs);
                    videoPlayer.seekTo2(seekTo);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (videoPlayer == null || durationMs == 0)
                    return;
                if (videoPlayer.isPlaying()) {
                    // Dragging the bar pauses playback, and releasing it resumes playback in
                    // onStopTrackingTouch.
                    videoPlayer.pause2();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (videoPlayer == null || durationMs == 0)
                    return;
                if (videoPlayer.isPaused()) {
                    videoPlayer.start2();
                }
            }
        });
        videoView = (TextureView) findViewById(R.id.jx);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only resumes a paused video; it never pauses.
                if (videoPlayer.isPaused()) {
                    playVideo();
                }
            }
        });

        findViewById(R.id.e3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        controlsView = findViewById(R.id.ez);
        controlsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once, with the storage permissions and request code 101;
                // each tap sets a fresh callback on it.
                if (shareDialog == null) {
                    shareDialog = new PermissionRequestDialog(VideoPreviewActivity.this,
                            null, StoragePermissions
                            .permissions,
                            (short) 101,
                            getResources().getString(R.string.bc),
                            getResources().getString(R.string.bb), null);
                }
                shareDialog.setCallback(new VideoPreviewListener(VideoPreviewActivity.this));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.stop2();
            videoPlayer.release2();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;

        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (shareDialog != null) {
            // Re-runs the dialog's permission check on each resume once the dialog exists.
            shareDialog.checkPermissions();
        }

        isResumed = true;
        // Resumes playback that onPause paused.
        if (videoPlayer != null && videoPlayer.isPaused()) {
            videoPlayer.start2();
        }
    }

    public final void saveAndFinish() {
        // The poster key is reported only when the poster path is set and yields a key.
        if (posterPath != null) {
            String key = DataUtils.getPosterKey(posterPath);
            if (key != null) {
                EventTracker.report("731", key);
            }
        }
        // videoData must be non-null here; the music id is reported only when the effect has one.
        if (videoData.effect != null && videoData.effect.getMusicId() != null) {
            EventTracker.report("734", videoData.effect.getMusicId());
        }

        // finish runs first, applying the exit transition, and then SaveActivity is started with
        // the text and the EditLayer.
        finish();
        SaveActivity.launch(VideoPreviewActivity.this,
                videoData.text, true,
                videoData);
    }
}

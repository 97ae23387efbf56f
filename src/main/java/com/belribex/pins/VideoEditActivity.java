/*
 * Lets the user choose a segment of a local video, at most 15000 ms long, and hands that segment
 * on to the next editing screen. start() packs the MediaItem and poster into an Intent. onCreate
 * then builds the views, and initData probes the track through FrameExtractor and sets up the
 * VideoEditView timeline. Thumbnails are filled in from a background thread. Range changes from
 * the timeline update clipStart/clipDuration in milliseconds and move playback, and a progress
 * listener keeps playback looping inside that range. The player is created on the first play, and
 * onDestroy stops it, releases it and cancels frame extraction.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.pins.widget.VideoEditView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * @description 视频剪切
 */

public class VideoEditActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "VideoEditActivity";

    private MediaItem videoQuery = null;
    private int layoutPos = 0;
    private DataBean.PosterBean poster;
    private VideoEditView videoEditView;
    private TextureView textureView;
    private ImageView coverImage;
    private List<Bitmap> frames;
    private ImageView playButton;
    private TextView timeText;
    private FrameExtractor videoHelper;
    /**
     * Null, or with a nonpositive duration or size, makes initData finish the screen before any
     * timeline setup.
     */
    private VideoDecoder.TrackInfo videoInfo;
    /**
     * Start of the selected range in milliseconds; cutVideo multiplies it by 1000 to get
     * microseconds.
     */
    private int clipStart = 0;
    /**
     * Length of the selected range in milliseconds, first set to the video length capped at 15000.
     */
    private int clipDuration;
    private VideoPlayer player = null;
    /**
     * -1 means no range change has been seen yet. The first onRangeChanged stores clipStart here,
     * and the player's onStart seeks to it when it is above 0, then sets it to 0.
     */
    private int pendingSeek = -1;

    /**
     * layoutPos is always written as 0 here. The poster is cast to Parcelable because putExtra
     * needs that type, and initData reads both extras back with the same keys.
     */
    public static void start(Activity activity, MediaItem videoQuery, DataBean.PosterBean poster) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra("video", videoQuery);
        intent.putExtra("layoutPos", 0);
        intent.putExtra("poster", (Parcelable) poster);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.belribex.pintu.R.layout.video_cut);
        initViews();
        initData();
    }

    protected final void initViews() {
        findViewById(com.belribex.pintu.R.id.d3).setOnClickListener(this);
        findViewById(com.belribex.pintu.R.id.j2).setOnClickListener(this);
        videoEditView = (VideoEditView) findViewById(com.belribex.pintu.R.id.gd);
        textureView = (TextureView) findViewById(com.belribex.pintu.R.id.ia);
        coverImage = (ImageView) findViewById(com.belribex.pintu.R.id.dt);
        playButton = (ImageView) findViewById(com.belribex.pintu.R.id.du);
        timeText = (TextView) findViewById(com.belribex.pintu.R.id.jc);
        textureView.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != com.belribex.pintu.R.id.d3) {
            if (id != com.belribex.pintu.R.id.du) {
                if (id == com.belribex.pintu.R.id.ia) {
                    pauseVideo();
                    return;
                }
                else if (id == com.belribex.pintu.R.id.j2) {
                    cutVideo();
                    return;
                }
            }
            else {
                playVideo();
            }
            return;
        }
        finish();
    }

    protected final void initData() {
        this.videoQuery = (MediaItem) getIntent().getParcelableExtra("video");
        // A missing video or poster throws instead of finishing quietly, so start() must always
        // supply both.
        if (this.videoQuery == null) {
            throw new IllegalArgumentException("视频不能为空");
        }
        this.layoutPos = getIntent().getIntExtra("layoutPos", 0);
        this.poster = (DataBean.PosterBean) getIntent().getParcelableExtra("poster");
        if (this.poster == null) {
            throw new IllegalArgumentException("海报模板数据不能为空");
        }
        videoHelper = new FrameExtractor(videoQuery.getPath());
        try {
            videoInfo = videoHelper.getInfo();
        } catch (IOException e) {
            videoInfo = null;
        }
        // Also catches an IOException from getInfo, which was turned into a null above. The return
        // after finish() keeps the frame and timeline code below from running on a bad file.
        if (videoInfo == null || videoInfo.durationUs <= 0 || videoInfo.width <= 0 || videoInfo.height <= 0) {
            onResult2("无法打开视频文件");
            finish();
            return;
        }
        // For a 40 s video, durationUs 40000000 becomes 40000 ms, min(40000, 15000) gives 15000,
        // and updateTime(15) shows 00:15.
        clipDuration = (int) Math.min(videoInfo.durationUs / 1000, 15000);
        updateTime(Math.round(clipDuration / 1000f));

        // extract frames
        int frameTotal = videoInfo.durationUs / 1000 <= 15000 ? 7 : (int) (videoInfo.durationUs / 1000 / 2142L);
        frames = new ArrayList<Bitmap>();
        // Pre-filling nulls gives the list its final size, so onFrame can set() by index. Without
        // these slots, set() would throw.
        for (int i = 0; i < frameTotal; i++) frames.add(null);
        videoEditView.setBitmapList(frames);
        videoEditView.setVideoDuration(videoInfo.durationUs / 1000);
        videoEditView.setCallback(new VideoEditView.VideoEditCallback() {
            @Override
            public void onTogglePlay() {
                pauseVideo();
            }

            @Override
            public void onProgressChanged(long l) {
                // l is a position in milliseconds, rounded to whole seconds for the mm:ss label.
                updateTime(Math.round(l / 1000f));
            }

            @Override
            public void onRangeChanged(long startTime, long duration) {
                clipStart = (int) startTime;
                clipDuration = (int) duration;
                // Only the first range change is recorded here, because after that pendingSeek is
                // no longer -1.
                if (pendingSeek == -1) pendingSeek = clipStart;
                updateTime(Math.round(clipDuration / 1000f));
                seekToClipStart();
            }
        });

        loadFrames();
    }

    /**
     * time is in seconds. For example, 75 formats as "01:15".
     */
    private void updateTime(int time) {
        timeText.setText(String.format(Locale.getDefault(),
                "%02d:%02d", time / 60, time % 60));
    }

    private void loadFrames() {
        final int frameCount = frames.size();
        // The extraction runs off the UI thread. Every view update goes back through
        // runOnUiThread, because Android views may only be touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // cover
                    final Bitmap bitmap = videoHelper.getThumbnail();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            coverImage.setImageBitmap(bitmap);
                        }
                    });

                    // frames
                    int videoHeight;
                    int videoWidth;
                    int frameSize = VideoEditActivity.getFrameSize(VideoEditActivity.this);
                    // The shorter side is scaled to frameSize and the other side keeps the aspect
                    // ratio. A 1920x1080 video at frameSize 80 gives height 80 and width (int)(80
                    // * 1.777...) = 142.
                    if (videoInfo.height < videoInfo.width) {
                        videoHeight = frameSize;
                        videoWidth = (int) (videoHeight * ((float) videoInfo.width / (float) videoInfo.height));
                    }
                    else {
                        videoWidth = frameSize;
                        videoHeight = (int) (videoWidth * ((float) videoInfo.height / (float) videoInfo.width));
                    }
                    // The step between frames is the duration in ms divided by the slot count,
                    // e.g. 40000 / 18 = 2222 ms. Any exception is only printed, so slots that were
                    // never filled stay null.
                    videoHelper.extractFrames(videoWidth, videoHeight, frameCount, videoInfo.durationUs / 1000 / frameCount, true, new FrameExtractor.FrameCallback() {
                        private int index = 0;

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onEnd() {
                        }

                        @Override
                        public void onFrame(final Bitmap bitmap, SurfaceTexture st, long timestamp) {
                            // index counts frames in delivery order. After each frame the whole
                            // list is passed to the view again, so thumbnails appear one by one.
                            frames.set(index, bitmap);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    videoEditView.setBitmapList(frames);
                                }
                            });
                            index++;
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void playVideo() {
        // The play button's visibility is used as the playing/idle state: hidden means playing.
        // pauseVideo and seekToClipStart read it.
        playButton.setVisibility(View.INVISIBLE);
        startPlayback(textureView, playButton, videoHelper.path);
    }

    private void pauseVideo() {
        if (playButton.getVisibility() == View.VISIBLE) return;
        if (player != null) {
            player.pause2();
        }
    }

    private void seekToClipStart() {
        // When idle, playback is started first, which also creates the player through
        // startPlayback before seekTo2 is called on it.
        if (playButton.getVisibility() == View.VISIBLE) playVideo();
        player.seekTo2(clipStart);
    }

    private void initPlayer() {
        player = new VideoPlayer(this, "VideoPlayer");
        // ONCE mode stops at the end, so the completion handler in startPlayback restarts it to
        // loop.
        player.setPlayMode2(VideoPlayer.PlayMode.ONCE);
        player.setKeepScreenOn2(false);
        player.updateLocks(false);
    }

    /**
     * Each call sets the display view, playlist and listeners again on the same player before
     * playing from 0.
     */
    private void startPlayback(final TextureView textureView, final View playButton, final String path) {
        if (player == null) {
            initPlayer();
        }
        player.setVideoModeRatio(textureView.getWidth(), textureView.getHeight());
        player.setDisplayView2(textureView);
        player.setPlaylist2(new VideoPlayer.DataSource[]{
                VideoPlayer.DataSource.fromUrl(path)});
        player.renderStartListener = new VideoPlayer.RenderStartListener() {
            @Override
            public void onRenderStart() {
                coverImage.setVisibility(View.INVISIBLE);
            }
        };
        player.completedListener = new PlaybackCompletedHandler() {
            @Override
            public void onPlaybackCompleted(boolean failed) {
                // On a normal end, playback restarts at 0 and jumps to clipStart. A failed end
                // leaves the player stopped.
                if (!failed) {
                    player.play2(0);
                    player.seekTo2(clipStart);
                }
            }
        };
        player.playbackListener = new VideoPlayer.PlaybackListener() {
            @Override
            public void onStart() {
                if (pendingSeek > 0) {
                    player.seekTo2(pendingSeek);
                    pendingSeek = 0;
                }
            }

            @Override
            public void onPause() {
                // Showing the button again on pause or stop restores the idle state that
                // pauseVideo and seekToClipStart check.
                if (playButton != null) playButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStop() {
                if (playButton != null) playButton.setVisibility(View.VISIBLE);
            }
        };
        player.setProgressListener(new VideoPlayer.ProgressListener() {
            @Override
            public void onProgress(int i, int duration) {
                // i is the position in ms. With clipStart 5000 and clipDuration 15000, playback
                // jumps back to 5000 once i reaches 20000.
                if (i - clipStart >= clipDuration) {
                    player.seekTo2(clipStart);
                }
            }
        });
        player.play2(0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is paused whenever the screen leaves view, but the player is kept until
        // onDestroy.
        pauseVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop2();
            player.release2();
        }
        if (videoHelper != null) {
            // Cancels extraction, so the background thread does not keep decoding after the screen
            // is gone.
            videoHelper.cancelAll();
        }
    }

    private void cutVideo() {
        // Converts milliseconds to microseconds with long math, e.g. clipStart 5000 becomes
        // 5000000.
        videoQuery.setClipStartUsec(clipStart * 1000L);
        videoQuery.setClipDurationUsec(clipDuration * 1000L);
        try {
            // Analytics failures are swallowed, so navigation to CutpasteActivity still happens.
            Analytics.onEvent(this, "poster_video_cut_finish_to_edit");
        } catch (Exception e){}
        CutpasteActivity.startCutpaste(this, new ArrayList<MediaItem>(Collections.singletonList(videoQuery)), 3, layoutPos, poster);
    }

    /**
     * Converts 40 density units to pixels and rounds to the nearest pixel. At density 2.0, 40 * 2
     * + 0.5 = 80.5, which truncates to 80.
     */
    public static int getFrameSize(Context context) {
        return (int) ((40f *
                context.getResources().getDisplayMetrics().density) + 0.5f);
    }

}

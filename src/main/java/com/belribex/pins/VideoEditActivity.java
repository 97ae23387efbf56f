package com.belribex.pins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.pins.api.entity.PinsPosterResult;
import com.belribex.pins.entity.VideoQueryResult;
import com.belribex.pins.widget.VideoEditView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @description 视频剪切
 */

public class VideoEditActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "VideoEditActivity";

    private VideoQueryResult videoQuery = null;
    private int layoutPos = 0;
    private PinsPosterResult.PosterBean poster;
    private VideoEditView videoEditView;
    private TextureView textureView;
    private ImageView coverImage;
    private List<Bitmap> frames;
    private ImageView playButton;
    private TextView timeText;
    private VideoFrameHelper videoHelper;
    private int clipStart = 0;
    private int clipDuration;
    private VideoPlayer player = null;
    /**
     * -1 means no range has been reported yet. The first range change stores its start, and the
     * first playback start seeks there and sets 0, so later range changes never set it again. A
     * stored start of 0 causes no seek.
     */
    private int pendingSeek = -1;

    public static void start(Activity activity, VideoQueryResult videoQuery, PinsPosterResult.PosterBean poster) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra("video", videoQuery);
        // start always passes layoutPos 0; other values can only come from another Intent.
        intent.putExtra("layoutPos", 0);
        intent.putExtra("poster", poster);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.belribex.pintu.R.layout.aa);
        initViews();
        initData();
    }

    @Override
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
        // d3 finishes, du plays, ia pauses and j2 passes the range on; other ids do nothing.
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

    @Override
    protected final void initData() {
        // A missing "video" or "poster" extra throws instead of showing an error.
        this.videoQuery = (VideoQueryResult) getIntent().getParcelableExtra("video");
        if (this.videoQuery == null) {
            throw new IllegalArgumentException("视频不能为空");
        }
        this.layoutPos = getIntent().getIntExtra("layoutPos", 0);
        this.poster = (PinsPosterResult.PosterBean) getIntent().getParcelableExtra("poster");
        if (this.poster == null) {
            throw new IllegalArgumentException("海报模板数据不能为空");
        }
        videoHelper = new VideoFrameHelper(videoQuery.getVideoPath());
        if (videoHelper.duration <= 0 || videoHelper.width() <= 0 || videoHelper.height() <= 0) {
            onResult2("无法打开视频文件");
            finish();
        }
        // duration / 1000 is treated as milliseconds on this screen. It is capped at 15000 and
        // divided by 1000 again for the seconds shown. A 40 s video gives 40000, so the first clip
        // is 15000 ms and the label reads 00:15.
        clipDuration = (int) Math.min(videoHelper.duration / 1000, 15000);
        updateTime(Math.round(clipDuration / 1000f));

        // extract frames
        int frameTotal = videoHelper.duration / 1000 <= 15000 ? 7 : (int) (videoHelper.duration / 1000 / 2142L);
        frames = new ArrayList<Bitmap>();
        // Null placeholders give the list its final size, so onFrame can fill slots by position
        // while the view draws the empty ones.
        for (int i = 0; i < frameTotal; i++) frames.add(null);
        videoEditView.setBitmapList(frames);
        videoEditView.setVideoDuration(videoHelper.duration / 1000);
        videoEditView.setCallback(new VideoEditView.Callback() {
            @Override
            public void onTogglePlay() {
                pauseVideo();
            }

            @Override
            public void onProgressChanged(long l) {
                updateTime(Math.round(l / 1000f));
            }

            @Override
            public void onRangeChanged(long startTime, long duration) {
                clipStart = (int) startTime;
                clipDuration = (int) duration;
                if (pendingSeek == -1) pendingSeek = clipStart;
                updateTime(Math.round(clipDuration / 1000f));
                seekToClipStart();
            }
        });

        loadFrames();
    }

    private void updateTime(int time) {
        // time is in seconds, so 75 gives "01:15".
        timeText.setText(String.format(Locale.getDefault(),
                "%02d:%02d", time / 60, time % 60));
    }

    private void loadFrames() {
        final int frameCount = frames.size();
        // Frames are decoded off the main thread, and every view change is posted back through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // cover
                    final Bitmap bitmap = videoHelper.getFirstFrame();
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
                    // The shorter side becomes frameSize and the other keeps the aspect ratio. A
                    // 1920x1080 video at density 3 gives 213x120.
                    if (videoHelper.height() < videoHelper.width()) {
                        videoHeight = frameSize;
                        videoWidth = (int) (videoHeight * ((float) videoHelper.width() / (float) videoHelper.height()));
                    }
                    else {
                        videoWidth = frameSize;
                        videoHeight = (int) (videoWidth * ((float) videoHelper.height() / (float) videoHelper.width()));
                    }
                    videoHelper.extractFrames(videoWidth, videoHeight, frameCount, new VideoFrameHelper.FrameCallback() {
                        private int index = 0;

                        @Override
                        public void onFrame(final Bitmap bitmap) {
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
                    // On failure the error is only logged; the cover and any unfilled slots stay
                    // empty.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void playVideo() {
        playButton.setVisibility(View.INVISIBLE);
        startPlayback(textureView, playButton, videoHelper.path);
    }

    private void pauseVideo() {
        // Pauses only while playing, that is, while the play button is hidden.
        if (playButton.getVisibility() == View.VISIBLE) return;
        if (player != null) {
            player.pause();
        }
    }

    private void seekToClipStart() {
        // A visible play button means nothing is playing. Starting playback first also creates the
        // player when none exists yet.
        if (playButton.getVisibility() == View.VISIBLE) playVideo();
        player.seekTo(clipStart);
    }

    private void initPlayer() {
        player = new VideoPlayer(this, "VideoPlayer");
        player.setPlayMode(VideoPlayer.PlayMode.ONCE);
        player.prepare();
        player.initialize();
    }

    private void startPlayback(final TextureView textureView, final View playButton, final String path) {
        if (player == null) {
            initPlayer();
        }
        // The size is read at play time, so the texture view must already be laid out.
        player.setViewSize(textureView.getWidth(), textureView.getHeight());
        player.setTextureView(textureView);
        player.setDataSources(new VideoPlayer.DataSource[]{
                VideoPlayer.DataSource.fromPath(path)});
        player.firstFrameListener = new VideoPlayer.FirstFrameListener() {
            @Override
            public void onFirstFrame() {
                coverImage.setVisibility(View.INVISIBLE);
            }
        };
        player.stateListener = new VideoPlayer.StateListener() {
            @Override
            public void onStateChanged(boolean playing) {
                // The player runs in ONCE mode, so reaching the end restarts from 0 and jumps back
                // to the clip start, which loops the selection.
                if (!playing) {
                    player.play(0);
                    player.seekTo(clipStart);
                }
            }
        };
        player.playbackListener = new VideoPlayer.PlaybackListener() {
            @Override
            public void onPlaybackStarted() {
                if (pendingSeek > 0) {
                    player.seekTo(pendingSeek);
                    pendingSeek = 0;
                }
            }

            @Override
            public void onPaused() {
                if (playButton != null) playButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopped() {
                if (playButton != null) playButton.setVisibility(View.VISIBLE);
            }
        };
        player.setProgressListener(new VideoPlayer.ProgressListener() {
            @Override
            public void onProgress(int i) {
                // Progress and clipStart are both in milliseconds. Once playback passes clipStart
                // + clipDuration it rewinds, so only the selected range plays.
                if (i - clipStart >= clipDuration) {
                    player.seekTo(clipStart);
                }
            }
        });
        player.play(0);
    }

    @Override
    public void onStop() {
        super.onStop();
        pauseVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
        }
        if (videoHelper != null) {
            videoHelper.release();
        }
    }

    private void cutVideo() {
        // Multiplies by 1000, the inverse of the division applied to the helper's duration.
        videoQuery.setClipStartTime(clipStart * 1000L);
        videoQuery.setClipDuration(clipDuration * 1000L);
        try {
            // An analytics failure is swallowed, so it never blocks opening the next screen.
            Analytics.onEvent(this, "poster_video_cut_finish_to_edit");
        } catch (Exception e){}
        CutpasteActivity.start(this, videoQuery, layoutPos, poster);
    }

    public static int getFrameSize(Context context) {
        // 40 dp converted to pixels and rounded. Density 2.75 gives 110, density 3 gives 120.
        return (int) ((40f *
                context.getResources().getDisplayMetrics().density) + 0.5f);
    }

}

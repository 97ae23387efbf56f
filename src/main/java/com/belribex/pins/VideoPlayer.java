/*
 * Wraps an Android MediaPlayer in a tracked state machine that plays items from a playlist into a
 * SurfaceView or TextureView, and keeps a seek bar, time labels, wake locks and a noisy-audio
 * receiver in step with playback. The transport calls (setDataSource, prepare, start, pause, stop,
 * reset, release) check the tracked PlayerState first. When a call is refused or its platform call
 * throws, the wanted state goes into pendingState and the state is left unchanged. play2 follows
 * the usual order: recreate the player if needed, reset to IDLE, set the data source to reach
 * INITIALIZED, then prepare asynchronously, while onPlaybackCompleted2 picks the next index from
 * the PlayMode. setActive ties playback to its side effects: the 100 ms progress loop, the
 * receiver and the locks handled through stayAwake2.
 */
package com.belribex.pins;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class VideoPlayer {
    /**
     * Weak references let listed players be garbage collected; pauseOthers2 skips entries whose
     * referent is gone, and it pauses anything only when the starting player is itself in this
     * list.
     */
    public static List<WeakReference<VideoPlayer>> sInstances = new ArrayList<>();
    public Context context;
    public String tag;
    /**
     * Starts as END; the public constructor moves it to IDLE through createPlayer. State checks
     * read this field directly, while writes go through the synchronized setState.
     */
    public PlayerState state = PlayerState.END;
    /**
     * The state a refused or failed call asked for; setState clears it on every successful
     * transition, so a non-null value means the last request did not take effect.
     */
    public PlayerState pendingState;
    public View displayView;
    public SurfaceView surfaceView;
    public TextureView textureView;
    private Surface textureSurface;
    public Handler progressHandler;
    public ReadyListener readyListener;
    public PlaybackListener playbackListener;
    public RenderStartListener renderStartListener;
    public ProgressListener progressListener;
    /**
     * When non-null, setActive(true) registers a receiver for audio-becoming-noisy broadcasts;
     * when null, setActive(true) unregisters any existing receiver instead.
     */
    public Runnable noisyRunnable;
    public boolean keepScreenOn;
    /**
     * Must be true, together with keepScreenOn, for updateScreenWakeLock to keep the screen on;
     * updateLocks also needs it before acquiring the CPU or Wi-Fi lock.
     */
    public boolean stayAwake;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public SeekBar seekBar;
    public boolean showHours;
    public PowerManager.WakeLock cpuWakeLock;
    public WifiManager.WifiLock wifiLock;
    public PowerManager.WakeLock screenWakeLock;
    public MediaPlayer mediaPlayer;
    public SurfaceHolder.Callback surfaceCallback;
    public TextureView.SurfaceTextureListener textureListener;
    public BroadcastReceiver noisyReceiver;
    public IntentFilter noisyFilter;
    /**
     * Size applied in FIXED mode, stored by setVideoModeFixed and passed both to
     * resizeDisplayView2 and scaleTextureView.
     */
    public int fixedWidth;
    public int fixedHeight;
    /**
     * Native size of the current video; Integer.MIN_VALUE until set, and resizeDisplayView2
     * refuses to resize while either dimension still holds that value.
     */
    public int sourceWidth;
    public int sourceHeight;
    /**
     * Bounding box last requested for RATIO mode, before setVideoModeRatio narrows one side to
     * match the source's aspect.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Size of the display view as recorded by updateDisplaySize, taken from its layout params with
     * a fallback to its measured size; setVideoModeLayout restores the view to it.
     */
    public int displayWidth;
    public int displayHeight;
    /**
     * Volumes chosen by callers; setVolume2 stores them only when not called internally, so
     * createPlayer can reapply them to each new MediaPlayer and unmuting gets the old levels back.
     */
    public float leftVolume = 1.0F;
    public float rightVolume = 1.0F;
    public boolean muted;
    public VideoPlayer.VideoMode videoMode;
    public PlayMode playMode;
    /**
     * A permutation of playlist indices built by createShufflePlaylist2; SHUFFLE mode advances
     * through this order rather than the playlist's own order.
     */
    public List<Integer> shuffleOrder;
    public DataSource currentDataSource;
    /**
     * Index into playlist of the current source; -1 until setDataSource2 first runs.
     */
    public int currentIndex;
    public VideoPlayer.PlaybackCompletedListener completedListener;
    /**
     * These listener objects are created once by createPlayer and attached again to every
     * MediaPlayer it builds, so any state they hold outlives a recreated player.
     */
    public MediaPlayer.OnPreparedListener preparedListener;
    public MediaPlayer.OnCompletionListener completionListener;
    public MediaPlayer.OnErrorListener errorListener;
    public MediaPlayer.OnInfoListener infoListener;
    public MediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    public MediaPlayer.OnBufferingUpdateListener bufferingListener;
    public MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    /**
     * Final and refilled in place by setPlaylist3, so the list object never changes; playlistSize
     * is reset to its size each time.
     */
    public final List<DataSource> playlist;
    public int playlistSize;
    /**
     * Message code for the repeating progress update; only one such message is kept queued at a
     * time.
     */
    private static final int MSG_WHAT_PROGRESS = 100;
    /**
     * When set, play2 releases the current MediaPlayer and builds a new one instead of reusing it;
     * createPlayer clears it again.
     */
    public boolean unrecoverableError;
    public ErrorListener errorCallback;

    /**
     * Sets defaults for the public constructor; Integer.MIN_VALUE marks display and source sizes
     * as not known yet.
     */
    private VideoPlayer() {
        this.videoMode = VideoPlayer.VideoMode.LAYOUT;
        this.playlist = new ArrayList<>();
        this.playlistSize = 0;
        this.currentDataSource = null;
        this.currentIndex = -1;
        this.playMode = PlayMode.ORDER;
        this.displayWidth = -2147483648;
        this.displayHeight = -2147483648;
        this.sourceWidth = -2147483648;
        this.sourceHeight = -2147483648;
    }

    /**
     * A null context throws IllegalArgumentException; only the application context is kept, so a
     * passed Activity is not retained by this object.
     */
    public VideoPlayer(Context c, String t) {
        this();
        if (c == null) {
            throw new IllegalArgumentException(DebugLog.errorText("com.belribex.pins.c80", " context can not be null."));
        } else {
            this.context = c.getApplicationContext();
            if (t == null) {
                // For a null t and a hash of 1a2b the tag reads "VideoPlayer@1a2b"; with t =
                // "main" it reads "VideoPlayer[main]@1a2b"; toString returns it.
                this.tag = VideoPlayer.class.getSimpleName() + "@" + Integer.toHexString(this.hashCode());
            } else {
                this.tag = VideoPlayer.class.getSimpleName() + "[" + t + "]" + "@" + Integer.toHexString(this.hashCode());
            }

            DebugLog.message("com.belribex.pins.c80", " new instance ").append(this.tag).toString();
            // Runs last, after the defaults above are in place, so the new MediaPlayer gets the
            // stored volume and the tracked state becomes IDLE.
            this.createPlayer();
        }
    }

    /**
     * Static entry for changing a player's tracked state; it goes through setState, so
     * pendingState is cleared as well.
     */
    public static void changeState(VideoPlayer player, PlayerState newState) {
        player.setState(newState);
    }

    @Override
    public String toString() {
        return this.tag;
    }

    /**
     * Seeks only in PREPARED, STARTED, PAUSED or PLAYBACK_COMPLETED; in any other state it just
     * logs, and unlike the transport calls it leaves pendingState alone.
     */
    public void seekTo2(int msec) {
        if(state == PlayerState.PREPARED || state == PlayerState.STARTED || state == PlayerState.PAUSED || state == PlayerState.PLAYBACK_COMPLETED){
            DebugLog.message("com.belribex.pins.c80", " seekTo() in state ").append(this.state).append(", msec = ").append(msec).toString();
            try {
                this.mediaPlayer.seekTo(msec);
            } catch (Exception ex) {
                DebugLog.logError("com.belribex.pins.c80", " seekTo() failed.", "com.belribex.pins.c80", ex);
            }
        }else {
            Log.e("com.belribex.pins.c80", DebugLog.message("com.belribex.pins.c80", " seekTo() in invalid state ").append(this.state).toString());
        }
    }

    /**
     * Returns the MediaPlayer duration in milliseconds, or -1 when the state is ERROR, IDLE,
     * INITIALIZED or END or when the platform call throws; callers treat values of zero or less as
     * unknown.
     */
    public int getDuration2() {
        if(state == PlayerState.ERROR || state == PlayerState.IDLE || state == PlayerState.INITIALIZED || state == PlayerState.END){
            Log.e("com.belribex.pins.c80", DebugLog.message("com.belribex.pins.c80", " getDuration() in invalid state ").append(this.state).toString());
        }else {
            try {
                int duration = this.mediaPlayer.getDuration();
                return duration;
            } catch (Exception e) {
                DebugLog.logError("com.belribex.pins.c80", " getDuration() failed.", "com.belribex.pins.c80", e);
            }
        }
        return -1;
    }

    /**
     * Builds a fresh MediaPlayer, marks it IDLE, reapplies the stored volume or mute, and attaches
     * the shared listener objects; play2 also calls it to replace a released or broken player.
     */
    public final void createPlayer() {
        this.unrecoverableError = false;
        this.mediaPlayer = new MediaPlayer();
        this.setState(PlayerState.IDLE);
        this.mediaPlayer.setAudioStreamType(3);
        if (this.muted) {
            DebugLog.debug("com.belribex.pins.c80", " mute(0.0, 0.0)");
            // The internal flag keeps setVolume2 from overwriting leftVolume and rightVolume with
            // zero, so a later unmute can restore the old levels.
            this.setVolume2(0.0F, 0.0F, true);
            this.muted = true;
        } else {
            DebugLog.message("com.belribex.pins.c80", " unmute(").append(this.leftVolume).append(", ").append(this.rightVolume).append(")").toString();
            this.setVolume2(this.leftVolume, this.rightVolume, true);
            this.muted = false;
        }

        this.mediaPlayer.setLooping(false);
        // Each listener is created only when its field is still null, so a recreated player gets
        // the same instances as before.
        if (this.preparedListener == null) {
            this.preparedListener = new PlayerPreparedListener(this);
        }

        // Each registration has its own try, so one failing setter does not stop the remaining
        // listeners from being attached.
        try {
            this.mediaPlayer.setOnPreparedListener(this.preparedListener);
        } catch (Exception e) {
            DebugLog.logError("com.belribex.pins.c80", " setOnPreparedListener() failed.", "com.belribex.pins.c80", e);
        }

        if (this.completionListener == null) {
            this.completionListener = new CompletionHandler(this);
        }

        try {
            this.mediaPlayer.setOnCompletionListener(this.completionListener);
        } catch (Exception e) {
            DebugLog.logError("com.belribex.pins.c80", " setOnCompletionListener() failed.", "com.belribex.pins.c80", e);
        }

        if (this.errorListener == null) {
            this.errorListener = new ErrorHandler(this);
        }

        try {
            this.mediaPlayer.setOnErrorListener(this.errorListener);
        } catch (Exception e) {
            DebugLog.logError("com.belribex.pins.c80", " setOnErrorListener() failed.", "com.belribex.pins.c80", e);
        }

        if (this.infoListener == null) {
            this.infoListener = new InfoHandler(this);
        }

        try {
            this.mediaPlayer.setOnInfoListener(this.infoListener);
        } catch (Exception e) {
            DebugLog.logError("com.belribex.pins.c80", " setOnInfoListener() failed.", "com.belribex.pins.c80", e);
        }

        if (this.videoSizeListener == null) {
            this.videoSizeListener = new VideoSizeHandler(this);
        }

        try {
            this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeListener);
        } catch (Exception e) {
            DebugLog.logError("com.belribex.pins.c80", " setOnVideoSizeChangedListener() failed.", "com.belribex.pins.c80", e);
        }

        if (this.bufferingListener == null) {
            this.bufferingListener = new BufferingListener(this);
        }

        try {
            this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
        } catch (Exception e) {
            DebugLog.logError("com.belribex.pins.c80", " setOnBufferingUpdateListener() failed.", "com.belribex.pins.c80", e);
        }

        if (this.seekCompleteListener == null) {
            this.seekCompleteListener = new SeekCompleteHandler(this);
        }

        try {
            this.mediaPlayer.setOnSeekCompleteListener(this.seekCompleteListener);
        } catch (Exception e) {
            DebugLog.logError("com.belribex.pins.c80", " setOnSeekCompleteListener() failed.", "com.belribex.pins.c80", e);
        }

    }

    /**
     * Both checks read the tracked state rather than asking MediaPlayer, so they agree with the
     * state checks in the transport methods.
     */
    public boolean isPaused() {
        return this.state != null && this.state.equals(PlayerState.PAUSED);
    }

    public boolean isPlaying() {
        return this.state != null && this.state.equals(PlayerState.STARTED);
    }

    /**
     * Pauses only a playing player (a player in another state is left as it is).
     */
    public void pausePlayback() {
        if (isPlaying()) {
            pause2();
        }
    }

    /**
     * Pauses from STARTED or PAUSED, moves to PAUSED and tells playbackListener; setActive(false)
     * runs even when the platform pause throws. In any other state it only logs and records PAUSED
     * as pending.
     */
    public void pause2() {
        if(state == PlayerState.STARTED || state == PlayerState.PAUSED){
            DebugLog.message("com.belribex.pins.c80", " pause() in state ").append(this.state).toString();

            try {
                this.mediaPlayer.pause();
                this.setState(PlayerState.PAUSED);
                if (this.playbackListener != null) {
                    this.playbackListener.onPause();
                }
            } catch (Exception e) {
                DebugLog.logError("com.belribex.pins.c80", " pause() failed.", "com.belribex.pins.c80", e);
                this.pendingState = PlayerState.PAUSED;
            }

            this.setActive(false);
        }else {
            Log.e("com.belribex.pins.c80", DebugLog.message("com.belribex.pins.c80", " pause() in invalid state ").append(this.state).toString());
            this.pendingState = PlayerState.PAUSED;
        }
    }

    /**
     * prepareAsync returns at once and the state becomes PREPARING; moving on to PREPARED is not
     * done in this method. Only INITIALIZED or STOPPED is accepted.
     */
    public final void prepare2() {
        if(state == PlayerState.INITIALIZED || state == PlayerState.STOPPED){
            DebugLog.message("com.belribex.pins.c80", " prepare() in state ").append(this.state).toString();

            try {
                this.mediaPlayer.prepareAsync();
                this.setState(PlayerState.PREPARING);
            } catch (Exception e) {
                DebugLog.logError("com.belribex.pins.c80", " prepare() failed", "com.belribex.pins.c80", e);
                this.pendingState = PlayerState.PREPARING;
            }
        }else {
            Log.e("com.belribex.pins.c80", DebugLog.message("com.belribex.pins.c80", " prepare() in invalid state ").append(this.state).toString());
            this.pendingState = PlayerState.PREPARING;
        }
    }

    /**
     * Tears the player down to END; afterwards mediaPlayer is null, so play2 will build a new one
     * on its next call.
     */
    public void release2() {
        // Runs before the state check, so the progress loop, receiver and locks are stopped even
        // when the player is already at END.
        this.setActive(false);

        if(state == PlayerState.END){
            Log.e("com.belribex.pins.c80", DebugLog.message("com.belribex.pins.c80", " release() in invalid state ").append(this.state).toString());
            this.pendingState = PlayerState.END;
        }else {
            Log.e("com.belribex.pins.c80", DebugLog.message("com.belribex.pins.c80", " release() in state ").append(this.state).toString());

            try {
                // Listeners are detached before reset and release, so no callback reaches this
                // object from a player that is being torn down.
                this.mediaPlayer.setOnBufferingUpdateListener((MediaPlayer.OnBufferingUpdateListener)null);
                this.mediaPlayer.setOnCompletionListener((MediaPlayer.OnCompletionListener)null);
                this.mediaPlayer.setOnErrorListener((MediaPlayer.OnErrorListener)null);
                this.mediaPlayer.setOnInfoListener((MediaPlayer.OnInfoListener)null);
                this.mediaPlayer.setOnPreparedListener((MediaPlayer.OnPreparedListener)null);
                this.mediaPlayer.setOnSeekCompleteListener((MediaPlayer.OnSeekCompleteListener)null);
                this.mediaPlayer.setOnVideoSizeChangedListener((MediaPlayer.OnVideoSizeChangedListener)null);
                this.mediaPlayer.reset();
                this.mediaPlayer.release();
                this.setState(PlayerState.END);
                // Surface callbacks and the texture listener are removed, so later surface events
                // from the views no longer call setDisplay2 or setSurface2 on this object.
                if (this.surfaceView != null) {
                    SurfaceHolder holder = this.surfaceView.getHolder();
                    if (holder != null && this.surfaceCallback != null) {
                        holder.removeCallback(this.surfaceCallback);
                    }
                }

                if (this.textureView != null) {
                    this.textureView.setSurfaceTextureListener((TextureView.SurfaceTextureListener)null);
                }

                // Nulled only after every step above has succeeded; if any step throws, the field
                // keeps the old object and pendingState records END.
                this.mediaPlayer = null;
            } catch (Exception e) {
                DebugLog.logError("com.belribex.pins.c80", " release() failed.", "com.belribex.pins.c80", e);
                this.pendingState = PlayerState.END;
            }

        }
    }

    /**
     * Returns the player to IDLE from any state but END and stops activity through
     * setActive(false); play2 relies on reaching IDLE here before it sets a new source.
     */
    public final void reset2() {
        if(state == PlayerState.END){
            Log.e("com.belribex.pins.c80", DebugLog.message("com.belribex.pins.c80", " reset() in invalid state ").append(this.state).toString());
            this.pendingState = PlayerState.IDLE;
        }else {
            DebugLog.message("com.belribex.pins.c80", " reset() in state ").append(this.state).toString();

            try {
                this.mediaPlayer.reset();
                this.setState(PlayerState.IDLE);
            } catch (Exception e) {
                DebugLog.logError("com.belribex.pins.c80", " reset() failed.", "com.belribex.pins.c80", e);
                this.pendingState = PlayerState.IDLE;
            }

            this.setActive(false);
        }
    }

    /**
     * Restores the size updateDisplaySize recorded and applies the matching center-crop transform
     * when a TextureView is in use.
     */
    public void setVideoModeLayout() {
        DebugLog.message("com.belribex.pins.c80", " setVideoModeLayout from ").append(this.videoMode).append(" to ").append(VideoPlayer.VideoMode.LAYOUT).toString();
        this.resizeDisplayView2(this.displayView, this.displayWidth, this.displayHeight);
        this.scaleTextureView(this.displayWidth, this.displayHeight);
        this.videoMode = VideoPlayer.VideoMode.LAYOUT;
    }

    /**
     * Resizes the view to exactly w by h and crops the texture to fill it, whatever the source's
     * aspect.
     */
    public void setVideoModeFixed(int w, int h) {
        DebugLog.message("com.belribex.pins.c80", " setVideoModeFixed from ").append(this.videoMode).append(" to ").append(VideoPlayer.VideoMode.FIXED).toString();
        this.fixedWidth = w;
        this.fixedHeight = h;
        this.resizeDisplayView2(this.displayView, this.fixedWidth, this.fixedHeight);
        this.scaleTextureView(this.fixedWidth, this.fixedHeight);
        this.videoMode = VideoPlayer.VideoMode.FIXED;
    }

    /**
     * The view takes the source's own size; while that size is still Integer.MIN_VALUE,
     * resizeDisplayView2 logs and leaves the view unchanged.
     */
    public void setVideoModeVideo() {
        DebugLog.message("com.belribex.pins.c80", " setVideoModeVideo from ").append(this.videoMode).append(" to ").append(VideoPlayer.VideoMode.VIDEO).toString();
        // Uses the source's own size, so any earlier texture scaling is cleared.
        this.resizeDisplayView2(this.displayView, this.sourceWidth, this.sourceHeight);
        if (this.textureView != null) {
            this.textureView.setTransform(null);
        }
        this.videoMode = VideoPlayer.VideoMode.VIDEO;
    }

    /**
     * Fits the source's aspect inside a w by h box by shrinking one side. For a 16 by 9 request
     * and a 640 by 480 source, keep_h is 5760 and keep_w is 7680, so the width becomes 5760 / 480
     * = 12 and the view is 12 by 9.
     */
    public void setVideoModeRatio(int w, int h) {
        DebugLog.message("com.belribex.pins.c80", " setVideoModeRatio from ").append(this.videoMode).append(" to ").append(VideoPlayer.VideoMode.RATIO).toString();
        this.videoWidth = w;
        this.videoHeight = h;
        int scaled_w = this.videoWidth;
        int scaled_h = this.videoHeight;
        int[] actual_size = new int[]{scaled_w, scaled_h};
        int actual_w = this.sourceWidth;
        int actual_h = this.sourceHeight;
        // Without a positive source size, the requested box is used unchanged.
        if (actual_w > 0 && actual_h > 0) {
            int keep_h = scaled_h * actual_w;
            int keep_w = scaled_w * actual_h;
            // Compares h/w against the source's height/width by cross-multiplying; equal ratios
            // leave both sides as requested, and integer division truncates the adjusted side.
            if (keep_h > keep_w) {
                actual_size[1] = keep_w / actual_w;
            } else if (keep_h < keep_w) {
                actual_size[0] = keep_h / actual_h;
            }
        }

        this.resizeDisplayView2(this.displayView, actual_size[0], actual_size[1]);
        this.videoMode = VideoPlayer.VideoMode.RATIO;
    }

    /**
     * Starts or resumes from PREPARED, STARTED, PAUSED or PLAYBACK_COMPLETED, then pauses other
     * registered players, moves to STARTED and tells playbackListener; other states only record
     * STARTED as pending.
     */
    public void start2() {
        if(state == PlayerState.PREPARED || state == PlayerState.STARTED || state == PlayerState.PAUSED || state == PlayerState.PLAYBACK_COMPLETED){
            DebugLog.message("com.belribex.pins.c80", " start() in state ").append(this.state).toString();

            try {
                this.mediaPlayer.start();
                pauseOthers2(this);
                // On platform versions below 17, renderStartListener is called here when starting
                // from PREPARED; the check runs before setState, while the state is still
                // PREPARED.
                if (this.state == PlayerState.PREPARED && this.renderStartListener != null && Build.VERSION.SDK_INT < 17) {
                    Log.e("com.belribex.pins.c80", "com.belribex.pins.c80 simulate onPlaybackStartRendering() in state " + this.state);
                    this.renderStartListener.onRenderStart();
                }

                this.setState(PlayerState.STARTED);
                if (this.playbackListener != null) {
                    this.playbackListener.onStart();
                }
            } catch (Exception e) {
                DebugLog.logError("com.belribex.pins.c80", " start() failed.", "com.belribex.pins.c80", e);
                this.pendingState = PlayerState.STARTED;
            }

            // Runs whether or not the platform start threw, starting the progress loop, the
            // receiver and the locks.
            this.setActive(true);
        }else {
            Log.e("com.belribex.pins.c80", DebugLog.message("com.belribex.pins.c80", " start() in invalid state ").append(this.state).toString());
            this.pendingState = PlayerState.STARTED;
        }
    }

    /**
     * With neither a seek bar nor a progressListener, nothing would consume updates, so any queued
     * update is cancelled instead.
     */
    public final void startProgressUpdates() {
        if (this.seekBar == null && this.progressListener == null) {
            this.stopProgressUpdates();
        } else {
            if (this.progressHandler == null) {
                // Created once on the main looper, so seek bar and label updates run on the UI
                // thread whichever thread started the loop.
                this.progressHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // The loop continues only while the player exists and is STARTED; once
                        // either fails, this message is dropped and not re-posted, which ends the
                        // loop.
                        if (msg.what == VideoPlayer.MSG_WHAT_PROGRESS && VideoPlayer.this.mediaPlayer != null && VideoPlayer.this.state == PlayerState.STARTED) {
                            try {
                                int msec = VideoPlayer.this.getDuration2();
                                // An unknown or zero duration returns before the re-post below, so
                                // updates stop until startProgressUpdates is called again.
                                if(msec <= 0)return;
                                int position = VideoPlayer.this.getCurrentPosition2();
                                if(position >= msec)position = msec;
                                // While the user holds the seek bar, progress and labels are left
                                // alone so the thumb does not jump under their finger.
                                if (VideoPlayer.this.seekBar != null && !VideoPlayer.this.seekBar.isPressed()) {
                                    // The long product avoids int overflow on long media; with max
                                    // 1000, position 30000 and duration 120000 the progress is
                                    // 250.
                                    int progress = (int)((long)VideoPlayer.this.seekBar.getMax() * position / msec);
                                    VideoPlayer.this.seekBar.setProgress(progress);
                                    String time;
                                    if (VideoPlayer.this.currentTimeView != null) {
                                        time = VideoPlayer.formatTime((long)position, VideoPlayer.this.showHours);
                                        CharSequence old_text = VideoPlayer.this.currentTimeView.getText();
                                        // The label is set only when its text differs, which
                                        // avoids a redundant setText every 100 ms.
                                        if (old_text != null && !old_text.toString().equals(time)) {
                                            VideoPlayer.this.currentTimeView.setText(time);
                                        }
                                    }

                                    if (VideoPlayer.this.totalTimeView != null) {
                                        time = VideoPlayer.formatTime((long)msec, VideoPlayer.this.showHours);
                                        CharSequence old_text = VideoPlayer.this.totalTimeView.getText();
                                        if (old_text != null && !old_text.toString().equals(time)) {
                                            VideoPlayer.this.totalTimeView.setText(time);
                                        }
                                    }
                                }

                                if (VideoPlayer.this.progressListener != null) {
                                    VideoPlayer.this.progressListener.onProgress(position, msec);
                                }
                            } catch (Exception e) {
                                Log.e("com.belribex.pins.c80", "com.belribex.pins.c80" + " update progress failed.", e);
                            }

                            // Reschedules itself every 100 ms, even after an exception in the
                            // update above.
                            VideoPlayer.this.progressHandler.sendEmptyMessageDelayed(VideoPlayer.MSG_WHAT_PROGRESS, 100L);
                        }

                    }
                };
            }

            // Sends only when no progress message is queued, so repeated calls never start a
            // second loop.
            if (!this.progressHandler.hasMessages(MSG_WHAT_PROGRESS)) {
                this.progressHandler.sendEmptyMessage(MSG_WHAT_PROGRESS);
            }
        }

    }

    /**
     * Stops from any state except IDLE, INITIALIZED, ERROR or END, tells playbackListener, and
     * ends activity; play2 uses it before switching to a different source.
     */
    public void stop2() {
        if(state == PlayerState.IDLE || state == PlayerState.INITIALIZED || state == PlayerState.ERROR || state == PlayerState.END){
            Log.e("com.belribex.pins.c80", DebugLog.message("com.belribex.pins.c80", " stop() in invalid state ").append(this.state).toString());
            this.pendingState = PlayerState.STOPPED;
        }else {
            DebugLog.message("com.belribex.pins.c80", " stop() in state ").append(this.state).toString();

            try {
                this.mediaPlayer.stop();
                this.setState(PlayerState.STOPPED);
                if (this.playbackListener != null) {
                    this.playbackListener.onStop();
                }
            } catch (Exception e) {
                DebugLog.logError("com.belribex.pins.c80", " stop() failed.", "com.belribex.pins.c80", e);
                this.pendingState = PlayerState.STOPPED;
            }

            this.setActive(false);
        }
    }

    /**
     * Removing the queued message ends the loop, because only a running handleMessage re-posts it.
     */
    public final void stopProgressUpdates() {
        if (this.progressHandler != null) {
            this.progressHandler.removeMessages(MSG_WHAT_PROGRESS);
        }

    }

    @SuppressLint({"Wakelock"})
    public void updateLocks(boolean active) {
        if (!active) {
            if (this.cpuWakeLock != null) {
                if (this.cpuWakeLock.isHeld()) {
                    this.cpuWakeLock.release();
                }

                this.cpuWakeLock = null;
            }

            if (this.wifiLock != null) {
                if (this.wifiLock.isHeld()) {
                    this.wifiLock.release();
                }

                this.wifiLock = null;
            }

        } else {
            if (this.cpuWakeLock == null) {
                PowerManager pm = (PowerManager)this.context.getSystemService("power");
                this.cpuWakeLock = pm.newWakeLock(1, "c80" + "-CpuLock");
                // Not reference counted, so one release frees the lock however many times acquire
                // ran.
                this.cpuWakeLock.setReferenceCounted(false);
            }

            if (active && !this.cpuWakeLock.isHeld() && this.stayAwake) {
                this.cpuWakeLock.acquire();
            }

            if (this.wifiLock == null) {
                WifiManager wm = (WifiManager)this.context.getSystemService("wifi");
                this.wifiLock = wm.createWifiLock(1, "c80" + "-WifiLock");
                this.wifiLock.setReferenceCounted(false);
            }

            // The Wi-Fi lock is taken only for a current source of type 0, the kind setDataSource2
            // treats as a URL.
            if (active && !this.wifiLock.isHeld() && this.stayAwake && this.currentDataSource != null && this.currentDataSource.type == 0) {
                this.wifiLock.acquire();
            }

        }
    }

    @SuppressLint({"Wakelock"})
    public final void updateScreenWakeLock() {
        boolean on = this.keepScreenOn && this.stayAwake;
        if (this.displayView != null) {
            if (this.displayView instanceof TextureView) {
                this.displayView.setKeepScreenOn(on);
                String log =  "c80 TextureView.setKeepScreenOn(" + on + ").";
            } else if (this.surfaceView != null) {
                SurfaceHolder holder = this.surfaceView.getHolder();
                if (holder != null) {
                    holder.setKeepScreenOn(on);
                    String log = "c80 SurfaceView.getHolder().setKeepScreenOn(" + on + ").";
                }
            }
        }

        // The wake lock object is created only when the screen must stay on, so nothing is
        // allocated while it is off.
        if (this.screenWakeLock == null) {
            if (!on) {
                return;
            }

            PowerManager pm = (PowerManager)this.context.getSystemService("power");
            this.screenWakeLock = pm.newWakeLock(10, "c80" + "-ScreenLock");
        }

        if (on && !this.screenWakeLock.isHeld()) {
            this.screenWakeLock.acquire();
        } else if (!on && this.screenWakeLock.isHeld()) {
            this.screenWakeLock.release();
            // Dropped once keepScreenOn is false, so a later request builds a fresh lock.
            if (!this.keepScreenOn) {
                this.screenWakeLock = null;
            }
        }

    }

    /**
     * Handles the end of a media item: fills the seek bar, stops activity and, unless a
     * completedListener takes over, picks the next item from playMode. A failed completion never
     * auto-advances.
     */
    public static void onPlaybackCompleted2(VideoPlayer player, boolean failed) {
        SeekBar bar = player.seekBar;
        // The bar is filled to max, because the last 100 ms progress tick may land short of the
        // end; a bar held by the user is left alone.
        if (bar != null && !bar.isPressed()) {
            bar.setProgress(bar.getMax());
        }

        player.setActive(false);
        if (player.completedListener == null) {
            if (failed) {
                Log.e("com.belribex.pins.c80", "com.belribex.pins.c80" + " onPlaybackCompleted() failed, stop auto play next.");
            } else {
                String log = "com.belribex.pins.c80" + " onPlaybackCompleted() auto play next.";
                String log2 = "com.belribex.pins.c80" + " playNext(" + false + ")";
                // An empty playlist ends here with nothing played.
                if (player.playlistSize != 0) {
                    switch (player.playMode) {
                        case ONCE:
                            DebugLog.message("com.belribex.pins.c80", " playNext() finished in mode ").append(player.playMode).toString();
                            break;
                        // ONCE_REPEAT replays the same index; ONCE simply stops.
                        case ONCE_REPEAT:
                            player.play2(player.currentIndex);
                            break;
                        case ORDER:
                            // ORDER stops after the last item; with size 3 and currentIndex 2,
                            // next is 3 and nothing plays.
                            int next = player.currentIndex + 1;
                            if (next < player.playlistSize) {
                                player.play2(next);
                            } else {
                                DebugLog.message("com.belribex.pins.c80", " playNext() finished in mode ").append(player.playMode).toString();
                            }
                            break;
                        case ALL_REPEAT:
                            // ALL_REPEAT wraps around: with size 5, currentIndex 4 goes to 0.
                            player.play2(player.nextIndex(player.currentIndex, player.playlistSize));
                            break;
                        case SHUFFLE:
                            // SHUFFLE finds the current index's position in shuffleOrder and plays
                            // the entry after it. With order [2, 0, 1] and currentIndex 0, the
                            // position is 1, the next position is 2, and index 1 plays.
                            int shuffleIndex = player.nextIndex(player.shuffleOrder.indexOf(Integer.valueOf(player.currentIndex)), player.playlistSize);
                            int shuffled = player.shuffleOrder.get(shuffleIndex).intValue();
                            String shuffleLog = "com.belribex.pins.c80 playNext() shuffle " + shuffleIndex + " --> " + shuffled;
                            player.play2(shuffled);
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            DebugLog.debug("com.belribex.pins.c80", " OnPlaybackCompletedListener.onPlaybackCompleted() called.");
            ((PlaybackCompletedHandler) player.completedListener).onPlaybackCompleted(failed);
        }
    }

    /**
     * Only a real change updates the screen lock, so repeated calls with the same value do
     * nothing.
     */
    public void setKeepScreenOn2(boolean keepScreenOn) {
        if (this.keepScreenOn != keepScreenOn) {
            this.keepScreenOn = keepScreenOn;
            this.updateScreenWakeLock();
        }

    }

    /**
     * Synchronized so state and pendingState change together; every successful transition clears
     * any pending request.
     */
    public final synchronized void setState(PlayerState newState) {
        this.state = newState;
        this.pendingState = null;
    }

    /**
     * Only from IDLE: records the index and source, hands the source to MediaPlayer according to
     * its type, then moves to INITIALIZED. Failures or other states record INITIALIZED as pending.
     */
    public final void setDataSource2(int index, DataSource ds) {
        if(state == PlayerState.IDLE){
            DebugLog.message("com.belribex.pins.c80", " setDataSource() in state ").append(this.state).toString();
            // With no context, the application is looked up by reflection; errors are caught as
            // well as exceptions so a failed lookup only logs.
            if (this.context == null) {
                try {
                    Class<?> c = Class.forName("android.app.ActivityThread");
                    Method get_app = c.getMethod("currentApplication");
                    this.context = ((Application)get_app.invoke(null)).getApplicationContext();
                } catch (Exception e) {
                    Log.e("com.belribex.pins.c80", "ActivityThread.currentApplication() failed.", e);
                } catch (Error error) {
                    Log.e("com.belribex.pins.c80", "ActivityThread.currentApplication() error.", error);
                }
            }

            // Set before the try, so currentIndex and currentDataSource name the new source even
            // when setting it throws.
            this.currentIndex = index;
            this.currentDataSource = ds;

            try {
                String src;
                AssetFileDescriptor afd;
                Uri rawUri;
                // Types 0 and 1 are strings passed straight through, type 2 is a raw resource id,
                // type 3 a raw resource name and type 4 an asset file name.
                switch(ds.type) {
                    case 0:
                        src = (String)ds.source;
                        String urlLog = "com.belribex.pins.c80" + " setDataSource(url) : " + src;
                        this.mediaPlayer.setDataSource(src);
                        break;
                    case 1:
                        src = (String)ds.source;
                        String pathLog = "com.belribex.pins.c80" + " setDataSource(path) : " + src;
                        this.mediaPlayer.setDataSource(src);
                        break;
                    case 2:
                        int resId = (Integer)ds.source;
                        afd = this.context.getResources().openRawResourceFd(resId);
                        // When no descriptor is returned for the raw resource, its
                        // android.resource URI built from the package name and id is used instead.
                        if (afd != null) {
                            String log3 = "com.belribex.pins.c80" + " setDataSource(rawResId) : " + resId;
                            try {
                                this.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            } finally {
                                // Closed as soon as setDataSource returns or throws. The player no
                                // longer needs this descriptor.
                                afd.close();
                            }
                        } else {
                            rawUri = Uri.parse("android.resource://" + this.context.getPackageName() + "/" + resId);
                            String log4 = "com.belribex.pins.c80" + " setDataSource(rawResIdUri) : " + rawUri;
                            this.mediaPlayer.setDataSource(this.context, rawUri);
                        }
                        break;
                    case 3:
                        String rawResName2 = (String)ds.source;
                        // A raw resource named by string is reached through an android.resource
                        // URI in the package's raw folder.
                        rawUri = Uri.parse("android.resource://" + this.context.getPackageName() + "/raw/" + rawResName2);
                        String rawNameLog = "com.belribex.pins.c80" + " setDataSource(rawResNameUri) : " + rawUri;
                        this.mediaPlayer.setDataSource(this.context, rawUri);
                        break;
                    case 4:
                        String rawResName = (String)ds.source;
                        // The asset's descriptor is closed in finally, once setDataSource returns
                        // or throws.
                        afd = this.context.getAssets().openFd(rawResName);
                        if (afd != null) {
                            String assetLog = "com.belribex.pins.c80" + " setDataSource(afd) : " + rawResName;
                            try {
                                this.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            } finally {
                                afd.close();
                            }
                        } else {
                            Log.e("com.belribex.pins.c80", "com.belribex.pins.c80" + " can not open " + rawResName);
                            // When no asset descriptor is returned, the name is passed under an
                            // /android_asset/ path.
                            this.mediaPlayer.setDataSource("/android_asset/" + rawResName);
                        }
                        break;
                    default:
                        break;
                }

                this.setState(PlayerState.INITIALIZED);
            } catch (Exception e) {
                DebugLog.logError("com.belribex.pins.c80", " setDataSource() failed", "com.belribex.pins.c80", e);
                this.pendingState = PlayerState.INITIALIZED;
            }
        }else {
            Log.e("com.belribex.pins.c80", DebugLog.message("com.belribex.pins.c80", " setDataSource() in invalid state ").append(this.state).toString());
            this.pendingState = PlayerState.INITIALIZED;
        }
    }

    @SuppressLint({"Wakelock"})
    public final void stayAwake2(boolean awake) {
        String log = "c80 stayAwake(" + awake + ")";
        if (this.cpuWakeLock != null) {
            if (awake && !this.cpuWakeLock.isHeld()) {
                this.cpuWakeLock.acquire();
            } else if (!awake && this.cpuWakeLock.isHeld()) {
                this.cpuWakeLock.release();
            }
        }

        if (this.wifiLock != null) {
            if (awake && !this.wifiLock.isHeld() && this.currentDataSource != null && this.currentDataSource.type == 0) {
                this.wifiLock.acquire();
            } else if (!awake && this.wifiLock.isHeld()) {
                this.wifiLock.release();
            }
        }

        this.stayAwake = awake;
        this.updateScreenWakeLock();
    }

    /**
     * Wraps past the end: index 2 with size 3 gives 0, and index 0 gives 1.
     */
    public final int nextIndex(int index, int size) {
        ++index;
        if (index >= size) {
            index = 0;
        }

        return index;
    }

    /**
     * Takes the size from layout params; a zero param falls back to the measured size, while
     * negative special values such as MATCH_PARENT are kept and later passed back to
     * resizeDisplayView2.
     */
    public final void updateDisplaySize(View view) {
        if (view == null) {
            return;
        }

        this.displayWidth = view.getLayoutParams().width;
        if (this.displayWidth == 0) {
            this.displayWidth = view.getWidth();
        }

        this.displayHeight = view.getLayoutParams().height;
        if (this.displayHeight == 0) {
            this.displayHeight = view.getHeight();
        }

        DebugLog.message("com.belribex.pins.c80", " setDisplayViewSize(), width = ").append(this.displayWidth).append(", height = ").append(this.displayHeight).toString();
    }

    /**
     * Does nothing for a null view, logs when either size still holds the Integer.MIN_VALUE
     * marker, and skips setLayoutParams when the size is already in place, avoiding an extra
     * layout pass.
     */
    public final void resizeDisplayView2(View view, int w, int h) {
        if (view == null) {
            return;
        }

        if (w != -2147483648 && h != -2147483648) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp.width == w && lp.height == h) {
                String log = "c80 no need to resizeDisplayView(" + w + ", " + h + ").";
                return;
            }

            lp.width = w;
            lp.height = h;
            String log = "c80 resizeDisplayView(" + w + ", " + h + ").";
            view.setLayoutParams(lp);
        } else {
            Log.e("c80", "c80" + " resizeDisplayView() failed : video size not known.");
        }

    }

    /**
     * Applies a center-crop transform so the source fills the view. For a 1080 by 1080 view and a
     * 1920 by 1080 source, sw is 0.5625 and sh is 1.0, so x is stretched by 1.78 about the center
     * and the sides are cut off.
     */
    public final void scaleTextureView(int view_w, int view_h) {
        if (this.textureView == null) {
            return;
        }
        // Negative sizes, such as MATCH_PARENT or the unknown-size marker, leave the current
        // transform in place.
        if (view_w >= 0 && view_h >= 0) {
            int actual_w = this.sourceWidth;
            int actual_h = this.sourceHeight;
            float sw = (float)view_w / (float)actual_w;
            float sh = (float)view_h / (float)actual_h;
            float scale = Math.max(sw, sh);
            Matrix matrix = new Matrix();
            matrix.setScale(scale / sw, scale / sh, (float)view_w / 2.0F, (float)view_h / 2.0F);
            this.textureView.setTransform(matrix);
        }
    }

    /**
     * Attaches a SurfaceView holder, or detaches with null, in any state but END; a failed
     * platform call is only logged and the screen lock is still updated.
     */
    public final void setDisplay2(SurfaceHolder holder) {
        if(state == PlayerState.END){
            Log.e("com.belribex.pins.c80", DebugLog.message("com.belribex.pins.c80", " setDisplay() in state ").append(this.state).toString());
        }else {
            if (holder == null) {
                DebugLog.message("com.belribex.pins.c80", " setDisplay(null) in state ").append(this.state).toString();
            } else {
                DebugLog.message("com.belribex.pins.c80", " setDisplay() in state ").append(this.state).toString();
            }

            try {
                this.mediaPlayer.setDisplay(holder);
            } catch (Exception e) {
                DebugLog.logError("com.belribex.pins.c80", " setDisplay() failed.", "com.belribex.pins.c80", e);
            }

            this.updateScreenWakeLock();
        }
    }

    /**
     * Same as setDisplay2 but for a Surface made from a TextureView.
     */
    public final void setSurface2(Surface surface) {
        if(state == PlayerState.END){
            Log.e("com.belribex.pins.c80", DebugLog.message("com.belribex.pins.c80", " setSurface() in state ").append(this.state).toString());
        }else {
            if (surface == null) {
                DebugLog.message("com.belribex.pins.c80", " setSurface(null) in state ").append(this.state).toString();
            } else {
                DebugLog.message("com.belribex.pins.c80", " setSurface() in state ").append(this.state).toString();
            }

            try {
                this.mediaPlayer.setSurface(surface);
            } catch (Exception e) {
                DebugLog.logError("com.belribex.pins.c80", " setSurface() failed.", "com.belribex.pins.c80", e);
            }

            this.updateScreenWakeLock();
        }
    }

    /**
     * Fixed log tag used by the surface callbacks and the play path.
     */
    public static String getTag() {
        return "c80";
    }

    /**
     * True when the tracked state matches any of the given states; a null state or an empty or
     * null argument gives false.
     */
    public final boolean isInState(PlayerState... states) {
        if (this.state != null && states != null && states.length != 0) {
            for (PlayerState s : states) {
                if (this.state == s) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Builds a new random order only in SHUFFLE mode with a non-empty playlist; otherwise any
     * earlier shuffleOrder is left as it was.
     */
    public final void createShufflePlaylist2() {
        if (this.playMode == PlayMode.SHUFFLE && this.playlistSize > 0) {
            DebugLog.debug("com.belribex.pins.c80", " createShufflePlaylist()");
            int size = this.playlist.size();
            List<Integer> order = new ArrayList<>(size);

            int i;
            for(i = 0; i < size; ++i) {
                order.add(i);
            }

            Random random = new Random();

            for(i = 0; i < size; ++i) {
                // Each step swaps position i with a random position from i to size - 1, so every
                // order is equally likely; with size 3, step 0 picks from 0 to 2, step 1 from 1 to
                // 2.
                Collections.swap(order, i, random.nextInt(size - i) + i);
            }

            this.shuffleOrder = order;
        }
    }

    /**
     * True starts the progress loop, registers the noisy receiver only when noisyRunnable is set,
     * and acquires locks; false undoes all three. Start, pause, stop, reset, release and
     * completion call it.
     */
    public final void setActive(boolean active) {
        if (active) {
            this.startProgressUpdates();
            if (this.noisyRunnable == null) {
                if (this.noisyReceiver != null) {
                    try {
                        // Unregistering a receiver that is not registered throws, which is ignored
                        // here, so calling this repeatedly does no harm.
                        this.context.unregisterReceiver(this.noisyReceiver);
                    } catch (Exception e) {
                        // the receiver was not registered
                    }
                }
            } else {
                if (this.noisyReceiver == null) {
                    this.noisyReceiver = new NoisyAudioReceiver(this);
                }

                if (this.noisyFilter == null) {
                    this.noisyFilter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
                }

                try {
                    this.context.registerReceiver(this.noisyReceiver, this.noisyFilter);
                } catch (Exception e) {
                    Log.e("com.belribex.pins.c80", "com.belribex.pins.c80" + " registerReceiver failed : " + e);
                }
            }

            this.stayAwake2(true);
        } else {
            this.stopProgressUpdates();
            if (this.noisyReceiver != null) {
                try {
                    this.context.unregisterReceiver(this.noisyReceiver);
                } catch (Exception e) {
                    // the receiver was not registered
                }
            }

            this.stayAwake2(false);
        }

    }

    /**
     * A new mode rebuilds the shuffle order, so switching to SHUFFLE takes effect for the next
     * completion.
     */
    public synchronized void setPlayMode2(PlayMode playMode) {
        String log = "c80 setPlayMode() : " + playMode;
        this.playMode = playMode;
        this.createShufflePlaylist2();
    }

    /**
     * A null array becomes an empty playlist; the items are copied into a new list before
     * setPlaylist3 takes them.
     */
    public synchronized void setPlaylist2(DataSource... dataSources) {
        if (dataSources == null) {
            dataSources = new DataSource[0];
        }

        List<DataSource> list = new ArrayList<>();
        for (DataSource ds : dataSources) {
            list.add(ds);
        }

        this.setPlaylist3(list);
    }

    /**
     * Replaces the playlist contents, updates playlistSize and rebuilds the shuffle order; the
     * current source and index are not touched.
     */
    public synchronized void setPlaylist3(List<DataSource> list) {
        if (list == null) {
            list = new ArrayList<>(0);
        }

        String log = "c80 setPlaylist(), list size is " + list.size();
        this.playlist.clear();
        this.playlist.addAll(list);
        this.playlistSize = this.playlist.size();
        this.createShufflePlaylist2();
    }

    /**
     * Plays playlist[index]: rebuilds a missing or broken player, resumes or keeps the current
     * item when it is the same source, otherwise stops, resets, sets the new source and prepares
     * it. An index at or past the size only logs.
     */
    public synchronized void play2(int index) {
        if (index >= this.playlistSize) {
            Log.e("c80", "c80 play an invalid index " + index + " which out of size " + this.playlistSize);
        } else {
            if (this.displayView == null) {
                String log = "c80 play(" + index + ") in " + this.state + ", " + this.playMode;
            } else {
                String log = "c80 play(" + index + ") in " + this.state + ", " + this.playMode + ", " + this.videoMode;
            }

            // The player is reused only when it exists, is not at END and has no unrecoverable
            // error; otherwise it is released if needed and rebuilt.
            if (this.mediaPlayer != null && state != PlayerState.END && !this.unrecoverableError) {
            } else {
                if (this.unrecoverableError) {
                    Log.e("c80", "c80" + " release MediaPlayer because of un-resetable error.");
                    this.release2();
                }

                Log.e("c80", "c80" + " recreate MediaPlayer.");
                this.createPlayer();
                // The new MediaPlayer needs the display view reattached, so the remembered
                // SurfaceView or TextureView goes through its setDisplayView method again.
                if (this.displayView != null) {
                    if (this.displayView instanceof SurfaceView) {
                        this.setDisplayView3(this.surfaceView);
                    } else {
                        this.setDisplayView2(this.textureView);
                    }
                }
            }

            DataSource ds = (DataSource)this.playlist.get(index);
            // Same source: STARTED and PREPARING are left alone, and PAUSED and PREPARED are
            // simply started.
            if (this.currentDataSource != null && this.currentDataSource.equals(ds)) {
                if (state == PlayerState.STARTED) {
                    String log = "c80" + " play() does nothing to a playing media.";
                    return;
                }

                if (state == PlayerState.PAUSED) {
                    String log = "c80" + " play() start paused media.";
                    this.start2();
                    return;
                }

                if (state == PlayerState.PREPARING) {
                    String log = "c80" + " play() does nothing to a preparing media.";
                    return;
                }

                if (state == PlayerState.PREPARED) {
                    String log = "c80" + " play() start a prepared media.";
                    this.start2();
                    return;
                }

                // A completed item is restarted in place and checked: a position from 0 to 100 ms
                // into a positive duration counts as a restart and fires the render-start
                // callback, otherwise it falls through to a full reload.
                if (state == PlayerState.PLAYBACK_COMPLETED) {
                    this.start2();
                    long duration = (long)this.getDuration2();
                    long currentPosition = (long)this.getCurrentPosition2();
                    if (duration > 0L && currentPosition >= 0L && currentPosition <= 100L && currentPosition < duration) {
                        String log = "c80 play() restart a completed media : " + currentPosition + ", " + duration;
                        if (this.renderStartListener != null) {
                            Log.e("c80", "c80 simulate onPlaybackStartRendering() in state " + this.state);
                            this.renderStartListener.onRenderStart();
                        }

                        return;
                    }

                    Log.e("c80", "c80 play() restart a completed media not work : " + currentPosition + ", " + duration);
                }
            } else if (this.currentDataSource != null && state == PlayerState.STARTED) {
                String log = "c80" + " stop the current playing one before playing a new one.";
                this.stop2();
            }

            // Each step goes on only when the one before reached its state: reset must give IDLE
            // and setDataSource2 must give INITIALIZED, so a failure leaves the player where it
            // stopped.
            this.reset2();
            if(state == PlayerState.IDLE){
            }else {
                return;
            }
            this.setDataSource2(index, ds);
            if(state == PlayerState.INITIALIZED){
            }else {
                return;
            }
            // Preparation is asynchronous; playback does not begin in this call.
            this.prepare2();
        }
    }

    /**
     * Applies volumes in any state but ERROR or END; only calls with internal false store them as
     * the caller's chosen levels.
     */
    public final void setVolume2(float leftVolume, float rightVolume, boolean internal) {
        if(state == PlayerState.ERROR || state == PlayerState.END){
            Log.e("com.belribex.pins.c80", DebugLog.message("com.belribex.pins.c80", " setVolume() in invalid state ").append(this.state).toString());
        }else {
            if (!internal) {
                this.leftVolume = leftVolume;
                this.rightVolume = rightVolume;
                String log = "com.belribex.pins.c80" + " setVolume(" + leftVolume + ", " + rightVolume + ") in state " + this.state;
            }

            try {
                this.mediaPlayer.setVolume(leftVolume, rightVolume);
            } catch (Exception e) {
                DebugLog.logError("com.belribex.pins.c80", " setVolume() failed.", "com.belribex.pins.c80", e);
            }

        }
    }

    public void setRenderStartListener(RenderStartListener listener) {
        this.renderStartListener = listener;
    }

    /**
     * A new listener starts updates only while playing; clearing it stops them only when no seek
     * bar still needs them.
     */
    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
        if (this.progressListener != null) {
            if (this.isPlaying()) {
                this.startProgressUpdates();
            }
        } else if (this.seekBar == null) {
            this.stopProgressUpdates();
        }
    }

    /**
     * Pauses every other live registered player after a start, but only when except is itself
     * registered; pause2 on a player that is not playing just logs and records PAUSED as pending.
     */
    public static synchronized void pauseOthers2(VideoPlayer except) {
        if (except == null) {
            return;
        }

        long start_time = System.currentTimeMillis();
        boolean contains = false;
        for (WeakReference<VideoPlayer> ref : sInstances) {
            if (ref.get() == except) {
                contains = true;
                break;
            }
        }

        if (contains) {
            for (WeakReference<VideoPlayer> ref : sInstances) {
                VideoPlayer player = ref.get();
                if (player != null && player != except) {
                    String log = "c80 pauseOthers() : " + player;
                    player.pause2();
                }
            }
        }

        long cost = System.currentTimeMillis() - start_time;
        String log2 = "c80 pauseOthers() cost " + cost + " ms.";
    }

    /**
     * Uses a SurfaceView as output: records it as the display view, adds the holder callback and,
     * when the surface already exists, runs surfaceCreated at once. A null view detaches the
     * display.
     */
    public synchronized void setDisplayView3(SurfaceView view) {
        this.displayView = view;
        this.surfaceView = view;
        if (this.surfaceView == null) {
            String log = "c80" + " setDisplayView(), SurfaceView is null.";
            this.setDisplay2((SurfaceHolder)null);
        } else {
            if (this.surfaceCallback == null) {
                this.surfaceCallback = new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        VideoPlayer.getTag();
                        String log = "com.belribex.pins.c80 SurfaceView surfaceCreated().";
                        VideoPlayer.this.setDisplay2(holder);
                        VideoPlayer.this.updateDisplaySize((View)VideoPlayer.this.surfaceView);
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                        VideoPlayer.getTag();
                        String log = "com.belribex.pins.c80 SurfaceView surfaceChanged(" + format + ", " + width + ", " + height + ").";
                        VideoPlayer.this.updateDisplaySize((View)VideoPlayer.this.surfaceView);
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        Log.e(VideoPlayer.getTag(), "com.belribex.pins.c80" + " SurfaceView surfaceDestroyed().");
                        // Only detaches while this SurfaceView is still the display view, so a
                        // view that was replaced cannot clear the newer one's output.
                        if (VideoPlayer.this.displayView == VideoPlayer.this.surfaceView) {
                            VideoPlayer.this.setDisplay2((SurfaceHolder)null);
                        }

                    }
                };
            }

            SurfaceHolder holder = this.surfaceView.getHolder();
            if (holder == null) {
                Log.e("c80", "c80" + " SurfaceView.getHolder() returns null.");
            } else {
                Surface surface = holder.getSurface();
                boolean is_valid = surface != null && surface.isValid();
                String log = "c80 setDisplayView(), SurfaceView.getHolder().getSurface().isValid() : " + is_valid;
                holder.setType(3);
                holder.addCallback(this.surfaceCallback);
                // A surface that already exists gets no surfaceCreated from the holder, so it is
                // run here to attach it and record the size.
                if (is_valid) {
                    String manualLog = "c80" + " call SurfaceHolder.Callback.surfaceCreated() manually.";
                    this.surfaceCallback.surfaceCreated(holder);
                }

            }
        }
    }

    /**
     * Uses a TextureView as output: sets its listener and, when its texture is already available,
     * runs onSurfaceTextureAvailable at once. A null view detaches the surface.
     */
    public synchronized void setDisplayView2(TextureView view) {
        this.displayView = view;
        this.textureView = view;
        if (this.textureView == null) {
            String log = "c80 setDisplayView(), TextureView is null.";
            this.setSurface2((Surface)null);
        } else {
            if (this.textureListener == null) {
                this.textureListener = new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                        VideoPlayer.getTag();
                        String log = "com.belribex.pins.c80" + " TextureView onSurfaceTextureAvailable().";
                        // The new Surface is attached before the old one is released, so the
                        // player is never left pointing at a released surface.
                        Surface old = VideoPlayer.this.textureSurface;
                        VideoPlayer.this.textureSurface = new Surface(surface);
                        VideoPlayer.this.setSurface2(VideoPlayer.this.textureSurface);
                        if (old != null) {
                            old.release();
                        }
                        VideoPlayer.this.updateDisplaySize((View)VideoPlayer.this.textureView);
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                        VideoPlayer.getTag();
                        String log = "com.belribex.pins.c80 TextureView onSurfaceTextureSizeChanged(" + width + ", " + height + ").";
                        VideoPlayer.this.updateDisplaySize((View)VideoPlayer.this.textureView);
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        Log.e(VideoPlayer.getTag(), "com.belribex.pins.c80" + " TextureView onSurfaceTextureDestroyed().");
                        // Only detaches while this TextureView is still the display view; the
                        // Surface wrapping the dying texture is released and forgotten.
                        if (VideoPlayer.this.displayView == VideoPlayer.this.textureView) {
                            VideoPlayer.this.setSurface2((Surface)null);
                            if (VideoPlayer.this.textureSurface != null) {
                                VideoPlayer.this.textureSurface.release();
                                VideoPlayer.this.textureSurface = null;
                            }
                        }

                        // Returning true lets the TextureView release the SurfaceTexture itself.
                        return true;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                    }
                };
            }

            String log = "c80 setDisplayView(), TextureView.isAvailable() : " + this.textureView.isAvailable();
            this.textureView.setSurfaceTextureListener(this.textureListener);
            // An available texture gets no availability callback, so it is delivered here with the
            // view's current size.
            if (this.textureView.isAvailable()) {
                String manualLog = "c80" + " call SurfaceTextureListener.onSurfaceTextureAvailable() manually.";
                SurfaceTexture surface = this.textureView.getSurfaceTexture();
                int width = this.textureView.getWidth();
                int height = this.textureView.getHeight();
                this.textureListener.onSurfaceTextureAvailable(surface, width, height);
            }

        }
    }

    /**
     * Formats milliseconds as minutes and seconds, or hours, minutes and seconds; zero or negative
     * gives all zeros. Without hours, minutes are not capped, so 3725000 ms gives 62 minutes.
     */
    public static String formatTime(long ms, boolean show_hours) {
        if (ms <= 0L) {
            return show_hours ? "00:00:00" : "00:00";
        } else {
            // Rounds to the nearest second: 61500 ms becomes 62 seconds, that is 1 minute and 2
            // seconds.
            int sec = Math.round((float)ms / 1000.0F);
            int hour = 0;
            int min;
            if (show_hours) {
                // With hours, 3725 seconds splits into hour 1, minute 2 and second 5.
                hour = sec / 3600;
                min = sec % 3600 / 60;
                sec = sec % 3600 % 60;
            } else {
                min = sec / 60;
                sec = sec % 60;
            }

            String str_hour = "";
            if (hour < 10) {
                str_hour = str_hour + "0";
            } else {
                str_hour = str_hour + "";
            }

            str_hour = str_hour + hour;
            String str_min = "";
            if (min < 10) {
                str_min = str_min + "0";
            } else {
                str_min = str_min + "";
            }

            str_min = str_min + min;
            String str_sec = "";
            if (sec < 10) {
                // The seconds text comes from DebugLog.padNumber, given a "0" prefix below ten and
                // an empty prefix otherwise.
                str_sec = DebugLog.padNumber(str_sec + "0", sec);
            } else {
                str_sec = DebugLog.padNumber(str_sec + "", sec);
            }

            if (show_hours) {
                return str_hour + ":" + str_min + ":" + str_sec;
            } else {
                return DebugLog.join(str_min, ":", str_sec);
            }
        }
    }

    /**
     * Returns the position in milliseconds, or 0 in ERROR or END or when the platform call throws,
     * so progress code never sees a negative value from here.
     */
    public int getCurrentPosition2() {
        if(state == PlayerState.ERROR || state == PlayerState.END){
            Log.e("com.belribex.pins.c80", DebugLog.message("com.belribex.pins.c80", " getCurrentPosition() in invalid state ").append(this.state).toString());
            return 0;
        }else {

            try {
                int ms = this.mediaPlayer.getCurrentPosition();
                return ms;
            } catch (Exception e) {
                DebugLog.logError("com.belribex.pins.c80", " getCurrentPosition() failed.", "com.belribex.pins.c80", e);
                return 0;
            }
        }
    }

    /**
     * Told of a playback error after the player has moved to ERROR.
     */
    public void setErrorListener(ErrorListener listener) {
        this.errorCallback = listener;
    }

    /**
     * Receives the what and extra codes of a playback error.
     */
    public interface ErrorListener {
        void onError(int what, int extra);
    }

    /**
     * Declares no methods; onPlaybackCompleted2 casts the stored listener to
     * PlaybackCompletedHandler before calling it.
     */
    public interface PlaybackCompletedListener {
    }

    public interface ProgressListener {
        void onProgress(int position, int duration);
    }

    public interface RenderStartListener {
        void onRenderStart();
    }

    public interface PlaybackListener {
        void onStart();

        void onStop();

        void onPause();
    }

    public interface ReadyListener {
        void onReady();
    }

    /**
     * Each state carries a distinct code, a power of two except ERROR with 0; getState returns it.
     */
    public static enum PlayerState {
        ERROR(0),
        IDLE(1),
        INITIALIZED(2),
        PREPARING(4),
        PREPARED(8),
        STARTED(16),
        PAUSED(32),
        STOPPED(64),
        PLAYBACK_COMPLETED(128),
        END(256);

        public final int state;

        private PlayerState(int state) {
            this.state = state;
        }

        public int getState() {
            return this.state;
        }
    }

    /**
     * LAYOUT keeps the recorded view size, FIXED a caller's size, VIDEO the source size, and RATIO
     * a box fitted to the source's aspect.
     */
    public static enum VideoMode {
        LAYOUT,
        FIXED,
        VIDEO,
        RATIO;

        private VideoMode() {
        }
    }

    /**
     * Type selects how setDataSource2 reads source: 0 and 1 hold a String passed straight through,
     * 2 an Integer raw resource id, 3 a raw resource name and 4 an asset file name.
     */
    public static class DataSource {
        public int type;
        public Object source;

        public DataSource(int type, Object source) {
            this.type = type;
            this.source = source;
        }

        /**
         * Wraps the string as a type 1 source.
         */
        public static DataSource fromUrl(String url) {
            return new VideoPlayer.DataSource(1, url);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj == null) {
                return false;
            } else if (obj instanceof VideoPlayer.DataSource) {
                VideoPlayer.DataSource other = (VideoPlayer.DataSource)obj;
                // Sources match only when types match and both hold the very same source object,
                // so play2 sees two distinct but equal strings as different sources.
                return this.type == other.type && this.source == other.source;
            } else {
                return false;
            }
        }

        @Override
        public String toString() {
            // Type 2 prints its resource id; every other type casts its source to String.
            return this.type == 2 ? "" + (Integer)this.source : (String)this.source;
        }
    }

    /**
     * Chooses what onPlaybackCompleted2 plays next: nothing, the same item, the next item in
     * order, the next with wrap-around, or the next in shuffleOrder.
     */
    public static enum PlayMode {
        ONCE,
        ONCE_REPEAT,
        ORDER,
        ALL_REPEAT,
        SHUFFLE;

        private PlayMode() {
        }
    }
}

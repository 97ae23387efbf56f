/*
 * Preview page for one media item, either a video or an image. onCreateView gets the item through
 * ensureMediaClip and closes the activity when the item is missing or the video is unreadable.
 * Otherwise it fills a VideoWidgetView with five thumbnail slots and a clip range bounded by
 * minClipUsec and maxClipUsec. For a video, a BitmapListLoader runs on a new thread, and the play
 * button starts a VideoPlayer that is created once and given callbacks holding this fragment. An
 * image fills every slot with its one decoded bitmap. onInvisible pauses playback and shows the
 * image view, and onDestroy releases the player and cancels the retriever.
 */
package com.belribex.pins;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.pins.widget.videoFrame.VideoWidgetView;
import com.belribex.pintu.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaPreviewFragment extends BaseLoadingFragment implements View.OnClickListener {
    public static final String TAG = MediaPreviewFragment.class.getSimpleName();
    public VideoWidgetView videoWidget;
    public TextureView textureView;
    public ImageView imageView;
    public ImageView playButton;
    public TextView durationText;
    public TextView currentTimeText;
    public MediaItem media = null;
    /**
     * Created on the first video view build and kept across view recreation; cancelAll is called
     * in onDestroy.
     */
    public FrameExtractor retriever;
    public List<Bitmap> frames;
    /**
     * All times are in microseconds at 1000000 per second, so minClipUsec is 1 s and maxClipUsec
     * starts at 180 s.
     */
    public long clipStartUsec = 0;
    public long clipDurationUsec = 0;
    public long currentPositionUsec;
    public boolean isSeeking = false;
    public long minClipUsec = 1000000L;
    public long maxClipUsec = 180000000L;
    public VideoPlayer player = null;
    public long seekUsec = -1;
    /**
     * Set once the page has left the user's view with its cover image shown again.
     */
    public boolean coverFrameShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bu, viewGroup, false);
        this.videoWidget = (VideoWidgetView) rootView.findViewById(R.id.ml);
        this.textureView = (TextureView) rootView.findViewById(R.id.jx);
        this.imageView = (ImageView) rootView.findViewById(R.id.er);
        this.playButton = (ImageView) rootView.findViewById(R.id.es);
        this.durationText = (TextView) rootView.findViewById(R.id.lg);
        this.currentTimeText = (TextView) rootView.findViewById(R.id.lk);
        this.textureView.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        // Writes the stored position into the newly inflated text, so a recreated view shows the
        // last position.
        this.setCurrentPosition(this.currentPositionUsec);
        this.media = this.ensureMediaClip();
        if (this.media == null) {
            this.showHint(R.string.aw, true);
            this.finishPage();
        } else {
            this.textureView.setVisibility(this.media.isVideo() ? View.VISIBLE : View.GONE);
            this.playButton.setVisibility(this.media.isVideo() ? View.VISIBLE : View.GONE);
            int bitmapsCount;
            Bitmap bitmap;
            if (this.media.isVideo()) {
                if (this.retriever == null) {
                    this.retriever = new FrameExtractor(this.media.getPath());
                }
                // minClipUsec is reset to 1 s on every video view build.
                this.minClipUsec = 1000000L;
                VideoDecoder.TrackInfo trackInfo = null;
                try {
                    trackInfo = this.retriever.getInfo();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A zero duration, width or height counts as unreadable, the same as a failed
                // getInfo.
                if (trackInfo != null && trackInfo.durationUs > 0 && trackInfo.width > 0 && trackInfo.height > 0) {
                    // The upper clip bound is the layer duration when positive, then capped by the
                    // track length. Example: a 60 s layer on a 45 s video gives 45 s, and no layer
                    // on a 300 s video gives 180 s.
                    if (this.media.getLayerDuration() > 0) {
                        this.maxClipUsec = this.media.getLayerDuration();
                    }
                    this.maxClipUsec = Math.min(this.maxClipUsec, trackInfo.durationUs);
                    // The five null placeholders are made only once, so frames already in the list
                    // survive a view recreation.
                    if (this.frames == null) {
                        this.frames = new ArrayList<>();
                        for (int i = 0; i < 5; i++) {
                            this.frames.add(null);
                        }
                    }
                    this.clipStartUsec = this.media.getClipStartUsec();
                    this.clipDurationUsec = this.media.getClipDurationUsec();
                    this.updateDurationText(this.clipDurationUsec);
                    // The widget spans the whole track while the selected range is the stored
                    // clip.
                    this.videoWidget.setDurations(trackInfo.durationUs, trackInfo.durationUs);
                    this.videoWidget.addRange("", "", this.clipStartUsec, this.clipStartUsec
                            + this.clipDurationUsec, this.minClipUsec, this.maxClipUsec, true);
                    this.videoWidget.setBitmapList(this.frames);
                    this.videoWidget.setOnRangeChangeListener(new VideoWidgetListener(this));
                    bitmapsCount = this.frames.size();
                    new Thread(new BitmapListLoader(this, bitmapsCount)).start();
                } else {
                    this.showHint(R.string.aw, true);
                    this.finishPage();
                }
            } else if (!this.media.isVideo()) {
                String path = this.media.getPath();
                android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();
                // bitmapsCount is reused here to hold the screen's longer edge.
                bitmapsCount = Math.max(screenWidth, screenHeight);
                BitmapFactory.Options boundsOnly = new BitmapFactory.Options();
                boundsOnly.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, boundsOnly);
                float longEdgeSize = boundsOnly.outWidth >= boundsOnly.outHeight ? boundsOnly.outWidth : boundsOnly.outHeight;
                // The sample size is the image's long edge divided by the screen's long edge,
                // truncated. Example: a 4000 px image on a 1920 px screen gives 2. A smaller image
                // gives 0, which BitmapFactory treats as 1.
                opts.inSampleSize = (int) (longEdgeSize / bitmapsCount);
                bitmap = AdTracker.decodeBitmapWithRotation(path, opts);
                this.imageView.setImageBitmap(bitmap);
                // Every slot references the same bitmap.
                if (this.frames == null) {
                    this.frames = new ArrayList<>();
                    for (bitmapsCount = 0; bitmapsCount < 5; bitmapsCount++) {
                        this.frames.add(bitmap);
                    }
                }
                // An image gets durations of 1, both setInteractive flags false and only the first
                // range flag enabled.
                this.videoWidget.setDurations(1, 1);
                this.videoWidget.addRange("", "", this.clipStartUsec, this.clipStartUsec
                        + this.clipDurationUsec, this.minClipUsec, this.maxClipUsec, true);
                this.videoWidget.setBitmapList(this.frames);
                this.videoWidget.setInteractive(false, false);
                this.videoWidget.setRangesEnabled(true, false);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The play button starts playback. A tap on the video surface pauses only while the play
        // button is not visible, which is the case from playVideo onward.
        if (view.getId() != R.id.es) {
            if (view.getId() != R.id.jx) {
                return;
            }
            if (this.playButton == null || this.playButton.getVisibility() != View.VISIBLE) {
                this.pausePlayer();
            }
            return;
        }
        this.playVideo();
    }

    @Override
    public void onInvisible() {
        // The image view is shown and the texture view hidden after pausing; the null check skips
        // this when the views were never created.
        this.coverFrameShown = true;
        this.pausePlayer();
        if (this.imageView != null) {
            this.imageView.setVisibility(View.VISIBLE);
            this.textureView.setVisibility(View.INVISIBLE);
        }
    }

    public MediaItem ensureMediaClip() {
        if (this.media == null) {
            // The argument under "intentExtraMedia" is read only when no item is set yet, and
            // getArguments must then be non-null.
            this.media = getArguments().getParcelable("intentExtraMedia");
        }
        // A missing item or an image is returned without any clip adjustment.
        if (this.media == null || !this.media.isVideo()) {
            return this.media;
        }
        // A video without a valid clip (negative start or non-positive duration) receives one.
        // Example: getDuration() of 90000 with no layer duration gives min(180000000, 90000000,
        // 180000000) = 90000000, with the start taken from clipStartUsec, 0 at first.
        if (this.media.getClipStartUsec() < 0 || this.media.getClipDurationUsec() <= 0) {
            // A clip duration already held by the fragment is reused instead of recomputed.
            if (this.clipDurationUsec <= 0) {
                long duration;
                if (this.media.getLayerDuration() > 0) {
                    duration = this.media.getLayerDuration();
                } else {
                    duration = 180000000L;
                }
                this.clipDurationUsec = Math.min(Math.min(180000000L, this.media.getDuration() * 1000L), duration);
            }
            this.media.setClipStartUsec(this.clipStartUsec);
            this.media.setClipDurationUsec(this.clipDurationUsec);
        }
        return this.media;
    }

    public final void updateDurationText(long durationUsec) {
        // Rounds to whole seconds, so 2500000 shows as 3.
        this.durationText.setText(String.format(
                Locale.getDefault(),
                this.getString(R.string.as),
                (int) Math.round(((double) durationUsec) / 1000000)));
    }

    public void setCurrentPosition(long positionUsec) {
        this.currentPositionUsec = positionUsec;
        // The null check lets the position be stored before the text view exists.
        if (this.currentTimeText != null) {
            this.currentTimeText.setText(String.format(Locale.getDefault(),
                    PinsApplication.instance.getString(R.string.av),
                    (int) Math.round(((double) positionUsec) / 1000000)));
        }
    }

    /**
     * A page whose media cannot be opened closes the editing screen.
     */
    public void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void pausePlayer() {
        // Does nothing until playVideo has created a player.
        if (this.player != null) {
            this.player.pause2();
        }
    }

    public final void playVideo() {
        if (!this.media.isVideo()) {
            return;
        }
        // The hidden play button is handed to the progress listener below as imageView.
        this.playButton.setVisibility(View.INVISIBLE);
        TextureView view = this.textureView;
        ImageView imageView = this.playButton;
        String path = this.media.getPath();
        // The player is built once in play-once mode without keeping the screen on; later calls
        // reuse it.
        if (this.player == null) {
            this.player = new VideoPlayer(getContext(), "VideoPlayer");
            this.player.setPlayMode2(VideoPlayer.PlayMode.ONCE);
            this.player.setKeepScreenOn2(false);
            this.player.updateLocks(false);
        }
        this.textureView.setVisibility(View.VISIBLE);
        // Each call resizes to the current texture view, sets a one-item playlist and installs new
        // callbacks holding this fragment before play2(0).
        this.player.setVideoModeRatio(view.getWidth(), view.getHeight());
        this.player.setDisplayView2(view);
        this.player.setPlaylist2(new VideoPlayer.DataSource[]{VideoPlayer.DataSource.fromUrl(path)});
        this.player.setRenderStartListener(new HideImageCallback(this));
        this.player.completedListener = new PlaybackCompletionCallback(this);
        this.player.playbackListener = new PlayerProgressListener2(this, imageView);
        this.player.setProgressListener(new PlayerSeekBinder(this));
        this.player.readyListener = new PlayerSeekListener(this);
        this.player.play2(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped before release; neither field is cleared afterwards.
        if (this.player != null) {
            this.player.stop2();
            this.player.release2();
        }
        if (this.retriever != null) {
            this.retriever.cancelAll();
        }
    }
}

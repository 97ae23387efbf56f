package com.belribex.pins;

import android.view.TextureView;
import android.view.View;

import com.belribex.pins.ui.activity.VideoPreviewActivity;

/**
 * Shows the texture view while the video plays; on pause or stop it shows the given view (a play
 * button, or nothing) over the texture, which keeps the last frame.
 */
public class PlayerProgressListener2 implements VideoPlayer.PlaybackListener {
    public final TextureView textureView;
    public final View view;

    public PlayerProgressListener2(VideoPreviewActivity activity, View view) {
        this(activity.videoView, view);
    }

    public PlayerProgressListener2(MediaPreviewFragment fragment, View view) {
        this(fragment.textureView, view);
    }

    public PlayerProgressListener2(TextureView textureView, View view) {
        this.textureView = textureView;
        this.view = view;
    }

    @Override
    public void onStart() {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        if (textureView != null) {
            textureView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}

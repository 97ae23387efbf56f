/*
 * Swaps the dialog's video surface and a second view as playback changes. Starting shows the
 * TextureView without hiding the other view, while stopping or pausing hides the surface and shows
 * the other view.
 */
package com.belribex.pins;

import android.view.TextureView;
import android.view.View;

import com.belribex.pins.widget.MediaPlayerDialog;

public class MediaPlayerDialogListener implements VideoPlayer.PlaybackListener {
    public final MediaPlayerDialog dialog;
    public final View view;

    public MediaPlayerDialogListener(MediaPlayerDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onStart() {
        if (dialog.mTextureView != null) {
            dialog.mTextureView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        if (dialog.mTextureView != null) {
            // INVISIBLE rather than GONE keeps the TextureView's layout space, so the surrounding
            // layout does not shift between states.
            dialog.mTextureView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        if (dialog.mTextureView != null) {
            dialog.mTextureView.setVisibility(View.INVISIBLE);
        }
    }
}

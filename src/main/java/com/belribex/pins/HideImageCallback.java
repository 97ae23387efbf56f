/*
 * When video rendering starts, hides the owner fragment's image so the frames show through; the
 * image is made invisible and keeps its layout space, and a null image view is skipped.
 */
package com.belribex.pins;

import android.widget.ImageView;

public class HideImageCallback implements VideoPlayer.RenderStartListener {
    public final MediaPreviewFragment owner;

    public HideImageCallback(MediaPreviewFragment mediaPreviewFragment) {
        this.owner = mediaPreviewFragment;
    }

    @Override
    public void onRenderStart() {
        ImageView imageView = this.owner.imageView;
        if (imageView != null) {
            imageView.setVisibility(4);
        }
    }
}

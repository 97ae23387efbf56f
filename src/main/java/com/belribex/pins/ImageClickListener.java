/*
 * Click handler for one picture in a MediaEditFragment. On a tap it records that picture in the
 * fragment and gives only that picture a stroke among the fragment's image views. It then sets
 * each of the fragment's left and right button backgrounds by whether the picture is at the start
 * or the end of that list.
 */
package com.belribex.pins;

import android.view.View;

import com.belribex.pins.widget.RoundImageView;

final class ImageClickListener implements View.OnClickListener{

    final MediaEditFragment fragment;

    final RoundImageView view;

    ImageClickListener(MediaEditFragment longPicFragment, RoundImageView fitWidthImageView) {
        this.fragment = longPicFragment;
        this.view = fitWidthImageView;
    }

    @Override
    public final void onClick(View view) {
        // The tapped picture becomes the one the up and down buttons move; only it is outlined.
        fragment.selectedImage = this.view;
        for (RoundImageView imageView : fragment.imageViews) {
            imageView.setDrawStroke(imageView == this.view);
        }
        // indexOf gives -1 for a picture that is not in the list. That matches neither end, so
        // both buttons get their non-end backgrounds.
        int position = fragment.imageViews.indexOf(this.view);
        fragment.leftButton.setBackgroundResource(position == 0 ? R.drawable.gn : R.drawable.gm);
        // With a single picture, index 0 is also the last index, so both buttons take their end
        // backgrounds at once.
        fragment.rightButton.setBackgroundResource(position == fragment.imageViews.size() - 1 ? R.drawable.gl : R.drawable.gk);
    }
}

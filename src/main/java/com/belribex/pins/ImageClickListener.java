package com.belribex.pins;

import android.view.View;

import com.ali.fixHelper;
import com.belribex.pins.widget.FitWidthImageView;

/**
 * Remembers which image view it was created for.
 */
final class ImageClickListener implements View.OnClickListener{

    final LongPicFragment fragment;

    final FitWidthImageView view;

    static {
        fixHelper.fixfunc(new int[]{3134, 1});
    }

    ImageClickListener(LongPicFragment longPicFragment, FitWidthImageView fitWidthImageView) {
        this.fragment = longPicFragment;
        this.view = fitWidthImageView;
    }

    /**
     * The parameter shadows the field. Inside this method, "view" is the clicked view and the
     * stored one is "this.view".
     */
    @Override
    public final native void onClick(View view);
}

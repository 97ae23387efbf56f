package com.belribex.pins;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.belribex.pins.ui.activity.EditImg4VideoActivity;

import java.util.ArrayList;

/**
 * Pictures picked for the slideshow become slides (up to 6), each filling the preview; the picker
 * closes and the first new slide is shown.
 */
public class FragmentListener implements VideoPickerFragment.OnSelectionChangeListener {
    public final EditImg4VideoActivity activity;

    public FragmentListener(EditImg4VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(ArrayList<MediaItem> list) {
        if (activity.beanList == null) {
            return;
        }
        int first = activity.beanList.size();
        for (MediaItem media : list) {
            if (activity.beanList.size() >= 6) {
                break;
            }
            ImageItem item = new ImageItem(media.getPath(), new Matrix(), false);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            AdTracker.decodeBitmapWithRotation(media.getPath(), opts);
            ImageHelper.computeFillMatrix(activity.collage.getWidth(), activity.collage.getHeight(),
                    opts.outWidth, opts.outHeight, item.getMatrix());
            activity.beanList.add(item);
        }
        VideoPickerFragment.clearSelectionOf(activity.selectFragment);
        activity.showSelectFragment(false, 0);
        activity.thumbnailAdapter.updateItems(activity.beanList, true);
        activity.updateDeleteState();
        if (first < activity.beanList.size()) {
            activity.itemClickListener.onItemClick(null, first);
        }
    }

    /**
     * The picker has emptied its own selection; the slides stay as they are.
     */
    @Override
    public void onClear() {
    }
}

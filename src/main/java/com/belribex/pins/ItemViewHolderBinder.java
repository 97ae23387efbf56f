/*
 * Recycler adapter with a single row type that shows MediaItem thumbnails. bindItem loads each
 * item's path through Glide into the cover image, marks video items, and shows a 1-based index.
 * selectedPosition decides which single row shows the selection mask and the selected index.
 */
package com.belribex.pins;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.pintu.R;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class ItemViewHolderBinder extends BaseRecyclerAdapter {

    public Context context;
    /**
     * -1 selects no row, because bound positions start at 0.
     */
    public int selectedPosition = -1;

    public ItemViewHolderBinder(Context context) {
        super(context);
        this.context = context;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    @Override
    public ItemLayout[] getItemLayouts() {
        return new ItemLayout[]{
                new ItemLayout(0, R.layout.ch)
        };
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void bindItem(int i, View view, int i1, Object baseModel) {
        MediaItem pinsModel = (MediaItem) baseModel;
        ImageView coverImage = (ImageView) AdTracker.findViewCached(view, R.id.fa);
        View selectedMask = AdTracker.findViewCached(view, R.id.mh);
        ImageView videoMask = (ImageView) AdTracker.findViewCached(view, R.id.fd);
        TextView index = (TextView) AdTracker.findViewCached(view, R.id.kw);
        DrawableTypeRequest<String> httpUrl = Glide.with(context).load(pinsModel.getPath());
        BitmapTransformation[] imageTransformations = new BitmapTransformation[2];
        // Center-crop runs before rounding, so the corners are cut on the bitmap that has already
        // been cropped.
        imageTransformations[0] = new CenterCrop(context);
        imageTransformations[1] = new RoundedCornersTransformation(context, 3);
        httpUrl.transform(imageTransformations);
        httpUrl.into(coverImage);
        videoMask.setVisibility(pinsModel.isVideo() ? View.VISIBLE : View.GONE);
        if (selectedPosition == i) {
            selectedMask.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mask's space, so selected and unselected rows
            // lay out the same.
            selectedMask.setVisibility(View.INVISIBLE);
        }
        // Shown 1-based: position 0 displays "1".
        index.setText(String.valueOf(i + 1));
        // Matches the mask above: only the row at selectedPosition is marked selected.
        index.setSelected(selectedPosition == i);
    }

}

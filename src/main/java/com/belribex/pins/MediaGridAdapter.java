/*
 * Binds MediaItem rows of a single view type (layout c_) for a recycler list. Each row loads the
 * item's path into an image with Glide center-crop and attaches a remove-click listener. It also
 * paints a gradient with rounded bottom corners behind the bottom strip and shows the duration of
 * videos as mm:ss. removeItem deletes by equals and optionally notifies; item clicks do nothing.
 */
package com.belribex.pins;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.pintu.R;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.util.Locale;

public class MediaGridAdapter extends BaseRecyclerAdapter<MediaItem> {

    public interface MediaItemListener {

    }

    public Context context;
    public MediaItemListener itemListener;

    public MediaGridAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public ItemLayout[] getItemLayouts() {
        return new ItemLayout[]{
                new ItemLayout(0, R.layout.c_)
        };
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void bindItem(int position, View convertView, int viewType, Object data) {
        MediaItem item = ((MediaItem) data);

        if (viewType == 0) {
            ImageView imageView = (ImageView) AdTracker.findViewCached(convertView, R.id.fa);
            DrawableTypeRequest<String> requestBuilder = Glide.with(context).load(item.getPath());
            requestBuilder.centerCrop();
            requestBuilder.into(imageView);
            // The listener is given the adapter and the bound item rather than a position.
            AdTracker.findViewCached(convertView, R.id.e9)
                    .setOnClickListener(new ItemRemoveClickListener(this, item));

            final View bottomView =
                    AdTracker.findViewCached(convertView, R.id.mi);
            final int cornerRadius = AdTracker.dpToPx(context, 4.0f);
            final ViewStyle style = AdTracker.createRequest();
            // Zero for the first four entries and 4dp for the last four; in GradientDrawable's x/y
            // pair order (top-left, top-right, bottom-right, bottom-left), only the two bottom
            // corners are rounded.
            style.radii = new float[]{
                    0.0f,
                    0.0f,
                    0.0f,
                    0.0f,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius
            };
            // Runs from fully transparent at the top to black at alpha 0x4d (77 of 255, about 30%)
            // at the bottom.
            style.setGradient(GradientDrawable.Orientation.TOP_BOTTOM,
                    0x00000000,
                    0x4d000000);
            style.applyTo(bottomView);

            final TextView duration = (TextView) AdTracker.findViewCached(convertView, R.id.kq);
            if (item.isVideo()) {
                // Rounds milliseconds to whole seconds: 89,600 ms gives 89.6, which rounds to 90
                // and shows "01:30". Minutes never roll into hours, so 3,725 s shows "62:05".
                int seconds = Math.round(item.getDuration() / 1000.0f);
                duration.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
                duration.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the label's layout space, whereas GONE would not.
                duration.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(View convertView, int position) {
    }

    /**
     * Takes the item out of the strip (by equals); with notify the strip shows the removal.
     */
    public void removeItem(Object item, boolean notify) {
        int index = items.indexOf(item);
        // An item not in the list leaves the list and the view untouched.
        if (index < 0) {
            return;
        }
        items.remove(index);
        if (notify) {
            // Uses the index found before removal, which is the removed row's adapter position.
            notifyItemRemoved(index);
        }
    }

}

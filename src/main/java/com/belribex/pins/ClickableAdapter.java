package com.belribex.pins;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.pintu.R;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

/**
 * The photo grid of the picker. A tap on a thumbnail picks it; a tap on its badge takes one pick
 * back. selectedMap counts the picks per media id and keeps the grid position of the first one.
 */
public class ClickableAdapter extends BaseRecyclerAdapter {

    public interface ClickCallback {
        void onSelect(MediaItem mediaItem, int position);

        void onDeselect(MediaItem mediaItem, int position);
    }

    public Context context;
    /**
     * The badge shows the pick count (collage); otherwise only that the photo is picked.
     */
    public boolean showCount;
    public Map<Integer, ImageCount> selectedMap = new HashMap<>();
    public ClickCallback clickCallback;

    public ClickableAdapter(Context context, boolean showCount) {
        super(context);
        this.context = context;
        this.showCount = showCount;
    }

    @Override
    public ItemLayout[] getItemLayouts() {
        return new ItemLayout[]{new ItemLayout(0, R.layout.item_photo_pick)};
    }

    @Override
    public void bindItem(final int position, View view, int viewType, Object data) {
        final MediaItem item = (MediaItem) data;
        ImageView thumbnail = (ImageView) AdTracker.findViewCached(view, R.id.dk);
        Glide.with(context).load(item.getPath()).centerCrop().into(thumbnail);
        thumbnail.setOnClickListener(new ItemViewClickListener(this, item, position));
        TextView badge = (TextView) AdTracker.findViewCached(view, R.id.kw);
        ImageCount count = selectedMap.get(item.getId());
        if (count == null) {
            badge.setVisibility(View.INVISIBLE);
            badge.setOnClickListener(null);
        } else {
            badge.setVisibility(View.VISIBLE);
            badge.setText(showCount ? String.valueOf(count.getCount()) : "\u2713");
            badge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCallback != null) {
                        clickCallback.onDeselect(item, position);
                    }
                }
            });
        }
    }

    /**
     * Forgets every pick of the id and redraws the cell it was picked at.
     */
    public void deselectById(int id) {
        ImageCount count = selectedMap.remove(id);
        if (count != null) {
            notifyItemChanged(count.getPosition());
        }
    }

    public void deselectPosition(int position) {
        notifyItemChanged(position);
    }
}

/*
 * RecyclerView adapter that shows poster items as images. Each row loads the item's image string
 * through Glide, centre-cropped and without animation over a coloured placeholder, shows a badge
 * only for type 4 and forwards taps to an optional item-click listener. A null list counts as
 * empty, and the list is read live at each call, so changes to it need the usual notify calls.
 */
package com.belribex.pins;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belribex.pins.ui.activity.HomePageActivity;
import com.belribex.pintu.R;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimationFactory;
import com.bumptech.glide.request.animation.NoAnimation;

import java.util.List;

public class ImageListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<PosterData.PosterItem> items;
    public OnItemClickListener itemClickListener;

    public ImageListAdapter2(Context context, List<PosterData.PosterItem> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        List<PosterData.PosterItem> list = items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.c4, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List<PosterData.PosterItem> list = items;
        // Positions at or past the list size are skipped, leaving the holder as it was last bound.
        if (list != null && list.size() > position) {
            final PosterData.PosterItem item = items.get(position);
            // A null item skips the image and badge but still gets a click handler that passes
            // null to the listener.
            if (item != null) {
                String image = item.getImage();
                // With no image string no load is issued, so the ImageView keeps whatever it
                // showed before.
                if (image != null) {
                    DrawableTypeRequest<String> apply = Glide.with(context).load(image);
                    apply.centerCrop();
                    // load without animation
                    GlideAnimationFactory<GlideDrawable> factory = NoAnimation.getFactory();
                    // The factory is fetched only for this null check; dontAnimate below is what
                    // turns the animation off.
                    if (factory == null) {
                        throw new NullPointerException("Animation factory must not be null!");
                    }
                    apply.dontAnimate();
                    // The placeholder is a solid ColorDrawable of this ARGB int, shown while the
                    // load runs.
                    apply.placeholder(new ColorDrawable(-3331));
                    apply.into(((ImageViewHolder) holder).imageView);
                }
                if (item.getType() == 4) {
                    ((ImageViewHolder) holder).badgeView.setVisibility(View.VISIBLE);
                } else {
                    ((ImageViewHolder) holder).badgeView.setVisibility(View.INVISIBLE);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnItemClickListener onItemClickListener = itemClickListener;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }

    /**
     * Receives the bound item, which can be null.
     */
    public interface OnItemClickListener {
        void onItemClick(PosterData.PosterItem item);
    }

    /**
     * Inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView badgeView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.et);
            badgeView = itemView.findViewById(R.id.fc);
        }
    }
}

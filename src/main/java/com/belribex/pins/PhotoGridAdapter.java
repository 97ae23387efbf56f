/*
 * RecyclerView adapter that shows a grid of MediaItem thumbnails, each with an action button.
 * Items live in an in-memory list: addItem appends one and removeItem deletes the first equal one,
 * and each sends a single-item notification so only that cell changes. Binding loads the item's
 * path through Glide, using the path as the cache signature, and gives the button a
 * MediaRemoveListener built from the adapter, holder and item.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belribex.pintu.R;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimationFactory;
import com.bumptech.glide.request.animation.NoAnimation;
import com.bumptech.glide.signature.StringSignature;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter {
    public interface ItemListener {

    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public ImageView actionButton;

        public PhotoViewHolder(View view) {
            super(view);
            // Both ids must exist in R.layout.ce, or the fields are null and binding fails.
            this.thumbnail = (ImageView) view.findViewById(R.id.dk);
            this.actionButton = (ImageView) view.findViewById(R.id.bt);
        }

    }

    public Activity activity;
    public PhotoGridAdapter.ItemListener itemListener = null;
    public List<MediaItem> items;

    public PhotoGridAdapter(Activity activity) {
        this.items = new ArrayList<MediaItem>();
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        // Reports zero items when the list is null.
        return items != null ? items.size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
        // Position i is used directly as a list index, so it must lie within items.
        MediaItem item = this.items.get(i);
        DrawableTypeRequest<String> request = Glide
                .with(this.activity)
                .load(item.getPath());
        // Cache entries are keyed on the path string, so a file replaced at the same path can show
        // the cached image; ALL keeps both the source and the transformed result on disk.
        request.signature(new StringSignature(item.getPath()));
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.skipMemoryCache(false);
        request.centerCrop();
        GlideAnimationFactory<GlideDrawable> animationFactory = NoAnimation.getFactory();
        if (animationFactory == null) {
            throw new NullPointerException("Animation factory must not be null!");
        }
        // dontAnimate removes Glide's default crossfade, so recycled cells swap images instantly.
        request.dontAnimate();
        request.into(holder.thumbnail);
        // Each bind sets a new listener, replacing the one left on a recycled holder, so the
        // button acts on the item currently shown.
        holder.actionButton.setOnClickListener(new MediaRemoveListener(this, holder, item));

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the view itself; passing the parent
        // still supplies layout params.
        View view = inflater.inflate(R.layout.ce, viewGroup, false);
        return new PhotoViewHolder(view);
    }


    public void addItem(MediaItem item) {
        if (this.items == null) {
            return;
        }
        this.items.add(item);
        // Example: a list of 3 becomes 4, so start is 3 and notifyItemRangeInserted(3, 1) is sent.
        int start = this.items.size() - 1;
        notifyItemRangeInserted(start, 1);
    }

    public void removeItem(MediaItem item) {
        if (this.items == null) {
            return;
        }
        // indexOf uses equals. Example: with items [a, b, c], removing b gives position 1 and
        // notifyItemRemoved(1); an absent item returns -1 and nothing changes.
        int position = this.items.indexOf(item);
        if (position != -1) {
            this.items.remove(item);
            notifyItemRemoved(position);
        }
    }

}

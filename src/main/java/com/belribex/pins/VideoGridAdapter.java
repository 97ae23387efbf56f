package com.belribex.pins;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.pintu.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The picker's grid of media. A cell shows the thumbnail, a video's length and, once picked, how
 * many times it was picked; a tap goes through MediaPickClickListener.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.Holder> {
    public Context context;
    /** A single-pick grid shows no pick counts. */
    public boolean singlePick;
    public List<MediaItem> items = new ArrayList<>();
    /** Picks per media id: the grid position of the first pick and the number of picks. */
    public Map<Integer, ImageCount> selectedItems = new HashMap<>();
    public Listener listener;

    public VideoGridAdapter(Context context, boolean singlePick) {
        this.context = context;
        this.singlePick = singlePick;
    }

    public void setData(List<MediaItem> list) {
        items = list != null ? list : new ArrayList<MediaItem>();
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Takes back one pick of the media: its count drops by one, and at 0 it is no longer picked.
     */
    public void deselectById(int id) {
        ImageCount count = selectedItems.get(id);
        if (count == null) {
            return;
        }
        count.setCount(count.getCount() - 1);
        if (count.getCount() <= 0) {
            selectedItems.remove(id);
        }
        refreshItem(count.getPosition());
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.video_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MediaItem item = items.get(position);
        Glide.with(context).load(item.getPath()).centerCrop().into(holder.thumbnail);
        if (item.isVideo()) {
            int seconds = Math.round(item.getDuration() / 1000.0f);
            holder.duration.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
            holder.duration.setVisibility(View.VISIBLE);
        } else {
            holder.duration.setVisibility(View.INVISIBLE);
        }
        ImageCount count = selectedItems.get(item.getId());
        if (!singlePick && count != null && count.getCount() > 0) {
            holder.count.setText(String.valueOf(count.getCount()));
            holder.count.setVisibility(View.VISIBLE);
        } else {
            holder.count.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new MediaPickClickListener(this, item, position));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView duration;
        public final TextView count;

        public Holder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.fa);
            duration = (TextView) view.findViewById(R.id.kq);
            count = (TextView) view.findViewById(R.id.kw);
        }
    }

    /**
     * What a cell tap reports to (a VideoItemListener, which holds the picker).
     */
    public interface Listener {
    }
}

/*
 * Shows a list of image url strings as a grid of thumbnails with an optional selection frame and a
 * lock badge on each item. For each position, onBindViewHolder fetches thumbnail bytes through
 * AdTracker.fetchData, hands them to Glide and attaches a PanelItemClickListener. It then asks
 * getLockState whether the item is locked; that answer comes from a per-position cache filled by
 * fetchLockState, which fetches the same url again and parses the returned text. The unlocked
 * field mirrors AdTracker.isFlagEnabled() and hides every lock badge while true;
 * refreshUnlockState redraws the list when that flag changes. Nothing loads until thumbSize is set
 * above 0.
 */
package com.belribex.pins;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belribex.pins.widget.RoundFrameLayout;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.belribex.pintu.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ImageAdapter extends RecyclerView.Adapter {

    public ItemListener itemListener;

    public Activity activity;
    public List<String> items;

    /**
     * Adapter position drawn with the selection mask; the default -1 matches no position, so
     * nothing is highlighted at first.
     */
    public int selectedPosition = -1;
    public boolean enableSelect;

    /**
     * Size passed to every fetch; while it is 0 or negative, onBindViewHolder skips image loading
     * and lock checks entirely.
     */
    public int thumbSize = 0;

    /**
     * Cached copy of AdTracker.isFlagEnabled(); while true, the lock icon stays hidden for every
     * item whatever its lock state.
     */
    public boolean unlocked;
    /**
     * Lock state per adapter position, filled by fetchLockState; it is keyed by position, not url,
     * so entries match their items only while items keeps its order.
     */
    public HashMap<Integer, Integer> lockCache;

    public ImageAdapter(Activity activity, List<String> items, boolean enableSelect) {
        this.activity = activity;
        this.items = items;
        this.enableSelect = enableSelect;
        this.lockCache = new HashMap<>();
        unlocked = AdTracker.isFlagEnabled();
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty grid instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ca, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ImageViewHolder viewHolder = (ImageViewHolder) holder;

        // The mask gets a freshly built style on each bind: corner radius 2, a stroke of width 4
        // in color bx, and a transparent fill.
        if (position == selectedPosition) {
            viewHolder.selectedMask.setVisibility(View.VISIBLE);
            ViewStyle copy = AdTracker.createRequest();
            copy.setCornerRadius(activity, 2.0F);
            copy.setStroke(activity, 4.0F, android.support.v4.content.ContextCompat.getColor(activity, R.color.bx));
            copy.setBackgroundColor(0);
            copy.applyTo(viewHolder.selectedMask);
        } else {
            // Recycled holders may still show the mask from an earlier selected row, so it has to
            // be hidden explicitly here.
            viewHolder.selectedMask.setVisibility(View.GONE);
        }

        String url = items.get(position);
        if (url != null && thumbSize > 0) {
            try {
                // Fetches with 2 here, while fetchLockState fetches the same url with 1 and reads
                // the lock tag from that result.
                DataResponse info = AdTracker.fetchData(url, 2, thumbSize);
                if (info != null) {
                    if (info.data != null) {
                        DrawableTypeRequest<byte[]> thumbnailRequest = Glide.with(activity).load(info.data);
                        // The url key replaces the random key that loading bytes sets, so the
                        // thumbnail is kept in memory under its poster.
                        thumbnailRequest.centerCrop();
                        thumbnailRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
                        thumbnailRequest.signature(new StringSignature(url));
                        thumbnailRequest.skipMemoryCache(false);
                        thumbnailRequest.into(viewHolder.thumbnail);
                    } else {
                        // Clearing the Glide request before nulling the drawable stops an earlier
                        // pending load from filling this recycled view later.
                        Glide.clear(viewHolder.thumbnail);
                        viewHolder.thumbnail.setImageDrawable(null);
                    }
                    // The click listener is attached whenever info exists, even without image
                    // bytes; only a null info removes it.
                    viewHolder.thumbnail.setOnClickListener(new PanelItemClickListener(this, url, position, viewHolder));
                } else {
                    Glide.clear(viewHolder.thumbnail);
                    viewHolder.thumbnail.setImageDrawable(null);
                    viewHolder.thumbnail.setOnClickListener(null);
                }
                // The icon shows only for state 1 while unlocked is false.
                if (getLockState(url, position) == 1 && !unlocked) {
                    viewHolder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lockIcon.setVisibility(View.GONE);
                }
            } catch (IOException e) {
                // An IOException skips the rest of the bind, so the view keeps whatever it showed
                // before.
                e.printStackTrace();
            }
        }

    }

    /**
     * Re-reads the flag and redraws all rows only when the value changed, so repeated calls cost
     * nothing while the state stays the same.
     */
    public void refreshUnlockState() {
        boolean isUnlocked = AdTracker.isFlagEnabled();
        if (unlocked != isUnlocked) {
            unlocked = isUnlocked;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the cached state when the position has one, otherwise fetches and parses it. A
     * position is cached only after its tag was found, so data without the tag is fetched again on
     * every bind.
     */
    public final int getLockState(String url, int position) {
        if (lockCache.containsKey(position)) {
            try {
                return lockCache.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fetchLockState(url, position);
    }

    /**
     * Returns 1 only when the fetched text has the character 1 right after the lock tag; a null
     * result, missing data, absent tag or any exception all yield 0.
     */
    public final int fetchLockState(String url, int position) {
        int lockState = 0;
        try {
            DataResponse lockInfo = AdTracker.fetchData(url, 1, thumbSize);
            if (lockInfo != null && lockInfo.data != null) {
                String lockStr = new String(lockInfo.data);
                // The lock flag is the single character following "lock":
                int lockTagIndex = lockStr.indexOf("lock\":");
                // Example: for the text {"lock":1} the tag starts at 2 and the length is 10, so 2
                // < 3 holds and substring(8, 9) gives "1"; the bound needs at least one character
                // after the flag.
                if (lockTagIndex >= 0 & lockTagIndex < lockStr.length() - 7) {
                    String str = lockStr.substring(lockTagIndex + 6, lockTagIndex + 7);
                    if (str.equals("1")) {
                        lockState = 1;
                    }
                    // Both 0 and 1 are cached, but only on this path where the tag was found.
                    lockCache.put(position, lockState);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lockState;
    }

    public interface ItemListener {
        void onItemClick(int position, int dx, int dy, int hitAreaSize);
    }

    /**
     * Looks up the three child views once per inflated item, so each bind only sets their state.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public ImageView lockIcon;

        public View selectedMask;

        public ImageViewHolder(View itemView) {
            super(itemView);
            RoundFrameLayout rootView = (RoundFrameLayout) itemView.findViewById(R.id.fy);
            thumbnail = (ImageView) itemView.findViewById(R.id.et);
            lockIcon = (ImageView) itemView.findViewById(R.id.ej);
            selectedMask = itemView.findViewById(R.id.ix);
        }

    }

}

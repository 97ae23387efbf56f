/*
 * Binds a list of filter entries. For each FilterItem it loads a thumbnail from assets, shows the
 * item's name, puts a VIP badge on paid entries when the user lacks access, and enlarges the entry
 * at defaultSelectedPosition. mFilters is assigned from outside and followed by
 * notifyDataSetChanged. refreshNetworkState re-reads the access flag and rebinds only when it has
 * changed. Each bound row gets a FilterItemClickListener that holds the adapter, the item and its
 * position.
 */
package com.belribex.pins;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belribex.pins.widget.RoundFrameLayout;
import com.belribex.pintu.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {
    /**
     * Looks up the row's child views once per holder so that binding can reuse them.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public RoundFrameLayout roundFrame;
        public RelativeLayout   container;
        public ImageView        vipBadge;
        public ImageView        thumbnail;
        public ImageView        selectedMark;
        public TextView         nameText;

        public FilterViewHolder(View itemView) {
            super(itemView);
            roundFrame = (RoundFrameLayout) itemView.findViewById(R.id.fy);
            container = (RelativeLayout) itemView.findViewById(R.id.bl);
            thumbnail = (ImageView) itemView.findViewById(R.id.eb);
            nameText = (TextView) itemView.findViewById(R.id.ks);
            vipBadge = (ImageView) itemView.findViewById(R.id.ej);
            selectedMark = (ImageView) itemView.findViewById(R.id.ec);

        }
    }

    /**
     * The position drawn as selected. It starts at 0, so the first entry is enlarged until
     * something changes it; FilterItemDecoration also reads it for its top offset.
     */
    public int    defaultSelectedPosition = 0;
    public int    selectedPosition;
    /**
     * Cached result of AdTracker.isFlagEnabled(). While it is true, no VIP badge is shown.
     */
    public boolean      hasVipAccess;
    public FilterItem   selectedItem;
    public Activity     activity;
    public List<FilterItem> mFilters;
    /**
     * Taps on the selected filter since it was picked; FilterSelectedEvent carries it.
     */
    public int selectedTaps;


    public FilterAdapter(Activity activity) {
        this.activity = activity;
        this.mFilters = new ArrayList();
        boolean enabled = AppKeys.enabled;
        String appId = AppKeys.appId;
        String appSecret = AppKeys.appSecret;
        this.hasVipAccess = AdTracker.isFlagEnabled();
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mFilters != null ? mFilters.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder vh = (FilterViewHolder) holder;
        FilterItem record = mFilters.get(position);

        // Thumbnails are named by item index; for example, index 7 loads
        // filters/thumbnail/filter_7.png.
        String imgName = "filter_" + record.getIndex();
        Drawable drawable = null;
        InputStream in = null;
        try {
            in = activity.getAssets().open("filters/thumbnail/" + imgName + ".png");
            drawable = Drawable.createFromStream(in, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the asset stream is released whether or not decoding succeeded.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // When the asset is missing, the error is only logged and drawable stays null. Setting
        // null clears the view, so a recycled holder does not keep the previous row's image.
        vh.thumbnail.setImageDrawable(drawable);
        vh.nameText.setText(record.getName());

        // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not they
        // show it.
        if (!record.isFree() && !this.hasVipAccess) {
            vh.vipBadge.setVisibility(View.VISIBLE);
        } else {
            vh.vipBadge.setVisibility(View.INVISIBLE);
        }

        // The selected row is taller: its frame is 116dp and its container 101dp, against 104dp
        // and 89dp for the other rows, 12dp more in both.
        if (defaultSelectedPosition == position) {
            int margin6 = AdTracker.spToPx(activity, 6);

            // The casts assume roundFrame is the row root inside the RecyclerView, container sits
            // in a FrameLayout and nameText in a RelativeLayout; any other layout throws
            // ClassCastException.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) vh.roundFrame.getLayoutParams();
            layoutParams.height = AdTracker.dpToPx(activity, 116);
            vh.roundFrame.setLayoutParams(layoutParams);


            FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) vh.container.getLayoutParams();
            containerParams.height = AdTracker.dpToPx(activity, 101);
            vh.container.setLayoutParams(containerParams);

            // When the first entry is the selected one, it keeps its name with a margin of 6 above
            // and below. Any other selected entry hides its name and shows the selected mark
            // instead.
            if (defaultSelectedPosition == 0) {
                RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) vh.nameText.getLayoutParams();
                textParams.topMargin = margin6;
                textParams.bottomMargin = margin6;
                vh.nameText.setLayoutParams(textParams);
            } else {
                vh.selectedMark.setVisibility(View.VISIBLE);
                vh.nameText.setVisibility(View.INVISIBLE);
            }
        } else {
            // Holders are recycled, so this branch resets the heights, margins and visibilities
            // that the selected branch may have changed.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) vh.roundFrame.getLayoutParams();
            layoutParams.height = AdTracker.dpToPx(activity, 104);
            vh.roundFrame.setLayoutParams(layoutParams);


            FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) vh.container.getLayoutParams();
            containerParams.height = AdTracker.dpToPx(activity, 89);
            vh.container.setLayoutParams(containerParams);

            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) vh.nameText.getLayoutParams();
            textParams.bottomMargin = 0;
            textParams.topMargin = 0;
            vh.nameText.setLayoutParams(textParams);
            vh.selectedMark.setVisibility(View.GONE);
            vh.nameText.setVisibility(View.VISIBLE);
        }

        // A new listener is created on each bind and captures this bind's position; it does not
        // follow later moves of the item.
        vh.itemView.setOnClickListener(new FilterItemClickListener(this, record, position));
    }

    public void refreshNetworkState() {
        boolean enabled = AppKeys.enabled;
        String appId = AppKeys.appId;
        String appSecret = AppKeys.appSecret;
        boolean hasAccess = AdTracker.isFlagEnabled();
        // When the flag is unchanged, rebinding every row is skipped.
        if (this.hasVipAccess != hasAccess) {
            this.hasVipAccess = hasAccess;
            notifyDataSetChanged();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater li = LayoutInflater.from(activity);
        // attachToRoot is false because RecyclerView adds the view itself. parent is still passed
        // so the layout's root params are created for RecyclerView.
        View    view     = li.inflate(R.layout.c3, parent, false);

        return new FilterViewHolder(view);
    }
}

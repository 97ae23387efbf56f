/*
 * RecyclerView adapter that shows watermark previews loaded from PNG assets, keyed by the integer
 * ids in watermarkIds. Binding draws each preview and sets the selected and VIP marks from
 * selectedPosition. A tap records the new position, rebinds every row so only that row shows as
 * selected, and passes the watermark id to the optional listener.
 */
package com.belribex.pins;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belribex.pins.widget.RoundFrameLayout;
import com.belribex.pintu.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class WatermarkAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public List<Integer> watermarkIds;
    /**
     * Adapter position of the selected item; -1 means none is selected.
     */
    public int selectedPosition = -1;
    public WatermarkListener listener;

    public WatermarkAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // An unset id list gives an empty list rather than failing.
        return watermarkIds != null ? watermarkIds.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        int id = watermarkIds.get(position);
        // For id 3 this opens the asset watermark/watermark_3.png.
        String fileName = "watermark" + "_" + id;

        Drawable d = null;
        try {
            InputStream is = activity.getAssets().open("watermark" + "/" + fileName + ".png");
            d = Drawable.createFromStream(is, null);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        viewHolder.previewImage.setImageDrawable(d);
        // 首项不显示选中状态
        if (position == selectedPosition && position != 0) {
            // 编号 1-6 额外显示标记
            boolean isVIP = false;
            // The VIP mark depends on the id, not the position, so a watermark keeps its mark
            // wherever it sits in the list.
            switch (id) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    isVIP = true;
                    break;
            }
            if (isVIP) {
                viewHolder.getVipMark(viewHolder).setVisibility(View.VISIBLE);
            } else {
                viewHolder.getVipMark(viewHolder).setVisibility(View.GONE);
            }
            viewHolder.getSelectedMark(viewHolder).setVisibility(View.VISIBLE);
        } else {
            // 不选中
            viewHolder.getVipMark(viewHolder).setVisibility(View.GONE);
            viewHolder.getSelectedMark(viewHolder).setVisibility(View.GONE);
        }
        // A fresh listener on each bind captures this row's current id and position.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, viewHolder, id, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(activity).inflate(R.layout.ci, parent, false);
        return new ViewHolder(convertView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView previewImage;
        public ImageView vipMark;
        public ImageView selectedMark;

        public ViewHolder(View rootView) {
            super(rootView);

            RoundFrameLayout content = (RoundFrameLayout) rootView.findViewById(R.id.bl);

            previewImage = (ImageView) rootView.findViewById(R.id.e0);
            selectedMark = (ImageView) rootView.findViewById(R.id.eq);
            vipMark = (ImageView) rootView.findViewById(R.id.dv);

        }

        /**
         * Static accessors that return the given holder's fields.
         */
        public static ImageView getVipMark(ViewHolder holder) {
            return holder.vipMark;
        }

        public static ImageView getSelectedMark(ViewHolder holder) {
            return holder.selectedMark;
        }
    }

    public interface WatermarkListener {
        /**
         * Receives the watermark id, not the adapter position.
         */
        void onItemSelected(int index);

    }

    /**
     * A tap on a watermark marks it as the selected one and tells the listener its id.
     */
    public static class ItemClickListener implements View.OnClickListener {
        public final WatermarkAdapter adapter;
        public final ViewHolder holder;
        public final int id;
        public final int position;

        public ItemClickListener(WatermarkAdapter adapter, ViewHolder holder, int id, int position) {
            this.adapter = adapter;
            this.holder = holder;
            this.id = id;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // notifyDataSetChanged rebinds every row, so the previously selected row loses its
            // marks.
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            if (adapter.listener != null) {
                adapter.listener.onItemSelected(id);
            }
        }
    }
}

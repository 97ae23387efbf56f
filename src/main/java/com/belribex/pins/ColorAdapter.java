/*
 * Draws each palette string as an oval dot built in code rather than from a layout. The selected
 * colour lives in activity.backgroundColor: binding compares against it to ring a dot, and a tap
 * writes it, recolours textInput and redraws every dot.
 */
package com.belribex.pins;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belribex.pins.ui.activity.WatermarkDialogActivity;

import java.util.List;

/**
 * The watermark dialog's row of colour dots. A tap makes that colour the text's background, and
 * the dot of the current colour is ringed.
 */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final WatermarkDialogActivity activity;
    /**
     * Each entry goes through Color.parseColor at bind time; an entry it cannot parse throws
     * IllegalArgumentException. A null list shows no dots.
     */
    public List<String> colors;
    public ColorItemListener colorItemListener;

    public interface ColorItemListener {
    }

    public ColorAdapter(WatermarkDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * Only notifies; the colors list is expected to be assigned beforehand.
     */
    public void refresh(boolean notify) {
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return colors == null ? 0 : colors.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A 28 dp dot with 6 dp on every side takes 40 dp of the row.
        int size = AdTracker.dpToPx(activity, 28f);
        int margin = AdTracker.dpToPx(activity, 6f);
        View dot = new View(activity);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        dot.setLayoutParams(params);
        return new RecyclerView.ViewHolder(dot) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int color = Color.parseColor(colors.get(position));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        // Compared as ARGB ints: parseColor of "#RRGGBB" gives full alpha, so backgroundColor must
        // be opaque to match, and two equal palette entries are both ringed.
        if (color == activity.backgroundColor) {
            drawable.setStroke(AdTracker.dpToPx(activity, 2f), Color.WHITE);
        }
        holder.itemView.setBackground(drawable);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.backgroundColor = color;
                activity.textInput.setBackgroundColor(color);
                // The whole list is redrawn because the previously ringed dot's position is not
                // kept.
                notifyDataSetChanged();
            }
        });
    }
}

/*
 * Shows a list of Backdrop items as preview cells with lock and selection marks, and leaves two
 * jobs to subclasses: drawing a preview and turning an item into a GradientBackground. setItems
 * replaces the list and redraws it. A tap is resolved against the holder's current adapter
 * position. A locked item then opens the payment screen, and any other item goes through onPicked,
 * which stores selectedPosition, redraws every row and passes the converted background to the
 * fragment's listener. An item counts as unlocked whenever AdTracker.isFlagEnabled returns true.
 */
package com.belribex.pins.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.pins.AdTracker;
import com.belribex.pins.Analytics;
import com.belribex.pins.Backdrop;
import com.belribex.pins.GradientBackground;
import com.belribex.pins.MaterialFragment;
import com.belribex.pintu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of backdrops in the background panel. A locked backdrop leads to the payment screen
 * unless the user has paid; any other one is marked and handed to the panel's listener.
 */
public abstract class BackdropAdapter extends RecyclerView.Adapter<BackdropAdapter.Holder> {
    public final Context context;
    public final MaterialFragment fragment;
    public List<Backdrop> items = new ArrayList<>();
    /**
     * -1 means no row is selected. Only onPicked changes it, so a new list from setItems keeps the
     * old index.
     */
    public int selectedPosition = -1;

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView preview;
        public final View lock;
        public final View selected;

        public Holder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.dk);
            lock = itemView.findViewById(R.id.ej);
            selected = itemView.findViewById(R.id.iw);
        }
    }

    public BackdropAdapter(Context context, MaterialFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void setItems(List<Backdrop> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Shows the backdrop in the item's preview.
     */
    public abstract void showPreview(ImageView preview, Backdrop backdrop);

    /**
     * The background the panel reports for the backdrop.
     */
    public abstract GradientBackground toBackground(Backdrop backdrop);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_backdrop, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Backdrop backdrop = items.get(position);
        showPreview(holder.preview, backdrop);
        // The lock shows for a nonzero lock value unless the flag is on; INVISIBLE keeps the
        // cell's layout the same either way.
        holder.lock.setVisibility(backdrop.getLock() != 0 && !AdTracker.isFlagEnabled() ? View.VISIBLE : View.INVISIBLE);
        holder.selected.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, because rows can move
                // after binding; NO_POSITION means the row is being removed.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                Backdrop picked = items.get(current);
                if (picked.getLock() != 0 && !AdTracker.isFlagEnabled()) {
                    Analytics.logEvent(context, "pro_introduction", "从背景");
                    PaymentActivity.launch(fragment.getActivity(), "从背景");
                    return;
                }
                onPicked(current);
            }
        });
    }

    public void onPicked(int position) {
        selectedPosition = position;
        // The whole list is redrawn so the previously selected row loses its mark as the new row
        // gains one.
        notifyDataSetChanged();
        if (fragment.listener() != null) {
            fragment.listener().onMaterialSelected(toBackground(items.get(position)));
        }
    }
}

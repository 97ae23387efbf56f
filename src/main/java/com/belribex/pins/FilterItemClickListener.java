package com.belribex.pins;

import android.view.View;

import com.belribex.anycam.binding.PaymentActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * A tap on a filter: a pro filter leads to the payment screen unless the user has paid; any other
 * becomes the selected one and is announced. Picking a filter applies it (FilterRefreshEvent);
 * every tap tells the panel how often the selected filter was tapped (FilterSelectedEvent), which
 * shows and hides its intensity bar.
 */
public class FilterItemClickListener implements View.OnClickListener {
    public final FilterAdapter adapter;
    public final FilterItem record;
    public final int position;

    public FilterItemClickListener(FilterAdapter adapter, FilterItem record, int position) {
        this.adapter = adapter;
        this.record = record;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.refreshNetworkState();
        if (!record.isFree() && !adapter.hasVipAccess) {
            Analytics.logEvent(adapter.activity, "pro_introduction", "从滤镜");
            PaymentActivity.launch(adapter.activity, "从滤镜");
            return;
        }
        boolean picked = adapter.selectedItem != record;
        adapter.selectedTaps = picked ? 0 : adapter.selectedTaps + 1;
        adapter.selectedItem = record;
        adapter.selectedPosition = position;
        adapter.defaultSelectedPosition = position;
        adapter.notifyDataSetChanged();
        if (picked) {
            // Filter 1 is the original picture, which has no intensity.
            EventBus.getDefault().post(new FilterRefreshEvent(record, record.getIndex() != 1));
        }
        FilterSelectedEvent event = new FilterSelectedEvent();
        event.index = adapter.selectedTaps;
        event.item = record;
        EventBus.getDefault().post(event);
    }
}

package com.belribex.pins;

import android.view.View;

import com.belribex.anycam.binding.PaymentActivity;

/**
 * The layout panel's item taps: an open template is applied to the canvas and scrolled to the
 * middle of the list; a locked one leads to the payment screen unless the user has paid.
 */
public class ItemSelectListener implements BaseRecyclerAdapter.ItemClickCallback {
    public final PhotoLayoutFragment fragment;
    public final int itemSize;

    public ItemSelectListener(PhotoLayoutFragment fragment, int itemSize) {
        this.fragment = fragment;
        this.itemSize = itemSize;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (fragment.templates == null || position >= fragment.templates.size()) {
            return;
        }
        CanvasConfig template = fragment.templates.get(position);
        fragment.adapter.refreshDarkMode();
        if (template.getLock() != 0 && !fragment.adapter.darkMode) {
            Analytics.logEvent(fragment.getActivity(), "pro_introduction", "从布局");
            PaymentActivity.launch(fragment.getActivity(), "从布局");
            return;
        }
        fragment.layoutPos = position;
        fragment.adapter.setSelectedIndex(position);
        // Brings the tapped thumbnail to the middle of the list.
        int offset = view.getLeft() - (fragment.recyclerView.getWidth() - itemSize) / 2;
        fragment.recyclerView.smoothScrollBy(offset, 0);
        if (fragment.listener != null) {
            // The position passed on is 1-based, as for the first template.
            fragment.listener.onPhotoSelected(template, position + 1, template.getFreedom() == 1);
        }
    }
}

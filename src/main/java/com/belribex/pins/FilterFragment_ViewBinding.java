package com.belribex.pins;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FilterFragment_ViewBinding implements Unbinder {
    private FilterFragment target;

    public FilterFragment_ViewBinding(FilterFragment filterFragment, View view) {
        this.target = filterFragment;
        // ButterKnife's findRequiredViewAsType throws if the layout has no view with this id or
        // the view has another type. A layout without sk_rate or rv_filter therefore fails when
        // the binding is made.
        filterFragment.rate = Utils.findRequiredViewAsType(view, R.id.sk_rate, "field 'rate'", SeekBar.class);
        filterFragment.filter = Utils.findRequiredViewAsType(view, R.id.rv_filter, "field 'filter'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FilterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rate = null;
        target.filter = null;
    }
}

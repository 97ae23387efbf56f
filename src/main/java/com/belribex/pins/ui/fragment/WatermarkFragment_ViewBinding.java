/*
 * ButterKnife binding for WatermarkFragment: the constructor looks up R.id.i4 in the inflated view
 * as a RecyclerView and stores it in mRvWatermark, while unbind clears it and throws if called a
 * second time.
 */
package com.belribex.pins.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.belribex.pintu.R;

public class WatermarkFragment_ViewBinding implements Unbinder {
    public WatermarkFragment target;

    public WatermarkFragment_ViewBinding(WatermarkFragment target, View source) {
        this.target = target;

        target.mRvWatermark = Utils.findRequiredViewAsType(source, R.id.i4, "field 'mRvWatermark'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        WatermarkFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvWatermark = null;
    }
}

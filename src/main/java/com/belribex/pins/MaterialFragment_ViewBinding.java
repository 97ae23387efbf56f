/*
 * Binds the fragment's colour and background RecyclerViews from its inflated view by id, and
 * unbind clears both fields again, which it allows only once.
 */
package com.belribex.pins;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MaterialFragment_ViewBinding implements Unbinder {
    private MaterialFragment target;

    public MaterialFragment_ViewBinding(MaterialFragment target, View source) {
        this.target = target;
        // The view must exist and be a RecyclerView, else binding fails at once.
        target.color = Utils.findRequiredViewAsType(source, R.id.rv_color, "field \'color\'", RecyclerView.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.rv_background, "field \'background\'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MaterialFragment target = this.target;
        // The first unbind nulls target, so any later one throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.color = null;
        target.background = null;
    }
}

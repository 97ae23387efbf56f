package com.belribex.pins;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

public class BackdropFragment_ViewBinding implements Unbinder {
    private BackdropFragment target;

    public BackdropFragment_ViewBinding(BackdropFragment target, View source) {
        this.target = target;
        // Both lookups run against source, so that view must already contain rv_color and
        // rv_background when the binding is built.
        target.color = butterknife.a.b_2.a(source, R.id.rv_color, "field \'color\'", RecyclerView.class);
        target.background = butterknife.a.b_2.a(source, R.id.rv_background, "field \'background\'", RecyclerView.class);
    }
}

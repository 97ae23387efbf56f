/*
 * Wires SaveActivity's views and click handlers to the layout passed in as source, the way
 * ButterKnife generated bindings do. The constructor looks up each required view by id, stores it
 * in the target's fields, and wraps the clicks on the ad, video, finish and home views in
 * debouncing listeners that call the matching target methods. The clickable views are also kept in
 * this class's own fields so unbind can later detach their listeners and null every reference.
 */
package com.belribex.pins;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belribex.pintu.R;

public class SaveActivity_ViewBinding implements Unbinder {
    public SaveActivity target;

    /**
     * Each findRequiredView call fails if the id is not in the layout, so every bound view must
     * exist in it.
     */
    public SaveActivity_ViewBinding(final SaveActivity target, View source) {
        this.target = target;
        target.merge = Utils.findRequiredViewAsType(source, R.id.er, "field 'merge'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.dw, "field 'ad' and method 'adClick'");
        target.ad = Utils.castView(view, R.id.dw, "field 'ad'", ImageView.class);
        adView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.adClick();
            }
        });
        target.mStubShareList = Utils.findRequiredViewAsType(source, R.id.jj, "field 'mStubShareList'", ViewStub.class);
        target.mTxtShareTo = Utils.findRequiredViewAsType(source, R.id.ld, "field 'mTxtShareTo'", TextView.class);
        target.mTxtShare_save = Utils.findRequiredViewAsType(source, R.id.lc, "field 'mTxtShare_save'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fb, "field 'mIvVideo' and method 'playVideo'");
        target.mIvVideo = Utils.castView(view, R.id.fb, "field 'mIvVideo'", ImageView.class);
        videoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.playVideo();
            }
        });
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.b5, "field 'mCardView'", CardView.class);
        view = Utils.findRequiredView(source, R.id.e3, "method 'finishClick'");
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.finishClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ef, "method 'homeClick'");
        homeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.homeClick();
            }
        });
    }

    @Override
    public void unbind() {
        SaveActivity target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.merge = null;
        target.ad = null;
        target.mStubShareList = null;
        target.mTxtShareTo = null;
        target.mTxtShare_save = null;
        target.mIvVideo = null;
        target.mCardView = null;
        adView.setOnClickListener(null);
        adView = null;
        videoView.setOnClickListener(null);
        videoView = null;
        finishView.setOnClickListener(null);
        finishView = null;
        homeView.setOnClickListener(null);
        homeView = null;
    }

    public View finishView;
    public View homeView;
    public View adView;
    public View videoView;

}

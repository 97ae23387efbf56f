/*
 * Fills the dialog's four view fields by id and wires the close view's click to dismiss. Each
 * required lookup throws if the view is missing or has the wrong type. unbind clears the fields
 * and the listener, and a second unbind throws IllegalStateException.
 */
package com.belribex.pins.widget;

import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belribex.pintu.R;

public class MediaPlayerDialog_ViewBinding implements Unbinder {
    public MediaPlayerDialog target;

    public View finishView;

    public MediaPlayerDialog_ViewBinding(MediaPlayerDialog target, View source) {
        this.target = target;

        target.mIvVideo = Utils.findRequiredViewAsType(source, R.id.fb, "field 'mIvVideo'", ImageView.class);
        target.mTextureView = Utils.findRequiredViewAsType(source, R.id.jx, "field 'mTextureView'", TextureView.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.b5, "field 'mCardView'", ViewGroup.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.er, "field 'mImageView'", ImageView.class);

        finishView = Utils.findRequiredView(source, R.id.e3, "method 'finishClick'");
        // The debouncing listener drops repeat clicks that arrive in quick succession.
        finishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.dismiss();
            }
        });
    }

    @Override
    public void unbind() {
        MediaPlayerDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind fail the null check above.
        this.target = null;

        target.mIvVideo = null;
        target.mTextureView = null;
        target.mCardView = null;
        target.mImageView = null;

        finishView.setOnClickListener(null);
        finishView = null;
    }
}

/*
 * ButterKnife binding for LongPicFragment. The constructor looks up each required view, casts it
 * into the fragment's field, and keeps the two button views so their click listeners can be
 * removed later. unbind clears the fragment's fields and those listeners, and it may run only once
 * per binding.
 */
package com.belribex.pins;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ali.fixHelper;

public class LongPicFragment_ViewBinding implements Unbinder {

    private LongPicFragment target;

    private View upButtonView ;

    private View downButtonView ;

    public LongPicFragment_ViewBinding(final LongPicFragment longPicFragment, View view) {
        this.target = longPicFragment;
        longPicFragment.mConstraintLayout = Utils.findRequiredViewAsType(view, R.id.cons_pictures, "field 'mConstraintLayout'", ConstraintLayout.class);
        // The description text appears only in the exception thrown when bt_up is absent. castView
        // then throws if the view is not a Button.
        View view1 = Utils.findRequiredView(view, R.id.bt_up, "field 'up' and method 'upButtonClick'");
        longPicFragment.up = Utils.castView(view1, R.id.bt_up, "field 'up'", Button.class);
        // Kept so unbind can detach this click listener; the fragment's up field is nulled
        // separately.
        this.upButtonView = view1;
        // DebouncingOnClickListener ignores further clicks until its reset, posted after the first
        // click, has run, so a quick double tap gives one click. The handler a is native.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            static {
                fixHelper.fixfunc(new int[]{263, 1});
            }

            @Override
            public final native void a();
        });
        View view2 = Utils.findRequiredView(view, R.id.bt_down, "field 'down' and method 'downButtonClick'");
        longPicFragment.down = Utils.castView(view2, R.id.bt_down, "field 'down'", Button.class);
        this.downButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            static {
                fixHelper.fixfunc(new int[]{367, 1});
            }

            @Override
            public final native void a();
        });
        // The scroll view has no click handler, so only its field is set.
        longPicFragment.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        LongPicFragment target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mConstraintLayout = null;
        target.up = null;
        target.down = null;
        target.scrollView = null;
        // Detaching the listeners stops the buttons from calling back into a fragment whose view
        // is gone.
        this.upButtonView.setOnClickListener(null);
        this.upButtonView = null;
        this.downButtonView.setOnClickListener(null);
        this.downButtonView = null;
    }
}

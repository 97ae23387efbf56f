/*
 * Binds WelcomeActivity's logo ImageView from the view with id R.id.ep, failing if that view is
 * missing or is not an ImageView; unbind is declared native.
 */
package com.belribex.pins;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
        this.target = target;
        target.logoImage = Utils.findRequiredViewAsType(source, R.id.ep, "field 'logoImage'", ImageView.class);
    }

    @Override
    public native void unbind();

}

/*
 * Long-press touch listener for an overflow button. It offers the button as the popup that touches
 * are forwarded to, and opens the presenter's popup when forwarding starts.
 */
package com.belribex.pins;

import android.view.View;

public class OverflowForwardingListener extends LongPressTouchListener {
    public final OverflowPresenter.OverflowButton overflowButton;
    public final OverflowPresenter presenter;

    public OverflowForwardingListener(OverflowPresenter owner, View view, OverflowPresenter.OverflowButton button) {
        super(view);
        this.presenter = owner;
        this.overflowButton = button;
    }

    @Override
    public ShowablePopup getPopup() {
        return overflowButton;
    }

    @Override
    public boolean onForwardingStarted() {
        // Shows the popup only if it is hidden, and reports forwarding as started either way.
        if (!presenter.popup.isShowing()) {
            presenter.popup.show();
        }
        return true;
    }
}

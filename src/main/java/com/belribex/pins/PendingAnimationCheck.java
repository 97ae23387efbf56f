/*
 * Polls until item animations have settled, then reports the holder's ʿ.ʽ() value to the
 * EditImg4VideoActivity item-action handler held by the owner's ˑ callback.
 */
package com.belribex.pins;

import android.support.v7.widget.RecyclerView;

import com.belribex.pins.ui.activity.EditImg4VideoActivity$ItemActionHandler;

public class PendingAnimationCheck implements Runnable {
    public final yf owner;
    public final yf.f holder;
    public final int position;

    public PendingAnimationCheck(yf helper, yf.f animation, int i) {
        this.owner = helper;
        this.holder = animation;
        this.position = i;
    }

    /* Waits until no item animation is running, then reports the holder's adapter position; otherwise re-posts itself. */
    @Override // java.lang.Runnable
    public void run() {
        // Stops without re-posting when ᴵ is null or detached, so the loop ends once the view goes
        // away.
        if (this.owner.ᴵ == null || !this.owner.ᴵ.isAttachedToWindow()) {
            return;
        }
        // Also stops when the holder's ˏ is set or ʿ.ʽ() is -1; nothing is reported in either
        // case.
        if (this.holder.ˏ || this.holder.ʿ.ʽ() == -1) {
            return;
        }
        RecyclerView.ItemAnimator itemAnimator = this.owner.ᴵ.getItemAnimator();
        if (itemAnimator == null || !itemAnimator.ʽ()) {
            int size = this.owner.ٴ.size();
            boolean running = false;
            // Any entry in ٴ whose ˑ is false counts as still running.
            for (int i = 0; i < size; i++) {
                if (!this.owner.ٴ.get(i).ˑ) {
                    running = true;
                    break;
                }
            }
            if (!running) {
                ItemActionHelper.OnItemActionListener listener = ((ItemActionHelper.ActionCallback) this.owner.ˑ).actionListener;
                if (listener != null) {
                    ((EditImg4VideoActivity$ItemActionHandler) listener).onItemAction(this.holder.ʿ.ʽ());
                }
                return;
            }
        }
        // Reached while the animator's ʽ() is true or an entry is still pending; the check then
        // runs again on a later pass.
        this.owner.ᴵ.post(this);
    }
}

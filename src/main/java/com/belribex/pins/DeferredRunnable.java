/*
 * When run, tells the owning media edit fragment to show its hint view.
 */
package com.belribex.pins;

public class DeferredRunnable implements Runnable {
    public final MediaEditFragment owner;

    public DeferredRunnable(MediaEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showHintView();
    }
}

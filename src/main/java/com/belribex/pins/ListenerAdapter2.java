/*
 * A MarketLauncher.Callback whose constructor ignores its listener and whose onComplete does
 * nothing.
 */
package com.belribex.pins;

public class ListenerAdapter2 implements MarketLauncher.Callback {

    public ListenerAdapter2(RatingDialog.RatingListener listener) {
    }

    public void onComplete() {
    }
}

package com.belribex.pins;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Holds the owning fragment through val$a for as long as this object is referenced. A failed load
 * leaves both rows empty.
 */
final class BackdropErrorConsumer implements Consumer<Throwable> {
    final MaterialFragment val$a;

    BackdropErrorConsumer(MaterialFragment fragment) {
        val$a = fragment;
    }

    @Override
    public final void accept(Throwable error) throws Exception {
        Log.e(MaterialFragment.class.getSimpleName(), "backdrops not loaded", error);
    }
}

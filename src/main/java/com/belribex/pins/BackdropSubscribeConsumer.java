package com.belribex.pins;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Keeps the owning fragment reachable through val$a while this object exists. The load is
 * disposed of with the fragment's view.
 */
final class BackdropSubscribeConsumer implements Consumer<Disposable> {
    final MaterialFragment val$a;

    BackdropSubscribeConsumer(MaterialFragment fragment) {
        val$a = fragment;
    }

    @Override
    public final void accept(Disposable disposable) throws Exception {
        val$a.a(disposable);
    }
}

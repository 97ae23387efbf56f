/*
 * Picks the transition for a loaded resource: memory-cache hits and non-first resources get the
 * shared no-op instance.
 */
package com.belribex.pins;

public class TransitionFactoryImpl<R> implements TransitionFactory2<R> {
    public final ViewAnimationListener.AnimationProvider factory;
    public Transition<R> cachedTransition;

    public TransitionFactoryImpl(ViewAnimationListener.AnimationProvider factory) {
        this.factory = factory;
    }

    @Override
    public Transition<R> getTransition(boolean isFromMemoryCache, boolean isFirstResource) {
        if (isFromMemoryCache || !isFirstResource) {
            return (Transition<R>) NoOpCallback.INSTANCE;
        }

        // Otherwise one ViewAnimationListener is built from factory on first use and reused after
        // that.
        if (cachedTransition == null) {
            cachedTransition = new ViewAnimationListener<R>(factory);
        }

        return cachedTransition;
    }
}

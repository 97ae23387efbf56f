/*
 * Implements OnChangeListener while holding a NullOptions instance; it declares no methods of its
 * own.
 */
package com.belribex.pins;

public final class DelegatingListener2 implements NullOptions.OnChangeListener {

    public final NullOptions delegate;

    public DelegatingListener2(NullOptions delegate) {
        this.delegate = delegate;
    }
}

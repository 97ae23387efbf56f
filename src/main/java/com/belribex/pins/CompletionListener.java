/*
 * Callback with one no-argument method, onComplete, that returns nothing.
 */
package com.belribex.pins;

public interface CompletionListener {
    void onComplete();
}

/*
 * Callbacks a load reports through: start, loaded result, error, cancellation and finish.
 */
package com.belribex.pins;

public interface LoadCallbacks {
    void onError(Exception e);

    boolean onLoaded(LoadResult result);

    void onStart();

    boolean onCancelled(CancelRequest request);

    void onFinish();
}

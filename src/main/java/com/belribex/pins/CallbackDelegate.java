/*
 * Wraps another LoadCallbacks and forwards each callback to it unchanged, except that onLoaded
 * first hands the result to the listener. The delegate's return values pass straight back to the
 * caller, so the wrapper never changes whether a load or cancel is treated as handled.
 */
package com.belribex.pins;

public class CallbackDelegate implements LoadCallbacks {
    public final LoadResultListener listener;
    public final LoadCallbacks delegate;

    public CallbackDelegate(LoadResultListener listener, LoadCallbacks delegate) {
        this.listener = listener;
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public void onFinish() {
        delegate.onFinish();
    }

    @Override
    public boolean onCancelled(LoadResponse response) {
        return delegate.onCancelled(response);
    }

    @Override
    public boolean onLoaded(LoadResult result) {
        // The listener always sees the result before the delegate does, whatever the delegate then
        // returns.
        listener.onResult(result);
        return delegate.onLoaded(result);
    }

    @Override
    public void onError(Exception e) {
        delegate.onError(e);
    }
}

/*
 * A Runnable that, when run, passes the stored ListenerHolder to the SelectionCallback's
 * onChanged.
 */
package com.belribex.pins;

public class LoadDispatchTask implements Runnable {
    public final ListenerHolder request;
    public final SelectionCallback listener;

    public LoadDispatchTask(ListenerHolder request, SelectionCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onChanged(request);
    }
}

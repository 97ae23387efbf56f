/*
 * Tracks whether the device has a connected active network and tells a listener when that changes.
 * register reads the current state and then subscribes a receiver to connectivity-change
 * broadcasts. On each broadcast the receiver re-reads the state and notifies the listener only
 * when the connected value flips. unregister removes the receiver, and the registered flag makes
 * repeated register or unregister calls do nothing.
 */
package com.belribex.pins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor implements LifecycleMonitor {
    public boolean connected;
    public boolean registered;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Keeping the previous value lets repeated broadcasts that leave the state unchanged,
            // such as false then false, pass without a callback.
            boolean originConnected = connected;
            connected = isNetworkConnected(context);
            boolean changed = originConnected != connected;
            if(changed) {
                ((RequestManager.ConnectivityCallback) listener).onConnectivityChanged(connected);
            }
        }
    };
    public final Context context;
    public final LifecycleMonitor.ConnectivityListener listener;

    public NetworkMonitor(Context context, LifecycleMonitor.ConnectivityListener listener) {
        // Keeping the application context, not the caller's, means the registered receiver does
        // not hold on to a short-lived context such as an activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public void register() {
        if (!registered) {
            // The state is seeded before registering, so the first broadcast is compared against
            // the real current state and not against the default false.
            connected = isNetworkConnected(context);
            context.registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    @Override
    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // When there is no active network the result is null, which counts as disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Destroy does nothing here, so the receiver stays registered until unregister is called.
     */
    @Override public void onDestroy() {
    }
}

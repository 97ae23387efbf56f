/*
 * Declares window and lifecycle operations that a host forwards, and create picks an
 * implementation by platform level. The checks go from newest downward, so a device gets the
 * highest matching delegate.
 */
package com.belribex.pins;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class WindowDelegate {
    public static WindowDelegate create(Context context, Window window, TrackListener trackListener) {
        // API 24 and later use ActivityDelegate, so the next branch serves API 23 only, and older
        // levels get WindowDelegateBase.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new ActivityDelegate(context, window, trackListener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new WindowDelegate2(context, window, trackListener);
        } else {
            return new WindowDelegateBase(context, window, trackListener);
        }
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void addContentView(View view, ViewGroup.LayoutParams params);

    public abstract boolean hasWindowFeature();

    public abstract boolean requestWindowFeature(int featureId);

    public abstract void onStart();

    public abstract void setTheme(int i);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onResume();

    public abstract void onPostResume();

    public abstract void onDestroy();

    public abstract void invalidateOptionsMenu();

    public abstract void setContentView(View view);
}

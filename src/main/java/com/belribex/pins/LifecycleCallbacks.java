/*
 * Three lifecycle hooks, destroy, resume and pause, for components to implement.
 */
package com.belribex.pins;

public interface LifecycleCallbacks {
    void onDestroy();

    void onResume();

    void onPause();
}

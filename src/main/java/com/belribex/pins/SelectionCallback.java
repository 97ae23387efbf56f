/*
 * A single callback that is given the newly selected item as a LifecycleCallbacks value.
 */
package com.belribex.pins;

public interface SelectionCallback {
    void onChanged(LifecycleCallbacks selectedPic);
}

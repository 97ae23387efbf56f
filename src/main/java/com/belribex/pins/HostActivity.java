/*
 * An Activity that owns a StateRegistry, runs Bootstrap.setup once it is created, and marks its
 * registry CREATED before saving instance state.
 */
package com.belribex.pins;

import android.app.Activity;
import android.os.Bundle;

public class HostActivity extends Activity implements StateOwner {
    public StateRegistry registry;

    public HostActivity() {
        int[] emptyInts = ArrayDefaults.EMPTY_INTS;
        Object[] emptyObjects = ArrayDefaults.EMPTY_OBJECTS;
        registry = new StateRegistry(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bootstrap.setup(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The registry is set to CREATED before the super call saves the state.
        registry.setState(LifecycleState.State.CREATED);
        super.onSaveInstanceState(outState);
    }
}

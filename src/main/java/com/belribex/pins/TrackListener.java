/*
 * Adds, removes and looks up ActionMode instances, the lookup keyed by an ActionMode.Callback.
 */
package com.belribex.pins;

import android.support.v7.view.ActionMode;

public interface TrackListener {
    void addTrack(ActionMode track);

    void removeTrack(ActionMode track);

    ActionMode getTrack(ActionMode.Callback builder);
}

/*
 * Supplies a window callback wrapper that changes only keyboard shortcut requests. When the
 * options panel state from getPanel has a menu, that menu is reported instead of the menu the
 * platform passed in.
 */
package com.belribex.pins;

import android.content.Context;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.Window;

import java.util.List;

/**
 * Wraps the window callback so that keyboard shortcuts are reported for the
 * options panel menu when that panel has one.
 */
public class ActivityDelegate
extends WindowDelegate2
{

    public ActivityDelegate(Context context, Window window, TrackListener track)
    {
        super(context, window, track);
    }

    @Override
    public Window.Callback wrapWindowCallback(Window.Callback callback)
    {
        // The returned wrapper forwards shortcut requests to this platform callback through
        // wrapped.
        return new ActivityWindowCallback(callback);
    }

    public class ActivityWindowCallback
    extends WindowCallbackWrapper
    {

        public ActivityWindowCallback(Window.Callback callback)
        {
            super(callback);
        }



        @Override
        public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu,
                                               int deviceId)
        {
            // getPanel can return null, or a panel may have no menu yet; in either case the
            // platform's own menu is forwarded, so wrapped never receives a null panel menu.
            final PanelState panel = getPanel(Window.FEATURE_OPTIONS_PANEL);
            if (panel != null && panel.menu != null)
            {
                wrapped.onProvideKeyboardShortcuts(data, panel.menu, deviceId);
            }
            else
            {
                wrapped.onProvideKeyboardShortcuts(data, menu, deviceId);
            }
        }
    }
}

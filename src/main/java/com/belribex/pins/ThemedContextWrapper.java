/*
 * Gives a context resources wrapped in WrappedResources. wrap() returns the context unchanged when
 * it already uses this wrapper or one of the two resource classes. On Lollipop and later it also
 * returns it unchanged, installing CompatResources instead. Earlier releases get a
 * ThemedContextWrapper, cached through weak references in a shared list guarded by lock, so each
 * base context reuses its live wrapper.
 */
package com.belribex.pins;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ThemedContextWrapper extends ContextWrapper {
    public final Resources.Theme wrappedTheme;
    public final Resources wrappedResources;

    public ThemedContextWrapper( Context baseContext ) {
        super(baseContext);

        CompatResources.install();

        wrappedResources = new WrappedResources(this, baseContext.getResources());
        // wrappedTheme stays null, so setTheme and getTheme defer to ContextWrapper.
        wrappedTheme = null;
    }

    public static Context wrap( Context context ) {
        // If the context isn't one of ours...
        boolean needsWrap = false;

        // Wrapping is only needed for a context that is none of the three known kinds and runs
        // below Lollipop.
        if ( !(context instanceof ThemedContextWrapper) &&
                !(context.getResources() instanceof WrappedResources) &&
                !(context.getResources() instanceof CompatResources) ) {
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                CompatResources.install();

            } else {
                needsWrap = true;
            }
        }

        if ( !needsWrap ) {
            return context;
        }

        final Object lock = ThemedContextWrapper.lock;
        synchronized ( lock ) {
            if ( wrappers == null ) {
                wrappers = new ArrayList<WeakReference<ThemedContextWrapper>>();

            } else {
                // Drop references whose wrappers have been collected
                for ( int i = wrappers.size() - 1; i >= 0; i-- ) {
                    final WeakReference<ThemedContextWrapper> ref = wrappers.get(i);
                    if ( ref == null || ref.get() == null ) {
                        // Walking backwards keeps the remaining indices valid while entries are
                        // removed.
                        wrappers.remove(i);
                    }
                }

                // Then check whether we have a cache entry for this context already
                for ( int i = wrappers.size() - 1; i >= 0; i-- ) {
                    final WeakReference<ThemedContextWrapper> ref = wrappers.get(i);

                    final ThemedContextWrapper wrapper = (ref != null) ? ref.get() : null;
                    // Matches by identity on the base context, so an equal but distinct context
                    // gets its own wrapper.
                    if ( wrapper != null && wrapper.getBaseContext() == context ) {
                        return wrapper;
                    }
                }
            }

            // If we reach here then we didn't have a valid cache entry. We need to create a new wrapped context
            final ThemedContextWrapper wrapper = new ThemedContextWrapper(context);
            wrappers.add(new WeakReference<ThemedContextWrapper>(wrapper));
            return wrapper;
        }
    }

    public static final Object lock = new Object();
    /**
     * Created on the first wrap that needs it and touched only under lock; weak entries let unused
     * wrappers be collected.
     */
    public static ArrayList<WeakReference<ThemedContextWrapper>> wrappers;

    @Override
    public void setTheme( int resid ) {
        if ( wrappedTheme == null ) {
            super.setTheme(resid);

        } else {
            wrappedTheme.applyStyle(resid, true);
        }
    }

    @Override
    public Resources.Theme getTheme( ) {
        return wrappedTheme == null ? super.getTheme() : wrappedTheme;
    }

    @Override
    public Resources getResources( ) {
        return wrappedResources;
    }

    @Override
    public AssetManager getAssets( ) {
        // Assets follow the wrapped resources rather than the base context.
        return wrappedResources.getAssets();
    }
}//end class

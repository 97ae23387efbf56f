/*
 * A size-bounded cache built on pr, where each entry's size is the value of ʼ() on its wl value.
 * The two-argument ʻ(key, oldValue) hands the old value to ʾ when one is set. ʼ(level) shrinks the
 * cache in response to memory-trim levels.
 */
package com.belribex.pins;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;

public class nm extends pr implements om {

    public om.a ʾ;

    public nm(int maxSize) {
        super(maxSize);
    }

    @Override
    public int ʻ(Object value) {
        return ((wl) value).ʼ();
    }

    @SuppressLint("InlinedApi")
    public void ʼ(int level) {
        // At TRIM_MEMORY_MODERATE or above, ʻ(0) is called. At TRIM_MEMORY_BACKGROUND up to just
        // below moderate, ʻ is called with half of ʽ. Lower levels leave the cache unchanged.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            ʻ(0);
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            ʻ(ʽ / 2);
        }

    }

    @Override
    public void ʻ(Object key, Object oldValue) {
        wl resource = (wl) oldValue;
        if (ʾ != null) {
            ((ol) ʾ).ʻ(resource);
        }
    }

    public wl ʻ(xk k, wl v) {
        // Delegates to pr's ʼ and casts the result back to wl.
        return (wl) super.ʼ(k, v);
    }
}

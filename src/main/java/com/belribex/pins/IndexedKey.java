/*
 * Pairs an owner callback with an integer index as a FileStore load callback; it only stores the
 * two.
 */
package com.belribex.pins;

public class IndexedKey implements FileStore.LoadCallback {
    public final int mIndex;
    public final Callback mOwner;

    public IndexedKey(Callback owner, int index) {
        mIndex = index;
        mOwner = owner;
    }

    public interface Callback {

    }
}

/*
 * Looks up and saves files keyed by a Glide Key; both callback interfaces declare no methods.
 */
package com.belribex.pins;

import com.bumptech.glide.load.Key;
import java.io.File;

public interface FileStore {
    public static interface LoadCallback {
    }

    public static interface SaveCallback {
    }

    File getFile(Key key);

    void save(Key key);

    void save(Key key, SaveCallback saveCallback);
}

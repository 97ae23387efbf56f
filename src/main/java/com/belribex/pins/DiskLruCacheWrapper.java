/*
 * Maps keys to files in a size-bounded disk LRU cache. DigestCache turns each key into the string
 * that names its entry, and getDiskCache opens the cache lazily on first use. getFile returns the
 * entry's single file. save(key, callback) lets the callback fill a fresh edit and commits it only
 * on success, and save(key) removes the entry. IO failures are swallowed, so callers see null or
 * nothing stored.
 */
package com.belribex.pins;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class DiskLruCacheWrapper implements FileStore {
    private static final String TAG = "DiskLruCacheWrapper";
    private static final int APP_VERSION = 1;
    private static final int VALUE_COUNT = 1;

    public static DiskLruCacheWrapper instance;
    public final int maxSize;
    public final DigestCache keyFactory;
    public final File cacheDir;
    public DiskLruCache diskCache;
    public final KeyWriteLocker keyLocker = new KeyWriteLocker();

    public DiskLruCacheWrapper(File directory, int maxSize) {
        this.cacheDir = directory;
        this.maxSize = maxSize;
        this.keyFactory = new DigestCache();
    }

    /**
     * Returns one shared instance; the directory and size from the first call win, and later
     * arguments are ignored.
     */
    public static synchronized FileStore getInstance(File directory, int maxSize) {
        if (instance == null) {
            instance = new DiskLruCacheWrapper(directory, maxSize);
        }
        return instance;
    }

    @Override
    public File getFile(Key key) {
        String safeKey = keyFactory.digest(key);

        File result = null;

        try {
            DiskLruCache.Value value = getDiskCache().get(safeKey);
            if (value != null) {
                result = value.files[0];
            }
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.WARN)) {
            }
        }

        return result;
    }

    /**
     * Synchronized so that concurrent first calls open the cache only once; a VALUE_COUNT of 1
     * gives each entry one file, read as files[0] and editor.getFile(0).
     */
    public final synchronized DiskLruCache getDiskCache() throws IOException {
        if (diskCache == null) {
            diskCache = DiskLruCache.open(cacheDir, APP_VERSION, VALUE_COUNT, maxSize);
        }
        return diskCache;
    }

    @Override
    public void save(Key key, SaveCallback callback) {
        String safeKey = keyFactory.digest(key);
        // Locks per key so two saves of the same key don't edit the entry at once; the finally
        // block unlocks even after the early return below.
        keyLocker.lock(key);

        try {
            DiskLruCache diskCache = getDiskCache();
            DiskLruCache.Editor editor = diskCache.edit(safeKey, -1L);
            // A null editor ends the save without writing anything.
            if (editor == null) {
                return;
            }

            try {
                File file = editor.getFile(0);
                if (callback.write(file)) {
                    diskCache.completeEdit(editor, true);
                    editor.committed = true;
                }
            } catch (Throwable e) {
                // Abort the unfinished edit; a failing abort must not hide the original error
                if (!editor.committed) {
                    try {
                        editor.abort();
                    } catch (IOException ignored) {
                    }
                }
                throw e;
            }
            // Reached when the callback returned false; the edit is aborted so the entry isn't
            // left open.
            if (!editor.committed) {
                editor.abort();
            }
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.WARN)) {
            }
        } finally {
            keyLocker.unlock(key);

        }

    }

    @Override
    public void save(Key key) {
        String safeKey = keyFactory.digest(key);
        try {
            DiskLruCache diskCache = getDiskCache();
            diskCache.remove(safeKey);
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.WARN)) {
            }
        }
    }

}

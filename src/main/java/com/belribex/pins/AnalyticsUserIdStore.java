/*
 * Loads a user id from the default shared preferences on the first call to ensureUserIdLoaded and
 * keeps it in a static field. A volatile flag lets later calls skip the lock. The write lock makes
 * the load run once even when several threads arrive together.
 */
package com.belribex.pins;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AnalyticsUserIdStore {
    public static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static volatile boolean initialized = false;
    public static String userId;

    public static void ensureUserIdLoaded() {
        if (!initialized) {
            lock.writeLock().lock();

            try {
                // Checked again under the lock because another thread may have finished the load
                // while this one waited.
                if (!initialized) {
                    SharedPreferences sharedPreferences = PreferenceManager
                            .getDefaultSharedPreferences(CacheManager.getContext());
                    // Gives null when the key was never stored; initialized still becomes true, so
                    // no reload is attempted.
                    userId = sharedPreferences.
                            getString("com.facebook.appevents.AnalyticsUserIDStore.userID", null);
                    // Set only after userId is assigned, so a thread that reads true through the
                    // volatile flag also sees the id.
                    initialized = true;
                }
            } finally {
                lock.writeLock().unlock();
            }

        }
    }
}

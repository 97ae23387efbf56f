/*
 * A process-wide TaskExecutor singleton that forwards disk I/O work, main-thread posting and
 * main-thread checks to whatever executor sits in taskExecutor. By default that executor is a
 * DefaultTaskExecutor.
 */
package com.belribex.pins;

import android.arch.core.executor.DefaultTaskExecutor;
import android.arch.core.executor.TaskExecutor;

public class ArchTaskExecutor extends TaskExecutor {
    public static volatile ArchTaskExecutor instance;

    public TaskExecutor defaultExecutor = new DefaultTaskExecutor();
    public TaskExecutor taskExecutor = defaultExecutor;

    /**
     * Double-checked locking: the volatile read lets later calls skip the lock, and the recheck
     * inside the lock ensures only one instance is ever built.
     */
    public static ArchTaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ArchTaskExecutor.class) {
            if (instance == null) {
                instance = new ArchTaskExecutor();
            }
        }
        return instance;
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        this.taskExecutor.executeOnDiskIO(runnable);
    }

    @Override
    public boolean isMainThread() {
        return this.taskExecutor.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        this.taskExecutor.postToMainThread(runnable);
    }
}

package com.belribex.pins;

/**
 * Process-wide executor that forwards every call to taskExecutor, which starts as a
 * BasicTaskExecutor.
 */
public class ArchTaskExecutor extends TaskExecutor2 {
    public static volatile ArchTaskExecutor instance;

    public TaskExecutor2 defaultExecutor = new BasicTaskExecutor();
    public TaskExecutor2 taskExecutor = defaultExecutor;

    /**
     * Double-checked locking. volatile makes the fully built instance visible to threads that skip
     * the lock.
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
    public void executeOnDiskIo(Runnable runnable) {
        this.taskExecutor.executeOnDiskIo(runnable);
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

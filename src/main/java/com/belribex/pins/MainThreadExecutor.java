/*
 * An Executor that posts each command to the main thread through the singleton's current delegate.
 */
package com.belribex.pins;

import java.util.concurrent.Executor;

final public class MainThreadExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        ArchTaskExecutor.getInstance().taskExecutor.postToMainThread(command);
    }
}

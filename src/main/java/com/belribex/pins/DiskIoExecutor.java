/*
 * Adapts the shared singleton's disk I/O scheduling to the standard Executor interface.
 */
package com.belribex.pins;

import java.util.concurrent.Executor;

final public class DiskIoExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        ArchTaskExecutor.getInstance().executeOnDiskIO(command);
    }
}

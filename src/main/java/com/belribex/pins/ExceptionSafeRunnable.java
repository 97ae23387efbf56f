/*
 * Runs a task and sends any Exception it throws to the file logger instead of letting it
 * propagate. Errors are not caught.
 */
package com.belribex.pins;

/**崩溃处理*/
public final class ExceptionSafeRunnable implements Runnable {
  public final nj task;

  @Override
  public final void run() {
    try {
      task.execute();
    } catch (Exception e) {
      FileLogger.logException(e);
    }

  }

  public ExceptionSafeRunnable(nj task) {
    this.task = task;
  }
}

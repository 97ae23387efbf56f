/*
 * Hands the task to TaskExecutor.execute on whichever thread later calls run.
 */
package com.belribex.pins;

/**
 * 实现Runnable接口，交给TaskExecutor执行task
 */
public final class TaskRunnable implements Runnable {

  public final Task task;

  public TaskRunnable(Task task) {
    this.task = task;
  }

  @Override public void run() {
    TaskExecutor.execute(task);
  }
}

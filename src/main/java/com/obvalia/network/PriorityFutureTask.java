/*
 * Wraps a Callable as a FutureTask that carries a fixed integer priority, so tasks can be ordered
 * by that number.
 */
package com.obvalia.network;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 带有优先级的FutureTask.
 */
public class PriorityFutureTask extends FutureTask implements Comparable<PriorityFutureTask>,
    Prioritized {
  private int priority;

  /**
   * 构造函数
   *
   * @param r 执行任务体
   * @param priority 任务优先级
   */
  public PriorityFutureTask(Callable r, int priority) {
    super(r);
    this.priority = priority;
  }

  @Override
  public int getPriority() {
    return this.priority;
  }

  @Override
  public int compareTo(PriorityFutureTask versionpriority) {
    // Order is reversed: priority 5 against 2 returns -1, so higher priorities sort first, for
    // example at the head of a PriorityBlockingQueue.
    if (this.getPriority() < versionpriority.getPriority()) {
      return 1;
    } else if (this.getPriority() > versionpriority.getPriority()) {
      return -1;
    } else {
      return 0;
    }
  }
}

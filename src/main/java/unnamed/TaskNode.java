package unnamed;

import java.util.concurrent.Executor;

/**
 * Linked task queue node; EMPTY is the shared sentinel with no task or executor.
 */
public final class TaskNode {
  public static final TaskNode EMPTY = new TaskNode();

  /** The task to run. */
  public final Runnable task;

  /** The executor to run the task on. */
  public final Executor executor;

  /** The next task in the queue. */
  public TaskNode next;

  public TaskNode(Runnable task, Executor executor) {
    this.task = task;
    this.executor = executor;
  }

  public TaskNode() {
    // we only create one sentinel EMPTY, sets task and executor to null.
    this.task = null;
    this.executor = null;
  }
}

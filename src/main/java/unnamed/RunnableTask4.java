/*
 * Wraps a non-null Runnable as a future. Running it records any throwable as the future's
 * exception and then rethrows it.
 */
package unnamed;

import java.util.Objects;

/**
 * Future that runs the wrapped {@code Runnable} and records any failure.
 */
public final class RunnableTask4 extends AbstractFutureTask
    implements Runnable {
  public final Runnable task;

  public RunnableTask4(Runnable task) {
    this.task = Objects.requireNonNull(task);
  }

  @Override
  public final String pendingToString() {
    return "task=[" + task + "]";
  }

  @Override
  public final void run() {
    try {
      task.run();
    } catch (Throwable t) {
      setException(t);
      if (t instanceof RuntimeException) {
        throw (RuntimeException) t;
      }
      if (t instanceof Error) {
        throw (Error) t;
      }
      // Only checked throwables reach this line; they are handed to Rethrower.propagate after
      // being recorded.
      Rethrower.propagate(t);
    }
  }
}

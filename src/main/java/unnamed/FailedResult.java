/*
 * Wraps a Throwable that describes a failure, with a shared FAILED instance built around a generic
 * future-failure exception.
 */
package unnamed;

import java.util.Objects;

public final class FailedResult {
  public static final FailedResult FAILED = new FailedResult(
      new FutureFailureException("Failure occurred while trying to finish a future."));

  public final Throwable failure;

  public FailedResult(Throwable failure) {
    // A null failure throws NullPointerException here, so failure is never null.
    this.failure = Objects.requireNonNull(failure);
  }
}

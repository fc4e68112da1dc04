/*
 * Job base that completes a CollectingFuture from an outcome. Failures set the future's exception
 * or cancel it, and successes go to onResult. Both paths clear the future's pendingTask first.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public abstract class ExecutorFutureCallback extends InterruptibleJob {
   public final Executor executor;
   public final CollectingFuture future;

   public abstract void onResult(Object value);

   @Override
   public final boolean isDone() {
      return this.future.isDone();
   }

   @Override
   public final void onFailure(Throwable error) {
      CollectingFuture future = this.future;
      future.pendingTask = null;
      // An ExecutionException is unwrapped to its cause. A CancellationException cancels the
      // future without interrupting it.
      if (error instanceof ExecutionException) {
         future.setException(error.getCause());
      } else if (error instanceof CancellationException) {
         future.cancel(false);
      } else {
         future.setException(error);
      }

   }

   @Override
   public final void onSuccess(Object value) {
      this.future.pendingTask = null;
      this.onResult(value);
   }

   public ExecutorFutureCallback(CollectingFuture future, Executor executor) {
      super();
      this.future = future;
      // getClass throws NullPointerException on a null executor, so construction fails at once.
      executor.getClass();
      this.executor = executor;
   }
}

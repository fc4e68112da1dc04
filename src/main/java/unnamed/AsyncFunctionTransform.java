/*
 * Fallback step for a future: the stored fallback is cast to an AsyncFunction and applied to the
 * failure cause, and the future it returns is passed through setValue to setFuture.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public final class AsyncFunctionTransform extends AbstractFutureTransform {
   public AsyncFunctionTransform(ListenableFuture future, Class exceptionType, Object fallback) {
      super(future, exceptionType, fallback);
   }

   @Override
   public final Object applyFuture(Object fallback, Throwable cause) throws IOException, ExecutionException {
      AsyncFunction function = (AsyncFunction) fallback;
      ListenableFuture future = function.apply(cause);
      // A null return is rejected with a message naming the function, so setFuture never receives
      // null.
      ExportHelperLibraryParts.checkFutureNotNull(future, "AsyncFunction.apply returned null instead of a Future. Did you mean to return immediateFuture(null)? %s", function);
      return future;
   }

   @Override
   public final void setValue(Object result) {
      this.setFuture((ListenableFuture) result);
   }
}

/*
 * Callable that, each time call runs, fetches a handler from provider, casts it to RequestHandler
 * and returns that handler's result for the stored request.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ResultCallable implements Callable {
   public final Result2 provider;
   public final Request request;

   public ResultCallable(Result2 provider, Request request) {
      this.provider = provider;
      this.request = request;
   }

   @Override
   public final Object call() {
      return ((RequestHandler)this.provider.get()).handle(this.request);
   }
}

/*
 * Captures where and on which thread a Context scope was opened: the stack trace taken at
 * construction, plus the thread name, id and context. closed is volatile so other threads see
 * updates.
 */
package unnamed;

import io.opentelemetry.context.Context;

public final class ScopeOpenedException extends Throwable {
   public final String threadName = Thread.currentThread().getName();
   public final long threadId = Thread.currentThread().getId();
   public final Context scope;
   public volatile boolean closed;

   public ScopeOpenedException(Context context) {
      super("Thread [" + Thread.currentThread().getName() + "] opened scope for " + context + " here:");
      this.scope = context;
   }
}

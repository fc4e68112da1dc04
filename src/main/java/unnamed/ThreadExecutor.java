/*
 * Executor that starts a new thread for every submitted runnable.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ThreadExecutor implements Executor {
   @Override
   public final void execute(Runnable runnable) {
      (new Thread(runnable)).start();
   }
}

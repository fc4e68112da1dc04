/*
 * Builds a new background executor on each call to get: a fixed thread pool wrapped together with
 * the shared scheduler from ExecutorsRegistrar.
 */
package unnamed;

import android.os.StrictMode;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class FirebaseExecutorProvider implements ValueSupplier {
   @Override
   public final Object get() {
      LazyComponent backgroundExecutor = ExecutorsRegistrar.BG_EXECUTOR;
      int processors = Runtime.getRuntime().availableProcessors();
      // The pool always has at least two threads: one processor gives 2 and eight processors give
      // 8. ThreadConfig receives the name Firebase Lite, 0, and a StrictMode policy that detects
      // all violations and only logs them.
      ExecutorService service = Executors.newFixedThreadPool(Math.max(2, processors), new ThreadConfig("Firebase Lite", 0, new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build()));
      return new ScheduledDelegatingExecutor(service, (ScheduledExecutorService)ExecutorsRegistrar.SCHEDULER.get());
   }
}

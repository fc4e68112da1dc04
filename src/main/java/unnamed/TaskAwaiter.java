/*
 * Blocks the caller until a Play Services Task finishes or a timeout passes, then turns the task's
 * state into a normal return or an exception. The completion callback runs on one private worker
 * thread, not on the caller's thread.
 */
package unnamed;

import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

public abstract class TaskAwaiter
{
    public static final ExecutorService executor;
    
    static {
        final AtomicLong threadCount = new AtomicLong(1L);
        final CountingThreadFactory threadFactory = new CountingThreadFactory(threadCount);
        final ThreadPoolExecutor.DiscardPolicy handler = new ThreadPoolExecutor.DiscardPolicy();
        // One thread with an unbounded queue runs callbacks one at a time, in order. With an
        // unbounded queue, DiscardPolicy only drops work submitted after shutdown.
        executor = Executors.unconfigurableExecutorService(new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory, handler));
        final Runtime runtime = Runtime.getRuntime();
        final ExecutorShutdownHook shutdownHook = new ExecutorShutdownHook(executor);
        final StringBuilder sb = new StringBuilder();
        sb.append("Crashlytics Shutdown Hook for ");
        sb.append("awaitEvenIfOnMainThread task continuation executor");
        runtime.addShutdownHook(new Thread(shutdownHook, sb.toString()));
    }
    
    public static void awaitEvenIfOnMainThread(final Task task) throws InterruptedException, TimeoutException {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final ProxyCallbackLibraryParts callback = new ProxyCallbackLibraryParts(countDownLatch, 12);
        task.continueWith(executor, callback);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // The wait is shorter on the main looper thread (3 s) than elsewhere (4 s). The
            // boolean returned by await is ignored, and the task's own state decides the outcome.
            countDownLatch.await(3000L, TimeUnit.MILLISECONDS);
        }
        else {
            countDownLatch.await(4000L, TimeUnit.MILLISECONDS);
        }
        // The checks run in this order so that a finished task reports success, cancellation or
        // failure, and only an unfinished task raises TimeoutException.
        if (task.isSuccessful()) {
            task.getResult();
            return;
        }
        if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        }
        if (!task.isComplete()) {
            throw new TimeoutException();
        }
        throw new IllegalStateException(task.getException());
    }
}

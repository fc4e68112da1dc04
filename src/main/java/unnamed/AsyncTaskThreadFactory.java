/*
 * Creates plain threads whose names carry a shared counter, so each thread this factory makes gets
 * its own sequence number, starting at one.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class AsyncTaskThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable target) {
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append("ModernAsyncTask #");
        // getAndIncrement is atomic, so concurrent calls never receive the same number.
        nameBuilder.append(threadCount.getAndIncrement());
        String threadName = nameBuilder.toString();
        return new Thread(target, threadName);
    }
}

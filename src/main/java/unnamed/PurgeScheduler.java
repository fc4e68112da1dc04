/*
 * Reads the purge settings from system properties when the class loads. If purging is on, it
 * installs one shared single-thread scheduler that runs ExecutorPurger at a fixed period. A
 * compare-and-set on PURGE_THREAD ensures that only one scheduler is kept.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class PurgeScheduler {
    public static final boolean PURGE_ENABLED;
    public static final ConcurrentHashMap POOLS = new ConcurrentHashMap();
    public static final int PURGE_PERIOD_SECONDS;
    public static final AtomicReference PURGE_THREAD = new AtomicReference();

    static {
        boolean enabled;
        boolean enabledValue = true;
        int defaultPeriod = 1;
        int period = 1;
        try {
            String enabledProperty = System.getProperty("rx2.purge-enabled");
            // An absent or unreadable property enables purging, and a present one enables it only
            // when it equals "true".
            if (enabledProperty != null) {
                if (!"true".equals(enabledProperty)) {
                    enabledValue = false;
                }
                enabled = enabledValue;
            } else {
                enabled = true;
            }
        } catch (Throwable error) {
            enabled = true;
        }
        PURGE_ENABLED = enabled;
        // The period is read only when purging is on, and it defaults to 1 second.
        if (!enabled) {
            period = defaultPeriod;
        } else {
            try {
                String periodProperty = System.getProperty("rx2.purge-period-seconds");
                if (periodProperty != null) {
                    // An unparsable value is swallowed and keeps 1; scheduleAtFixedRate needs a
                    // period above zero.
                    period = Integer.parseInt(periodProperty);
                }
            } catch (Throwable error) {
            }
        }
        PURGE_PERIOD_SECONDS = period;
        if (PURGE_ENABLED) {
            start:
            while (true) {
                AtomicReference atomicReference = PURGE_THREAD;
                ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) atomicReference.get();
                if (scheduledExecutorService != null) {
                    break;
                }
                // Created before the compare-and-set, so a losing candidate must be shut down.
                ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1, new PrefixThreadFactory("RxSchedulerPurge"));
                do {
                    if (atomicReference.compareAndSet(scheduledExecutorService, newScheduledThreadPool)) {
                        ExecutorPurger purger = new ExecutorPurger();
                        int periodSeconds = PURGE_PERIOD_SECONDS;
                        // The first run waits one full period, then repeats at that rate.
                        newScheduledThreadPool.scheduleAtFixedRate(purger, (long) periodSeconds, (long) periodSeconds, TimeUnit.SECONDS);
                        break start;
                    }
                } while (atomicReference.get() == scheduledExecutorService);
                newScheduledThreadPool.shutdownNow();
            }
        }
    }
}

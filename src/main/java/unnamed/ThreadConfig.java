/*
 * Thread factory that wraps each task in a CrashRecordTask, passing this factory along, and
 * creates the thread with the JDK default factory. Each thread is named with the prefix and a
 * counter that starts at 0, so a prefix of "Pool" gives "Pool Thread #0", then "Pool Thread #1".
 */
package unnamed;

import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class ThreadConfig implements ThreadFactory {
    public static final ThreadFactory DEFAULT_FACTORY= Executors.defaultThreadFactory();

    public final String namePrefix;

    public final int priority;

    public final StrictMode.ThreadPolicy threadPolicy;

    /**
     * The counter is atomic, so threads created concurrently still get distinct numbers.
     */
    public final AtomicLong threadNumber= new AtomicLong();

    public ThreadConfig(String namePrefix, int priority, StrictMode.ThreadPolicy threadPolicy){
        this.namePrefix= namePrefix;
        this.priority= priority;
        this.threadPolicy= threadPolicy;
    }

    @Override
    public final Thread newThread(Runnable r){
        CrashRecordTask wrapperRunnable= new CrashRecordTask(2, this, r);
        Thread thread= DEFAULT_FACTORY.newThread(wrapperRunnable);


        // Locale.ROOT keeps the digits in the name independent of the device locale.
        thread.setName(String.format(Locale.ROOT, "%s Thread #%d", namePrefix, threadNumber.getAndIncrement()));

        return thread;
    }
}

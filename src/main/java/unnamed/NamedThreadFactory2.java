/*
 * Thread factory whose kind picks the result: kind 0 gives a thread named "glide-active-resources"
 * running the task inside a WrappedRunnable, and any other kind gives a BackgroundThread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory2 implements ThreadFactory {

    public final int kind;

    public NamedThreadFactory2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (kind) {
            case 0:
                return new Thread(new WrappedRunnable(runnable, 1), "glide-active-resources");
            default:
                return new BackgroundThread(runnable);
        }
    }
}

/*
 * Keeps a lock object and a volatile handler field, and offers a factory that builds Handlers
 * whose messages are posted asynchronously on a given looper.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;

public final class HandlerExecutor3 extends FileUtils {

    public volatile Handler handler;
    public final Object lock;

    public HandlerExecutor3() {
        lock = new Object();
        Executors.newFixedThreadPool(4, new PoolThreadFactory());
    }

    public static Handler createHandler(Looper looper) {
        // From API 28 a public factory for async handlers exists, so no reflection is needed.
        if (Build.VERSION.SDK_INT >= 28) {
            return HandlerCompatApi28.createAsync(looper);
        }
        try {
            // Below API 28 the hidden (Looper, Callback, boolean) constructor is looked up
            // reflectively, and passing Boolean.TRUE requests async messages.
            Constructor declaredConstructor = Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE});
            Object[] args = {looper, null, Boolean.TRUE};
            Object newInstance = declaredConstructor.newInstance(args);
            return (Handler) newInstance;
        } catch (IllegalAccessException e) {
            // If any reflection step fails, this falls back to an ordinary synchronous Handler on
            // the same looper.
            return new Handler(looper);
        } catch (InstantiationException e) {
            return new Handler(looper);
        } catch (NoSuchMethodException e) {
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }
}

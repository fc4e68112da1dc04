/*
 * Serves two roles: accept starts background initialization on a short-lived executor, and newCall
 * builds a StreamModelLoader that wraps the registry's Integer to InputStream loader together with
 * the stored context.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ResourceLoaderFactory implements ResultListener2, Converter {
    public final Context context;

    // Keeps the given context as is instead of its application context
    public ResourceLoaderFactory(Context context, boolean keepAsGiven) {
        this.context = context;
    }

    /**
     * Stores the application context, so the factory does not keep the passed-in component alive.
     */
    public ResourceLoaderFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void accept(FidelityQuery callback) {
        int maxThreads = 1;
        int keepAliveSeconds = 15;
        // Core size 0 with at most one thread and an unbounded queue runs queued work one task at
        // a time, and the thread ends after 15 idle seconds so nothing lingers once initialization
        // is done.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, maxThreads, (long) keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingDeque(), new NamedThreadFactory("EmojiCompatInitializer"));
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new InitTask(this, callback, executor, 2));
    }

    @Override
    public ModelLoader newCall(ModelRegistry registry) {
        Class modelClass = Integer.class;
        Class dataClass = InputStream.class;
        ModelLoader delegate = registry.build(modelClass, dataClass);
        Context context = this.context;
        return new StreamModelLoader(context, delegate);
    }
}

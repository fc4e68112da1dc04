/*
 * Model loader that accepts any model and may swap the image URL for an equal cached instance. It
 * returns load data whose fetcher uses the timeout option, which defaults to 2500.
 */
package unnamed;

import java.util.ArrayDeque;

public final class TimeoutAwareUrlLoader implements da4 {

    public static final Option TIMEOUT_OPTION = Option.a(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");

    public final UrlModelCache modelLoader;

    public TimeoutAwareUrlLoader(UrlModelCache modelLoader) {
        this.modelLoader = modelLoader;
    }

    @Override
    public final boolean canDecode(Object model) {
        return true;
    }

    @Override
    public final LoadData decode(Object source, int width, int height, Context2 options) {
        ImageUrl model = (ImageUrl) source;

        // Reuses a cached equivalent URL when one is known
        if (this.modelLoader != null) {
            UrlModelCache modelLoader = this.modelLoader;
            f44 cache = (UrlCache) modelLoader.cache;
            // The lookup key is taken from a pool and returned to it after the lookup, so a new
            // key is made for the put on a cache miss.
            CacheKey modelKey = CacheKey.of(model);
            Object buff = cache.get(modelKey);
            ArrayDeque arrayDeque = CacheKey.POOL;
            synchronized (arrayDeque) {
                arrayDeque.offer(modelKey);
            }
            ImageUrl cached = (ImageUrl) buff;
            if (cached == null) {
                cache.put(CacheKey.of(model), model);
            } else {
                model = cached;
            }
        }

        Integer timeout = (Integer)options.get(TimeoutAwareUrlLoader.TIMEOUT_OPTION);
        // The timeout option must be set or have a default, because its value is unboxed here.
        return new LoadData(model, new UrlStreamFetcher(model, timeout.intValue()));
    }

}

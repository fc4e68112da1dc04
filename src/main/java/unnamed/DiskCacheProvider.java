/*
 * Lazily creates one disk cache per provider using double-checked locking. The first call makes an
 * image_manager_disk_cache folder under the context's cache directory and wraps it in a
 * FileDiskCache. If no folder can be had, a ReflectionSupport(14) fallback is stored, so the
 * method never returns null.
 */
package unnamed;

import java.io.File;

public final class DiskCacheProvider {
    public final MultiDelegate factory;
    /**
     * Volatile so that the unsynchronized first null check sees a fully built cache.
     */
    public volatile DiskCache diskCache;

    public DiskCacheProvider(MultiDelegate multiDelegate) {
        this.factory = multiDelegate;
    }

    public final DiskCache getDiskCache() {
        if (this.diskCache == null) {
            synchronized (this) {
                if (this.diskCache == null) {
                    File cacheDir = ((ResourceLoaderFactory) this.factory.target).context.getCacheDir();
                    FileDiskCache fileDiskCache = null;
                    if (cacheDir != null) {
                        File file = new File(cacheDir, "image_manager_disk_cache");
                        if (file.isDirectory() || file.mkdirs()) {
                            fileDiskCache = new FileDiskCache(file);
                        }
                    }
                    this.diskCache = fileDiskCache;
                }
                // Reached when the cache directory is null or the folder could neither be found
                // nor created.
                if (this.diskCache == null) {
                    this.diskCache = new ReflectionSupport(14);
                }
            }
        }
        return this.diskCache;
    }
}

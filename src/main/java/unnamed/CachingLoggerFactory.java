/*
 * Hands out one CachingLogger per name, creating it on first request. Every logger it creates
 * writes into the same shared queue.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public final class CachingLoggerFactory implements LoggerProvider {
    public final LinkedBlockingQueue logQueue;
    public final ConcurrentHashMap loggers;
    public volatile boolean debug = false;

    public CachingLoggerFactory() {
        this.loggers = new ConcurrentHashMap();
        this.logQueue = new LinkedBlockingQueue();
    }

    /**
     * Synchronized so that two callers asking for the same new name cannot both create a logger.
     * The debug flag is copied by value at creation, so a later change reaches only loggers made
     * afterwards.
     */
    @Override
    public final synchronized Logger2 getLogger(String str) {
        CachingLogger cachingLogger;
        cachingLogger = (CachingLogger) this.loggers.get(str);
        if (cachingLogger == null) {
            cachingLogger = new CachingLogger(str, this.logQueue, this.debug);
            this.loggers.put(str, cachingLogger);
        }
        return cachingLogger;
    }
}

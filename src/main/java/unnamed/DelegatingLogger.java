/*
 * Stands in for a named logger, forwarding every Logger2 call to whatever resolveDelegate picks at
 * that moment. That is the assigned delegate when set, otherwise a no-op logger if useNopLogger is
 * true, otherwise a QueueLogger created on first use that writes into the queue passed at
 * construction. Because resolution happens on each call, assigning delegate later redirects the
 * next calls without replacing this object. Equality and hashing use the name alone.
 * isLogMethodAvailable checks once, by reflection, whether the delegate's class has a public
 * log(LogRecord) method and caches the answer.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public final class DelegatingLogger implements Logger2 {
    /**
     * Volatile, so an assignment from another thread is seen by the next call. While it is null,
     * the fallbacks in resolveDelegate apply.
     */
    public volatile Logger2 delegate;
    /**
     * Null until isLogMethodAvailable first runs, then TRUE or FALSE from then on.
     */
    public Boolean delegateLogAvailable;
    public final Queue eventQueue;
    /**
     * Built lazily and reused, so each call made while no delegate is set goes through the same
     * QueueLogger.
     */
    public QueueLogger fallbackLogger;
    public final String loggerName;
    /**
     * Set only when the reflective lookup succeeds.
     */
    public Method logMethod;
    public final boolean useNopLogger;

    public DelegatingLogger(String name, LinkedBlockingQueue eventQueue, boolean useNopLogger) {
        this.loggerName = name;
        this.eventQueue = eventQueue;
        this.useNopLogger = useNopLogger;
    }

    /**
     * Two instances are equal when both are exactly DelegatingLogger and share a name, whatever
     * their delegates; hashCode follows the same rule.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || DelegatingLogger.class != obj.getClass()) {
            return false;
        }
        return this.loggerName.equals(((DelegatingLogger) obj).loggerName);
    }

    @Override
    public final int hashCode() {
        return this.loggerName.hashCode();
    }

    @Override // unnamed.Logger2
    public final String getName() {
        return this.loggerName;
    }

    @Override // unnamed.Logger2
    public final boolean isTraceEnabled() {
        return resolveDelegate().isTraceEnabled();
    }

    @Override // unnamed.Logger2
    public final void trace(String s) {
        resolveDelegate().trace(s);
    }

    @Override // unnamed.Logger2
    public final void trace2(Object arg1, String s, Object arg2) {
        resolveDelegate().trace2(arg1, s, arg2);
    }

    @Override // unnamed.Logger2
    public final void trace3(Object arg, String s) {
        resolveDelegate().trace3(arg, s);
    }

    @Override // unnamed.Logger2
    public final boolean isDebugEnabled() {
        return resolveDelegate().isDebugEnabled();
    }

    @Override // unnamed.Logger2
    public final void debug(String s) {
        resolveDelegate().debug(s);
    }

    @Override // unnamed.Logger2
    public final void debug2(Object arg1, String s, Object arg2) {
        resolveDelegate().debug2(arg1, s, arg2);
    }

    @Override // unnamed.Logger2
    public final void debug3(Object arg, String s) {
        resolveDelegate().debug3(arg, s);
    }

    @Override // unnamed.Logger2
    public final boolean isInfoEnabled() {
        return resolveDelegate().isInfoEnabled();
    }

    @Override // unnamed.Logger2
    public final void info(String s) {
        resolveDelegate().info(s);
    }

    @Override // unnamed.Logger2
    public final void info2(Object arg1, String s, Object arg2) {
        resolveDelegate().info2(arg1, s, arg2);
    }

    @Override // unnamed.Logger2
    public final void info3(Object arg, String s) {
        resolveDelegate().info3(arg, s);
    }

    @Override // unnamed.Logger2
    public final boolean isWarnEnabled() {
        return resolveDelegate().isWarnEnabled();
    }

    @Override // unnamed.Logger2
    public final void warn(String s) {
        resolveDelegate().warn(s);
    }

    @Override // unnamed.Logger2
    public final void warn2(Object arg1, String s, Object arg2) {
        resolveDelegate().warn2(arg1, s, arg2);
    }

    @Override // unnamed.Logger2
    public final void warn3(Object arg, String s) {
        resolveDelegate().warn3(arg, s);
    }

    @Override // unnamed.Logger2
    public final boolean isErrorEnabled() {
        return resolveDelegate().isErrorEnabled();
    }

    @Override // unnamed.Logger2
    public final void error(String s) {
        resolveDelegate().error(s);
    }

    @Override // unnamed.Logger2
    public final void error2(Object arg1, String s, Object arg2) {
        resolveDelegate().error2(arg1, s, arg2);
    }

    @Override // unnamed.Logger2
    public final void error3(Object arg, String s) {
        resolveDelegate().error3(arg, s);
    }

    @Override // unnamed.Logger2
    public final boolean isEnabledFor(LogLevel logLevel) {
        return resolveDelegate().isEnabledFor(logLevel);
    }

    /**
     * The assigned delegate wins over both fallbacks, and useNopLogger wins over the queue. The
     * volatile field is read once into a local, so one call acts on one value.
     */
    public final Logger2 resolveDelegate() {
        Logger2 logger2 = this.delegate;
        if (logger2 != null) {
            return logger2;
        }
        if (this.useNopLogger) {
            return NopLogger.INSTANCE;
        }
        if (this.fallbackLogger == null) {
            Queue queue = this.eventQueue;
            // The QueueLogger gets this instance as its marker, the same name and the shared
            // queue.
            QueueLogger queueLogger = new QueueLogger();
            queueLogger.marker = this;
            queueLogger.name = this.loggerName;
            queueLogger.events = queue;
            this.fallbackLogger = queueLogger;
        }
        return this.fallbackLogger;
    }

    /**
     * Requires delegate to be set, since its class is inspected. The answer is fixed after the
     * first call, even if delegate is later replaced.
     */
    public final boolean isLogMethodAvailable() {
        Boolean bool = this.delegateLogAvailable;
        if (bool != null) {
            return bool.booleanValue();
        }
        try {
            // getMethod finds only public methods, inherited ones included.
            this.logMethod = this.delegate.getClass().getMethod("log", LogRecord.class);
            this.delegateLogAvailable = Boolean.TRUE;
        } catch (NoSuchMethodException unused) {
            this.delegateLogAvailable = Boolean.FALSE;
        }
        return this.delegateLogAvailable.booleanValue();
    }
}

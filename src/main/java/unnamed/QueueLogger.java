package unnamed;

import java.io.Serializable;
import java.util.Queue;

/**
 * Turns each log call into an event added to the queue; the message text itself is never kept,
 * only the level, the marker logger and any arguments.
 */
public final class QueueLogger implements Logger, Serializable {
    public Queue events;
    public String name;
    public SubstituteLogger marker;

    /**
     * Get name
     *
     * @return Return name as String
     */
    @Override
    public final String getName() {
        return name;
    }

    /**
     * Warn
     *
     * @param msg String msg
     */
    @Override
    public final void warn(String msg) {
        // The message is dropped; only the level is queued, with no arguments.
        enqueueEvent(Level.WARN, null);
    }

    /**
     * Debug
     *
     * @param msg String msg
     */
    @Override
    public final void debug(String msg) {
        enqueueEvent(Level.DEBUG, null);
    }

    /**
     * Error
     *
     * @param msg String msg
     */
    @Override
    public final void error(String msg) {
        enqueueEvent(Level.ERROR, null);
    }

    /**
     * Info
     *
     * @param msg String msg
     */
    @Override
    public final void info(String msg) {
        enqueueEvent(Level.INFO, null);
    }

    /**
     * Trace
     *
     * @param msg String msg
     */
    @Override
    public final void trace(String msg) {
        enqueueEvent(Level.TRACE, null);
    }

    /**
     * Warn with one argument
     *
     * @param obj argument
     * @param str message
     */
    @Override
    public final void f(Object obj, String str) {
        enqueueEvent(Level.WARN, new Object[]{obj});
    }

    /**
     * Warn with two arguments
     *
     * @param obj  first argument
     * @param str  message
     * @param obj2 second argument
     */
    @Override
    public final void l(Object obj, String str, Object obj2) {
        // When the second argument is a throwable it is dropped from the arguments.
        logFormatted(Level.WARN, str, obj, obj2);
    }

    /**
     * Debug with one argument
     *
     * @param obj argument
     * @param str message
     */
    @Override
    public final void o(Object obj, String str) {
        enqueueEvent(Level.DEBUG, new Object[]{obj});
    }

    /**
     * Returns
     *
     * @return Return true
     */
    @Override
    public final boolean b() {
        // Every level check returns true, so callers always build and queue their messages.
        return true;
    }

    /**
     * Error with one argument
     *
     * @param obj argument
     * @param str message
     */
    @Override
    public final void k(Object obj, String str) {
        enqueueEvent(Level.ERROR, new Object[]{obj});
    }

    /**
     * Error with two arguments
     *
     * @param obj  first argument
     * @param str  message
     * @param obj2 second argument
     */
    @Override
    public final void i(Object obj, String str, Object obj2) {
        logFormatted(Level.ERROR, str, obj, obj2);
    }

    /**
     * Returns
     *
     * @return Return true
     */
    @Override
    public final boolean c() {
        return true;
    }

    /**
     * Debug with two arguments
     *
     * @param obj  first argument
     * @param str  message
     * @param obj2 second argument
     */
    @Override
    public final void p(Object obj, String str, Object obj2) {
        logFormatted(Level.DEBUG, str, obj, obj2);
    }

    /**
     * Returns
     *
     * @return Return true
     */
    @Override
    public final boolean e() {
        return true;
    }

    /**
     * Trace with one argument
     *
     * @param obj argument
     * @param str message
     */
    @Override
    public final void d(Object obj, String str) {
        enqueueEvent(Level.TRACE, new Object[]{obj});
    }

    /**
     * Trace with two arguments
     *
     * @param obj  first argument
     * @param str  message
     * @param obj2 second argument
     */
    @Override
    public final void j(Object obj, String str, Object obj2) {
        logFormatted(Level.TRACE, str, obj, obj2);
    }

    /**
     * Returns
     *
     * @return Return true
     */
    @Override
    public final boolean g() {
        return true;
    }

    /**
     * Info with one argument
     *
     * @param obj argument
     * @param str message
     */
    @Override
    public final void a(Object obj, String str) {
        enqueueEvent(Level.INFO, new Object[]{obj});
    }

    /**
     * Info with two arguments
     *
     * @param obj  first argument
     * @param str  message
     * @param obj2 second argument
     */
    @Override
    public final void m(Object obj, String str, Object obj2) {
        logFormatted(Level.INFO, str, obj, obj2);
    }

    /**
     * Returns
     *
     * @return Return true
     */
    @Override
    public final boolean h() {
        return true;
    }

    /**
     * Log formatted; a trailing throwable is not kept as an argument
     *
     * @param level  Level level
     * @param format String format
     * @param arg1   Object arg1
     * @param arg2   Object arg2
     */
    public final void logFormatted(Level level, String format, Object arg1, Object arg2) {
        // With a throwable in second place only the first argument is kept, for example (x, err)
        // gives [x].
        if (arg2 instanceof Throwable) {
            enqueueEvent(level, new Object[]{arg1});
        } else {
            enqueueEvent(level, new Object[]{arg1, arg2});
        }
    }

    /**
     * Queue event
     *
     * @param level Level level
     * @param args  Object[] args
     */
    public final void enqueueEvent(Level level, Object[] args) {
        SubstituteLoggingEvent event = new SubstituteLoggingEvent();
        // The time and the thread name are read here but not stored in the event.
        System.currentTimeMillis();

        event.level = level;
        event.logger = this.marker;
        Thread.currentThread().getName();
        event.argArray = args;
        // The queue must be set before any log call, or adding throws.
        this.events.add(event);
    }
}

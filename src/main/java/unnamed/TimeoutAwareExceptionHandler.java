/*
 * Uncaught-exception handler for a progress task. A TimeoutException, including any subclass, is
 * logged as an ERROR event carrying the task class's simple name and the stack trace text, and is
 * then dropped, so the wrapped handler never receives it. Every other throwable is forwarded to
 * the wrapped default handler.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.TimeoutException;

public final class TimeoutAwareExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final ProgressTaskBase owner;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public TimeoutAwareExceptionHandler(ProgressTaskBase owner, Thread.UncaughtExceptionHandler defaultHandler) {
        this.owner = owner;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        if (throwable instanceof TimeoutException) {
            ProgressTaskBase taskInstance = this.owner;
            Context context = ProgressTaskBase.getContext(taskInstance);
            String entityId = taskInstance.getClass().getSimpleName();
            String apiName = StringUtils2.stackTraceOf(throwable);

            // The last argument of the log call is an empty string.
            BaseFormatter.logEvent(context, "ERROR", entityId, apiName, "");

        } else {
            this.defaultHandler.uncaughtException(thread, throwable);
        }
    }
}

/*
 * Packs four unrelated background jobs into one Runnable, chosen by the kind field and fed by two
 * untyped arguments, first and second. Kind 0 runs a Runnable inside an attached OpenTelemetry
 * Context, and kind 1 records a non-fatal Throwable for the open crash-report session. Kind 2 runs
 * a task after applying a thread priority and an optional StrictMode policy. Any other kind opens
 * a Closeable connection and reports the result to a callback. Callers must pair each kind with
 * the argument types its case casts to, or run fails with ClassCastException.
 */
package unnamed;

import android.os.StrictMode;
import android.util.Log;

import io.opentelemetry.context.Context;
import io.opentelemetry.context.Scope;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public final class CrashRecordTask implements Runnable {
    /**
     * Selects the branch in run; every value other than 0, 1 and 2 falls to the connection case.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        // kind selects which of the tasks below runs
        int i = this.kind;
        Object secondArg = this.second;
        Object firstArg = this.first;
        switch (i) {
            case 0:
                Context context = (Context) firstArg;
                Runnable runnable = (Runnable) secondArg;
                // try-with-resources closes the Scope, so the attachment ends even if the runnable
                // throws.
                try (Scope attach = ContextStorageHolder.storage.attach(context)) {
                    runnable.run();
                }
                return;
            case 1:
                CrashReport crashReport = (CrashReport) firstArg;
                Throwable error = (Throwable) secondArg;
                Map map = Collections.EMPTY_MAP;
                RequestState requestState = crashReport.requestState;
                Thread currentThread = Thread.currentThread();
                long currentTimeMillis = System.currentTimeMillis();
                ActiveSession activeSession = requestState.activeSession;
                // Nothing is recorded once the active session is marked ended; when there is no
                // active session object at all, recording is still attempted.
                if (activeSession == null || !activeSession.isEnded.get()) {
                    // Integer division truncates to whole seconds, e.g. 12345 ms becomes 12.
                    long timestampSeconds = currentTimeMillis / 1000;
                    String sessionId = requestState.getSessionId();
                    // A null session id means no session is open, so only a warning is logged and
                    // the error is not persisted.
                    if (sessionId == null) {
                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null);
                    } else {
                        SessionEvent3 event = new SessionEvent3(sessionId, timestampSeconds, map);
                        EventPersister eventPersister = requestState.eventPersister;
                        String message = "Persisting non-fatal event for session ".concat(sessionId);
                        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                            Log.v("FirebaseCrashlytics", message, null);
                        }
                        // Hands the Throwable, the calling thread and the event, which carries the
                        // empty map set above, to the persister under the type string "error".
                        eventPersister.persistEvent(error, currentThread, "error", event, false);
                    }
                }
                return;
            case 2:
                ThreadConfig threadConfig = (ThreadConfig) firstArg;
                Runnable task = (Runnable) secondArg;
                // Priority and policy affect the thread that executes this Runnable, so they are
                // applied before task.run; a null policy leaves the current StrictMode policy in
                // place.
                android.os.Process.setThreadPriority(threadConfig.priority);
                StrictMode.ThreadPolicy threadPolicy = threadConfig.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                task.run();
                return;
            default:
                String simpleName = ConnectionRequest.class.getSimpleName();
                ConnectionOpener connectionOpener = (ConnectionOpener) firstArg;
                ResultCallback6 resultCallback6 = (ResultCallback6) secondArg;
                try {
                    // On success the callback gets a Result2 wrapping the open Closeable, which is
                    // closed right after the callback returns; if the callback throws, the
                    // Closeable is still closed and any close failure is attached to the thrown
                    // error as suppressed.
                    Closeable closeable = connectionOpener.open();
                    try {
                        resultCallback6.invoke(new Result2(closeable, null));
                    } catch (Throwable th) {
                        try {
                            closeable.close();
                        } catch (Throwable closeError) {
                            th.addSuppressed(closeError);
                        }
                        throw th;
                    }
                    closeable.close();
                } catch (IOException e) {
                    resultCallback6.invoke(Result2.failure(e));
                } catch (Exception e) {
                    resultCallback6.invoke(Result2.failure(new IOException("openConnection(" + simpleName + ") exception: " + e.getMessage())));
                }
                return;
        }
    }

    /**
     * Shortcut for kind 1, the non-fatal crash recording case.
     */
    public CrashRecordTask(CrashReport crashReport, Throwable th) {
        this.kind = 1;
        this.first = crashReport;
        this.second = th;
    }

    public CrashRecordTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }
}

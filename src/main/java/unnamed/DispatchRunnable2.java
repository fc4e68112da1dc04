/*
 * Runnable whose mode picks one of four jobs. Mode 0 reflectively stops an activity for a token on
 * an activity thread. Mode 1 hands a typeface to a holder's callback. Mode 2 dispatches a
 * registry's pending state to a scheduled callback that is still registered. Any other mode drains
 * tasks from a limited dispatcher and yields after a batch.
 */
package unnamed;

import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Method;

public final class DispatchRunnable2 implements Runnable {
    public final int mode;
    public Object target;
    public final Object argument;

    public DispatchRunnable2(Object argument, Object target, int mode, boolean z) {
        this.mode = mode;
        this.argument = argument;
        this.target = target;
    }

    public DispatchRunnable2(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                Object token = this.argument;
                Object activityThread = this.target;
                try {
                    // The three-argument method with a reason string is used when present;
                    // otherwise the two-argument method is invoked without it.
                    Method method = bo.d;
                    if (method != null) {
                        method.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        bo.e.invoke(activityThread, token, Boolean.FALSE);
                    }
                    return;
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown; subclasses, other messages and every other Throwable (logged
                    // below) end the run quietly.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                    return;
                } catch (Throwable th) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th);
                    return;
                }
            case 1:
                ClickCallback holder = (ClickCallback) this.target;
                Typeface typeface = (Typeface) this.argument;
                TypefaceCallback typefaceCallback = (TypefaceCallback) holder.callback;
                // A holder without a callback drops the typeface.
                if (typefaceCallback != null) {
                    typefaceCallback.onTypefaceRetrieved(typeface);
                }
                return;
            case 2:
                ScheduledCallback callback = (ScheduledCallback) this.target;
                callback.tracker.begin();
                // Locks are taken in this order: the callback's lock first, then the registry.
                synchronized (callback.lock) {
                    synchronized ((CallbackRegistry) this.argument) {
                        // Dispatch happens only while the callback is still registered with the
                        // direct executor; otherwise the pending state is left as it is and only
                        // release runs.
                        if (((CallbackRegistry) this.argument).callbacks.items.contains(new ExecutorKey((ScheduledCallback) this.target, CoreUtils.directExecutor))) {
                            ((CallbackRegistry) this.argument).pendingState.clear();
                            CallbackRegistry registry = (CallbackRegistry) this.argument;
                            ScheduledCallback callback2 = (ScheduledCallback) this.target;
                            registry.getClass();
                            try {
                                callback2.dispatch(registry.pendingState, registry.value);
                            } catch (Throwable th2) {
                                // A failing callback is rethrown wrapped in DispatchException, so
                                // the remove and release calls below do not run.
                                throw new DispatchException(th2);
                            }
                            ((CallbackRegistry) this.argument).remove((ScheduledCallback) this.target);
                        }
                        ((CallbackRegistry) this.argument).release();
                    }
                }
                return;
            default:
                // The target starts as the first task to run; the limited dispatcher supplies the
                // rest.
                LimitedDispatcher limited = (LimitedDispatcher) this.argument;
                DispatcherBase dispatcher = limited.dispatcher;
                int i = 0;
                // run queued tasks; after 16 tasks yield back to the dispatcher if it wants to dispatch
                do {
                    try {
                        ((Runnable) this.target).run();
                    } catch (Throwable th3) {
                        // A failing task is reported and does not stop the loop.
                        ViewUtils2.handleCoroutineException(EmptyContext.INSTANCE, th3);
                    }
                    Runnable next = limited.obtainTask();
                    // An empty queue ends the run without re-dispatching.
                    if (next == null) {
                        return;
                    }
                    // The next task is kept in target, so re-dispatching this runnable resumes
                    // with it.
                    this.target = next;
                } while (++i < 16 || !dispatcher.isDispatchNeeded(limited));
                dispatcher.dispatch(limited, this);
                return;
        }
    }
}

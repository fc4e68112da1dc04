/*
 * When idx is 2, run() recreates an activity that is not finishing, choosing the method by API
 * level. From 28 on it calls recreate(). On 26 and 27 it relaunches through a reflected method on
 * the main-thread object. Below 26 it calls recreate(). On 26 and below, lifecycle callbacks are
 * registered around the relaunch when the reflected members are present. Any other idx does
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;

import java.lang.reflect.Method;

/**
 * Library code that R8 had merged into ActionRunnable: androidx's recreation of an activity (2),
 * through the platform's relaunch on API 26 and 27. Nothing in the app builds it. Like the other
 * library copies in this package it stays out of the build (build/excluded-sources.txt).
 */
public final class ActionRunnableLibraryParts implements Runnable {
    /**
     * 2 is the only index run() acts on.
     */
    public final int idx;
    public final Object data;

    public ActionRunnableLibraryParts(Object t, int i) {
        this.idx = i;
        this.data = t;
    }

    @Override
    public final void run() {
        switch (this.idx) {
            case 2:
                Activity activity = (Activity) this.data;
                if (!activity.isFinishing()) {
                    Handler handler = ActivityRestarter.mainHandler;
                    Method method = ActivityRestarter.relaunchMethod;
                    int i = Build.VERSION.SDK_INT;
                    if (i >= 28) {
                        activity.recreate();
                    } else {
                        // On 26 and 27 the relaunch method must exist, and on every level below 28
                        // one of the two stop-activity methods must exist; otherwise the code
                        // falls through to the plain recreate().
                        if (((i != 26 && i != 27) || method != null)
                                && (ActivityRestarter.stopActivityMethod != null || ActivityRestarter.legacyStopActivityMethod != null)) {
                            try {
                                // The token and the main-thread object are both read reflectively
                                // from the activity; a null for either leads to the plain
                                // recreate().
                                Object token = ActivityRestarter.tokenField.get(activity);
                                if (token != null) {
                                    Object mainThread = ActivityRestarter.mainThreadField.get(activity);
                                    if (mainThread != null) {
                                        Application application = activity.getApplication();
                                        // The callbacks are registered and the token task posted
                                        // before the relaunch starts, so both are in place when it
                                        // begins.
                                        RecreateLifecycleCallbacks callbacks = new RecreateLifecycleCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        handler.post(new TokenStopTask(callbacks, token));
                                        try {
                                            if (i == 26 || i == 27) {
                                                // The relaunch takes nine arguments: the token, with
                                                // nulls, a zero and falses in the other positions.
                                                method.invoke(mainThread, new Object[]{token, null, null, Integer.valueOf(0), Boolean.valueOf(false), null, null, Boolean.valueOf(false), Boolean.valueOf(false)});
                                            } else {
                                                activity.recreate();
                                            }
                                        } catch (Throwable th) {
                                            // Unregistering is posted even on failure; the
                                            // rethrown error is then caught by the outer catch,
                                            // which leads to recreate().
                                            handler.post(new UnregisterCallbacksTask(application, callbacks));
                                            throw th;
                                        }
                                        handler.post(new UnregisterCallbacksTask(application, callbacks));
                                        // Returning here skips the fallback recreate() once the
                                        // callbacks have been set up.
                                        return;
                                    }
                                }
                            } catch (Throwable th2) {
                                // Any failure falls back to a plain recreate() below.
                            }
                        }
                        activity.recreate();
                    }
                }
                return;
        }
    }
}

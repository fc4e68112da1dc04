/*
 * Lifecycle callbacks that act only when an activity is created: they attach an insets listener to
 * the content view and request the light status-bar appearance through a controller chosen by
 * Android version. Every other lifecycle event is left empty.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public final class StatusBarLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public final void onActivityCreated(
        final Activity activity,
        final Bundle savedInstanceState
    ) {
        // The listener goes on the android.R.id.content view, the root of the activity's own
        // layout, not on the window's decor view.
        View decorView = activity.findViewById(android.R.id.content);
        ErrorLogger errorLogger = new ErrorLogger(1);
        ViewTintUtils.setOnApplyWindowInsetsListener(decorView, errorLogger);

        // API 35 and newer use InsetsController35, API 30 to 34 use InsetsControllerCompat, and
        // older versions use InsetsController20; each one is built on this activity's window.
        Window w = activity.getWindow();
        activity.getWindow().getDecorView();
        (
            Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.VANILLA_ICE_CREAM
                ? new InsetsController35(w)
                : Build.VERSION.SDK_INT
                    >= Build.VERSION_CODES.R
                    ? new InsetsControllerCompat(w)
                    : new InsetsController20(w)
        ).setAppearanceLightStatusBars(true);
    }

    /**
     * The remaining callbacks are intentional no-ops; only creation is handled.
     */
    @Override
    public final void onActivityDestroyed(final Activity activity) {
    }

    @Override
    public final void onActivityResumed(final Activity activity) {
    }

    @Override
    public final void onActivityPaused(final Activity activity) {
    }

    @Override
    public final void onActivityStopped(final Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(
        final Activity activity,
        final Bundle outs
    ) {
    }

    @Override
    public final void onActivityStarted(final Activity activity) {
    }

}

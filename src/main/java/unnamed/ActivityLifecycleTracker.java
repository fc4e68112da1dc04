/*
 * Feeds activity lifecycle callbacks into the counters and registry of a shared
 * ProcessLifecycleOwner, so the process-level lifecycle follows its activities. Below API 29 it
 * gives the owner's initialization listener to the report fragment of each created activity.
 * Otherwise it registers a PostLifecycleCallbacks on each activity just before the activity is
 * created. Pauses and stops lower the owner's resumed and started counters.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

public final class ActivityLifecycleTracker extends ActivityLifecycleAdapter {
    final ProcessLifecycleOwner owner;

    public ActivityLifecycleTracker(ProcessLifecycleOwner lifecycleOwner) {
        super();
        this.owner = lifecycleOwner;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        // Below API 29 the report fragment is found by tag; getClass on a null result throws, so a
        // fragment with that tag must already be attached.
        if (Build.VERSION.SDK_INT < 29) {
            int i = ReportFragment.b;
            ReportFragment reportFragment = (ReportFragment) activity.getFragmentManager().findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
            reportFragment.getClass();
            reportFragment.processListener = this.owner.initializationListener;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activity.getClass();
        ProcessLifecycleOwner lifecycleOwner = this.owner;
        int i = lifecycleOwner.resumedCounter - 1;
        lifecycleOwner.resumedCounter = i;
        if (i == 0) {
            Handler handler = lifecycleOwner.handler;
            handler.getClass();
            // The last pause does not dispatch anything itself; it posts the owner's
            // delayedPauseRunnable to run 700 ms later.
            handler.postDelayed(lifecycleOwner.delayedPauseRunnable, 700L);
        }
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        Api29Impl.registerActivityLifecycleCallbacks(activity, new PostLifecycleCallbacks(this.owner));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activity.getClass();
        ProcessLifecycleOwner lifecycleOwner = this.owner;
        int i = lifecycleOwner.startedCounter - 1;
        lifecycleOwner.startedCounter = i;
        // ON_STOP goes out only when the started count reaches zero and pauseSent is set; stopSent
        // is then set, and PostLifecycleCallbacks checks it before sending ON_START again.
        if (i == 0 && lifecycleOwner.pauseSent) {
            lifecycleOwner.registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
            lifecycleOwner.stopSent = true;
        }
    }
}

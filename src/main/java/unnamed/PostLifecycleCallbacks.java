/*
 * Per-activity callbacks that ActivityLifecycleTracker registers before each activity is created.
 * They report resumes and starts to the shared ProcessLifecycleOwner once the activity's own
 * handling is done. A start that takes the started count from zero to one dispatches ON_START, but
 * only after a stop was sent, and then clears stopSent.
 */
package unnamed;

import android.app.Activity;

public final class PostLifecycleCallbacks extends ActivityLifecycleAdapter {
    final ProcessLifecycleOwner owner;

    public PostLifecycleCallbacks(ProcessLifecycleOwner lifecycleOwner) {
        super();
        this.owner = lifecycleOwner;
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        activity.getClass();
        this.owner.activityResumed();
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        activity.getClass();
        ProcessLifecycleOwner lifecycleOwner = this.owner;
        int i = lifecycleOwner.startedCounter + 1;
        lifecycleOwner.startedCounter = i;
        if (i == 1 && lifecycleOwner.stopSent) {
            lifecycleOwner.registry.handleLifecycleEvent(LifecycleEvent.ON_START);
            lifecycleOwner.stopSent = false;
        }
    }
}

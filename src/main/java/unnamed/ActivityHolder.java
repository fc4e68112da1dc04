/*
 * Base holder that keeps the hosting FragmentActivity in two fields, a HostManager for results and
 * a Handler made when the holder is built.
 */
package unnamed;

import android.os.Handler;

public abstract class ActivityHolder extends ListAdapterHolderBase {

    public final HostManager resultBuffer = new HostManager();
    public final androidx.fragment.app.FragmentActivity activity;
    public final androidx.fragment.app.FragmentActivity fragmentActivity;
    public final Handler handler;

    public ActivityHolder(androidx.fragment.app.FragmentActivity activity) {
        super();
        // The no-argument Handler binds to the Looper of the thread that runs this constructor, so
        // the holder must be built on a thread that has a Looper, usually the main thread.
        Handler handler = new Handler();
        this.activity = activity;
        fragmentActivity = activity;
        this.handler = handler;
    }
}

package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

/**
 * Only reads a static field of the receiver; the value is dropped.
 */
public final class ReceiverRunnable implements Runnable {
    @Override
    public final void run() {
        // the value read here is not used
        int value = AlarmManagerSchedulerBroadcastReceiver.a;
    }
}

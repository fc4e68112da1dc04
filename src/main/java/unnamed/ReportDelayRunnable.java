/*
 * Sends one pending report and resets the shared counter to zero. It then sleeps the calling
 * thread for a delay that grows with the reporter's fill level, logging the delay in seconds when
 * debug logging is enabled.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public final class ReportDelayRunnable implements Runnable {
    public final ReportQueue reporter;
    public final PendingReport report;
    public final TaskCompletionSource taskSource;

    public ReportDelayRunnable(ReportQueue reporter, PendingReport report, TaskCompletionSource taskSource) {
        this.reporter = reporter;
        this.report = report;
        this.taskSource = taskSource;
    }

    @Override
    public final void run() {
        TaskCompletionSource taskSource = this.taskSource;
        Object[] formatArgs = new Object[1];
        ReportQueue reporter = this.reporter;
        PendingReport report = this.report;
        reporter.sendReport(report, taskSource);

        AtomicInteger counter = (AtomicInteger) reporter.store.counter;
        counter.set(0);

        // A minute is split by the capacity, scaled by refillRate raised to the fill level, and
        // capped at one hour; capacity 10, rate 2 and level 3 give 6000 ms * 8 = 48000 ms.
        double baseTime = 60000.0 / (double) reporter.capacity;
        double scaleFactor = Math.pow(reporter.refillRate, (double) reporter.getFillLevel());
        double delay = Math.min(3600000.0, scaleFactor * baseTime);

        StringBuilder sb = new StringBuilder();
        sb.append("Delay for: ");
        double time = delay / 1000.0;
        formatArgs[0] = time;
        String message = sb.append(String.format(Locale.US, "%.2f", formatArgs)).append(" s for report: ").append(report.id).toString();
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message, null);
        }

        // An interrupted sleep is caught and ignored, so the runnable simply ends early.
        try {
            Thread.sleep((long) delay);
        } catch (InterruptedException e) {
        }
    }
}

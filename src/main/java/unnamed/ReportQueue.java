/*
 * Sends crash reports through a transport while tracking a fill level for its bounded task queue.
 * The constructor sizes the queue and a single-thread executor from the rate limit settings.
 * getFillLevel turns elapsed whole intervals into a rise or fall of the level, and sendReport logs
 * and dispatches one report.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ReportQueue {
    public final double capacity;
    public final ArrayBlockingQueue queue;
    public final ThreadPoolExecutor executor;
    public final FtpConnection transport;
    public final DrawableHelper store;

    public final double refillRate;
    public final long intervalMillis;
    public int level;
    public long lastUpdate;
    public final long startTime;
    public final int maxSize;

    public ReportQueue(FtpConnection transport, RateLimitSettings us, DrawableHelper store) {
        double rl_rate = us.rateLimit;
        double rl_capacity = us.backoffBase;
        // stepSeconds must be positive, since getFillLevel divides by this interval. rateLimit
        // must be at least 1, because ArrayBlockingQueue rejects a smaller capacity.
        long rl_interval = us.stepSeconds * 1000L;
        this.capacity = rl_rate;
        this.refillRate = rl_capacity;
        this.intervalMillis = rl_interval;
        this.transport = transport;
        this.store = store;

        this.startTime = SystemClock.elapsedRealtime();

        this.maxSize = (int) rl_rate;
        this.queue = new ArrayBlockingQueue(this.maxSize);
        this.executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, this.queue);
        this.level = 0;
        this.lastUpdate = 0;
    }

    // Current level: rises while the queue is full and falls otherwise, by the number of elapsed intervals
    public final int getFillLevel() {
        // A zero lastUpdate marks the first call, so that call always yields a delta of 0.
        if (this.lastUpdate == 0) {
            this.lastUpdate = System.currentTimeMillis();
        }
        int delta = (int) ((System.currentTimeMillis() - this.lastUpdate) / this.intervalMillis);

        // If the queue is full, fill up based on the time delta, otherwise drain
        int s = this.queue.size();
        int fullness = (s == this.maxSize)
            ? Math.min(100, this.level + delta) // filling up
            : Math.max(0, this.level - delta); // draining

        // Update the last write time and the level if anything has changed
        if (this.level != fullness) {
            this.level = fullness;
            // lastUpdate moves only when the level changes, so partial intervals add up across
            // calls. For example, with a 60000 ms interval, level 3, 150000 ms elapsed and the
            // queue not full, delta is 2 and the level becomes 1.
            this.lastUpdate = System.currentTimeMillis();
        }

        return fullness;
    }

    public final void sendReport(PendingReport br, TaskCompletionSource callback) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Sending report through Google DataTransport: ");
        stringBuilder.append(br.reportId);
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", stringBuilder.toString(), null);
        }

        // True only for reports sent within 2000 ms of construction, measured on the
        // elapsed-realtime clock; the flag goes to the TransportCallback along with the caller's
        // completion source.
        boolean isFabricReport = SystemClock.elapsedRealtime() - this.startTime < 2000L;
        this.transport.dispatchEvent(
            new PrioritizedEvent(br.payload, Priority.HIGHEST),
            new TransportCallback(this, callback, isFabricReport, br)
        );
    }
}

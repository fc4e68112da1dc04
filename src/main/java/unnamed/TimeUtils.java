/*
 * Returns the time since a SystemClock.elapsedRealtimeNanos reading as the nanosecond difference
 * times secondsPerNano (10^-6): 3,000,000 ns gives 3.0.
 */
package unnamed;

import android.os.SystemClock;

public abstract class TimeUtils {
    public static final int ZERO = 0;
    public static final double secondsPerNano = 1.0 / Math.pow(10.0, 6.0);

    public static double elapsedSeconds(long startNanos) {
        long endNanos = SystemClock.elapsedRealtimeNanos();
        return (endNanos - startNanos) * secondsPerNano;
    }
}

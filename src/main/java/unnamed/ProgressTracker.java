/*
 * Adds progress steps to a running total and reports the new percentage of the fixed total to an
 * optional listener.
 */
package unnamed;

public final class ProgressTracker extends ProgressCounter {
    public final ProgressListener listener;

    public ProgressTracker(long total, ProgressListener l) {
        super(total);
        this.listener = l;
    }

    public final void addProgress(int lastProgressPercentAdded) {
        // Progress accumulates across calls rather than being replaced.
        int progress = this.progress + lastProgressPercentAdded;
        this.progress = progress;
        ProgressListener listener = this.listener;
        if (listener != null) {
            float total = this.total;
            // Computed in float: with a total of 200 and progress reaching 50, the listener gets
            // 25.0 percent.
            listener.onProgress(total, (progress * 100.0f) / total, progress);
        }
    }
}

package unnamed;

/**
 * Progress of a transfer counted by ProgressTracker (a mail attachment being sent): the total, the
 * percentage done, and the units done so far.
 */
public interface ProgressListener {
    void onProgress(float total, float percent, int done);
}

package unnamed;

import android.os.AsyncTask;

/**
 * One progress report of the integrity check: the step's title, its state, and the item progress
 * while it runs (null when pending or finished).
 */
public final class ProgressUpdate {
    public final String title;
    public final AsyncTask.Status status;
    public final Progress progress;

    public ProgressUpdate(String title, AsyncTask.Status status, Progress progress) {
        this.title = title;
        this.status = status;
        this.progress = progress;
    }
}

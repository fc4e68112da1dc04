package unnamed;

import android.os.AsyncTask;

/**
 * A {@link TaskFactory} creates an {@link AsyncTask}.
 *
 * @see #newTask()
 */
public interface TaskFactory {
    public AsyncTask newTask();
}

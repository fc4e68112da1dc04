package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Async task that runs an optional callback once the base class has handled the result.
 */
public final class CallbackAsyncTask extends AsyncTaskBase {
    public final Runnable onFinished;

    public CallbackAsyncTask(Context context, List<String> grantedPermissions, ReportType type, Runnable onFinished) {
        super(context, grantedPermissions, type);
        this.onFinished = onFinished;
    }

    @Override
    public final void onPostExecute(String message) {
        // The base handling runs first, so the callback sees its effects.
        super.onPostExecute(message);
        if (onFinished != null) {
            onFinished.run();
        }
    }
}

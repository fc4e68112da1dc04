package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Prints the reports of the given store states (ClosureReportTask), then runs an optional callback
 * once the base class has handled the result.
 */
public final class CallbackAsyncTask extends ClosureReportTask {
    public final Runnable onFinished;

    public CallbackAsyncTask(Context context, List stateIds, ReportType type, Runnable onFinished) {
        super(context, new ArrayList(stateIds), type);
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

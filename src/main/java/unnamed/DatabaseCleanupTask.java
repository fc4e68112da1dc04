/*
 * A background task that runs ZipUtils.runCleanup with the context and a compression flag from
 * ExportHelper. doInBackground hands off to performInBackground and always yields null.
 */
package unnamed;

import android.content.Context;

public final class DatabaseCleanupTask extends BackgroundTask {
    @Override
    public final String doInBackground(final Object... array) {
        this.performInBackground(array);
        return null;
    }

    public final String performInBackground(final Object... params) {
        try {
            // Any Exception from the flag lookup or from the cleanup is caught and dropped, so the
            // result is null whether or not the cleanup worked.
            ZipUtils.runCleanup(ExportHelper.isCompressionOn(this._myContext, true), this._myContext);
        } catch (final Exception ex) {
        }
        return null;
    }

    public DatabaseCleanupTask(final Context context, final ProgressMode progressState, final int n) {
        super(context, progressState, n);
    }
}

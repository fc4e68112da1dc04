package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import fr.fendato.android.utilitaires.PreferenceUtils;

/**
 * Rebuilds and writes the archive in the background, showing a reload progress dialog.
 */
public class RefreshTask extends BackgroundTask {
    // Set by a refresh request (TitleFetcher.refresh) before it runs the task; the task always
    // rebuilds and writes the archive, so a forced run does the same work.
    public boolean forced;

    public RefreshTask(Context context) {
        super(context, ProgressMode.PROGRESS_ON, R.string.dialog_reload);
    }

    @Override
    public final String doInBackground(Object... values) {
        return performWork(this._myContext);
    }

    /**
     * Returns "" on success or an error description; it never throws.
     */
    public static String performWork(Context ctx) {
        try {
            // Fails early, through the catch, if no session is available.
            SessionManager.loadPrinter(ctx).getClass();

            ReceiptWriter writer = ArchiveReader.getPrintBuilder();
            // The document is closed before it is written.
            writer.endDocument();
            ArchiveReader.printWithRetry(writer, PreferenceUtils.isShareTicketPrinterEnabled(ctx));
            return "";
        } catch (Exception e) {
            String errorMsg = StringUtils2.describeException(e);
            return errorMsg;
        }
    }
}

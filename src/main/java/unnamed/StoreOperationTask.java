/*
 * Builds the receipt of a cash operation off the main thread: it checks that a printer is
 * configured, writes a bold centred title then left-aligned date, amount with currency and
 * optional comment, and sends it to the printer. Any exception is logged and turned into error
 * text, which onPostExecute shows in a dialog; an empty result means success.
 */
package unnamed;

import android.content.Context;

import fr.fendato.android.utilitaires.PreferenceUtils;

/**
 * Prints the receipt of a cash operation just saved (cash in, withdrawal, cash out): its title,
 * date, amount and comment, on the ticket printer. Errors come back as text and are shown when the
 * task ends.
 */
public final class StoreOperationTask extends BackgroundTask {
    /**
     * A string resource id, resolved when the title is printed.
     */
    public final int titleId;
    public final double amount;
    public final int documentId;
    public final String comment;

    public StoreOperationTask(Context context, int titleId, double amount, int documentId, String comment) {
        super(context, ProgressMode.PROGRESS_ON, 2132019915);
        this.titleId = titleId;
        this.amount = amount;
        this.documentId = documentId;
        this.comment = comment;
    }

    @Override
    public final String doInBackground(Object... params) {
        Context context = this._myContext;
        try {
            // Without a printer this message is returned and shown as the error.
            if (SessionManager.loadPrinter(context) == null) {
                return "No Printer found !";
            }
            ReceiptWriter writer = ArchiveReader.getPrintBuilder();
            writer.beginAlign(Alignment.CENTER);
            // Bold is switched back off after the title, so only the title is bold.
            writer.setBold(1);
            writer.printLine(context.getString(this.titleId) + "\n\n", 1);
            writer.setBold(0);
            writer.beginAlign(Alignment.LEFT);
            writer.printLine(DateUtils.now() + "\n", 1);
            writer.printLine(NumberFormatter.format(this.amount, 2) + " " + SessionManager.getInstance(context).currencySymbol + "\n", 1);
            // A null or empty comment adds no line.
            if (this.comment != null && !this.comment.isEmpty()) {
                writer.printLine(this.comment + "\n", 1);
            }
            ArchiveReader.printWithRetry(writer, PreferenceUtils.isShareTicketPrinterEnabled(context));
            // The empty string tells onPostExecute that there is nothing to show.
            return "";
        } catch (Exception e) {
            EventLogger2.log(context, "StoreOperationTask", "ERROR", StringUtils2.getStackTrace(e), SessionManager.getInstance(context).currentUser);
            return context.getString(2132019915) + StringUtils2.getMessage(e);
        }
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null && !result.isEmpty()) {
            DialogUtils.showError(this._myContext, "Error", result);
        }
    }
}

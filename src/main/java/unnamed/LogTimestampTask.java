/*
 * Prints a one-line time stamp on the receipt printer in the background, then shows the outcome in
 * a dialog. doInBackground puts the current time, as HH:mm:ss, into a string resource, loads the
 * printer for the context, writes the line, cuts, flushes and sends it with retry. onPostExecute
 * gets either that message or an error text and shows it under a string resource title.
 */
package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_Parameters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import fr.fendato.android.utilitaires.PreferenceUtils;

public final class LogTimestampTask extends BackgroundTask {
    public final Act_Parameters parameters;
    public String message;

    /**
     * Constructor
     *
     * @param parameters   Act_Parameters parameters
     * @param context      Context context
     * @param processParam ProgressMode processParam
     */
    public LogTimestampTask(Act_Parameters parameters, Context context, ProgressMode processParam) {
        super(context, processParam, 2132020078);
        this.parameters = parameters;
    }

    /**
     * Do in background
     *
     * @param unused Object... unused
     * @return Return response as string
     */
    @Override
    public final String doInBackground(Object... unused) {
        try {
            // The message is kept in the field as well as returned, so it stays available after
            // the run.
            message = String.format(parameters.getString(2132022073),
                    new SimpleDateFormat("HH:mm:ss", new Locale("fr_FR")).format(new Date()));

            SessionManager.loadPrinter(_myContext);
            ReceiptWriter escPosPrinter = ArchiveReader.getPrintBuilder();

            escPosPrinter.printLine(message, 2);
            escPosPrinter.cutPaper();
            escPosPrinter.flush();
            escPosPrinter.clear();
            ArchiveReader.printWithRetry(escPosPrinter, PreferenceUtils.isShareTicketPrinterEnabled(_myContext));

            return message;
        } catch (Exception e) {
            // Any failure in formatting or printing becomes an error string, so onPostExecute
            // still shows a dialog.
            return StringUtils2.getErrorMessage(e);
        }
    }

    /**
     * On post execute
     *
     * @param response String response
     */
    @Override
    public final void onPostExecute(String response) {
        super.onPostExecute(response);
        DialogUtils.showMessage(parameters, parameters.getString(2132021343), response);
    }
}

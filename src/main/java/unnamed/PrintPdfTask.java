/*
 * Generates an order PDF off the main thread for the A4 settings screen, then reports errors or
 * sends the file to printing. doInBackground stores the file in pdfFile and returns an error
 * message or null. onPostExecute reads both and routes the file by the session's preferred print
 * format.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.print.PrintManager;

import fr.fendato.android.nd2.Act_A4Settings;

import fr.fendato.utils.print.UriPrintDocumentAdapter;

import java.io.File;

public final class PrintPdfTask extends BackgroundTask {
    public File pdfFile;

    public final Act_A4Settings settingsActivity;

    public PrintPdfTask(Act_A4Settings activity, Act_A4Settings context) {
        super(context, ProgressMode.PROGRESS_ON, R.string.msg_document_generation);
        this.settingsActivity = activity;
    }

    @Override
    public final String doInBackground(Object... params) {
        Act_A4Settings activity = settingsActivity;
        try {
            // The new editor is stored on the activity, and the PDF generator is built from that
            // same object.
            activity.disposable = new OrderLineEditor(_myContext, -1, -1);
            int idx = activity.pageFragment.formatIndex;
            // Format index 1, 2 and 3 map to document types 2003, 2004 and 2005; any other index,
            // such as 0, gives 2001.
            int docType = idx != 1 ? (idx != 2 ? (idx != 3 ? 2001 : 2005) : 2004) : 2003;
            OrderPdfDocument generator = new OrderPdfDocument(_myContext, activity.disposable, docType, 0);
            generator.customer = activity.settingsFragment.getSelectedCustomer();
            pdfFile = generator.generatePdf();

            return null;
        } catch (Exception e) {
            String message = e.getMessage();
            EventLogger2.log(_myContext, "PrintPdfAsyncTask", "ERROR", StringUtils2.stackTraceOf(e), SessionManager.getInstance(_myContext).currentUser);
            // An exception whose message is null returns null, which onPostExecute treats as
            // success; it then falls to the missing-file message if pdfFile was never set.
            return message;
        }
    }

    @Override
    public final void onPostExecute(String errorMsg) {
        super.onPostExecute(errorMsg);
        if (errorMsg != null) {
            DialogUtils.showMessage(_myContext, R.string.msg_error, errorMsg);
            return;
        }
        if (pdfFile == null) {
            DialogUtils.showMessage(_myContext, R.string.msg_error, "Erreur lors de la génération du fichier PDF de test.");
            return;
        }

        File file = pdfFile;
        String s = settingsActivity.getString(R.string.printer_settings_branch_designation) + file.getName();
        Context context = _myContext;
        // DIRECT sends the file to the configured host and port. IMPRESSION_SERVICE opens a system
        // print job named with the designation prefix and the file name. Any other format does
        // nothing.
        switch (SessionManager.getInstance(context).preferredFormat) {
            case DIRECT:
                String printerIp = StringUtils3.getPrinterHost(context);
                int printerPort = StringUtils3.getPrinterPort(_myContext);
                new DirectPrintTask(_myContext, printerIp, printerPort).execute(file);
                return;
            case IMPRESSION_SERVICE:
                ((PrintManager) _myContext.getSystemService(Context.PRINT_SERVICE)).print(s, new UriPrintDocumentAdapter(_myContext, file), null);
                return;
            default:
                return;
        }
    }
}

package unnamed;

import android.content.Context;
import android.content.Intent;

import fr.fendato.android.nd2.R;

import java.io.File;

/**
 * Opens an order's document (the order detail dialog's second choice): the PDF of the order in its
 * document type, built off the UI thread and shown by the device's PDF viewer. An order past its
 * effective expiry date (expiredOrder) is a delivery note, so it is printed as delivered; onDone,
 * when given, runs once the document is shown.
 */
public final class OrderDocumentTask extends BackgroundTask {
    public final int documentType;
    public final OrderLineEditor editor;
    public final Runnable onDone;
    public boolean expiredOrder;
    public File pdfFile;

    public OrderDocumentTask(Context context, int documentType, OrderLineEditor editor, Runnable onDone) {
        super(context, ProgressMode.PROGRESS_ON, R.string.msg_document_generation);
        this.documentType = documentType;
        this.editor = editor;
        this.onDone = onDone;
    }

    @Override
    public final String doInBackground(Object... params) {
        try {
            OrderPdfDocument document = new OrderPdfDocument(_myContext, editor, documentType, 0);
            if (expiredOrder) {
                document.status = DeliveryState.DELIVERED;
            }
            pdfFile = document.generatePdf();
            return null;
        } catch (Exception e) {
            EventLogger2.log(_myContext, "OrderDocumentTask", "ERROR", StringUtils2.stackTraceOf(e), SessionManager.getInstance(_myContext).currentUser);
            return e.getMessage();
        }
    }

    @Override
    public final void onPostExecute(String errorMsg) {
        super.onPostExecute(errorMsg);
        if (errorMsg != null || pdfFile == null) {
            DialogUtils.showMessage(_myContext, R.string.msg_error, String.valueOf(errorMsg));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtils.getUriForFile(_myContext, pdfFile), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        _myContext.startActivity(intent);
        if (onDone != null) {
            onDone.run();
        }
    }
}

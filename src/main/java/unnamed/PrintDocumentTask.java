/*
 * Prints an order, or mails it, or does both, as a background task and reports the first blocking
 * error as a string. The work in the background happens in a fixed order. It opens the order
 * editor, then prints: an A4 PDF, a receipt, or a PDF sent to the printer service. It then
 * optionally builds a fresh PDF and mails it to the recipients. After the background step,
 * onPostExecute shows any error. In A4 mode it sends the generated file to the preferred output: a
 * direct network printer or the system print service.
 */
package unnamed;

import android.content.Context;
import android.print.PrintManager;

import fr.fendato.utils.print.UriPrintDocumentAdapter;

import java.io.File;
import java.io.IOException;

public final class PrintDocumentTask extends BackgroundTask {

    /**
     * Holds the last PDF generated. The mail step overwrites it, and onPostExecute prints it in A4
     * mode.
     */
    public File file;

    /**
     * If this is null or empty, no mail is sent.
     */
    public final String[] recipients;

    public final PrintMode printMode;

    public final int customerId;

    public final int operationId;

    public final int documentOption;

    /**
     * Stamped on the receipt or PDF in the ticket and mail paths. A4 printing uses INCOMPLITE
     * instead.
     */
    public final DeliveryState deliveryState;

    public PrintDocumentTask(Context context, int customerId, int operationId, String progressMessage, PrintMode printMode, String[] recipients, int documentOption, DeliveryState deliveryState) {
        super(context, ProgressMode.PROGRESS_ON);
        setProgressMessage(progressMessage);
        this.recipients = recipients;
        this.printMode = printMode;
        this.customerId = customerId;
        this.operationId = operationId;
        this.deliveryState = deliveryState;
        this.documentOption = documentOption;
    }

    @Override
    public final String doInBackground(Object... params) {
        String mailError;
        // Try-with-resources closes the editor on every return path. A RuntimeException from
        // closing it is caught below.
        try (OrderLineEditor orderLineEditor = new OrderLineEditor(this._myContext, this.customerId, this.operationId)) {
            String error = null;
            if (this.printMode == PrintMode.PRINT_A4) {
                try {
                    OrderPdfDocument orderPdfDocument = new OrderPdfDocument(this._myContext, orderLineEditor, 2003, this.documentOption);
                    orderPdfDocument.status = DeliveryState.INCOMPLITE;
                    this.file = orderPdfDocument.generatePdf();
                } catch (Exception e) {
                    EventLogger2.log(this._myContext, "ThreadPrintCommercialPDF", "ERROR", StringUtils2.getStackTraceString(e), SessionManager.getInstance(this._myContext).currentUser);
                    // An A4 generation failure is logged and returned at once, so no mail is sent.
                    return StringUtils2.getMessage(e);
                }
            } else {
                try {
                    // The ticket printer of the settings: a receipt printer prints the order's
                    // receipt; a Brother printer prints the document's PDF as an image.
                    ArchiveReader printerService = SessionManager.loadPrinter(this._myContext);
                    if (ArchiveReader.isOtherPrinter()) {
                        OrderReceipt orderReceipt = new OrderReceipt(this._myContext, orderLineEditor, 2003, this.documentOption);
                        orderReceipt.state = this.deliveryState;
                        orderReceipt.printOrder();
                    } else {
                        OrderPdfDocument orderPdfDocument2 = new OrderPdfDocument(this._myContext, orderLineEditor, 2003, this.documentOption);
                        orderPdfDocument2.status = this.deliveryState;
                        this.file = orderPdfDocument2.generatePdf();
                        printerService.printRepeated(0, 90, this.file.getAbsolutePath(), 1, false);
                    }
                } catch (Exception e) {
                    // A ticket failure is only recorded. Mailing still runs, and the message is
                    // returned at the end.
                    error = StringUtils2.getMessage(e);
                }
            }
            if (this.recipients != null && this.recipients.length > 0) {
                if (!fr.ralrevex.android.fwk.utilitaires.Utils.isMailConnexionOK(this._myContext)) {
                    Context context = this._myContext;
                    // Offline mode and a plain connection failure show different message pairs.
                    // Either way, this text replaces any recorded ticket error.
                    if (StringUtils2.offlineMode) {
                        DialogUtils.showMessage(this._myContext, context.getString(2132020044), this._myContext.getString(2132019970));
                        mailError = this._myContext.getString(2132020044);
                    } else {
                        DialogUtils.showMessage(this._myContext, context.getString(2132020125), this._myContext.getString(2132020631));
                        mailError = this._myContext.getString(2132020125);
                    }
                    return mailError;
                }
                String body = "<html><body><p style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333;'>Voici les informations de votre opération commerciale " + this.operationId + ",</p>";
                String subject = "Info opération commerciale N°" + this.operationId;
                // A new PDF is generated for the mail even if printing already made one, and it
                // replaces file.
                OrderPdfDocument orderPdfDocument3 = new OrderPdfDocument(this._myContext, orderLineEditor, 2003, this.documentOption);
                orderPdfDocument3.status = this.deliveryState;
                try {
                    this.file = orderPdfDocument3.generatePdf();
                } catch (Exception e) {
                    return StringUtils2.getMessage(e);
                }
                DocumentType2 documentType = orderPdfDocument3.documentType;
                FieldValue invoicedField = orderLineEditor.order.getField("ORDINVOICED");
                int documentNumber = invoicedField.intValue();
                // For example, with ORDINVOICED 0 and operationId 512 the mail uses 512. With
                // ORDINVOICED 1024 it uses 1024.
                if (documentNumber <= 0) {
                    documentNumber = this.operationId;
                }
                // The subject gets the current date and time appended after a space.
                MailSender mail = new MailSender(documentType, this._myContext, this.recipients, subject + " " + DateUtils.now(), body, this.file);
                mail.customerNumber = this.customerId;
                mail.documentNumber = documentNumber;
                mail.send();
            }
            // Null means everything succeeded. Otherwise this is the ticket printing error.
            return error;
        } catch (RuntimeException e) {
            // A runtime failure, including closing the editor, is returned as the error.
            return StringUtils2.getMessage(e);
        }
    }

    @Override
    public final void onPostExecute(String error) {
        // The dialog title is a resource string followed by a space, and the message is the
        // returned error.
        if (error != null) {
            Context context = this._myContext;
            StringBuilder sb = new StringBuilder();
            DialogUtils.showMessage(context, MessageFormatter.appendResource(this._myContext, 2132017931, sb, " "), error);
        } else if (this.printMode == PrintMode.PRINT_A4) {
            String title = this._myContext.getString(2132020261);
            StringBuilder builder = new StringBuilder();
            builder.append(title);
            builder.append(this.file.getName());
            String jobName = builder.toString();
            // DIRECT sends the file to the configured host and port. IMPRESSION_SERVICE opens the
            // system print dialog under jobName. Any other format prints nothing.
            switch (SessionManager.getInstance(this._myContext).preferredFormat) {
                case DIRECT: {
                    String host = StringUtils3.getPrinterHost(this._myContext);
                    int port = StringUtils3.getPrinterPort(this._myContext);
                    DirectPrintTask directPrintTask = new DirectPrintTask(this._myContext, host, port);
                    directPrintTask.callback = new ResultDispatcher(19);
                    directPrintTask.execute(this.file);
                    break;
                }
                case IMPRESSION_SERVICE: {
                    PrintManager printManager = (PrintManager) this._myContext.getSystemService(Context.PRINT_SERVICE);
                    printManager.print(jobName, new UriPrintDocumentAdapter(this._myContext, this.file), null);
                    break;
                }
                default:
                    break;
            }
        }
        // The parent's post-execute handling runs last, after the error dialog or print dispatch.
        super.onPostExecute(error);
    }
}

package unnamed;

import android.content.Context;
import android.print.PrintManager;

import fr.fendato.utils.print.UriPrintDocumentAdapter;

import java.io.File;
import java.io.IOException;

public final class PrintDocumentTask extends BackgroundTask {

    public File file;

    public final String[] recipients;

    public final PrintMode printMode;

    public final int customerId;

    public final int operationId;

    public final int documentOption;

    public final DeliveryState deliveryState;

    /**
     * Parameters map i to customerId, i2 to operationId and i3 to documentOption; str becomes the
     * progress message.
     */
    public PrintDocumentTask(Context context, int i, int i2, String str, PrintMode printMode, String[] strArr, int i3, DeliveryState p) {
        super(context, ProgressMode.PROGRESS_ON);
        setProgressMessage(str);
        this.recipients = strArr;
        this.printMode = printMode;
        this.customerId = i;
        this.operationId = i2;
        this.deliveryState = p;
        this.documentOption = i3;
    }

    @Override
    public final String doInBackground(Object... objArr) {
        // Holds the mail-setup error message; a null result means success.
        String str;
        try (OrderLineEditor orderLineEditor = new OrderLineEditor(this._myContext, this.customerId, this.operationId)) {
            String str2 = null;
            if (this.printMode == PrintMode.PRINT_A4) {
                try {
                    OrderPdfDocument orderPdfDocument = new OrderPdfDocument(this._myContext, orderLineEditor, 2003, this.documentOption);
                    // The A4 path always prints as INCOMPLITE and ignores deliveryState.
                    orderPdfDocument.status = DeliveryState.INCOMPLITE;
                    this.file = orderPdfDocument.generatePdf();
                } catch (Exception e) {
                    EventLogger2.log(this._myContext, "ThreadPrintCommercialPDF", "ERROR", StringUtils2.getStackTraceString(e), SessionManager.getInstance(this._myContext).currentUser);
                    // On the A4 path a PDF failure is returned as the error and no mail is sent.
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
                    str2 = StringUtils2.getMessage(e);
                }
            }
            // Mail is attempted only when at least one recipient is given.
            if (this.recipients != null && this.recipients.length > 0) {
                if (!fr.ralrevex.android.fwk.utilitaires.Utils.isMailConnexionOK(this._myContext)) {
                    Context context = this._myContext;
                    if (StringUtils2.offlineMode) {
                        DialogUtils.showMessage(this._myContext, context.getString(2132020044), this._myContext.getString(2132019970));
                        str = this._myContext.getString(2132020044);
                    } else {
                        DialogUtils.showMessage(this._myContext, context.getString(2132020125), this._myContext.getString(2132020631));
                        str = this._myContext.getString(2132020125);
                    }
                    // A missing mail setup shows a dialog and returns its title as the error.
                    return str;
                }
                String str3 = "<html><body><p style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333;'>Voici les informations de votre opération commerciale " + this.operationId + ",</p>";
                String str4 = "Info opération commerciale N°" + this.operationId;
                // A fresh PDF is built for the mail, replacing any file made above.
                OrderPdfDocument orderPdfDocument3 = new OrderPdfDocument(this._myContext, orderLineEditor, 2003, this.documentOption);
                orderPdfDocument3.status = this.deliveryState;
                try {
                    this.file = orderPdfDocument3.generatePdf();
                } catch (Exception e) {
                    return StringUtils2.getMessage(e);
                }
                DocumentType2 documentType = orderPdfDocument3.documentType;
                FieldValue invoicedField = orderLineEditor.order.getField("ORDINVOICED");
                int d = invoicedField.intValue();
                // If ORDINVOICED is 0 or negative, the operation id is used as the document
                // number.
                if (d <= 0) {
                    d = this.operationId;
                }
                MailSender mail = new MailSender(documentType, this._myContext, this.recipients, str4 + " " + DateUtils.now(), str3, this.file);
                mail.customerNumber = this.customerId;
                mail.documentNumber = d;
                mail.send();
            }
            return str2;
        } catch (RuntimeException e) {
            // A runtime failure, including closing the editor, is returned as the error.
            return StringUtils2.getMessage(e);
        }
    }

    @Override
    public final void onPostExecute(String str) {
        // A non-null result is always shown as an error dialog; only the A4 mode prints
        // afterwards.
        if (str != null) {
            Context context = this._myContext;
            StringBuilder sb = new StringBuilder();
            DialogUtils.showMessage(context, MessageFormatter.appendResource(this._myContext, 2132017931, sb, " "), str);
        } else if (this.printMode == PrintMode.PRINT_A4) {
            String string2 = this._myContext.getString(2132020261);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(string2);
            // This assumes file was set; on the A4 path a PDF failure returns early with a
            // message, so file is set here.
            sb2.append(this.file.getName());
            String sb3 = sb2.toString();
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
                    printManager.print(sb3, new UriPrintDocumentAdapter(this._myContext, this.file), null);
                    break;
                }
                default:
                    break;
            }
        }
        super.onPostExecute(str);
    }
}

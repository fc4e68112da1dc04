package unnamed;

import android.content.Context;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;

/**
 * The till's tickets by mail: a receipt (the HTML preview its ReceiptWriter builds alongside the
 * printer commands) is written to a PDF of the report directory, then mailed with MailSender.
 */
public final class DocumentSender {

    /** Told the PDF file once the receipt is written (the ticket tasks wake their waiting thread). */
    public interface PdfListener {
        void onPdfReady(File file);
    }

    private DocumentSender() {
    }

    /** Writes the receipt's HTML to "<title>_<time>.pdf" in the report directory and hands the file on. */
    public static void exportPdf(Context context, String title, ReceiptWriter receipt, PdfListener listener) throws Exception {
        String directory = SessionManager.getInstance(context).getReportDirectory(context);
        File file = new File(directory, title.replaceAll("[^A-Za-z0-9]", "_") + "_" + System.currentTimeMillis() + ".pdf");
        Document document = new Document();
        FileOutputStream out = new FileOutputStream(file);
        try {
            PdfWriter.getInstance(document, out);
            document.open();
            for (Element element : HTMLWorker.parseToList(new StringReader(receipt.buffer.html), null)) {
                document.add(element);
            }
            document.close();
        } finally {
            out.close();
        }
        listener.onPdfReady(file);
    }

    /**
     * Mails the document to the recipients: the title is the subject and heads the message, the
     * extra line (may be null) follows it. The mail history keeps the document and customer
     * numbers when given. Returns "" when sent, else the error text (MailSender.send).
     */
    public static String sendDocument(Context context, DocumentType2 type, Integer documentNumber, Integer customerNumber,
                                      File file, String[] recipients, String title, String extraLine) {
        String message = "<p>" + title + "</p>" + (extraLine != null ? "<p>" + extraLine + "</p>" : "");
        MailSender sender = new MailSender(type, context, recipients, title, message, file);
        sender.documentNumber = documentNumber;
        sender.customerNumber = customerNumber;
        return sender.send();
    }
}

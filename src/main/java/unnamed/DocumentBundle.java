package unnamed;

import android.content.Context;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The delivery mail's one attachment: the expedition's documents (invoices, order and delivery
 * PDFs), each written to its own file by its generatePdf, then joined page after page in the order
 * they were added into one file of the report directory (OpenPDF's PdfCopy).
 */
public final class DocumentBundle {
    private final Context context;
    private final String fileName;
    private final ArrayList<DocumentContentWriter> documents = new ArrayList<>();

    public DocumentBundle(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public final void add(DocumentContentWriter document) {
        documents.add(document);
    }

    /** Writes the joined file, titled and with its subject, and returns it. */
    public final File build(String title, String subject) throws Exception {
        File output = new File(SessionManager.getInstance(context).getReportDirectory(context), fileName);
        Document document = new Document();
        PdfCopy copy = new PdfCopy(document, new FileOutputStream(output));
        document.addTitle(title);
        document.addSubject(subject);
        document.open();
        for (DocumentContentWriter writer : documents) {
            PdfReader reader = new PdfReader(writer.generatePdf().getPath());
            for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                copy.addPage(copy.getImportedPage(reader, page));
            }
            copy.freeReader(reader);
            reader.close();
        }
        document.close();
        return output;
    }
}

package unnamed;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The app's PDF documents (order, invoice, delivery order, ticket): writeContent lays the content
 * out in the open document and returns the page count the footers print; generatePdf names and
 * writes the file.
 */
public interface DocumentContentWriter {
    int writeContent(Document document) throws DocumentException;

    File generatePdf() throws DocumentException, FileNotFoundException;
}

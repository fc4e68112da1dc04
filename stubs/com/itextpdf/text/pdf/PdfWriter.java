// Stand-in for iText 5's com.itextpdf.text.pdf.PdfWriter (iText is AGPL, not used): wraps OpenPDF's
// com.lowagie.text.pdf.PdfWriter, which writes the document to the stream, and hands its page events on.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

/**
 * Only page start and end reach the event, called with this wrapper and the Document given to
 * getInstance.
 */
public class PdfWriter {
    private final com.lowagie.text.pdf.PdfWriter writer;
    private final Document document;

    private PdfWriter(com.lowagie.text.pdf.PdfWriter writer, Document document) {
        this.writer = writer;
        this.document = document;
    }

    public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
        try {
            return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document, os), document);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public PdfContentByte getDirectContent() {
        // Each call gives a new wrapper, unlike iText, which returns one object.
        return new PdfContentByte(writer.getDirectContent());
    }

    public int getPageNumber() {
        return writer.getPageNumber();
    }

    public void setPageEvent(final PdfPageEventHelper event) {
        writer.setPageEvent(new com.lowagie.text.pdf.PdfPageEventHelper() {
            @Override
            public void onStartPage(com.lowagie.text.pdf.PdfWriter w, com.lowagie.text.Document d) {
                event.onStartPage(PdfWriter.this, document);
            }

            @Override
            public void onEndPage(com.lowagie.text.pdf.PdfWriter w, com.lowagie.text.Document d) {
                event.onEndPage(PdfWriter.this, document);
            }
        });
    }

    public void close() {
        writer.close();
    }
}

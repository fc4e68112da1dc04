// Stand-in for iText 5's com.itextpdf.text.Document (iText is AGPL, not used): OpenPDF's com.lowagie.text.Document,
// which lays out what is added to it and hands it to the PdfWriter.
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {
    public Document() {
        super();
    }

    public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
        super(pageSize, marginLeft, marginRight, marginTop, marginBottom);
    }
}

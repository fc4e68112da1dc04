// Stand-in for iText 5's com.itextpdf.text.pdf.PdfContentByte (iText is AGPL, not used): holds the page content of
// OpenPDF's writer, which the table, column text and barcode stand-ins draw on.
package com.itextpdf.text.pdf;

public class PdfContentByte {
    final com.lowagie.text.pdf.PdfContentByte content;

    PdfContentByte(com.lowagie.text.pdf.PdfContentByte content) {
        this.content = content;
    }
}

// Stand-in for iText 5's com.itextpdf.text.pdf.PdfPCell (iText is AGPL, not used): OpenPDF's
// com.lowagie.text.pdf.PdfPCell.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;

/**
 * Each constructor hands its argument unchanged to OpenPDF's PdfPCell.
 */
public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {
    public PdfPCell() {
        super();
    }

    public PdfPCell(Phrase phrase) {
        super(phrase);
    }

    public PdfPCell(Image image) {
        super(image);
    }

    public PdfPCell(Image image, boolean fit) {
        super(image, fit);
    }

    public PdfPCell(PdfPTable table) {
        super(table);
    }

    public PdfPCell(PdfPCell cell) {
        super(cell);
    }
}

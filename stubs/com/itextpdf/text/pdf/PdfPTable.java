// Stand-in for iText 5's com.itextpdf.text.pdf.PdfPTable (iText is AGPL, not used): OpenPDF's
// com.lowagie.text.pdf.PdfPTable, which lays the cells out.
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

public class PdfPTable extends com.lowagie.text.pdf.PdfPTable {
    public PdfPTable(int numColumns) {
        super(numColumns);
    }

    @Override
    public void setWidths(float[] relativeWidths) throws DocumentException {
        try {
            super.setWidths(relativeWidths);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public float writeSelectedRows(int rowStart, int rowEnd, float xPos, float yPos, PdfContentByte canvas) {
        return writeSelectedRows(rowStart, rowEnd, xPos, yPos, canvas.content);
    }

    /** The index of the table's last row (OpenPDF has no incomplete rows). */
    public int getLastCompletedRowIndex() {
        return size() - 1;
    }
}

// Stand-in for iText 5's com.itextpdf.text.pdf.PdfPageEventHelper (iText is AGPL, not used): page events that
// PdfWriter hands on from OpenPDF's writer; does nothing by itself.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;

public class PdfPageEventHelper {
    public void onStartPage(PdfWriter writer, Document document) {
    }

    public void onEndPage(PdfWriter writer, Document document) {
    }
}

// Stand-in for iText 5's com.itextpdf.text.pdf.Barcode39 (iText is AGPL, not used): OpenPDF's com.lowagie.text.pdf.Barcode39.
package com.itextpdf.text.pdf;

public class Barcode39 extends Barcode {
    public Barcode39() {
        super(new com.lowagie.text.pdf.Barcode39());
    }
}

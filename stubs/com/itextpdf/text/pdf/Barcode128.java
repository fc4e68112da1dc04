// Stand-in for iText 5's com.itextpdf.text.pdf.Barcode128 (iText is AGPL, not used): OpenPDF's com.lowagie.text.pdf.Barcode128.
package com.itextpdf.text.pdf;

public class Barcode128 extends Barcode {
    public Barcode128() {
        super(new com.lowagie.text.pdf.Barcode128());
    }
}

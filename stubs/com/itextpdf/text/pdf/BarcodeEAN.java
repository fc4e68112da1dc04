// Stand-in for iText 5's com.itextpdf.text.pdf.BarcodeEAN (iText is AGPL, not used): OpenPDF's com.lowagie.text.pdf.BarcodeEAN.
package com.itextpdf.text.pdf;

public class BarcodeEAN extends Barcode {
    public BarcodeEAN() {
        super(new com.lowagie.text.pdf.BarcodeEAN());
    }
}

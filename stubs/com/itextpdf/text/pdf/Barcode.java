// Stand-in for iText 5's com.itextpdf.text.pdf.Barcode (iText is AGPL, not used): hands on to one of OpenPDF's
// com.lowagie.text.pdf barcodes, which encodes the code and draws the bars.
package com.itextpdf.text.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Image;

public abstract class Barcode {
    public static final int EAN13 = com.lowagie.text.pdf.Barcode.EAN13;
    public static final int EAN8 = com.lowagie.text.pdf.Barcode.EAN8;
    public static final int UPCA = com.lowagie.text.pdf.Barcode.UPCA;
    public static final int UPCE = com.lowagie.text.pdf.Barcode.UPCE;
    public static final int CODE128 = com.lowagie.text.pdf.Barcode.CODE128;

    private final com.lowagie.text.pdf.Barcode barcode;

    Barcode(com.lowagie.text.pdf.Barcode barcode) {
        this.barcode = barcode;
    }

    public void setCode(String code) {
        barcode.setCode(code);
    }

    public void setCodeType(int codeType) {
        barcode.setCodeType(codeType);
    }

    public Image createImageWithBarcode(PdfContentByte cb, BaseColor barColor, BaseColor textColor) {
        return new Image(barcode.createImageWithBarcode(cb.content, barColor, textColor));
    }
}

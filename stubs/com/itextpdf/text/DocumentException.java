// Stand-in for iText 5's com.itextpdf.text.DocumentException (iText is AGPL, not used): OpenPDF's
// com.lowagie.text.DocumentException, under iText's name.
package com.itextpdf.text;

public class DocumentException extends com.lowagie.text.DocumentException {
    public DocumentException(Exception ex) {
        super(ex);
    }
}

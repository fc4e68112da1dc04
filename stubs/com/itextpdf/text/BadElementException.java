// Stand-in for iText 5's com.itextpdf.text.BadElementException (iText is AGPL, not used): an element OpenPDF
// could not make (e.g. an unreadable image).
package com.itextpdf.text;

public class BadElementException extends DocumentException {
    public BadElementException(Exception ex) {
        super(ex);
    }
}

// Stand-in for iText 5's com.itextpdf.text.Phrase (iText is AGPL, not used): OpenPDF's com.lowagie.text.Phrase.
package com.itextpdf.text;

public class Phrase extends com.lowagie.text.Phrase {
    public Phrase() {
        super();
    }

    public Phrase(String string) {
        super(string);
    }

    public Phrase(String string, Font font) {
        super(string, font);
    }
}

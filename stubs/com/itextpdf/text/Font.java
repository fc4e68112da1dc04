// Stand-in for iText 5's com.itextpdf.text.Font (iText is AGPL, not used): OpenPDF's com.lowagie.text.Font, with
// iText's FontFamily enum mapped to OpenPDF's family numbers.
package com.itextpdf.text;

public class Font extends com.lowagie.text.Font {
    public enum FontFamily {
        HELVETICA(com.lowagie.text.Font.HELVETICA),
        TIMES_ROMAN(com.lowagie.text.Font.TIMES_ROMAN);

        final int family;

        FontFamily(int family) {
            this.family = family;
        }
    }

    public Font() {
        super();
    }

    public Font(FontFamily family, float size, int style, BaseColor color) {
        super(family.family, size, style, color);
    }
}

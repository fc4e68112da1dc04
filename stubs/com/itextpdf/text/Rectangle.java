// Stand-in for iText 5's com.itextpdf.text.Rectangle (iText is AGPL, not used): OpenPDF's com.lowagie.text.Rectangle
// (page size, background colour, border constants).
package com.itextpdf.text;

public class Rectangle extends com.lowagie.text.Rectangle {
    public Rectangle(float urx, float ury) {
        super(urx, ury);
    }
}

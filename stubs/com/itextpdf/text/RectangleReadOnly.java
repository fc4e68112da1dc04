// Stand-in for iText 5's com.itextpdf.text.RectangleReadOnly (iText is AGPL, not used): OpenPDF's
// com.lowagie.text.RectangleReadOnly (a page size that cannot be changed).
package com.itextpdf.text;

public class RectangleReadOnly extends com.lowagie.text.RectangleReadOnly {
    public RectangleReadOnly(float urx, float ury) {
        super(urx, ury);
    }
}

// Stand-in for iText 5's com.itextpdf.text.PageSize (iText is AGPL, not used): the page sizes the app uses, in points.
package com.itextpdf.text;

public class PageSize {
    public static final Rectangle A4 = new Rectangle(595, 842);
    public static final Rectangle A5 = new Rectangle(420, 595);
}

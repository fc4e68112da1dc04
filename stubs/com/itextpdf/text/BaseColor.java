// Stand-in for iText 5's com.itextpdf.text.BaseColor (iText is AGPL, not used): a java.awt.Color, the colour type
// of OpenPDF, which does the drawing.
package com.itextpdf.text;

public class BaseColor extends java.awt.Color {
    public static final BaseColor BLACK = new BaseColor(0, 0, 0);
    public static final BaseColor WHITE = new BaseColor(255, 255, 255);
    public static final BaseColor LIGHT_GRAY = new BaseColor(192, 192, 192);
    public static final BaseColor GRAY = new BaseColor(128, 128, 128);
    public static final BaseColor DARK_GRAY = new BaseColor(64, 64, 64);
    public static final BaseColor BLUE = new BaseColor(0, 0, 255);

    public BaseColor(int red, int green, int blue) {
        super(red, green, blue);
    }
}

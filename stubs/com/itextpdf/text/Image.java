// Stand-in for iText 5's com.itextpdf.text.Image (iText is AGPL, not used): a copy of the image OpenPDF's
// com.lowagie.text.Image reads (PNG, JPEG, GIF, ...) or a barcode draws.
package com.itextpdf.text;

import java.io.IOException;

public class Image extends com.lowagie.text.Image {
    public Image(com.lowagie.text.Image image) {
        super(image);
    }

    public static Image getInstance(String filename) throws BadElementException, IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(filename));
        } catch (com.lowagie.text.BadElementException e) {
            throw new BadElementException(e);
        }
    }

    public static Image getInstance(byte[] imgb) throws BadElementException, IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(imgb));
        } catch (com.lowagie.text.BadElementException e) {
            throw new BadElementException(e);
        }
    }
}

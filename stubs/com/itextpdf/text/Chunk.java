// Stand-in for iText 5's com.itextpdf.text.Chunk (iText is AGPL, not used): OpenPDF's com.lowagie.text.Chunk.
package com.itextpdf.text;

public class Chunk extends com.lowagie.text.Chunk {
    public Chunk() {
        super();
    }

    public Chunk(String content) {
        super(content);
    }

    public Chunk(String content, Font font) {
        super(content, font);
    }

    public Chunk(Image image, float offsetX, float offsetY) {
        super(image, offsetX, offsetY);
    }
}

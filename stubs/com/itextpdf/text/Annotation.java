// Stand-in for iText 5's com.itextpdf.text.Annotation (iText is AGPL, not used): OpenPDF's com.lowagie.text.Annotation
// (here a link to a URL on an image).
package com.itextpdf.text;

public class Annotation extends com.lowagie.text.Annotation {
    public Annotation(float llx, float lly, float urx, float ury, String url) {
        super(llx, lly, urx, ury, url);
    }
}

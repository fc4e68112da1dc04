// Stand-in for iText 5's com.itextpdf.text.Element (iText is AGPL, not used): the alignment constants of
// OpenPDF's com.lowagie.text.Element, which has the same values.
package com.itextpdf.text;

public interface Element extends com.lowagie.text.Element {
}

// Stand-in for iText 5's com.itextpdf.text.html.simpleparser.HTMLWorker (iText is AGPL, not used): OpenPDF's
// com.lowagie.text.html.simpleparser.HTMLWorker parses the HTML; each element it gives is handed back as an
// element of the iText names (a paragraph, or a table for an HTML table), for PdfPCell.addElement.
package com.itextpdf.text.html.simpleparser;

import com.itextpdf.text.Element;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class HTMLWorker {
    private HTMLWorker() {
    }

    public static List<Element> parseToList(Reader reader, com.lowagie.text.html.simpleparser.StyleSheet style) throws IOException {
        ArrayList<Element> elements = new ArrayList<>();
        for (com.lowagie.text.Element element : com.lowagie.text.html.simpleparser.HTMLWorker.parseToList(reader, style)) {
            if (element instanceof com.lowagie.text.pdf.PdfPTable) {
                elements.add(new HtmlTable((com.lowagie.text.pdf.PdfPTable) element));
            } else if (element instanceof com.lowagie.text.Phrase) {
                // Paragraph(Phrase) keeps the chunks, and a paragraph's alignment and spacing.
                elements.add(new HtmlParagraph((com.lowagie.text.Phrase) element));
            } else {
                HtmlParagraph paragraph = new HtmlParagraph();
                paragraph.add(element);
                elements.add(paragraph);
            }
        }
        return elements;
    }

    /** A parsed paragraph under the iText names. */
    static final class HtmlParagraph extends com.lowagie.text.Paragraph implements Element {
        HtmlParagraph() {
            super();
        }

        HtmlParagraph(com.lowagie.text.Phrase phrase) {
            super(phrase);
        }
    }

    /** A parsed HTML table under the iText names. */
    static final class HtmlTable extends com.lowagie.text.pdf.PdfPTable implements Element {
        HtmlTable(com.lowagie.text.pdf.PdfPTable table) {
            super(table);
        }
    }
}

package unnamed;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Page end of the order PDF: draws the summary footer (the table the document measured into
 * footerHeight) at the bottom of every page, and the page number over the page count in the 16 pt
 * left below it.
 */
public final class PageEventHandler2 extends PdfPageEventHelper {
    public final OrderPdfDocument state;

    public PageEventHandler2(OrderPdfDocument orderPdfDocument) {
        this.state = orderPdfDocument;
    }

    @Override
    public final void onEndPage(PdfWriter pdfWriter, Document document) {
        this.state.buildSummaryTable(this.state.footerHeight, true);
        Font font = new Font(Font.FontFamily.HELVETICA, 8.0f, 0, BaseColor.BLACK);
        Phrase pageText = new Phrase(pdfWriter.getPageNumber() + " / " + this.state.pageCount, font);
        ColumnText.showTextAligned(pdfWriter.getDirectContent(), Element.ALIGN_RIGHT, pageText, document.right() - 2.0f, 6.0f, 0.0f);
    }
}

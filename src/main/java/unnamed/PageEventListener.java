/*
 * Draws page decorations on an invoice or order PDF as iText ends each page. It first has
 * InvoicePdfGenerator draw its header overlay at a height set by the order nature. It then writes
 * an 8-point Helvetica footer just below the bottom margin, with the page counter on the right and
 * the invoice or order number on the left.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

public final class PageEventListener extends PdfPageEventHelper {
    public final InvoicePdfGenerator state;

    public PageEventListener(InvoicePdfGenerator invoicePdfGenerator) {
        this.state = invoicePdfGenerator;
    }

    @Override // com.itextpdf.text.pdf.PdfPageEventHelper, com.itextpdf.text.pdf.PdfPageEvent
    public final void onEndPage(PdfWriter pdfWriter, Document document) {
        Context context = this.state.context;
        int nature = this.state.order.order.field("ORDNATURE").asInt();
        // Natures 2, 3 and 4 place the overlay at bottom + 22, which is 14 points higher than the
        // bottom + 8 used for every other nature.
        if (nature == 2 || nature == 3 || nature == 4) {
            InvoicePdfGenerator.drawHeaderOverlay(this.state, document.bottom() + 22.0f);
        } else {
            InvoicePdfGenerator.drawHeaderOverlay(this.state, document.bottom() + 8.0f);
        }
        Font font = new Font(Font.FontFamily.HELVETICA, 8.0f, 0, BaseColor.BLACK);
        PdfContentByte directContent = pdfWriter.getDirectContent();
        StringBuilder pageText = new StringBuilder();
        pageText.append(context.getString(R.string.STR_PRT_PAGE));
        pageText.append(" ");
        pageText.append(pdfWriter.getPageNumber());
        ColumnHelper.appendResourceBetween(R.string.STR_PRT_OF, context, " ", " ", pageText);
        // The total comes from state.pageCount, so the footer shows the right total only if that
        // field already holds the final count when each page ends; alignment 2 right-aligns the
        // text 2 points inside the right margin.
        ColumnText.showTextAligned(directContent, 2, new Phrase(pageText.append(this.state.pageCount).toString(), font), document.right() - 2.0f, document.bottom() - 2.0f, 0.0f);
        Phrase phrase;
        // Document type 2001 prints the invoice number held in state.invoiced; any other type
        // prints the order number.
        if (this.state.documentType == 2001) {
            StringBuilder invoiceText = new StringBuilder();
            ColumnHelper.appendResource(context, R.string.STR_INVOICE_NO, invoiceText, " ");
            phrase = new Phrase(invoiceText.append(this.state.invoiced).toString(), font);
        } else {
            String backOfficeNumber = this.state.order.order.field("ORDNOORDER_BO").asString();
            // A non-empty back-office number is used; if it is empty, the code falls back to
            // ORDNOORDER.
            String orderNumber = backOfficeNumber.isEmpty() ? this.state.order.order.field("ORDNOORDER").asString() : backOfficeNumber;
            phrase = new Phrase(context.getString(R.string.STR_PRT_ORDER_NUMBER) + " " + orderNumber + "\n", font);
        }
        ColumnText.showTextAligned(directContent, 0, phrase, document.left() + 2.0f, document.bottom() - 2.0f, 0.0f);
    }
}

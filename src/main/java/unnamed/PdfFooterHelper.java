/*
 * iText page event that decorates each page as it closes. It draws the print date in a one-row
 * table with a top rule, and a right-aligned page counter just below the bottom margin. The
 * context, table width and page total all come from the owning DeliveryOrderPdfGenerator, so the
 * total shown is whatever pageCount holds when each page ends.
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
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * The delivery order's page footer (DeliveryOrderPdfGenerator): the print date, then "page N of" its page count.
 */
public final class PdfFooterHelper extends PdfPageEventHelper {
    public final DeliveryOrderPdfGenerator owner;

    public PdfFooterHelper(DeliveryOrderPdfGenerator owner) {
        this.owner = owner;
    }

    @Override
    public final void onEndPage(PdfWriter writer, Document document) {
        DeliveryOrderPdfGenerator fragment = this.owner;
        Context context = fragment.context;

        PdfContentByte pdfContentByte = writer.getDirectContent();
        // The date line uses 6-point Helvetica, and the page counter uses 8-point.
        Font smallFont = new Font(Font.FontFamily.HELVETICA, 6.0f, 0, BaseColor.BLACK);

        PdfPCell pdfPCellFooterDate = new PdfPCell(new Phrase(context.getString(R.string.date_print_footer) + " " + DateUtils.currentDate(), smallFont));
        pdfPCellFooterDate.setBorderWidth(0.0f);
        pdfPCellFooterDate.setBorderWidthTop(1.0f);
        pdfPCellFooterDate.setColspan(2);
        pdfPCellFooterDate.setPadding(3.0f);
        // In iText, alignment 2 means right-aligned, so the date sits at the right end of the
        // rule.
        pdfPCellFooterDate.setHorizontalAlignment(2);

        PdfPTable pdfPTable = new PdfPTable(1);
        pdfPTable.addCell(pdfPCellFooterDate);
        pdfPTable.setTotalWidth(fragment.pageWidth);
        // Writes the first row with its left edge at x 20, 40 points above the document's bottom
        // margin.
        pdfPTable.writeSelectedRows(0, 1, 20.0f, document.bottom() + 40.0f, pdfContentByte);

        Font bigFont = new Font(Font.FontFamily.HELVETICA, 8.0f, 0, BaseColor.BLACK);
        // Right-aligned with no rotation, anchored 2 points inside the right margin and 2 points
        // below the bottom margin. The current page number comes from the writer.
        ColumnText.showTextAligned(
                pdfContentByte,
                2,
                new Phrase(context.getString(R.string.page_print_footer) + " " + writer.getPageNumber() +
                        " " + context.getString(R.string.of_print_footer) + " " + fragment.pageCount, bigFont),
                document.right() - 2.0f,
                document.bottom() - 2.0f,
                0.0f);
    }
}

/*
 * Builds a delivery-order PDF for one document id with iText, sized for A4 or for A5 depending on
 * the page-format setting. The constructor fixes the fonts and the printable page area, and loads
 * the customer rows, payment rows and site details. generatePdf opens the output file in the
 * report directory, attaches a footer page event that receives this generator, and then calls
 * writeContent. writeContent stacks a four-column header, a customer block and one or two payment
 * tables into a single outer table, adds a total row, and stores the estimated page count in
 * pageCount before returning it.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Delivery order PDF generator: a header with the company, site and customer details,
 * followed by the payments table and its total.
 */
public final class DeliveryOrderPdfGenerator implements DocumentContentWriter {

    public final Context context;
    public final int documentId;
    /**
     * Export number used for the driver lookup. While it stays -1, the header leaves out the
     * delivery key and the driver name.
     */
    public int          exportId = -1;

    /**
     * Assigned only by generatePdf. It stays null until that method runs.
     */
    public PdfWriter writer;
    public String title;
    public String author;
    /**
     * Child name of the output file inside the report directory. It must be set before
     * generatePdf, because a null name makes the File constructor throw.
     */
    public String fileName;

    public final Font         headerFont;
    public final BaseColor    headerBackground;
    public final Font         bodyFont;
    /**
     * Printable size is the page size less 40 points, which matches the 20-point margins on each
     * side set in generatePdf. For A4 (595 x 842) this gives 555 x 802.
     */
    public final float        pageWidth;
    public final float        pageHeight;
    /**
     * Written by writeContent as the estimated number of pages, and zero before that call.
     */
    public       int          pageCount;
    /**
     * Supplies customerTable and paymentTable for documentId.
     */
    public final PaymentEditor dataHelper;
    public final SocietyInfo siteInfo;
    public final DecimalFormat decimalFormat;

    public DeliveryOrderPdfGenerator(Context context, int documentId) {
        this.context  = context;
        this.documentId = documentId;
        this.headerFont       = new Font(Font.FontFamily.HELVETICA, 8, Font.ITALIC, BaseColor.BLACK);
        this.headerBackground = BaseColor.LIGHT_GRAY;
        this.bodyFont         = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL, BaseColor.BLACK);
        // Any page format other than A4 falls back to A5.
        PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(context));
        if (PageFormat.A4.equals(pageFormat)) {
            Rectangle pageSize = PageSize.A4;
            this.pageWidth     = pageSize.getWidth()  - 40;
            this.pageHeight    = pageSize.getHeight() - 40;
        } else {
            Rectangle pageSize = PageSize.A5;
            this.pageWidth     = pageSize.getWidth()  - 40;
            this.pageHeight    = pageSize.getHeight() - 40;
        }
        this.decimalFormat = new DecimalFormat("0.00");
        this.dataHelper    = new PaymentEditor(context);
        // The queries are prepared once here, so writeContent reads the rows selected by this
        // setup.
        this.dataHelper.setupQueries(documentId, ExportMode.onlyNeedExport, -1);
        this.siteInfo = ZipUtils.loadSocietyInfo(context, -1);
    }

    /**
     * Label or value cell for the two-column details table: 9-point text, no border, and no
     * wrapping, so long values stay on one line.
     */
    public static PdfPCell makeSmallCell(String text) {
        Font font  = new Font(Font.FontFamily.HELVETICA, 9, Font.NORMAL, BaseColor.BLACK);
        PdfPCell cell = new PdfPCell(new Phrase(text, font));
        cell.setBorderWidth(0);
        cell.setNoWrap(true);
        return cell;
    }

    @Override
    public final int writeContent(Document document) throws DocumentException {
        // Four header columns, filled later in this order: logo, company block, details block,
        // title block.
        PdfPTable table = new PdfPTable(4);
        Context   ctx   = context;
        PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(ctx));
        float[] columnWidths;
        if (PageFormat.A4.equals(pageFormat)) {
            // Column widths add up to the locked total: 100+145+210+100 = 555 for A4, and
            // 70+100+160+70 = 400 otherwise.
            table.setTotalWidth(555);
            table.setLockedWidth(true);
            columnWidths = new float[]{100, 145, 210, 100};
        } else {
            table.setTotalWidth(400);
            table.setLockedWidth(true);
            columnWidths = new float[]{70, 100, 160, 70};
        }
        // setWidths needs one width per column. Both arrays have four entries, and any failure
        // here is swallowed.
        try {
            table.setWidths(columnWidths);
        } catch (DocumentException e) {
            // ignored
        }

        Font titleFont = new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD,         BaseColor.BLACK);
        new Font(Font.FontFamily.HELVETICA, 10, Font.NORMAL, BaseColor.BLACK);
        Font socFont   = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLDITALIC, BaseColor.BLACK);
        Font socName   = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL,     BaseColor.BLACK);

        // ── Title block ───────────────────────────────────────────────────────
        PdfPTable innerTable = new PdfPTable(1);

        String title = ctx.getString(R.string.delivery_order);
        Phrase p = new Phrase(title, titleFont);
        PdfPCell titleCell = new PdfPCell(p);
        titleCell.setBorderWidth(0);
        titleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        innerTable.addCell(titleCell);

        String delKey = ctx.getString(R.string.delivery_key);
        String driverDesignation = "";
        {
            int exportId = this.exportId;
            PaymentEditor dh = dataHelper;
            // Looks up the designation of the driver allocated to the delivery round of orders in
            // this export. Only the first row is used, and the string stays empty when nothing
            // matches.
            String q = "SELECT DISTINCT DRIVER.PARDESIGNATION FROM ORDERS "
                    + "JOIN DELIVERYORDER ON ORDNOORDER = DEONOORDER "
                    + "JOIN ORDTOUR ON ORDTOUNOTOUR = DEODELIVERYROUND "
                    + "JOIN DRIVER ON PARCODEPARAM = ORDTOUALLOCATEDDRIVER "
                    + " WHERE ORDEXPNUM = " + exportId;
            Cursor c = DatabaseProvider.getDatabase(dh.context).rawQuery(q, null);
            try {
                if (c.moveToFirst()) {
                    driverDesignation = c.getString(0);
                }
            } finally {
                c.close();
            }
        }
        // With no export (-1), the key and the driver are blanked even if the query found a row.
        // Otherwise they are appended on their own lines below the number.
        if (exportId == -1) { delKey = ""; driverDesignation = ""; }
        else                { delKey = SqlBuilder.concat("\n", delKey, "\n", driverDesignation); }

        SessionManager sm = SessionManager.getInstance(ctx);
        // The number line joins the localized label with the tablet id. The trailing blank lines
        // space it from the cells that follow.
        p = new Phrase(ctx.getString(R.string.delivery_order_number) + " "
                + StringUtils3.getTabletId(sm.appContext) + delKey + "\n\n", socName);
        PdfPCell numCell = new PdfPCell(p);
        numCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        numCell.setBorderWidth(0);
        numCell.setNoWrap(true);
        innerTable.addCell(numCell);

        // ── Address block ───────────────────────────────────────────────────────────
        PdfPTable recipientTable = new PdfPTable(2);
        p = new Phrase("\n\n");
        // Spans both columns, so the blank lines push the detail rows down without shifting the
        // label/value pairing.
        PdfPCell gapCell = new PdfPCell(p);
        gapCell.setColspan(2);
        gapCell.setBorderWidth(0);
        recipientTable.addCell(gapCell);

        NamedFlag currentUser = SessionManager.getInstance(ctx).currentUser;

        // Rows alternate label then value, so each pair of addCell calls fills one row of the
        // two-column table.
        int labelResId = R.string.corporate_name;
        recipientTable.addCell(makeSmallCell(ctx.getString(labelResId)));
        recipientTable.addCell(makeSmallCell(siteInfo.socialReason));
        recipientTable.addCell(makeSmallCell(ctx.getString(R.string.address1)));
        recipientTable.addCell(makeSmallCell(siteInfo.address1));
        recipientTable.addCell(makeSmallCell(ctx.getString(R.string.address2)));
        recipientTable.addCell(makeSmallCell(siteInfo.address2));
        recipientTable.addCell(makeSmallCell(ctx.getString(R.string.customer_zip_code)));
        recipientTable.addCell(makeSmallCell(siteInfo.zipCode));
        recipientTable.addCell(makeSmallCell(ctx.getString(R.string.customer_city)));
        recipientTable.addCell(makeSmallCell(siteInfo.city));
        recipientTable.addCell(makeSmallCell(ctx.getString(R.string.customer_country)));
        recipientTable.addCell(makeSmallCell(siteInfo.country));
        recipientTable.addCell(makeSmallCell(ctx.getString(R.string.customer_phone_number)));
        recipientTable.addCell(makeSmallCell(siteInfo.phone));
        recipientTable.addCell(makeSmallCell(ctx.getString(R.string.customer_email)));
        recipientTable.addCell(makeSmallCell(currentUser.name));

        p = new Phrase("\n");
        PdfPCell bottomCell = new PdfPCell(p);
        bottomCell.setColspan(2);
        bottomCell.setBorderWidth(0);
        // Only a bottom border is drawn, closing the block with a rule.
        bottomCell.setBorderWidthBottom(1);
        recipientTable.addCell(bottomCell);

        // ── Company block ─────────────────────────────────────────────────────────────
        PdfPTable senderTable = new PdfPTable(1);
        String companyName = siteInfo.socialReason;
        // When the site info carries a non-empty label, that label is printed on a second line
        // under the company name.
        if (siteInfo instanceof AddressWithNote) {
            AddressWithNote layoutPrefs = (AddressWithNote) siteInfo;
            if (!layoutPrefs.label.isEmpty()) {
                companyName = SqlBuilder.builderOf(companyName, "\n").append(layoutPrefs.label).toString();
            }
        }
        p = new Phrase(companyName, socFont);
        PdfPCell companyDetailCell = new PdfPCell(p);
        companyDetailCell.setBorderWidth(0);
        companyDetailCell.setNoWrap(true);
        senderTable.addCell(companyDetailCell);

        // Address, zip code with city, and phone go on separate lines, followed by a blank line
        // before the site line.
        String companyText = (siteInfo.address1
                + "\n" + siteInfo.address2
                + "\n" + siteInfo.zipCode + " " + siteInfo.city
                + "\n" + siteInfo.phone)
                .concat("\n\n");
        p = new Phrase(companyText, socName);
        PdfPCell companyPhoneCell = new PdfPCell(p);
        companyPhoneCell.setBorderWidth(0);
        senderTable.addCell(companyPhoneCell);

        StringBuilder siteBuf = new StringBuilder("Site:  ");
        p = new Phrase(SqlBuilder.finish(siteInfo.url, "\n\n", siteBuf), bodyFont);
        PdfPCell siteCell = new PdfPCell(p);
        siteCell.setBorderWidth(0);
        senderTable.addCell(siteCell);

        // ── Logo ───────────────────────────────────────────────────────────────
        Image logo = null;
        // Logo loading is best effort. A missing bitmap or an image error leaves an empty cell of
        // the same fixed height, so the header layout does not change.
        try {
            Bitmap bmp = SessionManager.getSocietyLogo(ctx, siteInfo.societyNumber);
            if (bmp != null) logo = Image.getInstance(BitmapUtils.toByteArray(bmp));
        } catch (IOException | BadElementException ignored) {}

        PdfPCell logoCell;
        if (logo != null) {
            // The true flag scales the image to fit inside the cell.
            logoCell = new PdfPCell(logo, true);
        } else {
            logoCell = new PdfPCell();
        }
        logoCell.setBorderWidth(0);
        logoCell.setBorderWidthBottom(1);
        // The fixed height of 125 points keeps the header row the same with or without a logo.
        logoCell.setFixedHeight(125f);
        logoCell.setPaddingTop(30);
        logoCell.setPaddingRight(10);
        logoCell.setPaddingLeft(0);
        logoCell.setVerticalAlignment(Element.ALIGN_CENTER);
        // Cells are added in column order, so the title block ends up in the rightmost column.
        table.addCell(logoCell);

        PdfPCell senderCell = new PdfPCell(senderTable);
        senderCell.setBorderWidth(0);
        senderCell.setBorderWidthBottom(1);
        table.addCell(senderCell);

        PdfPCell recipientCell = new PdfPCell(recipientTable);
        recipientCell.setBorderWidth(0);
        recipientCell.setBorderWidthBottom(1);
        table.addCell(recipientCell);

        PdfPCell titleWrapCell = new PdfPCell(innerTable);
        titleWrapCell.setBorderWidth(0);
        titleWrapCell.setBorderWidthBottom(1);
        table.addCell(titleWrapCell);

        // ── Customer block ──────────────────────────────────────────────────────────────
        PdfPTable customerTable = new PdfPTable(1);
        // The customer block is locked to the same width as the header table, 555 or 400 points.
        PageFormat pf = PageFormat.from(StringUtils3.getPageFormatCode(ctx));
        float[] custColWidths;
        if (PageFormat.A4.equals(pf)) {
            customerTable.setTotalWidth(555);
            customerTable.setLockedWidth(true);
            custColWidths = new float[]{555};
        } else {
            customerTable.setTotalWidth(400);
            customerTable.setLockedWidth(true);
            custColWidths = new float[]{400};
        }
        try {
            customerTable.setWidths(custColWidths);
        } catch (DocumentException e) {
            // ignored
        }

        PdfPCell cell = null;
        PaymentEditor dh2 = dataHelper;
        String customerCode = dh2.customerTable.column("CUSCUSTOMERCODE").asString();
        // Shows the document id instead when the customer-code option is off or the customer has
        // no code.
        if (!StringUtils3.isCustomerCodeEnabled(ctx) || customerCode.isEmpty()) {
            StringBuilder idBuf = new StringBuilder();
            ColumnRegistry.appendResource(ctx, R.string.id_pdf_so, idBuf, "  ");
            p = new Phrase(SqlBuilder.finish(documentId, "\n\n", idBuf), bodyFont);
            cell = new PdfPCell(p);
        } else {
            p = new Phrase(ctx.getString(R.string.customer_code)
                    + "  " + customerCode + "\n\n", bodyFont);
            cell = new PdfPCell(p);
        }
        cell.setBorderWidth(0);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        customerTable.addCell(cell);

        // Address block
        StringBuilder addrBuf = new StringBuilder();
        // Builds the customer's postal address: name and address lines on separate lines, then the
        // zip code and city, then a blank line.
        ColumnRegistry.appendField(dh2.customerTable, "CUSNAME", addrBuf, "\n");
        ColumnRegistry.appendField(dh2.customerTable, "CUSADDRESS1", addrBuf, "\n");
        ColumnRegistry.appendField(dh2.customerTable, "CUSADDRESS2", addrBuf, "\n");
        ColumnRegistry.appendField(dh2.customerTable, "CUSZIPCODE", addrBuf, " ");
        addrBuf.append(dh2.customerTable.column("CUSCITY").asString()).append("\n\n");
        String addr = addrBuf.toString();
        p = new Phrase(addr, bodyFont);
        cell = new PdfPCell(p);
        cell.setBorderWidth(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setLeft(100);
        cell.setRight(100);
        customerTable.addCell(cell);

        // ── Outer table ───────────────────────────────────────────────────────
        PdfPTable dummyTable = new PdfPTable(1);
        PageFormat pf2 = PageFormat.from(StringUtils3.getPageFormatCode(ctx));
        if (PageFormat.A4.equals(pf2)) {
            dummyTable.setTotalWidth(555);
        } else {
            dummyTable.setTotalWidth(400);
        }

        PdfPCell lastCell = new PdfPCell(table);
        lastCell.setBorderWidth(0);
        dummyTable.addCell(lastCell);

        PdfPCell custCell = new PdfPCell(customerTable);
        custCell.setBorderWidth(0);
        dummyTable.addCell(custCell);

        // Space left on the last page once the header blocks are laid out
        float headerHeight = dummyTable.getTotalHeight();
        int pagesNeeded = (int) Math.ceil(headerHeight / pageHeight);
        double spaceRemaining = pagesNeeded * pageHeight
                - dummyTable.getTotalHeight()
                - 40.0;

        // ── Payment table ─────────────────────────────────────────────────────
        ArrayList<PdfPTable> extraTables = new ArrayList<>();
        new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL, BaseColor.BLACK);
        // First payment table. It is replaced by a fresh table with headers at most once.
        PdfPTable current = paymentHeader();
        boolean isNewPage = false;

        PaymentEditor dh3 = dataHelper;
        // Rewinds the cursor so that every payment row is written from the first one.
        dh3.paymentTable.moveToPosition(0);
        while (!dh3.paymentTable.isAfterLast()) {
            // Each record fills exactly one row, because the spans 1+1+1+2+1 = 6 match the six
            // header columns.
            current.addCell(bodyCell(1,
                    dh3.paymentTable.column("PAYNUMPAYMENT").asString()));

            String payDate = DateUtils.format(
                    DateUtils.parseDate(dh3.paymentTable.column("PAYDATEPAYMENT").value),
                    "dd/MM/yyyy");
            current.addCell(bodyCell(1, payDate));

            StringBuilder reasonBuf = new StringBuilder();
            // The reason cell joins CPADESIGNATION and PAYCONTREPARTIE and closes it with a
            // parenthesis.
            ColumnRegistry.appendField(dh3.paymentTable, "CPADESIGNATION", reasonBuf, "(");
            current.addCell(bodyCell(1,
                    reasonBuf.append(dh3.paymentTable.column("PAYCONTREPARTIE").asString()).append(")").toString()));

            current.addCell(bodyCell(2,
                    dh3.paymentTable.column("PAYDESIGNATION").asString()));

            current.addCell(bodyCell(1,
                    dh3.paymentTable.column("PAYPAYMENTTTCCUR").asString()));

            // If the table height plus its last completed row exceeds the space left, the table is
            // set aside and a new one with headers begins. Example: 462 left, table 450 high, last
            // row 15 gives 465 > 462, so it splits. isNewPage allows only one split, and the row
            // that caused it stays in the earlier table.
            float rowH = current.getTotalHeight();
            if (spaceRemaining < current.getRowHeight(current.getLastCompletedRowIndex()) + rowH
                    && !isNewPage) {
                extraTables.add(current);
                current = paymentHeader();
                isNewPage = true;
            }
            dh3.paymentTable.moveToNext();
        }
        // current is stored by reference, so the note and total rows added after this line still
        // appear in the last table of the list.
        extraTables.add(current);

        String totalLabel = ctx.getString(R.string.total_amount);
        double totalAmount = 0.0;
        // The total is summed over the cached records list, not the cursor, so it does not depend
        // on the cursor position after the loop.
        ArrayList<CursorRecord> paymentRows = (ArrayList<CursorRecord>) dh3.paymentTable.records;
        int cursorIdx = 0;
        while (cursorIdx < paymentRows.size()) {
            totalAmount += paymentRows.get(cursorIdx).column("PAYPAYMENTTTCCUR").asDouble();
            cursorIdx++;
        }
        // Rounded half-up to two places, then formatted with two decimals, so 19.5 prints as
        // 19.50.
        double rounded = NumberFormatter.round(totalAmount, 2, RoundingMode.HALF_UP);
        String totalAmtStr = decimalFormat.format(rounded);

        String deliveryNote = "";
        PdfPCell noteCell = new PdfPCell();
        noteCell.setColspan(8);
        noteCell.setBorderWidth(0);
        noteCell.setPaddingBottom(10);

        try {
            // The note text is parsed as HTML into elements for the cell. If parsing throws
            // IOException, the note cell is not added.
            List<Element> noteElements = HTMLWorker.parseToList(
                    new StringReader(deliveryNote), null);
            for (int i = 0; i < noteElements.size(); i++) {
                noteCell.addElement(noteElements.get(i));
            }
            current.addCell(noteCell);
        } catch (IOException ignored) {}

        // The label spans five columns, so together with the one-column amount the total row fills
        // all six.
        p = new Phrase(totalLabel, bodyFont);
        PdfPCell totalLabelCell = new PdfPCell(p);
        totalLabelCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        totalLabelCell.setColspan(5);
        current.addCell(totalLabelCell);

        current.addCell(bodyCell(1, totalAmtStr));

        int extraIdx = 0;
        // Payment tables go below the header and the customer block, in the order they were
        // created.
        while (extraIdx < extraTables.size()) {
            PdfPCell wrap = new PdfPCell(extraTables.get(extraIdx));
            wrap.setBorderWidth(0);
            dummyTable.addCell(wrap);
            extraIdx++;
        }

        // The page count is estimated with pageHeight less 15 points per page. For example, 1500
        // points on A4 gives ceil(1500/787) = 2.
        float tableHeight = dummyTable.getTotalHeight();
        pageCount = (int) Math.ceil(tableHeight / (pageHeight - 15f));
        document.add(dummyTable);

        return pageCount;
    }

    @Override
    public final File generatePdf() throws DocumentException, FileNotFoundException {
        Context ctx = context;
        // The output path is the report directory joined with fileName.
        File outputFile = new File(SessionManager.getInstance(ctx).getReportDirectory(ctx), fileName);
        PageFormat pf = PageFormat.from(StringUtils3.getPageFormatCode(ctx));
        Document document;
        if (PageFormat.A4.equals(pf)) {
            // The 20-point margins on every side are the reason the constructor subtracts 40 from
            // the page size.
            document = new Document(PageSize.A4, 20, 20, 20, 20);
        } else {
            document = new Document(PageSize.A5, 20, 20, 20, 20);
        }
        writer = PdfWriter.getInstance(document, new FileOutputStream(outputFile));
        writer.setPageEvent(new PdfFooterHelper(this));
        document.open();
        writeContent(document);
        document.addTitle(title);
        document.addAuthor(author);
        document.close();
        writer.close();
        return outputFile;
    }

    /** Build the 6-column payment header table skeleton. */
    public final PdfPTable paymentHeader() {
        // Locked to the same width as the outer table. The designation header spans two of the six
        // columns, so the header row is complete.
        PdfPTable t = new PdfPTable(6);
        t.setHorizontalAlignment(Element.ALIGN_CENTER);
        Context ctx = context;
        PageFormat pf = PageFormat.from(StringUtils3.getPageFormatCode(ctx));
        if (PageFormat.A4.equals(pf)) {
            t.setTotalWidth(555);
        } else {
            t.setTotalWidth(400);
        }
        t.setLockedWidth(true);
        t.addCell(headerCell(1, ctx.getString(R.string.invoice_number)));
        t.addCell(headerCell(1, ctx.getString(R.string.payment_date)));
        t.addCell(headerCell(1, ctx.getString(R.string.vat_mode)));
        t.addCell(headerCell(2, ctx.getString(R.string.payment_designation)));
        t.addCell(headerCell(1, ctx.getString(R.string.amount)));
        return t;
    }

    /**
     * Header cell: italic 8-point text, gray background, centered. Callers must pick colspans that
     * make each row add up to six.
     */
    public final PdfPCell headerCell(int colspan, String text) {
        PdfPCell cell = new PdfPCell(new Phrase(text, headerFont));
        cell.setBackgroundColor(headerBackground);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setColspan(colspan);
        return cell;
    }

    /**
     * Body cell: normal 8-point text aligned right. Used for payment values and the total amount.
     */
    public final PdfPCell bodyCell(int colspan, String text) {
        PdfPCell cell = new PdfPCell(new Phrase(text, bodyFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setColspan(colspan);
        return cell;
    }
}

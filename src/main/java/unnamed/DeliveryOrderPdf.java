/*
 * Builds a delivery-order PDF with iText: generatePdf picks the file name and page size, attaches
 * a PdfWriter and a page-event listener, opens the document and calls writeContent. writeContent
 * stacks three tables (society header with logo, delivery and customer addresses, one row per
 * order line) inside one outer table and adds it to the document. The constructor reads the page
 * format, the quantity decimals, the first invoice row and the society info once; writeContent
 * reads the order, the customer and the lines from orderDatabase, plus direct SQLite lookups.
 * Barcodes need pdfWriter, so writeContent relies on generatePdf having set it first.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import com.itextpdf.text.pdf.Barcode;
import com.itextpdf.text.pdf.BarcodeEAN;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * PDF document writer for delivery orders, printed in A4 or A5 format
 * with the society header (logo, address, contact), customer delivery
 * address, order line table (reference, design, unit, quantity, packages),
 * optional invoice reference and EAN-13 barcode generation for each line.
 */
public final class DeliveryOrderPdf implements DocumentContentWriter {
    public final Context context;
    /**
     * Null until generatePdf assigns it; barcodeCell needs it for its direct content, so a
     * writeContent call made without generatePdf sends each barcode to the catch branch and leaves
     * an empty cell.
     */
    public PdfWriter pdfWriter;
    public final OrderLineEditor orderDatabase;
    public final int documentType;
    /**
     * Set only when the invoices cursor has a row; when it is null or empty, the order number
     * stands in both in the title and in the file name.
     */
    public String invoiceNumber;
    /**
     * Comes from the invoice validation date when there is one, otherwise writeContent fills it
     * from ORDENTRYDATE; either way it is formatted dd/MM/yyyy.
     */
    public String orderDate;
    /**
     * Estimated by writeContent from the outer table height, and also returned by it.
     */
    public int pageCount;
    public final SocietyInfo orderHeader;
    public final float pageWidth;
    public final float pageHeight;
    public final Font smallFont;
    public final Font smallItalicFont;
    public final BaseColor lightGray;
    public final int decimalPlaces;

    public DeliveryOrderPdf(Context context, OrderLineEditor orderDatabase, int documentType) {
        this.context = context;
        this.orderDatabase = orderDatabase;
        this.documentType = documentType;
        this.smallItalicFont = new Font(Font.FontFamily.HELVETICA, 8, Font.ITALIC, BaseColor.BLACK);
        this.lightGray = BaseColor.LIGHT_GRAY;
        this.smallFont = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL, BaseColor.BLACK);
        // The document is built with 20-point margins on each side, so 40 is subtracted from each
        // dimension: A4 (595 x 842) gives 555 x 802, A5 (420 x 595) gives 380 x 555.
        int format = StringUtils3.getPageFormat(context);
        if (PageFormat.A4 == PageFormat.from(format)) {
            this.pageWidth = PageSize.A4.getWidth() - 40;
            this.pageHeight = PageSize.A4.getHeight() - 40;
        } else {
            this.pageWidth = PageSize.A5.getWidth() - 40;
            this.pageHeight = PageSize.A5.getHeight() - 40;
        }

        decimalPlaces = StringUtils3.getQuantityDecimals(context);

        // Only the first invoice row is read; with no rows, invoiceNumber and orderDate stay null
        // and writeContent falls back to order fields.
        Cursor inv = orderDatabase.getInvoicesCursor();
        if (inv.moveToNext()) {
            this.invoiceNumber = inv.getString(inv.getColumnIndex("INVINVOICENUMBER"));
            String date = inv.getString(inv.getColumnIndex("INVVALIDATE"));
            // The stored validation date is parsed by StringUtils2.parseDate and then re-rendered
            // in the day/month/year form used for every date on the document.
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
            this.orderDate = dateFormat1.format(StringUtils2.parseDate(context, date));
        }
        inv.close();

        // The society record is selected by the order's ORDNOSOCAUX value; the same field's id
        // later selects the logo bitmap.
        this.orderHeader = ZipUtils.loadSocietyInfo(context, orderDatabase.order.getField("ORDNOSOCAUX").asInt());
    }

    @Override
    public final int writeContent(Document pdfDocument) throws DocumentException {
        // Fallback when no invoice supplied a date.
        if (orderDate == null) {
            orderDate = DateUtils.format(DateUtils.toDate(
                    orderDatabase.order.getField("ORDENTRYDATE").value), "dd/MM/yyyy");
        }

        // Top of page table
        PdfPTable tableClient = new PdfPTable(4);
        // The value 0 means A4 and 1 means A5; the same test is repeated before every table so
        // that all widths match the page.
        int format = PageFormat.A4 == PageFormat.from(StringUtils3.getPageFormat(context)) ? 0 : 1;
        if (format == 0) {
            tableClient.setTotalWidth(555);
            tableClient.setLockedWidth(true);
            try {
                // These relative widths add up to 555, so on A4 each number is the column width in
                // points; the A5 set adds up to 410 and is scaled to the locked 400, e.g. 60
                // becomes about 58.5.
                tableClient.setWidths(new float[]{90, 135, 180, 150});
            } catch (DocumentException e1) {
            }
        } else {
            tableClient.setTotalWidth(400);
            tableClient.setLockedWidth(true);
            try {
                tableClient.setWidths(new float[]{60, 100, 140, 110});
            } catch (DocumentException e1) {
            }
        }

        Font socFont = new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD, BaseColor.BLACK);
        Font itemFont = new Font(Font.FontFamily.HELVETICA, 11, Font.BOLD, BaseColor.BLACK);
        Font dateFont = new Font(Font.FontFamily.HELVETICA, 10, Font.NORMAL, BaseColor.BLACK);
        Font socNameFont = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLDITALIC, BaseColor.BLACK);
        Font addrFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, BaseColor.BLACK);

        // Single-column block for the right-hand header cell: title, reference number and date,
        // one row each.
        PdfPTable tableINV = new PdfPTable(1);
        String title;
        Phrase phrase;
        PdfPCell cell;
        // Type 2002 shows the delivery-order title and prefers the invoice number; any other type
        // shows the application display name and always the order number.
        if (documentType == 2002) {
            title = context.getString(R.string.DOCTITRE_DELIVERYORDER);
            phrase = new Phrase(title, socFont);
            cell = new PdfPCell(phrase);
            cell.setBorderWidth(0f);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableINV.addCell(cell);

            // Only the order-number fallback adds two blank lines, so the date sits lower under an
            // order number than under an invoice number.
            title = (invoiceNumber == null || invoiceNumber.length() <= 0)
                    ? orderDatabase.order.getField("ORDNOORDER").asString() + "\n\n"
                    : invoiceNumber;
            phrase = new Phrase(title, socFont);
            cell = new PdfPCell(phrase);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorderWidth(0f);
            tableINV.addCell(cell);

            title = "   "
                    + context.getString(R.string.DOCDATE_DELIVERYORDER)
                    + " " + orderDate + "\n\n";
            phrase = new Phrase(title, dateFont);
            cell = new PdfPCell(phrase);
            cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorderWidth(0f);
            tableINV.addCell(cell);
        } else {
            title = StringUtils3.getDisplayName(SessionManager.getInstance(context).appContext);
            phrase = new Phrase(title, socFont);
            cell = new PdfPCell(phrase);
            cell.setBorderWidth(0f);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableINV.addCell(cell);

            title = orderDatabase.order.getField("ORDNOORDER").asString() + "\n\n";
            phrase = new Phrase(title, socFont);
            cell = new PdfPCell(phrase);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorderWidth(0f);
            tableINV.addCell(cell);

            title = "   "
                    + context.getString(R.string.DOCDATE_DELIVERYORDER)
                    + " " + orderDate + "\n\n";
            phrase = new Phrase(title, dateFont);
            cell = new PdfPCell(phrase);
            cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorderWidth(0f);
            tableINV.addCell(cell);
        }

        SocietyInfo t = orderHeader;
        // Two columns of label/value pairs (phone, fax, mail, SIRET, APE, VAT, excise, user),
        // framed by full-width spacer rows; the last spacer draws the bottom rule.
        PdfPTable tHeader = new PdfPTable(2);
        phrase = new Phrase("\n\n");
        cell = new PdfPCell(phrase);
        cell.setColspan(2);
        cell.setBorderWidth(0f);
        tHeader.addCell(cell);
        tHeader.addCell(plainCell(context.getString(R.string.SOCPHONE_DELIVERYORDER)));
        tHeader.addCell(plainCell(t.phone));
        tHeader.addCell(plainCell(context.getString(R.string.SOCFAX_DELIVERYORDER)));
        tHeader.addCell(plainCell(t.fax));
        tHeader.addCell(plainCell(context.getString(R.string.SOCMAIL_DELIVERYORDER)));
        tHeader.addCell(plainCell(t.mail));
        tHeader.addCell(plainCell(context.getString(R.string.SOCSIRET_DELIVERYORDER)));
        tHeader.addCell(plainCell(t.siret));
        tHeader.addCell(plainCell(context.getString(R.string.SOCAPECODE_DELIVERYORDER)));
        tHeader.addCell(plainCell(t.apeCode));
        tHeader.addCell(plainCell(context.getString(R.string.SOCTVA_DELIVERYORDER)));
        tHeader.addCell(plainCell(t.vatNumber));
        tHeader.addCell(plainCell(context.getString(R.string.SOCPAPETVA_DELIVERYORDER)));
        tHeader.addCell(plainCell(t.excise));
        // The user name comes from the session, not from the order, so it shows who produced the
        // PDF.
        NamedFlag sessionUser = SessionManager.getInstance(context).currentUser;
        tHeader.addCell(plainCell(context.getString(R.string.ID_USER_DELIVERYORDER)));
        tHeader.addCell(plainCell(sessionUser.name));
        phrase = new Phrase("\n");
        cell = new PdfPCell(phrase);
        cell.setColspan(2);
        cell.setBorderWidth(0f);
        cell.setBorderWidthBottom(1f);
        tHeader.addCell(cell);

        // Society name block: name (with its note when it has one), postal address, then the
        // website line.
        PdfPTable tSoc = new PdfPTable(1);
        String buffer = t.socialReason;
        // A note line is added only for AddressWithNote instances whose note is not empty; a plain
        // SocietyInfo shows the name alone.
        if (t instanceof AddressWithNote) {
            AddressWithNote te = (AddressWithNote) t;
            if (!te.note.isEmpty())
                buffer += "\n" + te.note;
        }
        phrase = new Phrase(buffer, socNameFont);
        cell = new PdfPCell(phrase);
        cell.setBorderWidth(0f);
        cell.setNoWrap(true);
        tSoc.addCell(cell);
        buffer = t.address1 + "\n"
                + t.address2 + "\n"
                + t.zipCode + " " + t.city
                + "\n" + t.country + "\n\n";
        phrase = new Phrase(buffer, addrFont);
        cell = new PdfPCell(phrase);
        cell.setBorderWidth(0f);
        tSoc.addCell(cell);
        buffer = "Site:  " + t.url + "\n\n";
        phrase = new Phrase(buffer, smallFont);
        cell = new PdfPCell(phrase);
        cell.setBorderWidth(0f);
        tSoc.addCell(cell);

        Image logo = null;
        try {
            // Any IOException or BadElementException while loading or converting the logo leaves
            // logo null, and the empty cell created below still fills the first of the four
            // columns.
            String argLogo = orderDatabase.order.getField("ORDNOSOCAUX").asId();
            Bitmap bitmap = StringUtils3.loadLogo(context, argLogo);

            if (bitmap != null) {
                logo = Image.getInstance(BitmapUtils.toByteArray(bitmap));
            }

        } catch (IOException | BadElementException e) {
        }
        // The true argument scales the image to fit the cell, whose height is fixed just below.
        if (logo != null)
            cell = new PdfPCell(logo, true);
        else
            cell = new PdfPCell();
        cell.setBorderWidth(0f);
        cell.setBorderWidthBottom(1f);
        // The fixed 125-point height with 30 points of top padding limits the logo area and sets
        // the height of the whole header row.
        cell.setFixedHeight(125);
        cell.setPaddingTop(30f);
        cell.setPaddingRight(10f);
        cell.setPaddingLeft(0f);
        cell.setVerticalAlignment(Element.ALIGN_CENTER);
        tableClient.addCell(cell);
        cell = new PdfPCell(tSoc);
        cell.setBorderWidth(0f);
        cell.setBorderWidthBottom(1f);
        tableClient.addCell(cell);
        cell = new PdfPCell(tHeader);
        cell.setBorderWidth(0f);
        cell.setBorderWidthBottom(1f);
        tableClient.addCell(cell);
        cell = new PdfPCell(tableINV);
        cell.setBorderWidth(0f);
        cell.setBorderWidthBottom(1f);
        tableClient.addCell(cell);

        // Second row : destination address for delivery order
        PdfPTable tableAddr = new PdfPTable(2);
        format = PageFormat.A4 == PageFormat.from(StringUtils3.getPageFormat(context)) ? 0 : 1;
        if (format == 0) {
            tableAddr.setTotalWidth(555);
            tableAddr.setLockedWidth(true);
            try {
                // These widths are relative: on A4, {225, 230} is scaled to 555, giving about 274
                // and 281 points.
                tableAddr.setWidths(new float[]{225, 230});
            } catch (DocumentException e1) {
            }
        } else {
            tableAddr.setTotalWidth(400);
            tableAddr.setLockedWidth(true);
            try {
                tableAddr.setWidths(new float[]{150, 150});
            } catch (DocumentException e1) {
            }
        }

        // The order number comes from the orderLines dataset field and is joined straight into the
        // SQL text.
        String addressQuery = "SELECT DEOADDRESS1, DEOADDRESS2, DEOZIPCODE, DEOCITY  FROM DELIVERYORDER  WHERE DEONOORDER = "
                + orderDatabase.orderLines.getField("ODLNOORDER").asId();
        Cursor addressCursor = DatabaseProvider.getDatabase(orderDatabase.context).rawQuery(addressQuery, null);
        String deliveryAddress;
        // Only the first matching row is used; with no row, the block shows just the localized
        // heading.
        if (addressCursor.moveToNext()) {
            deliveryAddress = addressCursor.getString(0) + "\n" + addressCursor.getString(1) + "\n"
                    + addressCursor.getString(2) + "\n" + addressCursor.getString(3) + "\n";
        } else {
            deliveryAddress = "";
        }
        addressCursor.close();
        buffer = context.getString(R.string.DELANDRESS_DELIVERYORDER)
                + "\n" + deliveryAddress;
        phrase = new Phrase(buffer, smallFont);
        cell = new PdfPCell(phrase);
        cell.setBorderWidth(0f);
        tableAddr.addCell(cell);
        // Right-hand column: the customer's long name and address from the customer dataset, one
        // item per line, with the zip code and city on the same line.
        buffer = orderDatabase.customer.getField("CUSTUMERLONGNAME").asString() + "\n"
                + orderDatabase.customer.getField("CUSADDRESS1").asString() + "\n"
                + orderDatabase.customer.getField("CUSADDRESS2").asString() + "\n"
                + orderDatabase.customer.getField("CUSZIPCODE").asString() + " "
                + orderDatabase.customer.getField("CUSCITY").asString() + "\n";
        phrase = new Phrase(buffer, smallFont);
        cell = new PdfPCell(phrase);
        cell.setBorderWidth(0f);
        tableAddr.addCell(cell);

        // Third row : detail of order
        String ordCustomer = orderDatabase.order.getField("ORDCUSCAT").asString();
        boolean isPackage = ordCustomer.equals("BIG");

        Font lineFont = new Font(Font.FontFamily.HELVETICA, 13, Font.NORMAL, BaseColor.BLACK);
        // Six columns: reference, barcode, designation, sales unit, ordered quantity and packages;
        // each loop pass below must add exactly six cells, or later rows shift across the columns.
        PdfPTable tableOrdLines = new PdfPTable(6);
        tableOrdLines.setHorizontalAlignment(Element.ALIGN_CENTER);
        format = PageFormat.A4 == PageFormat.from(StringUtils3.getPageFormat(context)) ? 0 : 1;
        if (format == 0) {
            tableOrdLines.setTotalWidth(555);
            tableOrdLines.setLockedWidth(true);
            try {
                tableOrdLines.setWidths(new float[]{37, 100, 230, 60, 60, 68});
            } catch (DocumentException e1) {
            }
        } else {
            tableOrdLines.setTotalWidth(400);
            tableOrdLines.setLockedWidth(true);
            try {
                tableOrdLines.setWidths(new float[]{30, 70, 180, 40, 40, 40});
            } catch (DocumentException e1) {
            }
        }
        // The header row uses the grey, italic cells from headerCell, in the same order as the
        // per-line cells.
        tableOrdLines.addCell(headerCell(context.getString(R.string.ORDLINEREF_DELIVERYORDER)));
        tableOrdLines.addCell(headerCell(context.getString(R.string.ORDLINEBARCODE_DELIVERYORDER)));
        tableOrdLines.addCell(headerCell(context.getString(R.string.ORDLINEARTLABEL_DELIVERYORDER)));
        tableOrdLines.addCell(headerCell(context.getString(R.string.ORDLINEUNITSALES_DELIVERYORDER)));
        tableOrdLines.addCell(headerCell(context.getString(R.string.ORDLINEUNITSAUP_DELIVERYORDER)));
        tableOrdLines.addCell(headerCell(context.getString(R.string.ORDLINECOMMANDEDQTE_DELIVERYORDER)));
        ClientDataSet ol = orderDatabase.orderLines;
        // Walks the line dataset from its first record until isAfterLast; an order with no lines
        // leaves only the header row.
        for (ol.moveTo(0); !ol.isAfterLast(); ol.moveNext()) {
            // cell product reference
            tableOrdLines.addCell(centeredCell(ol.getField("ODLNOARTICLE").asString()));
            // cell barcode
            PdfPTable barcodeTable = new PdfPTable(1);
            // The barcode is taken from orderDatabase.getBarcode(), not from a field of ol; a null
            // or empty value, or any exception from barcodeCell, gives an empty cell.
            String codeEAN = orderDatabase.getBarcode();
            if (codeEAN != null && !codeEAN.equals("")) {
                try {
                    cell = barcodeCell(pdfWriter, codeEAN);
                } catch (Exception e) {
                    phrase = new Phrase("", smallFont);
                    cell = new PdfPCell(phrase);
                }
            } else {
                phrase = new Phrase("", smallFont);
                cell = new PdfPCell(phrase);
            }
            cell.setBorderWidth(0f);
            barcodeTable.addCell(cell);
            // Wrapping the barcode cell in a one-cell table keeps the borderless inner cell with
            // its padding, while the outer cell keeps the grid border.
            cell = new PdfPCell(barcodeTable);
            tableOrdLines.addCell(cell);
            // cell design product
            String product = ol.getField("ODLARTDESIGN").asString() + "\r\n"
                    + orderDatabase.getDisplayCode(documentType, false);
            phrase = new Phrase(product, smallFont);
            cell = new PdfPCell(phrase);
            tableOrdLines.addCell(cell);
            // cell sales unit
            String un = "";
            SQLiteDatabase db = DatabaseProvider.getDatabase(orderDatabase.context);
            // The sales-unit label is looked up by joining the article's ARTSIZE to UNITEVENTE;
            // with no match, the cell stays blank.
            String query = "SELECT UNVDESIGNATION  FROM UNITEVENTE INNER JOIN ARTICLE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE"
                    + " WHERE ARTNOARTICLE = " + ol.getField("ODLNOARTICLE").asId();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToNext())
                un = cursor.getString(0);
            cursor.close();
            tableOrdLines.addCell(centeredCell(un));
            // The quantity is rounded to the number of decimals read from settings in the
            // constructor.
            String orderUnits = NumberFormatter.format(
                    ol.getField("ODLQUANTITYORDER").asDouble(), decimalPlaces);
            // cell ordered
            tableOrdLines.addCell(centeredCell(orderUnits));
            // cell packages
            PdfPTable singleTable = new PdfPTable(2);
            // Package slots are checked from 5 down to 1; each slot with a non-empty label adds
            // one row with the label on the left and the quantity on the right, and a line with no
            // labels gets an empty nested table.
            String valueODLPackage = ol.getField("ODLPACKAGE5").asString();
            if (!valueODLPackage.equals("")) {
                String ODLValue = ol.getField("ODLQTEPACKAGE5").asString();
                addLabelledRow(singleTable, valueODLPackage, ODLValue);
            }
            valueODLPackage = ol.getField("ODLPACKAGE4").asString();
            if (!valueODLPackage.equals("")) {
                String ODLValue = ol.getField("ODLQTEPACKAGE4").asString();
                addLabelledRow(singleTable, valueODLPackage, ODLValue);
            }
            valueODLPackage = ol.getField("ODLPACKAGE3").asString();
            if (!valueODLPackage.equals("")) {
                String ODLValue = ol.getField("ODLQTEPACKAGE3").asString();
                addLabelledRow(singleTable, valueODLPackage, ODLValue);
            }
            valueODLPackage = ol.getField("ODLPACKAGE2").asString();
            if (!valueODLPackage.equals("")) {
                String ODLValue = ol.getField("ODLQTEPACKAGE2").asString();
                addLabelledRow(singleTable, valueODLPackage, ODLValue);
            }
            valueODLPackage = ol.getField("ODLPACKAGE1").asString();
            if (!valueODLPackage.equals("")) {
                String ODLValue = ol.getField("ODLQTEPACKAGE1").asString();
                addLabelledRow(singleTable, valueODLPackage, ODLValue);
            }
            tableOrdLines.addCell(singleTable);
        }

        // spacer row at the end of the order lines
        phrase = new Phrase("\n\n", lineFont);
        // This cell spans two of the six columns.
        cell = new PdfPCell(phrase);
        cell.setBorderWidth(0f);
        cell.setColspan(2);
        tableOrdLines.addCell(cell);

        // The outer table stacks the three blocks vertically so they are added to the document in
        // one call.
        PdfPTable nestedTable = new PdfPTable(1);
        format = PageFormat.A4 == PageFormat.from(StringUtils3.getPageFormat(context)) ? 0 : 1;
        if (format == 0) {
            nestedTable.setTotalWidth(555);
        } else {
            nestedTable.setTotalWidth(400);
        }
        cell = new PdfPCell(tableClient);
        cell.setBorderWidth(0f);
        nestedTable.addCell(cell);
        cell = new PdfPCell(tableAddr);
        cell.setBorderWidth(0f);
        nestedTable.addCell(cell);
        cell = new PdfPCell(tableOrdLines);
        cell.setBorderWidth(0f);
        nestedTable.addCell(cell);
        // The height is divided by the usable page height less 15 points and rounded up; e.g. on
        // A4, 1000 / (802 - 15) = 1.27 gives 2 pages.
        pageCount = (int) Math.ceil(nestedTable.getTotalHeight() / (pageHeight - 15));
        pdfDocument.add(nestedTable);
        return pageCount;
    }

    /**
     * Nine-point, non-wrapping cells keep each header label and value on a single line.
     */
    public static PdfPCell plainCell(String text) {
        Font minimalFont = new Font(Font.FontFamily.HELVETICA, 9, Font.NORMAL, BaseColor.BLACK);
        PdfPCell myCell = new PdfPCell(new Phrase(text, minimalFont));
        myCell.setBorderWidth(0f);
        myCell.setNoWrap(true);
        return myCell;
    }

    @Override
    public final File generatePdf() throws DocumentException, FileNotFoundException {
        // The file name is the localized prefix, an underscore, then the invoice number, or the
        // display name and the order number appended by SqlBuilder.appendField, plus ".pdf".
        StringBuilder content = new StringBuilder();
        content.append(context.getString(R.string.FILENAME_DELIVERYORDER)).append("_");
        String reference = invoiceNumber;
        if (reference == null || reference.length() <= 0) {
            StringBuilder param = new StringBuilder();
            param.append(StringUtils3.getDisplayName(SessionManager.getInstance(context).appContext));
            param.append("_");
            reference = SqlBuilder.appendField(orderDatabase.order, "ORDNOORDER", param);
        }
        content.append(reference).append(".pdf");
        // Written to the session's report directory; an existing file with the same name is
        // overwritten by the FileOutputStream.
        File myFile = new File(SessionManager.getInstance(context).getReportDirectory(context), content.toString());
        Document pdfDocument;
        int format = StringUtils3.getPageFormat(context);
        // The 20-point margins here match the 40 points subtracted in the constructor.
        if (PageFormat.A4 == PageFormat.from(format))
            pdfDocument = new Document(PageSize.A4, 20, 20, 20, 20);
        else
            pdfDocument = new Document(PageSize.A5, 20, 20, 20, 20);

        // The writer must exist before writeContent runs, because barcodeCell draws through its
        // direct content.
        pdfWriter = PdfWriter.getInstance(pdfDocument, new FileOutputStream(myFile));
        // The listener is registered before open, so it receives the document's page events; it is
        // handed this instance.
        pdfWriter.setPageEvent(new PageEventListener2(this));
        pdfDocument.open();
        // The returned page count is not used here; it is also kept in pageCount.
        writeContent(pdfDocument);
        pdfDocument.addTitle(context.getString(R.string.DOCTITRE_INVOICE));
        pdfDocument.addAuthor(context.getString(R.string.APPLICATION_NAME));
        pdfDocument.close();
        // The writer is closed after the document, which finishes the stream opened for myFile.
        pdfWriter.close();
        return myFile;
    }

    /**
     * Adds one two-cell row to a two-column table, label left and value right, both borderless and
     * in the small italic font.
     */
    public final void addLabelledRow(PdfPTable table, String label, String value) {
        PdfPCell subCell = new PdfPCell(new Phrase(label, smallItalicFont));
        subCell.setBorderWidth(0);
        subCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(subCell);
        subCell = new PdfPCell(new Phrase(value, smallItalicFont));
        subCell.setBorderWidth(0);
        subCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(subCell);
    }

    /**
     * Creates a table header cell with grey background and centered text.
     */
    public final PdfPCell headerCell(String text) {
        // The grey background comes from the lightGray field, so changing it restyles every column
        // header.
        PdfPCell cell = new PdfPCell(new Phrase(text, smallItalicFont));
        cell.setBackgroundColor(lightGray);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        return cell;
    }

    /**
     * Creates a centered table cell with small font.
     */
    public final PdfPCell centeredCell(String text) {
        PdfPCell cell = new PdfPCell(new Phrase(text, smallFont));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        return cell;
    }

    /**
     * Generates an EAN-13 barcode cell; codes separated by CRLF each get their own image.
     */
    public static PdfPCell barcodeCell(PdfWriter writer, String code) {
        // One BarcodeEAN object is reused; with several codes its code is reset before each image
        // is created.
        BarcodeEAN barcodeEAN = new BarcodeEAN();
        barcodeEAN.setCodeType(Barcode.EAN13);
        PdfPCell cell = new PdfPCell();
        // A single code gives a cell built directly from the image with fit-to-cell scaling; a
        // value with CRLF becomes a composite cell with one stacked image per code, e.g. two codes
        // joined by CRLF yield two images one above the other.
        if (!code.contains("\r\n")) {
            barcodeEAN.setCode(code);
            cell = new PdfPCell(barcodeEAN.createImageWithBarcode(writer.getDirectContent(),
                    BaseColor.BLACK, BaseColor.GRAY), true);
        } else {
            // Split on CRLF through StringUtils3.split; each part is passed as a separate EAN-13
            // code.
            String[] twoCodes = StringUtils3.split(code, "\r\n");
            for (int i = 0; i < twoCodes.length; i++) {
                barcodeEAN.setCode(twoCodes[i]);
                cell.addElement(barcodeEAN.createImageWithBarcode(writer.getDirectContent(),
                        BaseColor.BLACK, BaseColor.GRAY));
            }
        }
        // The 10-point padding applies in both branches and leaves white space around the bars.
        cell.setPadding(10f);
        return cell;
    }
}

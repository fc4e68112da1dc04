/*
 * Lays out an order document as a PDF with iText 5 tables, either for one order or for several
 * orders merged into one document. The constructors gather the data up front: tax lines, seller
 * details, legal and footer HTML, and display preferences. generatePdf then opens an A4 or A5
 * Document, registers a page-event listener and calls writeContent. writeContent nests every block
 * as a row of one single-column table and adds that table to the document once: header grid,
 * reference grid, footer HTML, line tables from splitLineTables, totals from buildTotalsTable, and
 * the signature grid. The order field is shared mutable state: splitLineTables moves it through
 * the orders list and buildTotalsTable sets it back to the first order, so the call order inside
 * writeContent decides which order each block reads.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import static com.itextpdf.text.Font.FontFamily.HELVETICA;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class InvoicePdfGenerator implements DocumentContentWriter {
    /**
     * Usable page height in points: the page height minus twice a fixed margin. For A4 that is 842
     * − 40 = 802; for A5 it is 595 − 30 = 565. writeContent divides table heights by it to size
     * the first line table and to estimate the page count.
     */
    public final double pageHeight;
    /**
     * Sum of the deposit prices of every printed deposit row. buildTotalsTable resets and fills
     * it, then reads it back for the deposit summary line and for the remaining-balance figure.
     */
    public double depositTotal = 0.0;
    /**
     * Sum of the negated return prices of deposit rows that have a returned quantity, so it is
     * zero or negative when return prices are positive. It is added to depositTotal wherever a
     * deposit total is printed.
     */
    public double depositReturnTotal = 0.0;
    /**
     * When positive and status is also set, enables the delivery photo and the full delivery-by
     * text. The same value is passed as the key to getPhotoPath and findDriverName.
     */
    public final int logoId;
    public final Font sectionFont;
    public final BaseColor shadeColor;
    public final Font altFont;
    public final Font titleFont;
    /**
     * Seller details loaded for the order's ORDNOSOCAUX id. They are read by the seller address
     * block and by the seller signature table; when it is an AddressWithNote with a non-empty
     * label, that label is printed under the social reason.
     */
    public final SocietyInfo party;
    public final Context context;
    public final Font bodyFont;
    /**
     * When true, every article description gets one extra line per row of the order line's
     * price-definition cursor. Read from the PDFTAXNUMBER preference, with false as the default.
     */
    public final boolean showTaxBreakdown;
    /**
     * Price-total rows filtered on ODPDATATYPE. buildTotalsTable uses them for the loyalty block,
     * the tax table and the MOREOBJECTTOTAL figure. The multi-order constructor replaces them with
     * totals over all listed orders.
     */
    public ClientDataSet taxLines;
    /**
     * In multi-order mode, receives one row per VAT code summed over all order numbers; it is
     * assigned only inside buildTotalsTable.
     */
    public ClientDataSet totalsResult;
    /**
     * Set to true only by the list constructor. It switches the line tables and the VAT, deposit,
     * loyalty and payment queries from the current order to the whole orders list.
     */
    public boolean multiOrder;
    /**
     * In multi-order mode, receives the deposit rows rebuilt by buildDepositQuery across all order
     * numbers; assigned only inside buildTotalsTable.
     */
    public ClientDataSet packagingResult;
    /**
     * Delivery state assigned from outside; null means none is set. It picks the title prefix,
     * blanks packaging quantities equal to the ordered quantity, and together with a positive
     * logoId enables the photo and the delivery-by text.
     */
    public DeliveryState status;
    public final Font labelFont;
    /**
     * The value 2001 selects the PDF_Asset or PDF_Invoice title, the reference row read from the
     * invoice cursor, and the INVOICE or INVOICECREDIT file name. Any other value selects the
     * status-prefixed title, the order-based reference row and the INVOICEDELIVERY file name.
     */
    public final int documentType;
    /**
     * Raw list of OrderLineEditor objects, cast on every read. It is only meaningful when
     * multiOrder is true; the list constructor stores the caller's list here.
     */
    public ArrayList orders = new ArrayList();
    public final SessionManager session;
    /**
     * Invoice number loaded from ORDINVOICED, kept as text because it only goes into the file
     * name.
     */
    public final String invoiced;
    /**
     * Raw HTML from the legal-mention preference. writeContent parses it with HTMLWorker into the
     * five-column cell under the signature grid.
     */
    public final String legalHtml;
    /**
     * Raw HTML from the footer-mention preference. writeContent parses it into the cell placed
     * right after the reference grid.
     */
    public final String footerHtml;
    public final Font headerFont;
    /**
     * Assigned by generatePdf before the document is opened. drawHeaderOverlay draws on its direct
     * content, so that method cannot run before generatePdf has set it.
     */
    public PdfWriter writer;
    /**
     * Estimated page count from the last writeContent call, computed from table heights rather
     * than read from the writer.
     */
    public int pageCount;
    /**
     * The order being rendered at the moment. In multi-order mode, splitLineTables points it at
     * each order in turn and leaves it on the last one, and buildTotalsTable sets it back to the
     * first.
     */
    public OrderLineEditor order;

    /**
     * Builds one document over several orders. It delegates with the first order and document type
     * 2001, then swaps in the full list and recomputes the tax lines over every order number. The
     * list must hold at least one OrderLineEditor, since get(0) is read before anything else.
     */
    public InvoicePdfGenerator(Context context, ArrayList orderArrayList, int logoId) {
        this(context, (OrderLineEditor) orderArrayList.get(0), 2001, logoId);
        int j;

        orders = orderArrayList;
        multiOrder = true;

        // Collects each order's ORDNOORDER as an Integer for the combined price-totals query.
        // buildTotalsTable rebuilds the same list for its VAT, deposit and loyalty queries.
        ArrayList poRefs = new ArrayList();
        for (j = 0; j < orders.size(); j++) {
            OrderLineEditor lineOrder = (OrderLineEditor) orders.get(j);
            poRefs.add(lineOrder.order.field("ORDNOORDER").asInt());
        }

        // Empties the single-order totals computed by the delegated constructor before the field
        // is replaced by the combined result.
        taxLines.clear();
        taxLines = order.buildPriceTotalsForOrders("(ODPDATATYPE IN " + StringUtils2.toSqlList(DbConstants.getDbConsts()) + ")", poRefs);
    }

    /**
     * Prepares everything the render methods read: session, fonts, usable page height, invoice
     * number, seller info, and the HTML and preference-driven text. Several lookups run here
     * (price totals, invoice number, seller info), so construction queries data before any PDF
     * file exists.
     */
    public InvoicePdfGenerator(Context context, OrderLineEditor OLEditor, int documentType, int logoId) {
        multiOrder = false;
        session = SessionManager.getInstance(context);
        this.context = context;
        order = OLEditor;
        // The filter keeps only price-total rows whose ODPDATATYPE is in the constant list, which
        // toSqlList renders as an SQL IN list inside the parentheses.
        taxLines = order.buildPriceTotals("(ODPDATATYPE IN " + StringUtils2.toSqlList(DbConstants.getDbConsts()) + ")");
        this.documentType = documentType;
        this.logoId = logoId;
        // All fonts are black Helvetica: header and alt are 7pt italic, body is 8pt, title and
        // label are 8pt bold, and section is 9pt italic. altFont replaces bodyFont on rows whose
        // ODLTYPEASSORTMENT is D.
        headerFont = new Font(HELVETICA, 7f, Font.ITALIC, BaseColor.BLACK);
        titleFont = new Font(HELVETICA, 8f, Font.BOLD, BaseColor.BLACK);
        shadeColor = BaseColor.LIGHT_GRAY;
        bodyFont = new Font(HELVETICA, 8f, Font.NORMAL, BaseColor.BLACK);
        altFont = new Font(HELVETICA, 7f, Font.ITALIC, BaseColor.BLACK);
        labelFont = new Font(HELVETICA, 8f, Font.BOLD, BaseColor.BLACK);
        sectionFont = new Font(HELVETICA, 9f, Font.ITALIC, BaseColor.BLACK);

        // The page format is derived from getPageFormatCode. Every method that sizes a table
        // re-reads it the same way, so widths and heights all follow one setting.
        final PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(context));
        if (PageFormat.A4 == pageFormat) {
            pageHeight = PageSize.A4.getHeight() - (20f * 2);
        } else {                                  // A5 paper.
            pageHeight = PageSize.A5.getHeight() - (15f * 2);
        }

        invoiced = String.valueOf(order.loadInvoiceNumber(order.order.field("ORDINVOICED").asInt()));
        party = ZipUtils.loadSocietyInfo(context, order.order.field("ORDNOSOCAUX").asInt());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Both keys are resource strings, and a missing preference gives an empty string; the HTML
        // is only parsed later, inside writeContent.
        legalHtml = preferences.getString(context.getResources().getString(R.string.LEGALMENTION), "");
        footerHtml = preferences.getString(context.getResources().getString(R.string.FOOTERMENTION), "");
        showTaxBreakdown = preferences.getBoolean(context.getString(R.string.PDFTAXNUMBER), false);

    }

    /**
     * Draws a two-row band on the writer's direct content at x = 22 and top y, outside the normal
     * document flow. The first row has a bottom rule and holds COPY when ORDNATURE is 2, 3 or 4,
     * with empty text otherwise; the second row is an empty padded spacer.
     */
    public static void drawHeaderOverlay(InvoicePdfGenerator invoicePdfGenerator, float y) {
        final Font bodyFont = invoicePdfGenerator.bodyFont;
        final PdfPTable table = new PdfPTable(2);
        PdfPCell cell = null;

        final int nature = invoicePdfGenerator.order.order.field("ORDNATURE").asInt();
        if (nature == 2 || nature == 3 || nature == 4) {
            cell = new PdfPCell(new Phrase(invoicePdfGenerator.context.getString(R.string.COPY), bodyFont));
        } else {
            cell = new PdfPCell(new Phrase("", bodyFont));
        }

        cell.setBorderWidth(0);
        cell.setColspan(2);
        cell.setBorderWidthBottom(1);
        cell.setPaddingBottom(5);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase("", bodyFont));
        cell.setBorderWidth(0);
        cell.setColspan(2);
        cell.setPadding(3);
        table.addCell(cell);
        final PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(invoicePdfGenerator.context));

        // writeSelectedRows needs a total width, so the band is given 555 points on A4 or 400 on
        // A5, the same widths as the body tables, so the rule spans the content width.
        if (PageFormat.A4 == pageFormat) {
            table.setTotalWidth(555);
        } else {
            table.setTotalWidth(400);
        }
        // Rows 0 up to but not including 2 are written, which means both rows of the band.
        table.writeSelectedRows(0, 2, 22, y, invoicePdfGenerator.writer.getDirectContent());
    }

    /**
     * Returns an empty string for a zero value unless showZero is true; otherwise it formats the
     * value to scale decimals. For example, (0, 2, false) gives an empty cell, while (0, 2, true)
     * or (3.5, 2, false) give formatted numbers.
     */
    public static String formatOptionalAmount(double value, int scale, boolean showZero) {
        if (value == 0 && !showZero) {
            return "";
        }
        return NumberFormatter.format(value, scale);
    }

    /**
     * Builds the whole document body as nested tables inside footerTable, adds it to doc once and
     * returns an estimated page count. buildTotalsTable runs before splitLineTables, so the totals
     * are built while order still refers to the first order. Everything read after splitLineTables
     * (signature text, truck, driver, reference number) sees the order that method last selected.
     */
    @Override
    public final int writeContent(final Document doc) throws DocumentException {
        float[] copyColWidths = null;
        PdfPCell labelCell = null;

        // Three-column header grid. It holds an optional logo row, then seller and buyer cells
        // that each span two rows, with the delivery cell in the third column and the title cell
        // below it.
        PdfPTable orderTable = new PdfPTable(3);
        {
            Context context;
            context = this.context;

            final PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(context));
            if (PageFormat.A4 == pageFormat) {
                orderTable.setTotalWidth(555);
                copyColWidths = new float[]{200, 125, 220};
            } else {                                  // A5 paper.
                orderTable.setTotalWidth(400);
                copyColWidths = new float[]{140, 100, 160};
            }
        }
        // With a locked width, the widths array acts as proportions scaled to the total width; for
        // example, 200:125:220 is stretched to 555 points. setWidths throws only when the array
        // length differs from the column count, and here both are three.
        orderTable.setLockedWidth(true);
        try {
            orderTable.setWidths(copyColWidths);
        } catch (DocumentException ignored) {
        }
        final Context context = this.context;

        Image image = null;
        // Loads the seller logo for ORDNOSOCAUX. A null bitmap, or an IOException or
        // BadElementException during conversion, leaves image null, and the logo row is then left
        // out.
        try {
            final Bitmap bitmap = SessionManager.getSocietyLogo(context, order.order.field("ORDNOSOCAUX").asInt());
            if (bitmap != null) image = Image.getInstance(BitmapUtils.toByteArray(bitmap));
        } catch (IOException | BadElementException e) {
            image = null;
        }

        if (image != null) {
            // The logo spans all three columns and is scaled into a fixed 70-point height, with 20
            // points of space under it.
            labelCell = new PdfPCell(image, true);
            labelCell.setBorderWidth(0.0f);
            labelCell.setFixedHeight(70.0f);
            labelCell.setPaddingRight(0.0f);
            labelCell.setPaddingLeft(0.0f);
            labelCell.setVerticalAlignment(1);
            labelCell.setHorizontalAlignment(0);
            labelCell.setColspan(3);
            labelCell.setBorderWidth(0.0f);
            labelCell.setPaddingBottom(20.0f);
        } else {
            labelCell = null;
        }
        if (labelCell != null) {
            orderTable.addCell(labelCell);
        }

        // Seller block. Each line goes in as a separate Phrase so fonts can differ (the name is
        // 12pt bold, the rest use the body font), and the builder is cleared after every phrase so
        // text is not repeated.
        PdfPCell addressCell = new PdfPCell();
        addressCell.setBorderWidth(0);
        addressCell.setRowspan(2);
        StringBuilder copyColWidthsB;
        copyColWidthsB = new StringBuilder();
        copyColWidthsB.append(context.getString(R.string.SELLER));
        copyColWidthsB.append('\n');
        addressCell.addElement(new Phrase((copyColWidthsB.toString()), sectionFont));
        copyColWidthsB.setLength(0);
        {
            // The optional AddressWithNote label goes on its own line under the social reason,
            // inside the same bold phrase.
            String name = party.socialReason;
            if (party instanceof AddressWithNote && !((AddressWithNote) party).label.isEmpty()) {
                final AddressWithNote addressWithNote22 = (AddressWithNote) party;
                name += '\n' + addressWithNote22.label;
            }
            copyColWidthsB.append(name);
            copyColWidthsB.append('\n');
        }
        addressCell.addElement(new Phrase((copyColWidthsB.toString()), new Font(HELVETICA, 12f, Font.BOLD, BaseColor.BLACK)));
        copyColWidthsB.setLength(0);
        copyColWidthsB.append(context.getString(R.string.PDF_Tel));
        copyColWidthsB.append(' ');
        copyColWidthsB.append(party.phone);
        copyColWidthsB.append('\n');
        addressCell.addElement(new Phrase((copyColWidthsB.toString()), bodyFont));
        copyColWidthsB.setLength(0);
        copyColWidthsB.append(party.address1);
        copyColWidthsB.append('\n');
        copyColWidthsB.append(party.address2);
        copyColWidthsB.append('\n');
        addressCell.addElement(new Phrase((copyColWidthsB.toString()), bodyFont));
        copyColWidthsB.setLength(0);
        copyColWidthsB.append(context.getString(R.string.PDF_Fax));
        copyColWidthsB.append(' ');
        copyColWidthsB.append(party.fax);
        copyColWidthsB.append('\n');
        addressCell.addElement(new Phrase((copyColWidthsB.toString()), bodyFont));
        copyColWidthsB.setLength(0);
        copyColWidthsB.append(party.zipCode);
        copyColWidthsB.append(' ');
        copyColWidthsB.append(party.city);
        copyColWidthsB.append('\n');
        addressCell.addElement(new Phrase((copyColWidthsB.toString()), bodyFont));
        copyColWidthsB.setLength(0);
        copyColWidthsB.append(party.country);
        copyColWidthsB.append('\n');
        addressCell.addElement(new Phrase((copyColWidthsB.toString()), bodyFont));
        copyColWidthsB.setLength(0);
        copyColWidthsB.append(context.getString(R.string.PDF_IdentTVA));
        copyColWidthsB.append(' ');
        copyColWidthsB.append(party.vatNumber);
        copyColWidthsB.append('\n');
        addressCell.addElement(new Phrase((copyColWidthsB.toString()), bodyFont));
        copyColWidthsB.setLength(0);
        copyColWidthsB.append(context.getString(R.string.PDF_Accise));
        copyColWidthsB.append(' ');
        copyColWidthsB.append(party.excise);
        copyColWidthsB.append('\n');
        addressCell.addElement(new Phrase((copyColWidthsB.toString()), bodyFont));
        copyColWidthsB.setLength(0);
        // The MANAGER line shows the current session user's name, not a field of the seller
        // record.
        final NamedFlag userFlag = SessionManager.getInstance(context).currentUser;
        copyColWidthsB.append(context.getString(R.string.MANAGER));
        copyColWidthsB.append(' ');
        copyColWidthsB.append(userFlag.name);
        copyColWidthsB.append('\n');
        addressCell.addElement(new Phrase((copyColWidthsB.toString()), bodyFont));
        copyColWidthsB.setLength(0);
        copyColWidthsB.append(context.getString(R.string.PDF_APE));

        copyColWidthsB.append(' ');
        copyColWidthsB.append(party.apeCode);
        copyColWidthsB.append(context.getString(R.string.PDF_SIret));
        copyColWidthsB.append(' ');
        copyColWidthsB.append(party.siret);
        // Two newlines close the seller block and leave space below the last line inside the cell.
        copyColWidthsB.append("\n\n");
        addressCell.addElement(new Phrase((copyColWidthsB.toString()), bodyFont));
        orderTable.addCell(addressCell);

        // Buyer block, spanning two rows beside the seller block. Its content depends on whether
        // the order's customer is the store's default customer.
        PdfPCell ownerCell = new PdfPCell();
        ownerCell.setBorderWidth(0);
        ownerCell.setRowspan(2);
        StringBuilder ownerCellB = new StringBuilder();
        ownerCellB.append(context.getString(R.string.BUYER));
        ownerCellB.append('\n');
        ownerCell.addElement(new Phrase((ownerCellB.toString()), sectionFont));
        ownerCellB.setLength(0);
        int j;
        j = order.customerTable.field("CUSNOCUSTOMER").asInt();
        String mlps;

        // For the store's default customer, the buyer block prints name and address from
        // closureTable (DEO fields). For any other customer it prints from customerTable (CUS
        // fields), starting with the social reason and civility.
        if (j == SessionManager.getInstance(context).moduleAccess.storeParams.defaultCustomer) {
            // A non-empty second address line gets its own trailing newline; an empty one adds
            // nothing, so no blank line appears between address and zip code.
            mlps = order.closureTable.field("DEOADDRESS2").asString();
            if (!mlps.equals("")) {
                mlps += '\n';
            }
            ColumnRegistry.appendField(order.closureTable, "DEONAME", ownerCellB, " ");
            ColumnRegistry.appendField(order.closureTable, "DEOFIRSTNAME", ownerCellB, "\n");
            ownerCellB.append(order.closureTable.field("DEOADDRESS1").asString());
            ownerCellB.append('\n');
            ownerCellB.append(mlps);
            ColumnRegistry.appendField(order.closureTable, "DEOZIPCODE", ownerCellB, " ");
            ColumnRegistry.appendField(order.closureTable, "DEOCITY", ownerCellB, "\n");
            // The country is printed only when it is neither the default-country resource nor
            // empty; otherwise a single newline keeps the spacing the same.
            if (order.closureTable.field("DEOCOUNTRYLIBEL").asString().equals(context.getString(R.string.default_country)) || ColumnRegistry.fieldEquals(order.closureTable, "DEOCOUNTRYLIBEL", "")) {
                ownerCellB.append("\n");
            } else {
                ColumnRegistry.appendField(order.closureTable, "DEOCOUNTRYLIBEL", ownerCellB, "\n\n");
            }
        } else {
            mlps = order.customerTable.field("CUSADDRESS2").asString();
            if (!mlps.equals("")) {
                mlps += '\n';
            }
            ColumnRegistry.appendField(order.customerTable, "CUSSOCIALREASON", ownerCellB, "\n");
            ColumnRegistry.appendField(order.customerTable, "CUSCIVILITY", ownerCellB, " ");
            ColumnRegistry.appendField(order.customerTable, "CUSNAME", ownerCellB, " ");
            ColumnRegistry.appendField(order.customerTable, "CUSFIRSTNAME", ownerCellB, "\n");
            ownerCellB.append(order.customerTable.field("CUSADDRESS1").asString());
            ownerCellB.append('\n');
            ownerCellB.append(mlps);
            ColumnRegistry.appendField(order.customerTable, "CUSZIPCODE", ownerCellB, " ");
            ColumnRegistry.appendField(order.customerTable, "CUSCITY", ownerCellB, "\n");
            // Same country rule as the default-customer branch: a default or empty country gives
            // one newline, and any other country is printed followed by two newlines.
            if (order.customerTable.field("CUSCOUNTRYLABEL").asString().equals(context.getString(R.string.default_country)))
                ownerCellB.append("\n");
            else {
                if (!ColumnRegistry.fieldEquals(order.customerTable, "CUSCOUNTRYLABEL", "")) {
                    ColumnRegistry.appendField(order.customerTable, "CUSCOUNTRYLABEL", ownerCellB, "\n\n");
                } else {
                    ownerCellB.append("\n");
                }
            }
        }
        ownerCell.addElement(new Phrase((ownerCellB.toString()), bodyFont));
        ownerCellB.setLength(0);
        ownerCellB.append(context.getString(R.string.PDF_IdentTVA));
        ownerCellB.append(' ');
        // The tax-ID line prints the CUSTVAIDENT field.
        ownerCellB.append(order.customerTable.field("CUSTVAIDENT").asString());
        ownerCell.addElement(new Phrase((ownerCellB.toString()), bodyFont));

        ownerCellB.setLength(0);
        ownerCellB.append(context.getString(R.string.PDF_Accise));
        ownerCellB.append(' ');
        // The excise number comes from CUSNOACCISE even when the default-customer branch printed
        // the address from closureTable.
        ownerCellB.append(order.customerTable.field("CUSNOACCISE").asString());
        ownerCellB.append("\n\n");
        ownerCell.addElement(new Phrase((ownerCellB.toString()), bodyFont));

        orderTable.addCell(ownerCell);

        // Delivery cell, always built from closureTable and indented 10 points. The customer's
        // social reason is prefixed only when the customer is not the store's default one.
        PdfPCell ownerAddressCell = new PdfPCell();
        ownerAddressCell.setBorderWidth(0);
        ownerAddressCell.setPaddingLeft(10);
        StringBuilder ownerAddressCellB = new StringBuilder();
        ownerAddressCellB.append(context.getString(R.string.PDF_Livraison));
        ownerAddressCellB.append('\n');
        ownerAddressCell.addElement(new Phrase((ownerAddressCellB.toString()), new Font(HELVETICA, 15f, Font.BOLDITALIC | Font.UNDERLINE, BaseColor.BLACK)));
        ownerAddressCellB.setLength(0);
        ownerAddressCellB.append('\n');
        if (order.customerTable.field("CUSNOCUSTOMER").asInt() != SessionManager.getInstance(context).moduleAccess.storeParams.defaultCustomer)
            ColumnRegistry.appendField(order.customerTable, "CUSSOCIALREASON", ownerAddressCellB, "\n");

        mlps = order.closureTable.field("DEOADDRESS2").asString();
        if (!mlps.equals("")) {
            mlps += '\n';
        }
        ColumnRegistry.appendField(order.closureTable, "DEONAME", ownerAddressCellB, " ");
        ColumnRegistry.appendField(order.closureTable, "DEOFIRSTNAME", ownerAddressCellB, "\n");
        ownerAddressCellB.append(order.closureTable.field("DEOADDRESS1").asString());
        ownerAddressCellB.append('\n');
        ownerAddressCellB.append(mlps);
        ColumnRegistry.appendField(order.closureTable, "DEOZIPCODE", ownerAddressCellB, " ");
        ColumnRegistry.appendField(order.closureTable, "DEOCITY", ownerAddressCellB, "\n");
        if (order.closureTable.field("DEOCOUNTRYLIBEL").asString().equals(context.getString(R.string.default_country)) || ColumnRegistry.fieldEquals(order.closureTable, "DEOCOUNTRYLIBEL", ""))
            ownerAddressCellB.append("\n");
        else {
            ColumnRegistry.appendField(order.closureTable, "DEOCOUNTRYLIBEL", ownerAddressCellB, "\n\n");
        }
        ownerAddressCell.addElement(new Phrase((ownerAddressCellB.toString()), bodyFont));

        orderTable.addCell(ownerAddressCell);
        PdfPCell typeCell = new PdfPCell();
        typeCell.setBorderWidth(0);
        typeCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        StringBuilder valueB = new StringBuilder();
        String titlePrefix;

        // With documentType 2001, the title is PDF_Asset when the integer ORDTTCTOTAL is below
        // zero and PDF_Invoice otherwise, with DUPLICATA added once isInvoicePrinted returns true.
        if (documentType == 2001) {
            if (order.order.field("ORDTTCTOTAL").asInt() < 0) {
                valueB.append(context.getString(R.string.PDF_Asset));
                valueB.append('\n');
            } else {
                valueB.append(context.getString(R.string.PDF_Invoice));
                valueB.append('\n');
            }
            if (order.isInvoicePrinted()) {
                valueB.append(context.getString(R.string.DUPLICATA));
                valueB.append('\n');
            }
        } else {
            // For other document types the prefix follows status: REPRISE gives RE, INCOMPLITE
            // gives PAR, any other state gives BL, and null gives an empty prefix. The prefix is
            // then followed by a space and INVORDINTERNALNO.
            if (status != null) {
                switch (status) {
                    case REPRISE:
                        titlePrefix = context.getString(R.string.RE);
                        break;
                    case INCOMPLITE:
                        titlePrefix = context.getString(R.string.PAR);
                        break;
                    default:
                        titlePrefix = context.getString(R.string.BL);
                        break;
                }
            } else {
                titlePrefix = "";
            }
            valueB.append(titlePrefix);
            valueB.append(" ");
            valueB.append(context.getString(R.string.INVORDINTERNALNO));
            valueB.append('\n');
        }

        Paragraph p = new Paragraph((valueB.toString()), new Font(HELVETICA, 12f, Font.BOLD, BaseColor.BLACK));
        p.setAlignment(Element.ALIGN_CENTER);
        typeCell.addElement(p);
        // A 6pt COPYMENTION line is centred under the title in the same bottom-aligned cell.
        p = new Paragraph((context.getString(R.string.COPYMENTION)), new Font(HELVETICA, 6f, 0, BaseColor.BLACK));
        p.setAlignment(Element.ALIGN_CENTER);
        typeCell.addElement(p);
        orderTable.addCell(new PdfPCell(typeCell));
        // The totals table is built here, before the line tables, while order still points at the
        // first order. In multi-order mode buildTotalsTable also sets order back to the first
        // order itself.
        final PdfPTable lineTotalsTable = buildTotalsTable();

        // footerTable is the single-column outer table. It receives every block of the document in
        // reading order and is added to doc at the end, so its total width must match the inner
        // tables.
        PdfPTable footerTable = new PdfPTable(1);
        {
            final PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(context));
            if (PageFormat.A4 == pageFormat) {
                footerTable.setTotalWidth(555);
            } else {                                  // A5 paper.
                footerTable.setTotalWidth(400);
            }
        }

        com.itextpdf.text.pdf.PdfPCell orderTableCell = new com.itextpdf.text.pdf.PdfPCell(orderTable);
        orderTableCell.setBorderWidth(0);
        footerTable.addCell(orderTableCell);

        // Seven-column reference grid. The header row's order-number label spans two columns and
        // the expiry label spans three rows in the last column, so the data row needs exactly six
        // cells to fill the remaining columns.
        PdfPTable copyOrderTable = new PdfPTable(7);
        float[] copyColWidths2 = null;
        {
            final PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(context));
            if (PageFormat.A4 == pageFormat) {
                copyOrderTable.setTotalWidth(555);
                copyColWidths2 = new float[]{60.5f, 55.5f, 55.5f, 55.5f, 55.5f, 59.5f, 213};
            } else {                                  // A5 paper.
                copyOrderTable.setTotalWidth(400);
                copyColWidths2 = new float[]{50.5f, 45.5f, 45.5f, 45.5f, 45.5f, 44.5f, 153};
            }

        }
        copyOrderTable.setLockedWidth(true);
        try {
            copyOrderTable.setWidths(copyColWidths2);
        } catch (DocumentException ignored) {
        }

        Phrase phrase = new Phrase((context.getString(R.string.CILLENT)), bodyFont);
        PdfPCell cell = new PdfPCell(phrase);
        cell.setUseBorderPadding(true);

        copyOrderTable.addCell(cell);
        phrase = new Phrase((context.getString(R.string.NOCOMMANDE)), bodyFont);
        cell = new PdfPCell(phrase);
        cell.setColspan(2);
        cell.setUseBorderPadding(true);
        copyOrderTable.addCell(cell);
        phrase = new Phrase((context.getString(R.string.DELIVERY)), bodyFont);
        copyOrderTable.addCell(new PdfPCell(phrase));
        phrase = new Phrase((context.getString(R.string.NOPAGE)), bodyFont);
        copyOrderTable.addCell(new PdfPCell(phrase));
        phrase = new Phrase((context.getString(R.string.NODELIVERY)), bodyFont);
        copyOrderTable.addCell(new PdfPCell(phrase));
        phrase = new Phrase((context.getString(R.string.EXPIRYDATE)), bodyFont);

        PdfPCell expiryHeaderCell = new PdfPCell(phrase);
        expiryHeaderCell.setRowspan(3);
        expiryHeaderCell.setUseBorderPadding(true);
        copyOrderTable.addCell(expiryHeaderCell);
        // Invoice dates are parsed with parseDate and reformatted as day/month/year. A null or
        // empty column leaves the corresponding text empty.
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
        String strA = "";
        String strB = "";
        String chl;

        if (documentType == 2001) {
            Cursor cursor = order.getInvoicesCursor();
            try {
                // Only the first invoice row is read; if the cursor is empty, no data row is added
                // under the headers. The cursor is closed in finally either way.
                if (cursor.moveToNext()) {
                    chl = cursor.getString(cursor.getColumnIndex("INVVALIDATE"));
                    if (chl != null && !chl.equals("")) {
                        strA = fmt.format(StringUtils2.parseDate(context, chl));
                    }
                    chl = cursor.getString(cursor.getColumnIndex("INVDUEDATE"));
                    if (chl != null && !chl.equals("")) {
                        strB = fmt.format(StringUtils2.parseDate(context, chl));
                    }
                    chl = cursor.getString(cursor.getColumnIndex("CUSCUSTOMERCODE"));
                    // A non-empty customer code gives a two-line cell with the customer number
                    // above the code; otherwise the cell shows just the customer number.
                    if (!chl.isEmpty()) {
                        copyOrderTable.addCell(createOrderCell(cursor.getString(cursor.getColumnIndex("ORDNOCUSTOMER")), chl));
                    } else {
                        copyOrderTable.addCell(createLabelCell(cursor.getString(cursor.getColumnIndex("ORDNOCUSTOMER"))));
                    }

                    copyOrderTable.addCell(createLabelCell(cursor.getString(cursor.getColumnIndex("INVINVOICENUMBER"))));
                    copyOrderTable.addCell(createLabelCell(strA));
                    copyOrderTable.addCell(createLabelCell(strA));
                    copyOrderTable.addCell(createLabelCell(cursor.getString(cursor.getColumnIndex("INVINVOICENUMBER"))));
                    copyOrderTable.addCell(createLabelCell(strB));
                }
            } finally {
                cursor.close();
            }
        } else {

            PdfPCell partyCell = createLabelCell(order.order.field("ORDNOCUSTOMER").asString());
            copyOrderTable.addCell(partyCell);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            // Prefers ORDNOORDER_BO. When that is empty, it falls back to ORDNOORDER followed by
            // the '-' separator and the PDF_SHOW_ORDER_REFERENCE_TEXT preference; for example,
            // order 42 with preference text A gives 42-A.
            String refOrderNo = order.order.field("ORDNOORDER_BO").asString();
            if (refOrderNo.isEmpty()) {
                StringBuilder refBuilder = new StringBuilder();
                ColumnRegistry.appendField(order.order, "ORDNOORDER", refBuilder, "-");
                refOrderNo = refBuilder.append(preferences.getString(context.getString(R.string.PDF_SHOW_ORDER_REFERENCE_TEXT), "")).toString();
            }
            copyOrderTable.addCell(createLabelCell(refOrderNo));

            // The entry date is parsed from the raw ORDENTRYDATE value and printed as
            // day/month/year under the DELIVERY header.
            partyCell = createLabelCell(DateUtils.format(DateUtils.parseDate(order.order.field("ORDENTRYDATE").value), "dd/MM/yyyy"));
            copyOrderTable.addCell(partyCell);

            // Three empty cells bring the data row to six cells, so the grid stays aligned under
            // the header.
            copyOrderTable.addCell(createLabelCell(""));
            copyOrderTable.addCell(createLabelCell(""));
            copyOrderTable.addCell(createLabelCell(""));
        }

        PdfPCell orderHeaderCell = new PdfPCell(copyOrderTable);
        orderHeaderCell.setBorderWidth(0);
        orderHeaderCell.setPaddingBottom(5);
        footerTable.addCell(orderHeaderCell);

        // Payment terms, taken from the footer HTML setting.
        new PdfPTable(1);
        // Footer block. The footer HTML preference is turned by HTMLWorker into iText elements,
        // and each element is added in order to one borderless cell with 5 points below it.
        PdfPCell tableangledCellCondition = new PdfPCell();
        tableangledCellCondition.setBorderWidth(0);
        tableangledCellCondition.setPaddingBottom(5);
        List<Element> footerHtmlNodes = null;
        try {
            footerHtmlNodes = HTMLWorker.parseToList(new StringReader(footerHtml), null);
        } catch (final IOException e) {
        }
        for (int i = 0; i < footerHtmlNodes.size(); i++) {
            tableangledCellCondition.addElement(footerHtmlNodes.get(i));
        }
        footerTable.addCell(tableangledCellCondition);

        // The first line table fills what is left of the current page.
        double usedHeight = footerTable.getTotalHeight();
        // The remaining space is the next multiple of pageHeight minus the height used so far.
        // With 300 points used on A4, ceil(300 / 802) = 1, so 802 − 300 = 502 points go to
        // splitLineTables; the int cast applies only to the already whole ceil result.
        ArrayList bodyTables = splitLineTables((int) Math.ceil(usedHeight / pageHeight) * pageHeight - footerTable.getTotalHeight());
        for (int i = 0; i < bodyTables.size(); i++) {
            PdfPTable lineTable = (PdfPTable) bodyTables.get(i);
            // Each line table is wrapped in a borderless cell with 20 points below it, so tables
            // from different orders, or from both sides of a split, stay apart.
            PdfPCell cell2 = new PdfPCell(lineTable);
            cell2.setBorderWidth(0);
            cell2.setPaddingBottom(20);
            footerTable.addCell(cell2);
        }
        // The totals block comes after all line tables, bottom-aligned in its cell with 20 points
        // below it.
        final PdfPCell totalCell = new PdfPCell(lineTotalsTable);
        totalCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        totalCell.setBorderWidth(0);
        totalCell.setPaddingBottom(20);
        footerTable.addCell(totalCell);
        // When status is set and logoId is positive, the photo at getPhotoPath(logoId) is decoded,
        // scaled to 120 by 120 pixels and placed bottom-right. A file that cannot be decoded gives
        // a null bitmap and no row.
        if (status != null && logoId > 0) {
            try {
                final Bitmap bitmap2 = BitmapFactory.decodeFile(order.getPhotoPath(logoId));
                if (bitmap2 != null) {
                    Image bitmap2Big = Image.getInstance(BitmapUtils.toByteArray(Bitmap.createScaledBitmap(bitmap2, 120, 120, true)));
                    final PdfPCell imageCell = new PdfPCell(bitmap2Big);
                    imageCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    imageCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    imageCell.setBorderWidth(0);
                    footerTable.addCell(imageCell);
                }
            } catch (IOException | BadElementException ignored) {
            }
        }
        // Five-column signature grid. The SIGNATURE heading (two columns), the signature sub-table
        // (one column) and the seller table (two columns) share the first row; the legal HTML and
        // the print note each span all five columns below.
        PdfPTable footerGridTable = new PdfPTable(5);
        {
            final PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(context));
            if (PageFormat.A4 == pageFormat) {
                footerGridTable.setTotalWidth(555);
            } else {                                  // A5 paper.
                footerGridTable.setTotalWidth(400);
            }
        }

        footerGridTable.setLockedWidth(true);
        PdfPCell cell2 = new PdfPCell(new Phrase(context.getString(R.string.SIGNATURE),
                new Font(HELVETICA, 11f, Font.BOLD, BaseColor.BLACK)));

        cell2.setBorderWidthBottom(0);
        cell2.setBorderWidthLeft(0);
        cell2.setColspan(2);

        footerGridTable.addCell(cell2);

        PdfPTable sign = new PdfPTable(2);

        // LEGALMENTION2 is added under LEGALMENTION1 when ORDND2TYPE equals FUTUR, or when it
        // equals EXPIRED and ORDEFFECTIVEEXPDATE is not empty.
        boolean isSameFuturValidDate = order.order.field("ORDND2TYPE").asString().equals(context.getString(R.string.FUTUR));
        if (!isSameFuturValidDate && !ColumnRegistry.fieldEquals(order.order, "ORDEFFECTIVEEXPDATE", "")
                && order.order.field("ORDND2TYPE").asString().equals(context.getString(R.string.EXPIRED)))
            isSameFuturValidDate = true;

        String ruleEffet = context.getString(R.string.LEGALMENTION1);
        if (isSameFuturValidDate) {
            ruleEffet += "\n" + context.getString(R.string.LEGALMENTION2);
        }
        cell2 = new PdfPCell(new Phrase(ruleEffet, bodyFont));
        cell2.setBorderWidth(0);
        cell2.setLeading(10, 0);
        cell2.setColspan(2);
        cell2.setPaddingLeft(20);
        sign.addCell(cell2);

        // The date and signature labels share one row of the two-column sub-table: the date on the
        // left, the signature label right-aligned.
        cell2 = new PdfPCell(new Phrase(context.getString(R.string.PDF_Date), bodyFont));
        cell2.setBorderWidth(0);
        cell2.setLeading(20, 0);
        cell2.setPaddingLeft(20);
        sign.addCell(cell2);

        cell2 = new PdfPCell(new Phrase(context.getString(R.string.SIGNATURE2), bodyFont));
        cell2.setBorderWidth(0);
        cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell2.setLeading(20, 0);
        sign.addCell(cell2);

        String truckName = null;
        int noPOrdreAffectation = order.order.field("ORDNOORDER").asInt();

        // The reference printed in the delivery text prefers ORDNOORDER_BO and falls back to
        // ORDNOORDER when that is empty.
        String noOrderBO = order.order.field("ORDNOORDER_BO").asString();
        if (noOrderBO.isEmpty()) {
            noOrderBO = order.order.field("ORDNOORDER").asString();
        }

        final String city = context.getString(R.string.CITE);
        final String deliveryBy = context.getString(R.string.DELIVERYBY);

        // The truck label is looked up by the current order number and the driver by logoId. In
        // multi-order mode both read the order that splitLineTables left selected.
        truckName = order.getTruckLabel(noPOrdreAffectation);
        String driverName = order.findDriverName(logoId);

        // TABLEAU DE SIGNATURE
        String returnStr;
        // With status set and a positive logoId, INCOMPLITE and REPRISE print only the delivery-by
        // text and the driver. Other states also add the truck line, and any state other than
        // DELIVERED appends the CITE text with the reference number. Without status or a positive
        // logoId, only the truck line is printed.
        if (status != null && logoId > 0) {
            if (status == DeliveryState.INCOMPLITE || status == DeliveryState.REPRISE) {
                returnStr = ColumnHelper.concat(deliveryBy, driverName);
            } else {
                returnStr = SqlBuilder.appendToString(deliveryBy, driverName, new StringBuilder().append(context.getString(R.string.TRUCKNAME)).append(truckName).append("\n"));
                if (status != DeliveryState.DELIVERED) {
                    returnStr = SqlBuilder.concat(returnStr, "\n", city, noOrderBO);
                }
            }
        } else {
            returnStr = MessageFormatter.appendResource(context, R.string.TRUCKNAME, new StringBuilder(), truckName);
        }
        cell2 = new com.itextpdf.text.pdf.PdfPCell(new Phrase(returnStr,
                bodyFont));

        cell2.setBorderWidth(0);
        cell2.setLeading(20, 0);
        cell2.setColspan(2);
        cell2.setPaddingLeft(20);
        sign.addCell(cell2);
        com.itextpdf.text.pdf.PdfPCell cell3 = new com.itextpdf.text.pdf.PdfPCell(sign);
        cell3.setBorderWidthBottom(0);
        cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
        footerGridTable.addCell(cell3);

        // Two-column seller table for the second signature area. It shows the seller name, the
        // address label, and then phone, city and zip, today's date and the manager.
        PdfPTable sellerTable = new PdfPTable(2);

        phrase = new Phrase((context.getString(R.string.SELLERMANNAGERDEFINE)), bodyFont);
        cell2 = new com.itextpdf.text.pdf.PdfPCell(phrase);
        cell2.setColspan(2);
        cell2.setBorderWidth(0);
        sellerTable.addCell(cell2);
        {
            String fullname = party.socialReason;
            if (party instanceof AddressWithNote && !((AddressWithNote) party).label.isEmpty()) {
                final AddressWithNote addressWithNote33 = (AddressWithNote) party;
                fullname += '\n' + addressWithNote33.label;
            }
            cell2 = new com.itextpdf.text.pdf.PdfPCell(new Phrase(fullname, bodyFont));
            cell2.setBorderWidth(0);
            cell2.setPaddingLeft(10);
            sellerTable.addCell(cell2);
        }
        phrase = new Phrase((context.getString(R.string.SELLERMANNAGERADRESSE)), bodyFont);
        cell2 = new com.itextpdf.text.pdf.PdfPCell(phrase);
        cell2.setBorderWidth(0);
        sellerTable.addCell(cell2);

        // Today's date, formatted day/month/year, follows the PDF_Date label inside the seller
        // details.
        fmt = new SimpleDateFormat("dd/MM/yyyy");
        String today = MessageFormatter.formatNow(fmt);
        StringBuilder sellerInfoB = new StringBuilder();
        ColumnHelper.appendResource(context, R.string.PDF_Tel, sellerInfoB, " ");
        sellerInfoB.append(party.phone);
        sellerInfoB.append("\n");
        sellerInfoB.append(context.getString(R.string.SELLERCITY));
        sellerInfoB.append(" ");
        sellerInfoB.append(party.city);
        sellerInfoB.append(" ");
        sellerInfoB.append(party.zipCode);
        sellerInfoB.append("\n");
        sellerInfoB.append(context.getString(R.string.PDF_Date));
        ColumnRegistry.append3(sellerInfoB, " ", today, "\n");
        ColumnHelper.appendResource(context, R.string.SELLERMANAGER, sellerInfoB, " ");
        String sellerInfo = SqlBuilder.appendToString(party.manager, "\n", sellerInfoB);

        phrase = new Phrase((sellerInfo), bodyFont);
        cell2 = new com.itextpdf.text.pdf.PdfPCell(phrase);
        cell2.setBorderWidth(0);
        cell2.setPaddingLeft(10);
        cell2.setColspan(2);
        sellerTable.addCell(cell2);
        phrase = new Phrase((context.getString(R.string.SELLERMANNAGERAPENAME)),
                bodyFont);
        cell2 = new com.itextpdf.text.pdf.PdfPCell(phrase);
        cell2.setColspan(2);
        cell2.setBorderWidth(0);
        sellerTable.addCell(cell2);
        com.itextpdf.text.pdf.PdfPCell sellerDefinitionCell = new com.itextpdf.text.pdf.PdfPCell(sellerTable);
        sellerDefinitionCell.setBorderWidthBottom(0);
        sellerDefinitionCell.setBorderWidthRight(0);
        sellerDefinitionCell.setColspan(2);
        footerGridTable.addCell(sellerDefinitionCell);

        cell2 = new com.itextpdf.text.pdf.PdfPCell();
        cell2.setColspan(5);
        cell2.setBorderWidth(0);

        try {
            // The legal HTML is parsed the same way as the footer HTML and placed in one
            // borderless cell spanning all five columns.
            List<Element> legalMentionsElements = HTMLWorker.parseToList(new StringReader(legalHtml), null);
            for (int k = 0; k < legalMentionsElements.size(); k++) {
                cell2.addElement(legalMentionsElements.get(k));
            }
        } catch (final IOException ignored) {
        }

        footerGridTable.addCell(cell2);

        // A 5pt DELIVERYPRINT note, followed by a newline, closes the signature grid across all
        // five columns.
        Phrase ph = new Phrase(MessageFormatter.appendResource(context, R.string.DELIVERYPRINT, new StringBuilder(), "\n"), new Font(HELVETICA, 5f, 0, BaseColor.BLACK));
        cell2 = new com.itextpdf.text.pdf.PdfPCell(ph);
        cell2.setBorderWidth(0);
        cell2.setColspan(5);
        footerGridTable.addCell(cell2);

        cell3 = new com.itextpdf.text.pdf.PdfPCell(footerGridTable);
        cell3.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell3.setBorderWidth(0);
        cell3.setPaddingTop(10);
        // Bottom padding of the document's bottom margin plus 8 points keeps the signature grid
        // clear of the page bottom when its row is stretched.
        cell3.setPaddingBottom(doc.bottom() + 8f);
        footerTable.addCell(cell3);
        // setExtendLastRow stretches footerTable's final row to the bottom of the page. When the
        // COPY row below is added for ORDNATURE 2, 3 or 4, that row becomes the final one.
        footerTable.setExtendLastRow(true);
        {
            final int var = order.order.field("ORDNATURE").asInt();
            if (var == 2 || var == 3 || var == 4) {
                ph = new Phrase(context.getString(R.string.COPY), new Font(HELVETICA, 5f, 0, BaseColor.BLACK));
                cell2 = new com.itextpdf.text.pdf.PdfPCell(ph);
                cell2.setBorderWidth(0);
                cell2.setPaddingBottom(5);
                cell2.setVerticalAlignment(0);
                footerTable.addCell(cell2);
            }
        }
        // The page count is the outer table height divided by the usable height less 15 points,
        // rounded up. For example, 1500 points on A4 gives 1500 / 787 ≈ 1.9, so the count is 2.
        pageCount = (int) Math.ceil(footerTable.getTotalHeight() / (pageHeight - 15f));

        // The whole body goes in through this single add, and iText splits the outer table across
        // pages as its rows require.
        doc.add(footerTable);

        return pageCount;
    }

    /**
     * Names the file, creates a PdfWriter on a FileOutputStream in the report directory, writes
     * the content, closes everything and returns the file. A file of the same name is overwritten,
     * because FileOutputStream truncates by default; a missing directory surfaces as
     * FileNotFoundException.
     */
    @Override
    public final File generatePdf() throws DocumentException, FileNotFoundException {
        {
            String fName;
            OrderLineEditor orderLineEditor = order;
            Context context = this.context;

            // Type 2001 builds the name from the INVOICECREDIT resource when the integer
            // ORDTTCTOTAL is negative, or INVOICE otherwise, then an underscore and the invoice
            // number. Other types use INVOICEDELIVERY with ORDNOORDER_BO, or ORDNOORDER when that
            // is empty. INVORDERSUFFIX and .pdf complete the name through appendResource.
            if (documentType == 2001) {
                int ttcTotal = orderLineEditor.order.field("ORDTTCTOTAL").asInt();
                if (ttcTotal < 0) {
                    fName = MessageFormatter.appendResource(context, R.string.INVORDERSUFFIX, new StringBuilder().append(context.getString(R.string.INVOICECREDIT)).append("_").append(invoiced), ".pdf");

                } else {
                    fName = MessageFormatter.appendResource(context, R.string.INVORDERSUFFIX, new StringBuilder().append(context.getString(R.string.INVOICE)).append("_").append(invoiced), ".pdf");
                }
            } else {
                String fileNo = orderLineEditor.order.field("ORDNOORDER_BO").asString();
                if (fileNo.isEmpty()) {
                    fileNo = this.order.order.field("ORDNOORDER").asString();
                }
                fName = MessageFormatter.appendResource(context, R.string.INVORDERSUFFIX, new StringBuilder().append(context.getString(R.string.INVOICEDELIVERY)).append("_").append(fileNo), ".pdf");
            }
            final File file = new File(SessionManager.getInstance(context).getReportDirectory(context), fName);
            final PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(context));
            Document doc;
            // A4 uses 20-point margins on every side. A5 uses 10 points left and right and 20
            // points top and bottom; writeContent's tables use the matching 555 and 400 point
            // widths.
            if (PageFormat.A4 == pageFormat) {
                doc = new Document(PageSize.A4, 20f, 20f, 20f, 20f);
            } else {                                  // A5 paper.
                doc = new Document(PageSize.A5, 10f, 10f, 20f, 20f);
            }
            // The writer and the page-event listener are set before doc.open, so events from the
            // first page reach the listener and drawHeaderOverlay finds writer assigned.
            writer = PdfWriter.getInstance(doc, new FileOutputStream(file));

            writer.setPageEvent(new PageEventListener(this));
            doc.open();
            writeContent(doc);
            doc.addTitle(context.getString(R.string.INVOICE));
            doc.addAuthor(context.getString(R.string.app_name));
            doc.close();
            writer.close();

            return file;
        }
    }

    /**
     * Builds a cell with two centred bold paragraphs, the first argument above the second. The
     * reference grid uses it to show the customer number above the customer code.
     */
    public final PdfPCell createOrderCell(String orderNo, String contact) {
        final Paragraph p;
        final PdfPCell orderCell = new PdfPCell();
        orderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(orderNo);
        stringBuilder.append('\n');
        p = new Paragraph(stringBuilder.toString(), labelFont);
        p.setAlignment(1);
        orderCell.addElement(p);
        stringBuilder.setLength(0);
        stringBuilder.append(contact);
        stringBuilder.append('\n');
        final Paragraph p1;
        p1 = new Paragraph((stringBuilder.toString()), labelFont);
        p1.setAlignment(1);
        orderCell.addElement(p1);
        return orderCell;
    }

    /**
     * Configures a 14-column line table and adds its single header row, which setHeaderRows(1)
     * repeats at each page break of that table. In multi-order mode, index selects which order's
     * number and designation go into the second header cell; in single-order mode, order is used.
     */
    public final void addLineHeaders(PdfPTable linesTable, int index) {
        float[] lineWidths;
        float[] package2Widths;
        Context context = this.context;
        {
            final PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(context));
            // The A4 widths add up to exactly 555; the A5 widths add up to 401 and are scaled to
            // the locked 400-point width.
            if (PageFormat.A4 == pageFormat) {
                linesTable.setTotalWidth(555.0F);
                lineWidths = new float[]{30f, 160f, 25f, 25f, 35f, 30f, 25f, 30f, 35f, 15f, 35f, 30f, 35f, 45f};
            } else {// A5 paper
                linesTable.setTotalWidth(400.0F);
                lineWidths = new float[]{22f, 104f, 23f, 23f, 25f, 22f, 20f, 22f, 25f, 13f, 25f, 22f, 25f, 30f};
            }
        }
        linesTable.setLockedWidth(true);
        try {
            linesTable.setWidths(lineWidths);
        } catch (DocumentException ignored) {
        }
        PdfPCell p = new PdfPCell();

        Paragraph p1;
        PdfPTable package2Table;

        // The first header cell stacks a fixed bold left-aligned text over the centred POSITION
        // label on the shaded background.
        p.setBackgroundColor(shadeColor);
        p1 = new Paragraph("18\n", new Font(HELVETICA, 8f, Font.BOLD, BaseColor.BLACK));
        p1.setAlignment(0);
        p.addElement(p1);
        p1 = new Paragraph((context.getString(R.string.POSITION)), headerFont);
        p1.setAlignment(1);
        p.addElement(p1);
        linesTable.addCell(p);
        StringBuilder HDR;
        HDR = new StringBuilder();
        HDR.append(context.getString(R.string.REFARTICLE));
        HDR.append('\n');
        PdfPCell lineData = createHeaderCell(HDR.toString());
        lineData.setBackgroundColor(shadeColor);
        lineData.setHorizontalAlignment(1);
        // In multi-order mode the order number and the designation come from the i-th order.
        final String poney = multiOrder ? ((OrderLineEditor) orders.get(index)).order.field("ORDNOORDER").asString() : order.order.field("ORDNOORDER").asString();
        HDR.setLength(0);
        HDR.append(context.getString(R.string.DESIGNATION));
        HDR.append(poney);
        HDR.append(' ');
        HDR.append((multiOrder ? (OrderLineEditor) orders.get(index) : order).order.field("ORDDESIGNATION").asString());
        final Phrase P = new Phrase((HDR.toString()), new Font(HELVETICA, 8f, Font.BOLD, BaseColor.BLACK));
        lineData.addElement(P);
        linesTable.addCell(lineData);

        // A nested two-column table puts the PACKAGING2 label over the MOU and quantity labels.
        // The cell holding it spans two columns, bringing the header row to 1 + 1 + 2 + 10 = 14
        // columns.
        package2Table = new PdfPTable(2);
        {
            final PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(context));
            if (PageFormat.A4 == pageFormat) {
                package2Table.setTotalWidth(50f);
                package2Table.setLockedWidth(true);
                package2Widths = new float[]{25, 25};
            } else {                                  // A5 paper.
                package2Table.setTotalWidth(46f);
                package2Table.setLockedWidth(true);
                package2Widths = new float[]{23, 23};
            }
        }
        try {
            package2Table.setWidths(package2Widths);
        } catch (DocumentException ignored) {
        }
        PdfPCell packaging2Cell = createHeaderCell(context.getString(R.string.PACKAGING2));
        packaging2Cell.setColspan(2);
        package2Table.addCell(packaging2Cell);
        package2Table.addCell(createHeaderCell(context.getString(R.string.MOU)));
        package2Table.addCell(createHeaderCell(context.getString(R.string.PDF_Invoice_Qte)));
        packaging2Cell = new PdfPCell(package2Table);
        packaging2Cell.setColspan(2);
        linesTable.addCell(packaging2Cell);
        linesTable.addCell(createHeaderCell(context.getString(R.string.INVCODETARIF)));
        linesTable.addCell(createHeaderCell(context.getString(R.string.DISC)));
        linesTable.addCell(createHeaderCell(context.getString(R.string.UNITARYPRICE)));
        linesTable.addCell(createHeaderCell(context.getString(R.string.UNITGROSSPRICE)));
        linesTable.addCell(createHeaderCell(context.getString(R.string.VOLUME)));
        linesTable.addCell(createHeaderCell(context.getString(R.string.DEGREE)));
        linesTable.addCell(createHeaderCell(context.getString(R.string.HLALC)));
        linesTable.addCell(createHeaderCell(context.getString(R.string.PRICECONDITION)));
        linesTable.addCell(createHeaderCell(context.getString(R.string.PDF_Article_TVA)));
        linesTable.addCell(createHeaderCell(context.getString(R.string.TTCGENERAL)));

        linesTable.setHeaderRows(1);
    }

    /**
     * Builds the line tables for each order (just one order unless multiOrder) and returns them in
     * order. For each order, the lines cursor is rewound and walked to EOF, and every row becomes
     * a 14-cell line or a subtotal row. The first time a table outgrows remainingTotal, it is
     * closed and a fresh one with headers is started, so each order yields one or two tables.
     */
    public final ArrayList splitLineTables(double remainingTotal) {
        int poney;
        ArrayList invoiceLines = new ArrayList();
        ArrayList orderList = orders;
        boolean multiOrder = this.multiOrder;
        poney = multiOrder ? orderList.size() : 1;
        for (int i = 0; i < poney; i++) {
            PdfPTable linesTable = new PdfPTable(14);
            // Headers pick the order by index because order is only switched to the i-th entry
            // after this call.
            addLineHeaders(linesTable, i);

            if (multiOrder)
                order = (OrderLineEditor) orderList.get(i);
            // From here on, the current order supplies the order number, the lines cursor and the
            // excise, unit and price-definition lookups; createAmountCell also reads its current
            // line row.
            final int orderNo = order.order.field("ORDNOORDER").asInt();

            order.orderLines.moveTo(0);
            // Only the first table is cut to fit the remaining page height.
            boolean pageSplit = false;
            // limit is the running sum of line amounts since the last subtotal row, printed and
            // reset by that row.
            double limit = 0;
            while (!order.orderLines.isEof()) {
                String debugJsonHeader3 = order.orderLines.field("ODLTYPEASSORTMENT").asString();
                final Context context = this.context;

                int lineNo;
                String optionSR;

                // Reads the conditioning preference, with CONDITIONING_DISPLAY as the default.
                // D-type rows are skipped entirely when it equals CONDITIONING_HIDE, and printed
                // without prices when it equals CONDITIONING_HIDE_VALUE.
                String optionConditionning = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.INVOICE_CONDITIONING_SELECTION), context.getString(R.string.CONDITIONING_DISPLAY));

                if ("D".equals(debugJsonHeader3) && context.getString(R.string.CONDITIONING_HIDE).equals(optionConditionning)) {
                    // next() must run before continue; otherwise the loop would see the same row
                    // again and never reach EOF.
                    order.orderLines.next();
                    continue;
                }

                boolean isBO = "D".equals(debugJsonHeader3) && context.getString(R.string.CONDITIONING_HIDE_VALUE).equals(optionConditionning);
                Font dataFont = bodyFont;
                if ("D".equalsIgnoreCase(order.orderLines.field("ODLTYPEASSORTMENT").asString())) {
                    dataFont = altFont;
                }
                final double lineQty = order.orderLines.field("ODLQUANTITYORDER").asDouble();
                lineNo = order.orderLines.field("ODLNOORDERLINE").asInt();
                // Fetches the included and not-included excise and vignette totals for this line,
                // unboxed to doubles for the unit-price calculations below.
                final HashMap exciseTotals = order.getExciseTotals(orderNo, lineNo);

                double acciseIncluded = (double) exciseTotals.get("AcciseIncluded");
                double vignetteIncluded = (double) exciseTotals.get("VignetteIncluded");
                double acciseNotIncluded = (double) exciseTotals.get("AcciseNotIncluded");
                double vignetteNotIncluded = (double) exciseTotals.get("VignetteNotIncluded");
                double lineHtNetCurPrice = order.orderLines.field("ODLHTNETCURPRICE").asDouble();
                double lineHtCurPrice = order.orderLines.field("ODLHTCURPRICE").asDouble();
                // Subtotal line: prints the sum of the lines above it.
                if (order.orderLines.field("ODLNOARTICLE").asInt() == 9996) {
                    // The subtotal row is a nested 14-column table spanning the full line width:
                    // blank, ODLARTDESIGN, quantity, packaging quantity, nine blank columns, then
                    // limit. For example, line amounts 53.50 and 20.00 print 73.50, after which
                    // limit restarts at zero.
                    PdfPTable balanceTable = new PdfPTable(14);
                    float[] lOrderColWidths = null;

                    {
                        final PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(context));
                        if (PageFormat.A4 == pageFormat) {
                            balanceTable.setTotalWidth(555.0F);
                            lOrderColWidths = new float[]{30f, 160f, 25f, 25f, 35f, 30f, 25f, 30f, 35f, 15f, 35f, 30f, 35f, 45f};
                        } else {// A5 paper
                            balanceTable.setTotalWidth(400.0F);
                            lOrderColWidths = new float[]{22f, 110f, 20f, 20f, 25f, 22f, 20f, 22f, 25f, 13f, 25f, 22f, 25f, 30f};
                        }
                    }
                    balanceTable.setLockedWidth(true);
                    try {
                        balanceTable.setWidths(lOrderColWidths);
                    } catch (DocumentException ignored) {
                    }
                    final PdfPCell p = new PdfPCell(new Phrase("", headerFont));
                    p.setBorderWidth(0);

                    balanceTable.addCell(p);
                    final Phrase phrase = new Phrase((order.orderLines.field("ODLARTDESIGN").asString()), headerFont);
                    final PdfPCell lineData = new PdfPCell(phrase);
                    lineData.setBorderWidth(0);
                    lineData.setHorizontalAlignment(Element.ALIGN_LEFT);

                    balanceTable.addCell(lineData);
                    final Phrase phrase0 = new Phrase((String.valueOf(order.orderLines.field("ODLQUANTITYORDER").asInt())), headerFont);
                    final PdfPCell phraseCell = new PdfPCell(phrase0);
                    phraseCell.setBorderWidth(0);
                    phraseCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    balanceTable.addCell(phraseCell);
                    final Phrase phrase1;
                    // The packaging quantity appears only when ODLPACKAGE2 is filled. It is
                    // blanked when status is set and it equals the ordered quantity.
                    optionSR = !ColumnRegistry.fieldEquals(order.orderLines, "ODLPACKAGE2", "") ? order.orderLines.field("ODLQTEPACKAGE2").asString() : "";

                    if (status != null && order.orderLines.field("ODLQTEPACKAGE2").asDouble() == order.orderLines.field("ODLQUANTITYORDER").asDouble()) {
                        optionSR = "";
                    }

                    phrase1 = new Phrase(optionSR, headerFont);
                    final PdfPCell p04 = new PdfPCell(phrase1);
                    p04.setBorderWidth(0);
                    p04.setHorizontalAlignment(Element.ALIGN_RIGHT);

                    balanceTable.addCell(p04);
                    final Phrase phrase05 = new Phrase((""), headerFont);
                    final PdfPCell lineData5 = new PdfPCell(phrase05);
                    lineData5.setBorderWidth(0);
                    lineData5.setColspan(9);
                    balanceTable.addCell(lineData5);
                    final Phrase hTCurPricePhrase = new Phrase((NumberFormatter.format(limit, 2)), headerFont);
                    final PdfPCell untaxedAmount15 = new PdfPCell(hTCurPricePhrase);
                    untaxedAmount15.setBorderWidth(0);
                    untaxedAmount15.setHorizontalAlignment(Element.ALIGN_RIGHT);

                    balanceTable.addCell(untaxedAmount15);
                    PdfPCell lineData6 = new PdfPCell(balanceTable);
                    lineData6.setColspan(14);
                    linesTable.addCell(lineData6);
                    limit = 0.0;
                } else {
                    final Phrase ph = new Phrase((order.orderLines.field("ODLNOARTICLE").asString()), dataFont);
                    final PdfPCell lineData0 = new PdfPCell(ph);
                    lineData0.setHorizontalAlignment(Element.ALIGN_CENTER);
                    linesTable.addCell(lineData0);
                    StringBuilder lineDescription;
                    lineDescription = new StringBuilder();
                    // The description is ODLARTDESIGN on its own line followed by the display
                    // code, then optionally the discount line and the tax breakdown.
                    ColumnRegistry.appendField(order.orderLines, "ODLARTDESIGN", lineDescription, "\r\n");
                    lineDescription.append(order.getDisplayCode(documentType, true));

                    final Phrase phrase1;
                    if (order.orderLines.field("ODLDISCOUNT").asDouble() != 0.0) {
                        lineDescription.append('\n');
                        lineDescription.append(context.getString(R.string.PDF_Article_Discount));
                        lineDescription.append(' ');
                        lineDescription.append(order.orderLines.field("ODLDISCOUNT").asString());
                    }
                    String taxBreakdown;
                    if (showTaxBreakdown) {
                        final Cursor detailCursor = order.queryOrderLinePriceDef();
                        try {
                            if (detailCursor.getCount() > 0) {
                                taxBreakdown = "";
                                while (detailCursor.moveToNext()) {
                                    String strHpiac;
                                    // ODPCALCINBASE 1 prefixes the TTCEURO label, 2 prefixes
                                    // HTCURE, and any other value adds only a line break. The code
                                    // and ODPTOTALHT follow; for example, code X with 1.5 gives "
                                    // (X) : 1.50" plus the session currency symbol.
                                    int poney8 = detailCursor.getInt(detailCursor.getColumnIndex("ODPCALCINBASE"));
                                    if (poney8 == 1) {
                                        strHpiac = "\r\n" + context.getString(R.string.TTCEURO) + " ";
                                    } else if (poney8 == 2) {
                                        strHpiac = "\r\n" + context.getString(R.string.HTCURE) + " ";
                                    } else {
                                        strHpiac = "\r\n";
                                    }
                                    String taxCode = " (" + detailCursor.getString(detailCursor.getColumnIndex("ODPCODETAXE")) + ") : ";
                                    taxBreakdown = taxBreakdown + (strHpiac + taxCode
                                            + NumberFormatter.format(detailCursor.getDouble(detailCursor.getColumnIndex("ODPTOTALHT")), 2)
                                            + session.currencySymbol);
                                }
                            } else {
                                taxBreakdown = "";
                            }
                        } finally {
                            detailCursor.close();
                        }
                    } else {
                        taxBreakdown = "";
                    }
                    phrase1 = new Phrase((lineDescription.append(taxBreakdown).toString()), dataFont);
                    final PdfPCell description = new PdfPCell(phrase1);
                    // D-type rows are indented by 5 points, in addition to using the alt font, to
                    // set them under their parent line.
                    if ("D".equalsIgnoreCase(order.orderLines.field("ODLTYPEASSORTMENT").asString()))
                        description.setPaddingLeft(5f);
                    linesTable.addCell(description);

                    linesTable.addCell(createAmountCell(String.valueOf(order.orderLines.field("ODLQUANTITYORDER").asInt())));

                    // Same rule as the subtotal row, but using CodePackaging and QteEmbArticle:
                    // shown when a packaging code exists, and blanked when status is set and the
                    // quantity equals the ordered quantity.
                    optionSR = !ColumnRegistry.isEmpty(order.orderLines, "CodePackaging") ? order.orderLines.field("QteEmbArticle").asString() : "";
                    if (status != null && order.orderLines.field("QteEmbArticle").asDouble() == order.orderLines.field("ODLQUANTITYORDER").asDouble())
                        optionSR = "";
                    linesTable.addCell(createAmountCell(optionSR));

                    String MOU;
                    String optionTO;
                    String HLALC;
                    // The first unit row supplies the sale unit, the container volume and the
                    // alcohol strength. Without a row, all four unit cells stay empty.
                    final Cursor unitCursor = order.getUnitCursor();
                    try {
                        if (unitCursor.moveToNext()) {
                            MOU = unitCursor.getString(unitCursor.getColumnIndex("UNITEVENTE"));

                            // Volume is quantity times UNVCONTENANCE, rounded half-up to two
                            // places; for example, 12 × 0.75 = 9.00. With ARTALCOOLPUR 40, the
                            // pure-alcohol figure is 40 × 9 / 100 = 3.60. A zero strength blanks
                            // both the degree and that figure.
                            double volume = NumberFormatter.round(order.orderLines.field("ODLQUANTITYORDER").asDouble()
                                    * unitCursor.getDouble(unitCursor.getColumnIndex("UNVCONTENANCE")), 2, RoundingMode.HALF_UP);
                            optionTO = NumberFormatter.format(volume, 2);
                            double alc = unitCursor.getDouble(unitCursor.getColumnIndex("ARTALCOOLPUR"));
                            if (alc != 0) {
                                optionSR = NumberFormatter.format(alc, 2);
                                HLALC = NumberFormatter.format(alc * volume / 100.0, 2);
                            } else {
                                HLALC = "";
                                optionSR = "";
                            }
                        } else {
                            optionTO = "";
                            MOU = "";
                            HLALC = "";
                            optionSR = "";
                        }
                    } finally {
                        unitCursor.close();
                    }

                    linesTable.addCell(createAmountCell(MOU));
                    linesTable.addCell(createAmountCell(optionTO));
                    linesTable.addCell(createAmountCell(optionSR));
                    linesTable.addCell(createAmountCell(HLALC));
                    // Rows with hidden values keep their eight descriptive cells and fill the six
                    // price columns with blanks, so every row still has 14 cells.
                    if (isBO) {
                        linesTable.addCell(createAmountCell(""));
                        final Phrase buyingPriceCell = new Phrase("", dataFont);
                        linesTable.addCell(new PdfPCell(buyingPriceCell));
                        linesTable.addCell(createAmountCell(""));
                        linesTable.addCell(createAmountCell(""));
                        linesTable.addCell(createAmountCell(""));
                        linesTable.addCell(createAmountCell(""));
                    } else {
                        // Each per-unit figure divides the excise totals by the quantity; a zero
                        // quantity leaves the net price untouched and acc2 at 0. For example,
                        // quantity 10, net 5.00, included excise 2, included vignette 1,
                        // unincluded excise 3 and unincluded vignette 0.5 give net 4.70, gross
                        // 5.30, acc2 0.15 and adjusted net 5.35.
                        double netUnitPrice = lineHtNetCurPrice;
                        if (lineQty != 0) {
                            netUnitPrice = lineHtNetCurPrice - acciseIncluded / lineQty - vignetteIncluded / lineQty;
                        }
                        double grossUnitPrice = lineHtNetCurPrice;
                        if (lineQty != 0) {
                            grossUnitPrice = acciseNotIncluded / lineQty + lineHtNetCurPrice;
                        }
                        double acc2 = 0;
                        if (lineQty != 0) {
                            acc2 = (vignetteIncluded + vignetteNotIncluded) / lineQty;
                        }
                        if (lineQty != 0) {
                            lineHtNetCurPrice = vignetteNotIncluded / lineQty + (acciseNotIncluded / lineQty + lineHtNetCurPrice);
                        }
                        // The line amount adds the unincluded excise and vignette to the line's HT
                        // price; for example, 50 + 3 + 0.5 = 53.50.
                        final double amount = lineHtCurPrice + acciseNotIncluded + vignetteNotIncluded;

                        // All six price-column cells are blank only when all five computed figures
                        // are zero; if any one is non-zero, every figure is printed, zeros
                        // included.
                        boolean priceStackVisible = true;
                        if (netUnitPrice == 0 && grossUnitPrice == 0 && acc2 == 0 && lineHtNetCurPrice == 0 && amount == 0) {
                            priceStackVisible = false;
                        }

                        linesTable.addCell(createAmountCell(formatOptionalAmount(netUnitPrice, session.settings.priceDecimals, priceStackVisible)));
                        {
                            final String tvaCode = order.orderLines.field("ODLTVACODE").asString();
                            final Phrase HPIAC1 = new Phrase(tvaCode, dataFont);
                            final PdfPCell tvaCodeCell = new PdfPCell(HPIAC1);
                            tvaCodeCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            linesTable.addCell(tvaCodeCell);
                        }

                        linesTable.addCell(createAmountCell(formatOptionalAmount(grossUnitPrice, session.settings.priceDecimals, priceStackVisible)));
                        linesTable.addCell(createAmountCell(formatOptionalAmount(acc2, session.settings.priceDecimals, priceStackVisible)));

                        linesTable.addCell(createAmountCell(formatOptionalAmount(lineHtNetCurPrice, session.settings.priceDecimals, priceStackVisible)));

                        linesTable.addCell(createAmountCell(formatOptionalAmount(amount, 2, priceStackVisible)));
                        // Only priced lines add to limit, so rows with hidden values and skipped
                        // rows do not count toward the next subtotal.
                        limit = limit + amount;
                    }
                }

                final float tableHeight = linesTable.getTotalHeight();
                // The table is split when its height, plus its last completed row and a 50-point
                // margin, would exceed remainingTotal. For example, 440 + 20 + 50 = 510 > 502
                // triggers the split. The finished table is stored and a fresh one with headers
                // continues.
                if (remainingTotal < linesTable.getRowHeight(linesTable.getLastCompletedRowIndex()) + tableHeight + 50 && !pageSplit) {
                    invoiceLines.add(linesTable);
                    linesTable = new PdfPTable(14);
                    addLineHeaders(linesTable, i);
                    // After one split per order, no further split is made; page breaks inside the
                    // new table are left to iText, which repeats its header row.
                    pageSplit = true;
                }

                order.orderLines.next();
            }
            // The table in progress is added after every order's loop, so an order with no
            // printable lines still yields a table holding only the header row.
            invoiceLines.add(linesTable);
        }
        return invoiceLines;
    }

    /**
     * Returns a two-column totals block. The left column holds the VAT summary above the deposit
     * table; the right column holds a three-column sub-table, spanning both rows, with loyalty
     * points, the tax table, recap mentions, the amounts summary and the payments list. It resets
     * and fills depositTotal and depositReturnTotal, and in multi-order mode sets order back to
     * the first order.
     */
    public final PdfPTable buildTotalsTable() {
        final PdfPTable totalsTable = new PdfPTable(2);
        float[] totalsTableWidths = null;
        Context context = this.context;
        {
            final PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(context));
            if (PageFormat.A4 == pageFormat) {
                totalsTable.setTotalWidth(555);
                totalsTableWidths = new float[]{265f, 290f};
            } else {                                  // A5 paper.
                totalsTable.setTotalWidth(400);
                totalsTableWidths = new float[]{190f, 210f};
            }
        }
        totalsTable.setLockedWidth(true);
        try {
            totalsTable.setWidths(totalsTableWidths);
        } catch (DocumentException ignored) {
        }

        // VAT summary
        PdfPTable totalsTableicsDetails = new PdfPTable(4);
        // Four-column VAT summary. The VATHEADER label spans the code and rate columns, while the
        // base and total labels span two header rows, so the second header row holds only code and
        // rate.
        totalsTableicsDetails.setTotalWidth(200);
        PdfPCell vatHeaderCell = new PdfPCell(new Phrase(context.getString(R.string.VATHEADER), bodyFont));
        vatHeaderCell.setUseBorderPadding(true);
        vatHeaderCell.setColspan(2);
        vatHeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        totalsTableicsDetails.addCell(vatHeaderCell);
        vatHeaderCell = new PdfPCell(new Phrase(context.getString(R.string.VATBASEHT), bodyFont));
        vatHeaderCell.setRowspan(2);
        vatHeaderCell.setUseBorderPadding(true);
        totalsTableicsDetails.addCell(vatHeaderCell);
        vatHeaderCell = new PdfPCell(new Phrase(context.getString(R.string.PDF_InvoiceTVA_TotalTVA), bodyFont));
        vatHeaderCell.setRowspan(2);
        vatHeaderCell.setUseBorderPadding(true);
        totalsTableicsDetails.addCell(vatHeaderCell);
        totalsTableicsDetails.addCell(new Phrase(context.getString(R.string.VATCODE), bodyFont));
        totalsTableicsDetails.addCell(new Phrase(context.getString(R.string.PDF_InvoiceTVA_Taux), bodyFont));

        // Single-order mode reads customerTable2 directly. Multi-order mode copies its structure
        // with copyRange(1, 0), clears the copy and refills it with one row per TTOTVACODE,
        // summing the money columns over all order numbers.
        ClientDataSet vatTotals = order.customerTable2;
        if (multiOrder) {
            ArrayList poRefs = new ArrayList();
            for (int j = 0; j < orders.size(); j++) {
                poRefs.add(((OrderLineEditor) orders.get(j)).order.field("ORDNOORDER").asInt());
            }
            (totalsResult = order.customerTable2.copyRange(1, 0)).clear();
            totalsResult.open(" SELECT TTONOTOTALTVAORDER, TTOTVACODE, TTONOORDER, TTOTVARATE, SUM(TTOTOTALHT) AS TTOTOTALHT, SUM(TTOTOTALTVA) AS TTOTOTALTVA, SUM(TTOTOTALTTC) AS TTOTOTALTTC, SUM(TTOTOTALBASEHT) AS TTOTOTALBASEHT,  SUM(TTOTOTALBASETVA) AS TTOTOTALBASETVA, SUM(TTOTOTALBASETTC) AS TTOTOTALBASETTC  FROM TOTALTVAORDER  WHERE TTONOORDER IN "
                    + StringUtils2.toSqlList(poRefs.toArray()) + " GROUP BY TTOTVACODE");
            vatTotals = totalsResult;
        }
        // Each VAT row prints the code, the rate with " %", HT and TVA; the closing row prints
        // sumColumn of HT and TVA over the same rows.
        vatTotals.moveTo(0);
        while (!vatTotals.isEof()) {
            PdfPCell vatCodeCell = new PdfPCell(new Phrase(vatTotals.field("TTOTVACODE").asString(), bodyFont));
            vatCodeCell.setUseBorderPadding(true);
            totalsTableicsDetails.addCell(vatCodeCell);
            totalsTableicsDetails.addCell(createAmountCell(NumberFormatter.format(vatTotals.field("TTOTVARATE").asDouble(), 2).concat(" %")));
            totalsTableicsDetails.addCell(createAmountCell(NumberFormatter.format(vatTotals.field("TTOTOTALHT").asDouble(), 2)));
            totalsTableicsDetails.addCell(createAmountCell(NumberFormatter.format(vatTotals.field("TTOTOTALTVA").asDouble(), 2)));
            vatTotals.next();
        }
        PdfPCell vatTotalCell = new PdfPCell(new Phrase(context.getString(R.string.VATTOTAL), bodyFont));
        vatTotalCell.setBorderWidthRight(0);
        vatTotalCell.setColspan(2);
        vatTotalCell.setUseBorderPadding(true);
        totalsTableicsDetails.addCell(vatTotalCell);
        vatTotalCell = new PdfPCell(new Phrase(NumberFormatter.format(vatTotals.sumColumn("TTOTOTALHT"), 2), bodyFont));
        vatTotalCell.setBorderWidthRight(0);
        vatTotalCell.setBorderWidthLeft(0);
        vatTotalCell.setUseBorderPadding(true);
        vatTotalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        totalsTableicsDetails.addCell(vatTotalCell);
        vatTotalCell = new PdfPCell(new Phrase(NumberFormatter.format(vatTotals.sumColumn("TTOTOTALTVA"), 2), bodyFont));
        vatTotalCell.setBorderWidthLeft(0);
        vatTotalCell.setUseBorderPadding(true);
        vatTotalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        totalsTableicsDetails.addCell(vatTotalCell);
        totalsTableicsDetails.setWidthPercentage(100);
        PdfPCell vatTableCell = new PdfPCell();
        vatTableCell.setBorderWidth(0);
        vatTableCell.setPaddingRight(10);
        vatTableCell.setPaddingBottom(2);
        vatTableCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        vatTableCell.addElement(totalsTableicsDetails);
        totalsTable.addCell(vatTableCell);

        // Returnable packaging (deposits)
        PdfPTable depositTable = new PdfPTable(5);
        // Five-column deposit table. In multi-order mode, the depositLines structure is copied,
        // cleared and refilled by buildDepositQuery for all order numbers.
        depositTable.setTotalWidth(250);
        ClientDataSet deposits = order.depositLines;
        if (multiOrder) {
            ArrayList poRefs = new ArrayList();
            for (int j = 0; j < orders.size(); j++) {
                poRefs.add(((OrderLineEditor) orders.get(j)).order.field("ORDNOORDER").asInt());
            }
            ClientDataSet depositCopy = order.depositLines.copyRange(1, 0);
            packagingResult = depositCopy;
            depositCopy.clear();
            OrderLineEditor.buildDepositQuery(context, packagingResult, poRefs);
            deposits = packagingResult;
        }
        deposits.moveTo(0);
        // The column headers are added only when there are deposit rows, but the total row further
        // down is always added, so an order without deposits still shows a zero deposit total.
        if (deposits.records.size() != 0) {
            PdfPCell depositHeaderCell = new PdfPCell(new Phrase(context.getString(R.string.PACKAGINGCODE), bodyFont));
            depositHeaderCell.setColspan(1);
            depositTable.addCell(depositHeaderCell);
            depositTable.addCell(new PdfPCell(new Phrase(context.getString(R.string.PACKAGINGDELIVERED), bodyFont)));
            depositTable.addCell(new PdfPCell(new Phrase(context.getString(R.string.PACKAGINGRETURNED), bodyFont)));
            depositTable.addCell(new PdfPCell(new Phrase(context.getString(R.string.PDF_Article_ConsignePrix), bodyFont)));
            depositTable.addCell(new PdfPCell(new Phrase(context.getString(R.string.PDF_Article_ConsigneMontant), bodyFont)));
        }
        depositTotal = 0.0;
        depositReturnTotal = 0.0;
        while (!deposits.isEof()) {
            // The returned quantity prefers MDLQUANTITYGETBACK_ND2 and falls back to
            // MDLQUANTITYGETBACK when that is zero.
            double returnedQty = deposits.field("MDLQUANTITYGETBACK_ND2").asDouble();
            if (returnedQty == 0.0) {
                returnedQty = deposits.field("MDLQUANTITYGETBACK").asDouble();
            }
            // A row is printed only when the delivered or returned quantity is non-zero. For
            // example, price 6.00 with return price 2.00 and one returned unit prints 4.00, adding
            // 6 to depositTotal and −2 to depositReturnTotal.
            if (deposits.field("MDLQUANTITYEFFECTIVE").asDouble() != 0.0 || returnedQty != 0.0) {
                PdfPCell depositCodeCell = new PdfPCell(new Phrase(deposits.field("MDLCODEPACKAGING").asString(), bodyFont));
                depositCodeCell.setColspan(1);
                depositTable.addCell(depositCodeCell);
                depositTable.addCell(createAmountCell(NumberFormatter.format(deposits.field("MDLQUANTITYEFFECTIVE").asDouble(), 2)));
                depositTable.addCell(createAmountCell(NumberFormatter.format(returnedQty, 2)));
                double depositPrice = deposits.field("MDLHTCURPRICE").asDouble();
                // The return price is taken as a negative amount only when something was returned;
                // otherwise the row amount is the deposit price alone.
                double returnPrice = returnedQty > 0.0 ? 0.0 - deposits.field("MDLHTCURPRICERETURN").asDouble() : 0.0;
                depositTable.addCell(createAmountCell(NumberFormatter.format(deposits.field("MDLHTCURUPRICE").asDouble(), 2)));
                depositTable.addCell(createAmountCell(NumberFormatter.format(depositPrice + returnPrice, 2)));
                depositTotal += depositPrice;
                depositReturnTotal += returnPrice;
            }
            deposits.next();
        }
        PdfPCell depositTotalLabel = new PdfPCell(new Phrase(context.getString(R.string.PDF_Invoice_TotalConsignes), bodyFont));
        depositTotalLabel.setColspan(4);
        depositTotalLabel.setBorderWidthRight(0);
        depositTable.addCell(depositTotalLabel);
        // The deposit total is the sum of the two accumulators, in the same form used by the
        // summary line and the remaining balance.
        PdfPCell depositTotalCell = createAmountCell(NumberFormatter.format(depositTotal + depositReturnTotal, 2));
        depositTotalCell.setBorderWidthLeft(0);
        depositTable.addCell(depositTotalCell);
        PdfPCell depositCell = new PdfPCell(depositTable);
        depositCell.setBorderWidth(0);
        depositCell.setPaddingRight(10);
        depositCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        depositCell.setVerticalAlignment(Element.ALIGN_BOTTOM);

        // The right-hand sub-table has three columns; on A4 the widths 70:100:120 fill its 290
        // points, beside the 265-point left column.
        PdfPTable totalsTableMiddle = new PdfPTable(3);
        float[] totalsRightWidths = null;
        {
            final PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(context));
            if (PageFormat.A4 == pageFormat) {
                totalsTableMiddle.setTotalWidth(290);
                totalsRightWidths = new float[]{70f, 100f, 120f};
            } else {                                  // A5 paper.
                totalsTableMiddle.setTotalWidth(210);
                totalsRightWidths = new float[]{50f, 75f, 85f};
            }
        }
        totalsTableMiddle.setLockedWidth(true);
        try {
            totalsTableMiddle.setWidths(totalsRightWidths);
        } catch (DocumentException ignored) {
        }

        // Loyalty points block, shown once if a FID tax line exists.
        ClientDataSet taxLines = this.taxLines;
        for (CursorRecord recorsd : (ArrayList<CursorRecord>) taxLines.records) {
            if (ColumnRegistry.valueEqualsField(recorsd, "ODPCODETAXE", "FID")) {
                final PdfPCell anonymousPrevDiscount = new PdfPCell();
                anonymousPrevDiscount.setBorderWidth(0);
                totalsTableMiddle.addCell(anonymousPrevDiscount);
                final SessionManager sessionGetSession = session;

                PdfPTable fileSessionManagerDataFidelite;
                fileSessionManagerDataFidelite = new PdfPTable(1);
                fileSessionManagerDataFidelite.getDefaultCell().setBorder(0);
                PdfPTable offsetWithLabelSession;

                offsetWithLabelSession = new PdfPTable(1);

                final Phrase p11 = new Phrase((context.getString(R.string.EMPTYFIDELITYMENTION)), bodyFont);
                PdfPCell totalsTableMiddleTableDataA = new PdfPCell(p11);
                totalsTableMiddleTableDataA.setBorderWidth(0);
                totalsTableMiddleTableDataA.setHorizontalAlignment(Element.ALIGN_CENTER);
                totalsTableMiddleTableDataA.setLeft(100);
                totalsTableMiddleTableDataA.setRight(100);
                offsetWithLabelSession.addCell(totalsTableMiddleTableDataA);

                PdfPTable totalsTableMiddleTableDataB;
                totalsTableMiddleTableDataB = new PdfPTable(4);
                totalsTableMiddleTableDataB.setTotalWidth(240);
                totalsTableMiddleTableDataB.setLockedWidth(true);
                try {
                    totalsTableMiddleTableDataB.setWidths(new float[]{60, 60, 60, 60});
                } catch (DocumentException ignored2) {
                }
                Cursor poneyFidelity;
                poneyFidelity = null;
                // isDevis is passed to the loyalty query; it is true when ORDND2TYPE is EXPIRED
                // and ORDTYPE equals the Offre_type resource.
                boolean isDevis = order.order.field("ORDND2TYPE").asString().equals(context.getString(R.string.EXPIRED))
                        && order.order.field("ORDTYPE").asString().equals(context.getString(R.string.Offre_type));
                // charge fidelity cursor.
                if (multiOrder) {
                    // In multi-order mode the loyalty cursor covers all order numbers; otherwise
                    // it covers the current order. The cursor is closed in finally.
                    ArrayList poRefs = new ArrayList();
                    int j;
                    for (j = 0; j < orders.size(); j++) {
                        OrderLineEditor lineOrder = (OrderLineEditor) orders.get(j);
                        poRefs.add(lineOrder.order.field("ORDNOORDER").asInt());
                    }
                    poneyFidelity = FidelityQuery.queryForOrders(context, poRefs, true, isDevis);
                } else {
                    poneyFidelity = FidelityQuery.queryFidelity(context, order.order.field("ORDNOORDER").asInt(), true, isDevis);
                }
                // load fidelity cursor.
                try {
                    // The first value is CUSFIDELITYPOINTS + EXITQTY − ENTRYQTY. For example, 120
                    // points, exit −20 and entry 15 print 85, then 15, 20 and 120. A negative exit
                    // selects the PDFCHARGE label and prints its absolute value.
                    if (poneyFidelity.moveToNext()) {
                        double ouverture = poneyFidelity.getDouble(poneyFidelity.getColumnIndex("ENTRYQTY"));
                        double entr3eDeUsage = poneyFidelity.getDouble(poneyFidelity.getColumnIndex("EXITQTY"));
                        double cumul = poneyFidelity.getDouble(poneyFidelity.getColumnIndex("CUSFIDELITYPOINTS"));
                        totalsTableMiddleTableDataB.addCell(new PdfPCell(new Phrase((context.getString(R.string.PDFMEMBERONSINCE)), bodyFont)));
                        totalsTableMiddleTableDataB.addCell(new PdfPCell(new Phrase((context.getString(R.string.PDFPOINTSAMOUNT)), bodyFont)));
                        totalsTableMiddleTableDataB.addCell(new PdfPCell(new Phrase((context.getString(entr3eDeUsage < 0 ? R.string.PDFCHARGE : R.string.PDFEH)), bodyFont)));
                        totalsTableMiddleTableDataB.addCell(new PdfPCell(new Phrase((context.getString(R.string.PDFMEMBERAVAILABLEPOINTS)), bodyFont)));

                        totalsTableMiddleTableDataB.addCell(createAmountCell(NumberFormatter.format(cumul + entr3eDeUsage - ouverture, sessionGetSession.settings.decimals)));
                        totalsTableMiddleTableDataB.addCell(createAmountCell(NumberFormatter.format(ouverture, sessionGetSession.settings.decimals)));
                        totalsTableMiddleTableDataB.addCell(createAmountCell(NumberFormatter.format(Math.abs(entr3eDeUsage), sessionGetSession.settings.decimals)));
                        totalsTableMiddleTableDataB.addCell(createAmountCell(NumberFormatter.format(cumul, sessionGetSession.settings.decimals)));
                    }
                } finally {
                    poneyFidelity.close();
                }

                fileSessionManagerDataFidelite.addCell(offsetWithLabelSession);
                fileSessionManagerDataFidelite.addCell(totalsTableMiddleTableDataB);
                totalsTableMiddleTableDataA = new PdfPCell(fileSessionManagerDataFidelite);
                totalsTableMiddleTableDataA.setBorderWidth(0);
                totalsTableMiddleTableDataA.setPaddingLeft(10);
                totalsTableMiddle.addCell(totalsTableMiddleTableDataA);
                totalsTableMiddleTableDataA = new PdfPCell();
                totalsTableMiddleTableDataA.setBorderWidth(0);
                totalsTableMiddle.addCell(totalsTableMiddleTableDataA);
                break;
            }
        }

        PdfPTable tableXXX = new PdfPTable(6);

        // The six-column tax table gets its mention and header rows only when taxLines has
        // records; the header cells span 3 + 1 + 1 + 1 columns.
        if (taxLines.records.size() != 0) {
            Phrase HPIAC1 = new Phrase((context.getString(R.string.PDFFIDELITYTABLEMENTION)), new Font(HELVETICA, 6f, 0, BaseColor.BLACK));
            PdfPCell clientFidelityElems = new PdfPCell(HPIAC1);
            clientFidelityElems.setColspan(6);
            clientFidelityElems.setBorderWidth(0);
            tableXXX.addCell(clientFidelityElems);
            HPIAC1 = new Phrase((context.getString(R.string.PRODUCTPRICE)), bodyFont);
            clientFidelityElems = new PdfPCell(HPIAC1);
            clientFidelityElems.setPaddingLeft(5);
            clientFidelityElems.setUseBorderPadding(true);
            clientFidelityElems.setColspan(3);
            tableXXX.addCell(clientFidelityElems);
            HPIAC1 = new Phrase(MessageFormatter.appendResource(context, R.string.HPIAC, new StringBuilder(), "*"), bodyFont);
            final PdfPCell HPIAC1Cell = new PdfPCell(HPIAC1);
            HPIAC1Cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            HPIAC1Cell.setUseBorderPadding(true);
            tableXXX.addCell(HPIAC1Cell);

            HPIAC1 = new Phrase((context.getString(R.string.PDFCODE)), bodyFont);
            clientFidelityElems = new PdfPCell(HPIAC1);
            clientFidelityElems.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableXXX.addCell(clientFidelityElems);
            final Phrase HPIAC2 = new Phrase((context.getString(R.string.HPIACH)), bodyFont);
            final PdfPCell HPIAC2Cell = new PdfPCell(HPIAC2);
            HPIAC2Cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableXXX.addCell(HPIAC2Cell);
        }

        taxLines.moveTo(0);
        // Each non-FID tax line prints its code and FATDESIGNATION in a nested cell spanning three
        // columns, then total quantity, coefficient and ODPTOTALHT.
        while (!taxLines.isEof()) {
            // lines VATs.
            if (!ColumnRegistry.fieldEquals(taxLines, "ODPCODETAXE", "FID")) {
                final PdfPTable vatTableHeader;
                vatTableHeader = new PdfPTable(4);

                Phrase HPIAC3 = new Phrase((taxLines.field("ODPCODETAXE").asString()), bodyFont);
                PdfPCell numTVA = new PdfPCell(HPIAC3);
                numTVA.setBorderWidth(0);
                numTVA.setUseBorderPadding(true);
                vatTableHeader.addCell(numTVA);
                HPIAC3 = new Phrase((taxLines.field("FATDESIGNATION").asString()), bodyFont);
                final PdfPCell table0Data1 = new PdfPCell(HPIAC3);
                table0Data1.setBorderWidth(0);
                table0Data1.setColspan(3);
                table0Data1.setUseBorderPadding(true);
                vatTableHeader.addCell(table0Data1);
                PdfPCell table0Data2 = new PdfPCell(vatTableHeader);
                table0Data2.setBorderWidthBottom(0);
                table0Data2.setColspan(3);
                tableXXX.addCell(table0Data2);
                table0Data2 = createAmountCell(NumberFormatter.format(taxLines.field("ODPTOTALQTY").asDouble(), 2));
                tableXXX.addCell(table0Data2);
                table0Data2 = createAmountCell(NumberFormatter.format(taxLines.field("ODPCALCCOEF").asDouble(), 2));
                tableXXX.addCell(table0Data2);
                table0Data2 = createAmountCell(NumberFormatter.format(taxLines.field("ODPTOTALHT").asDouble(), 2));
                tableXXX.addCell(table0Data2);
            }
            taxLines.next();

        }
        // MOREOBJECTTOTAL is ORDHTTOTAL minus the non-FID ODPTOTALHT sum, rounded half-up to two
        // places; for example, 500 − 120.25 = 379.75. It is appended as a raw double, so 380
        // prints as 380.0.
        if (taxLines.records.size() != 0) {
            final double htTotal = order.order.field("ORDHTTOTAL").asDouble();
            double moreHPIACTotal = 0;
            for (CursorRecord record : (ArrayList<CursorRecord>) taxLines.records) {

                if (!ColumnRegistry.valueEqualsField(record, "ODPCODETAXE", "FID")) {
                    moreHPIACTotal = record.findField("ODPTOTALHT").asDouble() + moreHPIACTotal;
                }
            }

            StringBuilder totalHTMention;
            moreHPIACTotal = NumberFormatter.round(htTotal - moreHPIACTotal, 2, RoundingMode.HALF_UP);

            totalHTMention = new StringBuilder();
            ColumnHelper.appendResource(context, R.string.MOREOBJECTTOTAL, totalHTMention, " ");
            totalHTMention.append(moreHPIACTotal);
            final Phrase HPIACPRICE = new Phrase((totalHTMention.toString()), bodyFont);
            final PdfPCell priceCell = new PdfPCell(HPIACPRICE);
            priceCell.setBorderWidthRight(0);
            priceCell.setColspan(4);
            tableXXX.addCell(priceCell);
            final Phrase HPIAC4 = new Phrase((context.getString(R.string.HPIACTOTAL)), bodyFont);
            final PdfPCell b4 = new PdfPCell(HPIAC4);
            b4.setHorizontalAlignment(Element.ALIGN_RIGHT);
            b4.setBorderWidthLeft(0);
            b4.setBorderWidthRight(0);
            tableXXX.addCell(b4);
            // The HPIACTOTAL figure is sumColumn of ODPTOTALHT over taxLines, formatted to two
            // decimals.
            final PdfPCell table0Data = createAmountCell(NumberFormatter.format(taxLines.sumColumn("ODPTOTALHT"), 2));
            tableXXX.addCell(new PdfPCell(table0Data));
        }
        PdfPCell b5;

        b5 = new PdfPCell(tableXXX);
        b5.setColspan(3);
        b5.setBorderWidth(0);
        b5.setPaddingLeft(10);
        b5.setPaddingBottom(2);
        totalsTableMiddle.addCell(b5);
        // Recap block in 5pt text: a bold RECAP title, two mentions, then example lines.
        // EXAMPLE1VALUE spans two rows beside the first two examples.
        final Font sousTotalFont;
        sousTotalFont = new Font(HELVETICA, 5f, 0, BaseColor.BLACK);

        PdfPTable RECAPTable;

        RECAPTable = new PdfPTable(2);
        Phrase recap = new Phrase((context.getString(R.string.RECAP)), new Font(HELVETICA, 6f, Font.BOLD, BaseColor.BLACK));
        PdfPCell RECAPText = new PdfPCell(recap);
        RECAPText.setBorderWidth(0);
        RECAPText.setColspan(2);
        RECAPTable.addCell(RECAPText);
        recap = new Phrase((context.getString(R.string.ISNOTACOMMERCIALMENTION)), sousTotalFont);
        b5 = new PdfPCell(recap);
        b5.setBorderWidth(0);
        b5.setColspan(2);
        RECAPTable.addCell(b5);
        recap = new Phrase((context.getString(R.string.ISNOTAFINANCIALMENTION)), sousTotalFont);
        b5 = new PdfPCell(recap);
        b5.setBorderWidth(0);
        b5.setColspan(2);
        RECAPTable.addCell(b5);
        recap = new Phrase((context.getString(R.string.EXAMPLE1MENTION)), sousTotalFont);
        b5 = new PdfPCell(recap);
        b5.setBorderWidth(0);
        RECAPTable.addCell(b5);
        recap = new Phrase((context.getString(R.string.EXAMPLE1VALUE)), sousTotalFont);
        b5 = new PdfPCell(recap);
        b5.setBorderWidth(0);
        b5.setRowspan(2);
        b5.setHorizontalAlignment(Element.ALIGN_RIGHT);
        RECAPTable.addCell(b5);
        recap = new Phrase((context.getString(R.string.EXAMPLE2MENTION)), sousTotalFont);
        b5 = new PdfPCell(recap);
        b5.setBorderWidth(0);
        RECAPTable.addCell(b5);
        recap = new Phrase((context.getString(R.string.EXAMPLE3MENTION)), sousTotalFont);
        b5 = new PdfPCell(recap);
        b5.setBorderWidth(0);
        RECAPTable.addCell(b5);
        recap = new Phrase((context.getString(R.string.EXAMPLE3VALUE)), sousTotalFont);
        b5 = new PdfPCell(recap);
        b5.setBorderWidth(0);
        b5.setHorizontalAlignment(Element.ALIGN_RIGHT);
        RECAPTable.addCell(b5);
        b5 = new PdfPCell(RECAPTable);
        PdfPTable container;
        container = new PdfPTable(1);
        container.addCell(b5);
        PdfPCell watermarkCol;
        watermarkCol = new PdfPCell(container);
        watermarkCol.setColspan(2);
        watermarkCol.setBorderWidth(0);
        totalsTableMiddle.addCell(watermarkCol);
        // This cell spans two rows and holds the amounts summary with 20 points above it.
        PdfPCell cell = new PdfPCell();
        cell.setRowspan(2);
        cell.setBorderWidth(0);
        cell.setPaddingTop(20);

        PdfPTable RECAPTable2;
        RECAPTable2 = new PdfPTable(5);
        RECAPTable2.setWidthPercentage(100);

        double ttcPrice;
        double ttRemise;
        double ttChargePtc;
        double ttRemiseptc;
        double ttPayments;
        // multi order, cumulated value.
        if (multiOrder) {
            // In multi-order mode, order goes back to the first order. The discount rate below
            // then reads that order only, not the sums.
            order = (OrderLineEditor) orders.get(0);
            // Sums the five order-level totals across all orders with plusField, and adds
            // getPaymentTotal for each order.
            ttChargePtc = 0.0;
            ttRemiseptc = 0.0;
            ttcPrice = 0.0;
            ttRemise = 0.0;
            ttPayments = 0.0;
            for (Object o : orders) {
                OrderLineEditor oEdit = (OrderLineEditor) o;
                ttcPrice = ColumnRegistry.plusField(oEdit.order, "ORDTTCTOTAL", ttcPrice);
                ttRemise = ColumnRegistry.plusField(oEdit.order, "ORDDISCOUNTNET", ttRemise);
                ttChargePtc = ColumnRegistry.plusField(oEdit.order, "ORDINVOICECHARGESVALUECUR", ttChargePtc);
                ttRemiseptc = ColumnRegistry.plusField(oEdit.order, "ORDESCOMPTENET", ttRemiseptc);
                ttPayments = oEdit.getPaymentTotal() + ttPayments;
            }
        } else {
            // Single-order mode reads the same five totals from the current order only.
            ttcPrice = ColumnRegistry.plusField(order.order, "ORDTTCTOTAL", 0.0);
            ttRemise = ColumnRegistry.plusField(order.order, "ORDDISCOUNTNET", 0.0);
            ttChargePtc = ColumnRegistry.plusField(order.order, "ORDINVOICECHARGESVALUECUR", 0.0);
            ttRemiseptc = ColumnRegistry.plusField(order.order, "ORDESCOMPTENET", 0.0);
            ttPayments = order.getPaymentTotal() + 0.0;
        }

        StringBuilder dtotalMENTION, dtotalRECAP;
        // Labels and values are built in two parallel builders, one line per entry, so each label
        // line needs a matching value line. The percentage lines add a blank value line to keep
        // the two sides aligned.
        dtotalMENTION = new StringBuilder(context.getString(R.string.PDF_Article_TotalTTC));
        dtotalRECAP = new StringBuilder(NumberFormatter.format(ttcPrice, 2));
        if (ttChargePtc != 0) {
            dtotalMENTION.append('\n');
            dtotalMENTION.append(context.getString(R.string.PDF_Article_FraisFacturation));
            dtotalRECAP.append('\n');
            // The charge value printed is the summed ttChargePtc.
            dtotalRECAP.append(
                    NumberFormatter.format(ttChargePtc, 2));
        }
        if (ttRemise != 0) {
            dtotalMENTION.append('\n');
            dtotalMENTION.append(context.getString(R.string.PDF_Article_Discount));
            dtotalRECAP.append('\n');
            dtotalRECAP.append(NumberFormatter.format(ttRemise, 2));
            // The discount percentage line appears when ORDDISCOUNTTYPE matches R and shows
            // ORDDISCOUNT with the PERCENTAGE text.
            if (ColumnRegistry.fieldMatches(order.order, "ORDDISCOUNTTYPE", "R")) {
                dtotalMENTION.append('\n');
                dtotalMENTION.append(
                        NumberFormatter.format(order.order.field("ORDDISCOUNT").asDouble(), 2));
                dtotalMENTION.append(context.getString(R.string.PERCENTAGE));
                dtotalRECAP.append("\n ");
            }
        }
        if (ttRemiseptc != 0) {
            dtotalMENTION.append('\n');
            dtotalMENTION.append(context.getString(R.string.PDF_Article_Escompte));
            dtotalRECAP.append('\n');
            dtotalRECAP.append(NumberFormatter.format(ttRemiseptc, 2));
            if (ColumnRegistry.fieldMatches(order.order, "ORDESCOMPTETYPE", "R")) {
                dtotalMENTION.append('\n');
                dtotalMENTION.append(
                        NumberFormatter.format(order.order.field("ORDESCOMPTERATE").asDouble(), 2));
                dtotalMENTION.append(context.getString(R.string.PERCENTAGE));
                dtotalRECAP.append("\n ");
            }
        }

        RECAPTable2.addCell(this.createSummaryCell(Element.ALIGN_LEFT, 3, dtotalMENTION.toString()));
        RECAPTable2.addCell(this.createSummaryCell(Element.ALIGN_RIGHT, 2, dtotalRECAP.toString()));

        // The deposit summary line appears only when the session values deposits and this.order
        // has deposit lines; it prints the same sum as the deposit table's total.
        if (SessionManager.getInstance(context).settings.depositValorized && (this.order.depositLines.records.size() != 0)) {
            RECAPTable2.addCell(this.createSummaryCell(Element.ALIGN_LEFT, 3, context.getString(R.string.PDF_Article_Consigne)));
            RECAPTable2.addCell(this.createSummaryCell(Element.ALIGN_RIGHT, 2, NumberFormatter.format(depositTotal
                    + depositReturnTotal, 2)));
        }

        String balance = context.getString(R.string.BALANCE);
        RECAPTable2.addCell(this.createSummaryCell(Element.ALIGN_LEFT, 3, balance));

        // With the payment module enabled, payments stored in PAYMENT under the order's
        // ORDNOORDER_BO are added to the balance.
        boolean paymentModuleEnabled = SessionManager.getInstance(context).moduleAccess.primeurPayments.enabled;
        String changeAmount = "";
        if (paymentModuleEnabled) {
            String sql1;
            String[] sqlArgs = null;
            if (multiOrder) {
                ArrayList<String> RECAPTableList = new ArrayList<>();
                for (int j = 0; j < orders.size(); j++) {
                    String inStuff2 = ((OrderLineEditor) orders.get(j)).order.field("ORDNOORDER_BO").asString();
                    if (!inStuff2.isEmpty()) {
                        RECAPTableList.add(inStuff2);
                    }
                }
                // One placeholder per non-empty BO number; three numbers give "?,?,?" inside IN
                // (...), and sqlArgs supplies them in the same order.
                if (RECAPTableList.size() > 0) {
                    StringBuilder placeholders = new StringBuilder();
                    for (int k = 0; k < RECAPTableList.size(); k++) {
                        placeholders.append(k == 0 ? "?" : ",?");
                    }
                    sql1 = "SELECT SUM(PAYPAYMENTTTCCUR) FROM PAYMENT WHERE PAYPRIMEUR IN (" + placeholders + ")";
                    sqlArgs = RECAPTableList.toArray(new String[0]);
                } else {
                    sql1 = "";
                }
            } else if (!ColumnRegistry.isEmpty(order.order, "ORDNOORDER_BO")) {
                sql1 = "SELECT SUM(PAYPAYMENTTTCCUR) FROM PAYMENT WHERE PAYPRIMEUR = ?";
                sqlArgs = new String[]{order.order.field("ORDNOORDER_BO").asString()};
            } else {
                sql1 = "";
            }
            double recaplibelid;
            if (!sql1.isEmpty()) {
                Cursor sumPaiement = DatabaseProvider.getDatabase(order.context).rawQuery(sql1, sqlArgs);
                try {
                    // A cursor with no first row counts as 0. The cursor is closed in finally.
                    recaplibelid = sumPaiement.moveToFirst() ? sumPaiement.getDouble(0) : 0.0;
                } finally {
                    sumPaiement.close();
                }
            } else {
                recaplibelid = 0.0;
            }
            ttPayments += recaplibelid;

        }

        // The BALANCE line shows the payments total, after adding the module payments when that
        // module is enabled.
        balance = NumberFormatter.format(ttPayments, 2);
        RECAPTable2.addCell(this.createSummaryCell(Element.ALIGN_RIGHT, 2, balance));

        String cellText = context.getString(R.string.BALANCEREST);
        RECAPTable2.addCell(this.createSummaryCell(Element.ALIGN_LEFT, 3, cellText));

        // The remaining balance uses the summed TTC total, plus deposits, minus all
        // payments. Example: 100 + 6 − 50 = 56.
        cellText = NumberFormatter.format(ttcPrice + depositTotal + depositReturnTotal - ttPayments, 2);
        // The remaining balance adds the deposit totals to the summed TTC amount and subtracts all
        // payments, formatted to two decimals.
        RECAPTable2.addCell(this.createSummaryCell(Element.ALIGN_RIGHT, 2, cellText));

        cell.addElement(RECAPTable2);
        totalsTableMiddle.addCell(cell);
        RECAPTable2 = new PdfPTable(2);

        // The payment list uses the summed payments across all order numbers in multi-order mode,
        // or the current order's payments otherwise. Each row gives one two-cell line.
        Cursor paiementCursor;
        if (multiOrder) {
            ArrayList Byte = new ArrayList();

            for (Object inStuff : orders) {
                OrderLineEditor inStuff2 = (OrderLineEditor) inStuff;
                final int inStuff3 = inStuff2.order.field("ORDNOORDER").asInt();
                Byte.add(inStuff3);
            }
            paiementCursor = order.getSummedPayments(Byte);
        } else {
            paiementCursor = order.getPaymentsCursor();
        }
        String rendumonnaie = context.getString(R.string.RENDUMONNNAIE);
        try {
            paiementCursor.moveToFirst();
            while (!paiementCursor.isAfterLast()) {
                final String labelstr = paiementCursor.getString(paiementCursor.getColumnIndex("CPACODEPARAM"));
                final String libelle = paiementCursor.getString(paiementCursor.getColumnIndex("CPADESIGNATION"));
                String paiementMONTANT;
                // For the store's espPayment code, the amount comes from PAYTOTALPAYMENTESP and
                // the change from PAYRENDUMONNAIE. Other codes print PAYPAYMENTTTCCUR.
                if (labelstr.equals(SessionManager.getInstance(context).moduleAccess.storeParams.espPayment)) {
                    paiementMONTANT = NumberFormatter.format(paiementCursor.getDouble(
                            paiementCursor.getColumnIndex("PAYTOTALPAYMENTESP")), 2);
                    changeAmount = NumberFormatter.format(paiementCursor.getDouble(paiementCursor.getColumnIndex("PAYRENDUMONNAIE")), 2);
                } else {
                    paiementMONTANT = NumberFormatter.format(paiementCursor.getDouble(paiementCursor.getColumnIndex("PAYPAYMENTTTCCUR")), 2);
                }
                final Phrase payDescPhrase = new Phrase(libelle, bodyFont);
                PdfPCell payDesc = new PdfPCell(payDescPhrase);
                payDesc.setBorderWidth(0f);
                RECAPTable2.addCell(payDesc);
                final Phrase payment = new Phrase(paiementMONTANT, bodyFont);
                final PdfPCell paymentCell = new PdfPCell(payment);
                paymentCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                paymentCell.setBorderWidth(0f);
                RECAPTable2.addCell(paymentCell);

                // Cash payments get an extra RENDUMONNNAIE line showing the change amount just
                // read.
                if (labelstr.equals(SessionManager.getInstance(context).moduleAccess.storeParams.espPayment)) {

                    final Phrase HPIAC0 = new Phrase(rendumonnaie, bodyFont);

                    final PdfPCell HPIAC0Cell = new PdfPCell(HPIAC0);

                    HPIAC0Cell.setBorderWidth(0f);
                    RECAPTable2.addCell(HPIAC0Cell);

                    final Phrase HPIAC1 = new Phrase((changeAmount), bodyFont);

                    final PdfPCell rendumonnaieCell = new PdfPCell(HPIAC1);

                    rendumonnaieCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    rendumonnaieCell.setBorderWidth(0f);
                    RECAPTable2.addCell(rendumonnaieCell);
                }
                paiementCursor.moveToNext();
            }
        } finally {
            paiementCursor.close();
        }
        final PdfPCell RECAPTable2Cellule = new PdfPCell(RECAPTable2);
        RECAPTable2Cellule.setColspan(2);
        RECAPTable2Cellule.setBorderWidth(0);
        RECAPTable2Cellule.setPaddingLeft(15);
        totalsTableMiddle.addCell(RECAPTable2Cellule);
        // The right-hand sub-table spans two rows, so the VAT summary and the deposit table added
        // after it stack in the left column.
        PdfPCell totalsTableMiddleCellule = new PdfPCell(totalsTableMiddle);
        totalsTableMiddleCellule.setRowspan(2);
        totalsTableMiddleCellule.setBorderWidth(0);
        totalsTable.addCell(totalsTableMiddleCellule);
        totalsTable.addCell(depositCell);
        return totalsTable;
    }

    /**
     * Shaded cell centred both ways in the 7pt italic header font, used for every header label of
     * the line tables.
     */
    public final PdfPCell createHeaderCell(String text) {
        final Phrase phrase = new Phrase(text, headerFont);
        PdfPCell headerCell = new PdfPCell(phrase);
        headerCell.setBackgroundColor(shadeColor);
        headerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        headerCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        return headerCell;
    }

    /**
     * Right-aligned amount cell that uses altFont when the current row of order.orderLines is
     * D-type. The font therefore depends on where that cursor stands when the cell is created,
     * including inside the totals tables.
     */
    public final PdfPCell createAmountCell(String value) {
        final PdfPCell dataCell;
        Font dataFont = bodyFont;
        if ("D".equalsIgnoreCase(order.orderLines.field("ODLTYPEASSORTMENT").asString())) {
            dataFont = altFont;
        }
        dataCell = new PdfPCell(new Phrase(value, dataFont));
        dataCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        dataCell.setUseBorderPadding(true);
        return dataCell;
    }

    /**
     * Centred bold cell used for the values in the reference grid.
     */
    public final PdfPCell createLabelCell(String label) {
        final PdfPCell labelCell = new PdfPCell(new Phrase(label, labelFont));
        labelCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        labelCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        return labelCell;
    }

    /**
     * Shaded cell with 5 points of padding above and below, in the bold title font, with the given
     * alignment and column span; the amounts summary uses it for each label and value.
     */
    public final PdfPCell createSummaryCell(int align, int colSpan, String text) {
        final PdfPCell hpiac1Cell = new PdfPCell(new Phrase(text, titleFont));
        hpiac1Cell.setBackgroundColor(shadeColor);
        hpiac1Cell.setHorizontalAlignment(align);
        hpiac1Cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        hpiac1Cell.setPaddingBottom(5.0F);
        hpiac1Cell.setPaddingTop(5.0F);
        hpiac1Cell.setColspan(colSpan);
        return hpiac1Cell;
    }
}

/*
 * Lays out an order document as an iText PDF, sized for A4 or A5 from a stored page-format code,
 * for one order or for several orders merged into one. The numeric kind picks the document type
 * (FACTURE, COMMANDE, RESERVATION or OFFRE), the file name and the header and footer HTML read
 * from preferences. The constructor loads price totals, the society record, an optional depot
 * address and the invoice number, then builds the summary block once only to measure it and fix
 * footerHeight and pageBodyHeight. generatePdf opens the document and calls writeContent, which
 * stacks header, customer row, the item tables from buildItemTables and the totals from
 * buildTotalsTable into one page-wide table. Shared fields such as order, hasDiscount,
 * notesWritten and documentType are overwritten along that path, so status must be set before
 * generatePdf for it to affect titles and columns.
 */
package unnamed;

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
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each instance serves one document build: the constructor fixes page metrics and document
 * settings, and later calls mutate shared fields, so building twice from one instance reuses
 * whatever order and flags the first run left behind.
 */
public final class OrderPdfDocument implements DocumentContentWriter {
    /**
     * Delivery state, assigned from outside after construction; null gives an empty status title,
     * no delivery info block and no photo, while DELIVERED combined with hidePrices switches every
     * table to its price-free layout.
     */
    public DeliveryState status;
    /**
     * Deposit lines merged across all orders; only buildTotalsTable fills it, and only when
     * multipleOrders is true.
     */
    public ClientDataSet deliveryLines;
    /**
     * VAT totals grouped by VAT code across all orders; opened by buildTotalsTable only when
     * several orders are combined.
     */
    public ClientDataSet vatTotals;
    /**
     * Assigned by writeContent from the title branch it takes; it is null until writeContent runs,
     * and only kind 2003 keeps the type chosen from status.
     */
    public DocumentType2 documentType;
    /**
     * Created in generatePdf; buildSummaryTable dereferences it only when asked to draw, so
     * drawing the footer must wait until generatePdf has set it.
     */
    public PdfWriter pdfWriter;
    /**
     * Page estimate computed at the end of writeContent and also returned by it.
     */
    public int pageCount;
    /**
     * Recomputed for each order in buildItemTables: true when any line has a nonzero ODLDISCOUNT,
     * which selects nine columns instead of eight and the matching widths in addHeaderRow.
     */
    public boolean hasDiscount;
    /**
     * HTML for the kind, read from preferences; it fills the first row of the summary block built
     * by buildSummaryTable.
     */
    public String headerHtml = "";
    /**
     * HTML for the kind, read from preferences; addHeaderRow resolves its placeholders and prints
     * it in the note row above the item columns.
     */
    public String footerHtml = "";
    /**
     * True only when the depot preference is on and the depot row has designation, both address
     * lines, country and city; the header then shows the depot and the summary block shows the
     * society.
     */
    public boolean hasDeliveryAddress;
    /**
     * OrderLineEditor objects for a combined document; empty for a single order, and reached only
     * when multipleOrders is true.
     */
    public ArrayList orders;
    public boolean multipleOrders;
    /**
     * Keeps the note row to one occurrence when several orders are combined; buildItemTables
     * resets it and addHeaderRow sets it.
     */
    public boolean notesWritten;
    public final SessionManager settings;
    public final Context context;
    /**
     * Order being laid out; buildItemTables points it at each order of the list in turn and
     * buildTotalsTable points it back at the first.
     */
    public OrderLineEditor order;
    public final int documentKind;
    /**
     * Price-total rows keyed by ODPCODETAXE, built from buildPriceTotals, not the item lines,
     * which are read from order.orderLines.
     */
    public ClientDataSet orderLines;
    /**
     * When positive and status is set, it enables the truck and driver text, selects the driver
     * via findDriverName and selects the photo shown beside the totals.
     */
    public final int orderIndex;
    /**
     * True when ORDEFFECTIVEEXPDATE parses to a date; deposit rows then print the effective
     * delivered quantity instead of the estimate.
     */
    public boolean hasEffectiveExpiry;
    public final Font smallItalicFont;
    public final BaseColor headerColor;
    public final Font smallFont;
    public final Font tinyItalicFont;
    /**
     * Height reserved at the page foot: 16 points plus the measured summary table, set at the end
     * of the constructor and reused as bottom padding.
     */
    public float footerHeight;
    /**
     * Usable height per page once the footer is reserved; writeContent uses it to find how much
     * space is left on the first page.
     */
    public float pageBodyHeight;
    public final DecimalFormat priceFormat;
    /**
     * Decimal places for quantities, from StringUtils3.getQuantityDecimals.
     */
    public final int decimalPlaces;
    /**
     * Society record loaded for ORDNOSOCAUX; it fills the header address and contact columns when
     * no depot address applies, and the summary block when one does.
     */
    public SocietyInfo customer;
    public Depot depot;
    /**
     * From preferences; hides prices only when status is DELIVERED, where tables drop to four
     * columns and price sections are skipped.
     */
    public final boolean hidePrices;
    /**
     * From preferences; when set and prices aren't hidden, each item line lists its price
     * definitions with amounts under the designation.
     */
    public final boolean showAllTaxes;
    /**
     * Only filled for kind 2001: the first invoice row's number, or empty when the order has no
     * invoice.
     */
    public String invoiceNumber;
    /**
     * Only filled for kind 2001 when an invoice row exists, formatted dd/MM/yyyy; it stays null
     * otherwise.
     */
    public String invoiceDate;

    /**
     * Combined document for several orders: it runs the single-order constructor on the first
     * order with kind 2001, so the invoice number, HTML and footer height all come from that first
     * order, then replaces orderLines with totals across every order number. An empty list fails
     * on get(0).
     */
    public OrderPdfDocument(Context context, ArrayList orders, int orderIndex) {
        this(context, (OrderLineEditor) orders.get(0), 2001, orderIndex);
        this.orders = orders;
        this.multipleOrders = true;
        ArrayList<Integer> list = new ArrayList<>();
        // Collects ORDNOORDER of every order in list order for the merged price-total query.
        for (int i = 0; i < this.orders.size(); i++) {
            list.add(((OrderLineEditor) this.orders.get(i)).order.getField("ORDNOORDER").asInt());
        }
        // The first order's own totals are emptied before the field is pointed at the merged
        // totals.
        this.orderLines.clear();
        this.orderLines = this.order.buildPriceTotalsForOrders("(ODPDATATYPE IN " + StringUtils2.toSqlList(DbConstants.getDbConsts()) + ")", list);
    }

    /**
     * Gathers all inputs before any drawing: price totals, society and optional depot address,
     * display flags, the invoice number and the kind's header and footer HTML. It ends by building
     * the summary table without drawing it, purely to measure its height.
     */
    public OrderPdfDocument(Context context, OrderLineEditor order, int kind, int orderIndex) {
        this.hasDeliveryAddress = false;
        this.orders = new ArrayList();
        this.multipleOrders = false;
        this.notesWritten = false;
        this.settings = SessionManager.getInstance(context);
        this.context = context;
        this.order = order;
        this.documentKind = kind;
        // Only price rows whose ODPDATATYPE is in the DbConstants list are kept; these rows feed
        // the article breakdown and the FID check in buildTotalsTable.
        this.orderLines = order.buildPriceTotals("(ODPDATATYPE IN " + StringUtils2.toSqlList(DbConstants.getDbConsts()) + ")");
        this.orderIndex = orderIndex;
        this.hasEffectiveExpiry = false;
        // hasEffectiveExpiry is first cleared and then set from whether the stored expiry text
        // parses to a date at all.
        LocalDate expiryDate = DateUtils.parseDate(this.order.order.getField("ORDEFFECTIVEEXPDATE").value);
        this.hasEffectiveExpiry = expiryDate != null;
        Font.FontFamily family = Font.FontFamily.HELVETICA;
        BaseColor color = BaseColor.BLACK;
        // Font styles follow the iText constants: 0 normal, 1 bold, 2 italic, 3 bold italic.
        this.smallItalicFont = new Font(family, 8.0F, 2, color);
        this.headerColor = BaseColor.LIGHT_GRAY;
        this.smallFont = new Font(family, 8.0F, 0, color);
        this.tinyItalicFont = new Font(family, 7.0F, 2, color);
        // Provisional page metrics; both are replaced at the end of the constructor once the
        // summary block has been measured.
        this.footerHeight = 16.0F;
        PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(context));
        if (PageFormat.A4 == pageFormat) {
            this.pageBodyHeight = PageSize.A4.getHeight() - 40.0F;
        } else {
            this.pageBodyHeight = PageSize.A5.getHeight() - 40.0F;
        }

        this.priceFormat = new DecimalFormat("0.00");
        this.decimalPlaces = StringUtils3.getQuantityDecimals(context);
        this.customer = ZipUtils.loadSocietyInfo(context, this.order.order.getField("ORDNOSOCAUX").asInt());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The depot lookup only runs when this preference flag is on; otherwise depot stays null
        // and hasDeliveryAddress stays false.
        if (prefs.getBoolean(context.getString(2132020434), false)) {
            String depotCode = this.order.order.getField("ORDDEPOT").asString();
            Depot depotInfo = new Depot();
            // Every selected column is wrapped in coalesce with an empty string, so the getString
            // calls below get text rather than SQL NULL for present rows.
            String query = "SELECT coalesce(DEPOT.PARDESIGNATION, '') AS PARDESIGNATION, coalesce(PARADDRESS1, '') AS PARADDRESS1, coalesce(PARADDRESS2, '') AS PARADDRESS2, coalesce(PARCOUNTRY, '') AS  PARCOUNTRY, coalesce(PARPHONE, '') AS PARPHONE, coalesce(PARNOACCISE, '') AS PARNOACCISE, coalesce(PARZIPCODE,'') AS PARZIPCODE, coalesce(PARCITY,'') AS PARCITY, coalesce(PARFAX,'') AS PARFAX, coalesce(PAREMAIL,'') AS PAREMAIL FROM DEPOT LEFT JOIN COUNTRY ON DEPOT.PARCOUNTRY = COUNTRY.PARCODEPARAM WHERE DEPOT.PARCODEPARAM = ?";
            // The order's ORDDEPOT code is the only bound parameter, matched against
            // DEPOT.PARCODEPARAM.
            Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(query, new String[]{String.valueOf(depotCode)});
            try {
                // Only the first matching row is read; when none matches, no field of the new
                // Depot is assigned and it is stored as built.
                if (cursor.moveToFirst()) {
                    depotInfo.designation = cursor.getString(cursor.getColumnIndex("PARDESIGNATION"));
                    depotInfo.address1 = cursor.getString(cursor.getColumnIndex("PARADDRESS1"));
                    depotInfo.address2 = cursor.getString(cursor.getColumnIndex("PARADDRESS2"));
                    depotInfo.zipCode = cursor.getString(cursor.getColumnIndex("PARZIPCODE"));
                    depotInfo.city = cursor.getString(cursor.getColumnIndex("PARCITY"));
                    depotInfo.phone = cursor.getString(cursor.getColumnIndex("PARPHONE"));
                    depotInfo.fax = cursor.getString(cursor.getColumnIndex("PARFAX"));
                    depotInfo.email = cursor.getString(cursor.getColumnIndex("PAREMAIL"));
                    depotInfo.excise = cursor.getString(cursor.getColumnIndex("PARNOACCISE"));
                    depotInfo.country = cursor.getString(cursor.getColumnIndex("PARCOUNTRY"));
                }
            } finally {
                // Closing in finally releases the cursor even if a column lookup throws.
                cursor.close();
            }
            this.depot = depotInfo;
            // All five fields must be non-blank; zip code, phone and email aren't checked. For
            // example an empty second address line sets the flag false and the society address is
            // used throughout.
            if (!StringUtils3.isBlank(this.depot.designation) && !StringUtils3.isBlank(this.depot.address1) && !StringUtils3.isBlank(this.depot.address2) && !StringUtils3.isBlank(this.depot.country) && !StringUtils3.isBlank(this.depot.city)) {
                this.hasDeliveryAddress = true;
            } else {
                this.hasDeliveryAddress = false;
            }
        }

        this.hidePrices = prefs.getBoolean(context.getString(2132020424), false);
        this.showAllTaxes = prefs.getBoolean(context.getString(2132020784), false);
        // Kind 2002 leaves both HTML strings empty; kinds not listed, 2003 among them, use the
        // default pair of preference keys.
        switch (kind) {
            case 2001: {
                Cursor invoiceCursor = this.order.getInvoicesCursor();
                try {
                    // Only the first invoice row is used; with no rows the number is empty and
                    // invoiceDate isn't assigned.
                    if (invoiceCursor.getCount() != 0) {
                        invoiceCursor.moveToFirst();
                        this.invoiceNumber = invoiceCursor.getString(invoiceCursor.getColumnIndex("INVINVOICENUMBER"));
                        String validateDate = invoiceCursor.getString(invoiceCursor.getColumnIndex("INVVALIDATE"));
                        // INVVALIDATE is parsed by StringUtils2 and reformatted as dd/MM/yyyy for
                        // the title block.
                        this.invoiceDate = new SimpleDateFormat("dd/MM/yyyy").format(StringUtils2.parseDate(context, validateDate));
                    } else {
                        this.invoiceNumber = "";
                    }
                } finally {
                    invoiceCursor.close();
                }

                this.headerHtml = prefs.getString(context.getResources().getString(2132021142), "");
                this.footerHtml = prefs.getString(context.getResources().getString(2132021143), "");
                break;
            }
            case 2002:
                break;
            case 2004:
                this.headerHtml = prefs.getString(context.getResources().getString(2132021145), "");
                this.footerHtml = prefs.getString(context.getResources().getString(2132021146), "");
                break;
            case 2005:
                this.headerHtml = prefs.getString(context.getResources().getString(2132021148), "");
                this.footerHtml = prefs.getString(context.getResources().getString(2132021149), "");
                break;
            default:
                this.headerHtml = prefs.getString(context.getResources().getString(2132021136), "");
                this.footerHtml = prefs.getString(context.getResources().getString(2132021137), "");
                break;
        }

        // The summary is built with writeFooter false because pdfWriter doesn't exist yet; only
        // its height is needed. Its text is still the raw HTML, before addHeaderRow resolves
        // placeholders.
        PdfPTable summaryTable = this.buildSummaryTable(0.0F, false);
        // For example a summary 100 points high gives footerHeight 116.
        this.footerHeight = (float) ((double) 16.0F + summaryTable.getTotalHeight());
        // With PageSize.A4 842 points high and footerHeight 116, pageBodyHeight is 842 − 116 + 5 =
        // 731; A5 uses its 595-point height the same way.
        if (PageFormat.A4 == pageFormat) {
            this.pageBodyHeight = PageSize.A4.getHeight() - this.footerHeight + 5.0F;
        } else {
            this.pageBodyHeight = PageSize.A5.getHeight() - this.footerHeight + 5.0F;
        }
    }

    /**
     * Adds the field of the data set's current row to a running total.
     */
    public static double sumValue(ClientDataSet dataSet, String fieldName, double total) {
        // Works on whatever row the data set is positioned on; for single-row order data sets that
        // is the order's own value.
        return total + dataSet.getField(fieldName).asDouble();
    }

    /**
     * Appends the field of the current row, then the separator.
     */
    public static void appendFieldChar(ClientDataSet dataSet, String fieldName, StringBuilder builder, char separator) {
        builder.append(dataSet.getField(fieldName).asString()).append(separator);
    }

    /**
     * Same 9-point borderless cell as plainCell, with the given alignment added.
     */
    public static PdfPCell alignedCell(int alignment, String text) {
        PdfPCell cell = plainCell(text);
        cell.setHorizontalAlignment(alignment);
        return cell;
    }

    /**
     * A new 9-point Helvetica font is made on every call, and the cell has no border, for label
     * and value pairs in the contact tables.
     */
    public static PdfPCell plainCell(String text) {
        Font font = new Font(Font.FontFamily.HELVETICA, 9.0F, 0, BaseColor.BLACK);
        PdfPCell cell = new PdfPCell(new Phrase(text, font));
        cell.setBorderWidth(0.0F);
        return cell;
    }

    /**
     * Bold 9-point text aligned right with no border, for the label and amount pairs of the totals
     * column.
     */
    public static PdfPCell boldCell(String text) {
        Font font = new Font(Font.FontFamily.HELVETICA, 9.0F, 1, BaseColor.BLACK);
        PdfPCell cell = new PdfPCell(new Phrase(text, font));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorderWidth(0.0F);
        return cell;
    }

    /**
     * Builds the whole document as one single-column page table and adds it once, letting iText
     * split rows across pages. It sets documentType and pageCount and returns the page count; it
     * also runs buildItemTables, which moves this.order through the order list.
     */
    @Override
    public final int writeContent(Document doc) throws DocumentException {
        PdfPTable headerTable = new PdfPTable(4);
        Context ctx = this.context;
        PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(ctx));
        float[] widths;
        // Header widths fill the locked total: 100 + 200 + 155 + 100 = 555 for A4 and 70 + 105 +
        // 135 + 90 = 400 for A5.
        if (PageFormat.A4 == pageFormat) {
            headerTable.setTotalWidth(555.0F);
            headerTable.setLockedWidth(true);
            widths = new float[]{100.0F, 200.0F, 155.0F, 100.0F};
        } else {
            headerTable.setTotalWidth(400.0F);
            headerTable.setLockedWidth(true);
            widths = new float[]{70.0F, 105.0F, 135.0F, 90.0F};
        }
        // setWidths throws when the array length differs from the column count; the exception is
        // dropped and the table keeps equal widths.
        try {
            headerTable.setWidths(widths);
        } catch (DocumentException e) {
        }

        Font titleFont;
        Font dateFont;
        Font addressFont;
        Font nameFont;
        if (PageFormat.A4 == pageFormat) {
            Font.FontFamily family = Font.FontFamily.HELVETICA;
            BaseColor color = BaseColor.BLACK;
            titleFont = new Font(family, 16.0F, 1, color);
            dateFont = new Font(family, 10.0F, 0, color);
            Font.FontFamily timesFamily = Font.FontFamily.TIMES_ROMAN;
            nameFont = new Font(timesFamily, 15.0F, 3, color);
            addressFont = new Font(timesFamily, 12.0F, 0, color);
        } else {
            Font.FontFamily family = Font.FontFamily.HELVETICA;
            BaseColor color = BaseColor.BLACK;
            titleFont = new Font(family, 13.0F, 1, color);
            dateFont = new Font(family, 10.0F, 0, color);
            Font.FontFamily timesFamily = Font.FontFamily.TIMES_ROMAN;
            nameFont = new Font(timesFamily, 12.0F, 3, color);
            addressFont = new Font(timesFamily, 10.0F, 0, color);
        }

        // Read as an int and used only for its sign, which picks between two invoice titles here
        // and two file labels in generatePdf.
        int ttcTotal = this.order.order.getField("ORDTTCTOTAL").asInt();
        PdfPTable titleTable = new PdfPTable(1);
        DeliveryState state = this.status;
        String title;
        // The status title only survives for kind 2003; every other kind replaces the heading and
        // documentType below.
        if (state != null) {
            switch (state) {
                case DELIVERED:
                    title = ctx.getString(2132017960);
                    this.documentType = DocumentType2.BLIVRAISON;
                    break;
                case INCOMPLITE:
                    title = ctx.getString(2132017961);
                    this.documentType = DocumentType2.BNONLIVRAISON;
                    break;
                case REPRISE:
                    title = ctx.getString(2132017973);
                    this.documentType = DocumentType2.BREPRISE;
                    break;
                default:
                    title = "";
                    break;
            }
        } else {
            title = "";
        }

        String deliveryInfo;
        // Truck, driver and back-office text need both a status and a positive orderIndex;
        // otherwise the title blocks get an empty string.
        if (this.status != null && this.orderIndex > 0) {
            int orderNumber = this.order.order.getField("ORDNOORDER").asInt();
            String backOfficeNumber = this.order.order.getField("ORDNOORDER_BO").asString();
            // An empty back-office number falls back to the internal ORDNOORDER value.
            if (backOfficeNumber.isEmpty()) {
                backOfficeNumber = this.order.order.getField("ORDNOORDER").asString();
            }

            String backOfficeLabel = ctx.getString(2132019182);
            String driverLabel = ctx.getString(2132019180);
            String truckLabel = this.order.getTruckLabel(orderNumber);
            String driverName = this.order.findDriverName(this.orderIndex);
            DeliveryState currentState = this.status;
            // Three outcomes: INCOMPLITE and REPRISE print the driver only; DELIVERED prints truck
            // and driver; any other state also appends the back-office label and number.
            if (currentState != DeliveryState.INCOMPLITE && currentState != DeliveryState.REPRISE) {
                deliveryInfo = ColumnHelper.appendFourToString(new StringBuilder("\n").append(ctx.getString(2132017360)).append("\n").append(truckLabel), "\n", driverLabel, "\n", driverName);
                if (this.status != DeliveryState.DELIVERED) {
                    deliveryInfo = deliveryInfo + "\n" + backOfficeLabel + "\n" + backOfficeNumber;
                }
            } else {
                deliveryInfo = SqlBuilder.join("\n", driverLabel, "\n", driverName);
            }
        } else {
            deliveryInfo = "";
        }

        int kind = this.documentKind;
        // Kind 2001 always sets FACTURE and centres the title, whatever the status gave.
        if (kind == 2001) {
            String invoiceTitle;
            if (ttcTotal < 0) {
                invoiceTitle = ctx.getString(2132017918);
            } else {
                invoiceTitle = ctx.getString(2132017934);
            }

            this.documentType = DocumentType2.FACTURE;
            // When the invoice was already printed, a second line from resources is added under
            // the title.
            String fullTitle = this.order.isInvoicePrinted() ? invoiceTitle + "\n" + ctx.getString(2132019234) : invoiceTitle;
            PdfPCell titleCell = new PdfPCell(new Phrase(fullTitle, titleFont));
            titleCell.setBorderWidth(0.0F);
            titleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            titleTable.addCell(titleCell);
            String numberText = SqlBuilder.appendAll(new StringBuilder(), this.invoiceNumber, deliveryInfo, "\n\n");
            PdfPCell numberCell = new PdfPCell(new Phrase(numberText, titleFont));
            numberCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            numberCell.setBorderWidth(0.0F);
            titleTable.addCell(numberCell);
        } else if (kind == 2003) {
            if (title.isEmpty()) {
                title = ctx.getString(2132017924);
                this.documentType = DocumentType2.COMMANDE;
            }

            String orderNumber = this.order.order.getField("ORDNOORDER").asString();
            // The back-office number is shown only for a DELIVERED status with a non-empty
            // ORDNOORDER_BO; every other case shows the internal number.
            String displayedNumber = this.status == DeliveryState.DELIVERED && !ColumnRegistry.isEmpty(this.order.order, "ORDNOORDER_BO") ? this.order.order.getField("ORDNOORDER_BO").asString() : orderNumber;
            // Title, the number label, then the number, as the reservation and offer headings.
            String heading = ColumnHelper.appendResourceBetween(2132019396, ctx, title, displayedNumber, new StringBuilder());
            PdfPCell titleCell = new PdfPCell(new Phrase(heading, titleFont));
            titleCell.setBorderWidth(0.0F);
            titleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            titleTable.addCell(titleCell);
            // The edition line joins a label, the tablet id and the delivery text; noWrap on the
            // cell keeps it on its lines.
            String editionText = ctx.getString(2132017978) + " " + StringUtils3.getTabletId(SessionManager.getInstance(ctx).appContext) + deliveryInfo + "\n\n";
            PdfPCell editionCell = new PdfPCell(new Phrase(editionText, addressFont));
            editionCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            editionCell.setBorderWidth(0.0F);
            editionCell.setNoWrap(true);
            titleTable.addCell(editionCell);
        } else if (kind == 2005) {
            this.documentType = DocumentType2.RESERVATION;
            StringBuilder builder = new StringBuilder().append(ctx.getString(2132017975)).append(ctx.getString(2132019396));
            String heading = ColumnRegistry.appendField(this.order.order, "ORDNOORDER", builder);
            PdfPCell titleCell = new PdfPCell(new Phrase(heading, titleFont));
            titleCell.setBorderWidth(0.0F);
            titleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            titleTable.addCell(titleCell);
            String editionText = ctx.getString(2132017978) + " " + StringUtils3.getTabletId(SessionManager.getInstance(ctx).appContext) + deliveryInfo + "\n\n";
            PdfPCell editionCell = new PdfPCell(new Phrase(editionText, addressFont));
            editionCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            editionCell.setBorderWidth(0.0F);
            editionCell.setNoWrap(true);
            titleTable.addCell(editionCell);
        } else {
            this.documentType = DocumentType2.OFFRE;
            StringBuilder builder = new StringBuilder().append(ctx.getString(2132017962)).append(ctx.getString(2132019396));
            String heading = ColumnRegistry.appendField(this.order.order, "ORDNOORDER", builder);
            PdfPCell titleCell = new PdfPCell(new Phrase(heading, titleFont));
            titleCell.setBorderWidth(0.0F);
            titleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            titleTable.addCell(titleCell);
            String editionText = ctx.getString(2132017978) + " " + StringUtils3.getTabletId(SessionManager.getInstance(ctx).appContext) + deliveryInfo + "\n\n";
            PdfPCell editionCell = new PdfPCell(new Phrase(editionText, addressFont));
            editionCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            editionCell.setBorderWidth(0.0F);
            editionCell.setNoWrap(true);
            titleTable.addCell(editionCell);
        }

        // Invoices print invoiceDate; all other kinds print ORDENTRYDATE as dd/MM/yyyy, both after
        // three leading spaces and a resource label.
        if (kind == 2001) {
            StringBuilder builder = new StringBuilder("   ");
            ColumnHelper.appendResource(ctx, 2132017927, builder, " ");
            String dateText = SqlBuilder.appendToString(this.invoiceDate, "\n\n", builder);
            PdfPCell dateCell = new PdfPCell(new Phrase(dateText, dateFont));
            dateCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            dateCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            dateCell.setBorderWidth(0.0F);
            titleTable.addCell(dateCell);
        } else {
            StringBuilder builder = new StringBuilder("   ");
            ColumnHelper.appendResource(ctx, 2132017927, builder, " ");
            String dateText = builder.append(DateUtils.format(DateUtils.parseDate(this.order.order.getField("ORDENTRYDATE").value), "dd/MM/yyyy")).append("\n\n").toString();
            PdfPCell dateCell = new PdfPCell(new Phrase(dateText, dateFont));
            dateCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            dateCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            dateCell.setBorderWidth(0.0F);
            titleTable.addCell(dateCell);
        }

        // Label and value pairs for the contact column; A4 sets a total width of 155 and A5 135.
        PdfPTable contactTable = new PdfPTable(2);
        float[] contactWidths;
        if (PageFormat.A4 == pageFormat) {
            contactTable.setTotalWidth(155.0F);
            headerTable.setLockedWidth(true);
            contactWidths = new float[]{50.0F, 100.0F};
        } else {
            contactTable.setTotalWidth(135.0F);
            headerTable.setLockedWidth(true);
            contactWidths = new float[]{50.0F, 90.0F};
        }
        try {
            contactTable.setWidths(contactWidths);
        } catch (DocumentException e) {
        }

        PdfPCell spacerCell = new PdfPCell(new Phrase("\n\n"));
        spacerCell.setColspan(2);
        spacerCell.setBorderWidth(0.0F);
        contactTable.addCell(spacerCell);
        // The depot gives three pairs (phone, fax, excise) and the society six (adding siret, APE
        // code and VAT number); the current user's row follows either way.
        boolean useDepot = this.hasDeliveryAddress;
        Depot depotInfo = this.depot;
        if (useDepot) {
            contactTable.addCell(alignedCell(Element.ALIGN_RIGHT, ctx.getString(2132017979) + " "));
            contactTable.addCell(plainCell(depotInfo.phone));
            contactTable.addCell(alignedCell(Element.ALIGN_RIGHT, ctx.getString(2132017932) + " "));
            contactTable.addCell(plainCell(depotInfo.fax));
            contactTable.addCell(alignedCell(Element.ALIGN_RIGHT, ctx.getString(2132017891) + " "));
            contactTable.addCell(plainCell(depotInfo.excise));
        } else {
            contactTable.addCell(alignedCell(Element.ALIGN_RIGHT, ctx.getString(2132017979) + " "));
            contactTable.addCell(plainCell(this.customer.phone));
            contactTable.addCell(alignedCell(Element.ALIGN_RIGHT, ctx.getString(2132017932) + " "));
            contactTable.addCell(plainCell(this.customer.fax));
            contactTable.addCell(alignedCell(Element.ALIGN_RIGHT, ctx.getString(2132017976) + " "));
            contactTable.addCell(plainCell(this.customer.siret));
            contactTable.addCell(alignedCell(Element.ALIGN_RIGHT, ctx.getString(2132017890) + " "));
            contactTable.addCell(plainCell(this.customer.apeCode));
            contactTable.addCell(alignedCell(Element.ALIGN_RIGHT, ctx.getString(2132017933) + " "));
            contactTable.addCell(plainCell(this.customer.vatNumber));
            contactTable.addCell(alignedCell(Element.ALIGN_RIGHT, ctx.getString(2132017891) + " "));
            contactTable.addCell(plainCell(this.customer.excise));
        }

        NamedFlag currentUser = SessionManager.getInstance(ctx).currentUser;
        contactTable.addCell(alignedCell(Element.ALIGN_RIGHT, ctx.getString(2132017977) + " "));
        contactTable.addCell(plainCell(currentUser.name));
        // A bottom-bordered empty row closes the contact column so its rule lines up with the
        // other header cells.
        PdfPCell separatorCell = new PdfPCell(new Phrase("\n"));
        separatorCell.setColspan(2);
        separatorCell.setBorderWidth(0.0F);
        separatorCell.setBorderWidthBottom(1.0F);
        contactTable.addCell(separatorCell);

        // Name, address lines and mail in one column, from the depot when hasDeliveryAddress is
        // true and from the society otherwise.
        PdfPTable addressTable = new PdfPTable(1);
        if (useDepot) {
            PdfPCell nameCell = new PdfPCell(new Phrase(depotInfo.designation, nameFont));
            nameCell.setBorderWidth(0.0F);
            nameCell.setNoWrap(true);
            addressTable.addCell(nameCell);
            // Address text is address1, address2, zip and city, and country on separate lines,
            // then two blank lines before the mail row.
            String addressText = (depotInfo.address1 + "\n" + depotInfo.address2 + "\n" + depotInfo.zipCode + " " + depotInfo.city + "\n" + depotInfo.country).concat("\n\n");
            PdfPCell addressCell = new PdfPCell(new Phrase(addressText, addressFont));
            addressCell.setBorderWidth(0.0F);
            addressTable.addCell(addressCell);
            String mailText = ctx.getString(2132017930) + depotInfo.email;
            PdfPCell mailCell = new PdfPCell(new Phrase(mailText, this.smallFont));
            mailCell.setBorderWidth(0.0F);
            addressTable.addCell(mailCell);
        } else {
            SocietyInfo society = this.customer;
            String siteName = society.socialReason;
            // An AddressWithNote with a non-empty label prints that label as a second line under
            // the social reason.
            if (society instanceof AddressWithNote) {
                AddressWithNote withNote = (AddressWithNote) society;
                if (!withNote.label.isEmpty()) {
                    siteName = SqlBuilder.builderOf(siteName, "\n").append(withNote.label).toString();
                }
            }

            PdfPCell nameCell = new PdfPCell(new Phrase(siteName, nameFont));
            nameCell.setBorderWidth(0.0F);
            nameCell.setNoWrap(true);
            addressTable.addCell(nameCell);
            String addressText = (this.customer.address1 + "\n" + this.customer.address2 + "\n" + this.customer.zipCode + " " + this.customer.city + "\n" + this.customer.country).concat("\n\n");
            PdfPCell addressCell = new PdfPCell(new Phrase(addressText, addressFont));
            addressCell.setBorderWidth(0.0F);
            addressTable.addCell(addressCell);
            String urlText = SqlBuilder.appendToString(this.customer.url, "\n", new StringBuilder());
            PdfPCell urlCell = new PdfPCell(new Phrase(urlText, this.smallFont));
            urlCell.setBorderWidth(0.0F);
            addressTable.addCell(urlCell);
            String mailText = ctx.getString(2132017930) + this.customer.mail;
            PdfPCell mailCell = new PdfPCell(new Phrase(mailText, this.smallFont));
            mailCell.setBorderWidth(0.0F);
            addressTable.addCell(mailCell);
        }

        // The society logo is optional: a null bitmap or a conversion error leaves logo null and
        // the cell empty.
        Image logo = null;
        try {
            Bitmap bitmap = SessionManager.getSocietyLogo(ctx, this.order.order.getField("ORDNOSOCAUX").asInt());
            if (bitmap != null) {
                logo = Image.getInstance(BitmapUtils.toByteArray(bitmap));
            }
        } catch (IOException | BadElementException e) {
        }

        PdfPCell logoCell;
        if (logo != null) {
            // The true flag asks iText to scale the image to fit the cell, whose fixed height of
            // 125 keeps the header rows even.
            logoCell = new PdfPCell(logo, true);
        } else {
            logoCell = new PdfPCell();
        }
        logoCell.setBorderWidth(0.0F);
        logoCell.setBorderWidthBottom(1.0F);
        logoCell.setFixedHeight(125.0F);
        logoCell.setPaddingTop(30.0F);
        logoCell.setPaddingRight(10.0F);
        logoCell.setPaddingLeft(0.0F);
        logoCell.setVerticalAlignment(Element.ALIGN_CENTER);
        // Header cells are added in column order: logo, address, contact, title; each has only a
        // bottom rule.
        headerTable.addCell(logoCell);
        PdfPCell addressTableCell = new PdfPCell(addressTable);
        addressTableCell.setBorderWidth(0.0F);
        addressTableCell.setBorderWidthBottom(1.0F);
        headerTable.addCell(addressTableCell);
        PdfPCell contactTableCell = new PdfPCell(contactTable);
        contactTableCell.setBorderWidth(0.0F);
        contactTableCell.setBorderWidthBottom(1.0F);
        headerTable.addCell(contactTableCell);
        PdfPCell titleTableCell = new PdfPCell(titleTable);
        titleTableCell.setBorderWidth(0.0F);
        titleTableCell.setBorderWidthBottom(1.0F);
        headerTable.addCell(titleTableCell);

        // Three columns: customer number or code, delivery address, buyer name and address.
        PdfPTable customerRow = new PdfPTable(3);
        PageFormat customerFormat = PageFormat.from(StringUtils3.getPageFormatCode(ctx));
        float[] customerWidths;
        if (PageFormat.A4 == customerFormat) {
            customerRow.setTotalWidth(555.0F);
            customerRow.setLockedWidth(true);
            customerWidths = new float[]{55.0F, 250.0F, 250.0F};
        } else {
            customerRow.setTotalWidth(400.0F);
            customerRow.setLockedWidth(true);
            customerWidths = new float[]{50.0F, 172.0F, 172.0F};
        }
        try {
            customerRow.setWidths(customerWidths);
        } catch (DocumentException e) {
        }

        // The customer cursor is used only for CUSCUSTOMERCODE; with no rows the code is empty.
        int customerNumber = this.order.customerTable.getField("CUSNOCUSTOMER").asInt();
        Cursor customerCursor = this.order.getCustomerCodeCursor(customerNumber);
        String customerCode;
        if (customerCursor.getCount() != 0) {
            customerCursor.moveToFirst();
            customerCode = customerCursor.getString(customerCursor.getColumnIndex("CUSCUSTOMERCODE"));
        } else {
            customerCode = "";
        }

        PdfPCell custNoCell;
        // The code is printed only when the customer-code setting is on and a code exists;
        // otherwise the numeric CUSNOCUSTOMER is shown.
        if (StringUtils3.isCustomerCodeEnabled(ctx) && !customerCode.isEmpty()) {
            String text = ctx.getString(2132017921) + "  " + customerCode + "\n\n";
            custNoCell = new PdfPCell(new Phrase(text, this.smallFont));
        } else {
            String text = ctx.getString(2132017923) + "  " + customerNumber + "\n\n";
            custNoCell = new PdfPCell(new Phrase(text, this.smallFont));
        }
        custNoCell.setBorderWidth(0.0F);
        custNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        customerRow.addCell(custNoCell);

        // Delivery address fields come from closureTable, each followed by an indent so lines
        // align under the label.
        StringBuilder deliveryBuilder = new StringBuilder();
        ColumnHelper.appendResource(ctx, 2132017922, deliveryBuilder, "\n    ");
        ColumnRegistry.appendField(this.order.closureTable, "DEONAME", deliveryBuilder, "    ");
        ColumnRegistry.appendField(this.order.closureTable, "DEOFIRSTNAME", deliveryBuilder, "\n    ");
        ColumnRegistry.appendField(this.order.closureTable, "DEOADDRESS1", deliveryBuilder, "\n    ");
        ColumnRegistry.appendField(this.order.closureTable, "DEOADDRESS2", deliveryBuilder, "\n    ");
        ColumnRegistry.appendField(this.order.closureTable, "DEOZIPCODE", deliveryBuilder, "     ");
        ColumnRegistry.appendField(this.order.closureTable, "DEOCITY", deliveryBuilder, "\n    ");
        // The country is left out when it equals this resource string or is empty; a printed
        // country is followed by two newlines, otherwise one newline ends the text.
        String deliveryText = deliveryBuilder.append(!this.order.closureTable.getField("DEOCOUNTRYLIBEL").asString().equals(ctx.getString(2132017581))
                && !ColumnRegistry.valueEqualsField(this.order.closureTable, "DEOCOUNTRYLIBEL", "") ? this.order.closureTable.getField("DEOCOUNTRYLIBEL").asString().concat("\n\n") : "\n").toString();
        PdfPCell deliveryCell = new PdfPCell(new Phrase(deliveryText, this.smallFont));
        deliveryCell.setBorderWidth(0.0F);
        deliveryCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        deliveryCell.setLeft(100.0F);
        deliveryCell.setRight(100.0F);
        customerRow.addCell(deliveryCell);

        // Social reason, name and first name are joined with single spaces on one bold italic
        // line.
        PdfPTable buyerTable = new PdfPTable(1);
        StringBuilder nameBuilder = new StringBuilder();
        appendFieldChar(this.order.customerTable, "CUSSOCIALREASON", nameBuilder, ' ');
        appendFieldChar(this.order.customerTable, "CUSNAME", nameBuilder, ' ');
        String buyerName = ColumnRegistry.appendField(this.order.customerTable, "CUSFIRSTNAME", nameBuilder);
        Font buyerFont = new Font(Font.FontFamily.TIMES_ROMAN, 10.0F, 3, BaseColor.BLACK);
        PdfPCell buyerNameCell = new PdfPCell(new Phrase(buyerName, buyerFont));
        buyerNameCell.setBorderWidth(0.0F);
        buyerNameCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        buyerTable.addCell(buyerNameCell);
        StringBuilder buyerAddress = new StringBuilder();
        ColumnRegistry.appendField(this.order.customerTable, "CUSADDRESS1", buyerAddress, "\n");
        ColumnRegistry.appendField(this.order.customerTable, "CUSADDRESS2", buyerAddress, "\n");
        ColumnRegistry.appendField(this.order.customerTable, "CUSZIPCODE", buyerAddress, " ");
        ColumnRegistry.appendField(this.order.customerTable, "CUSCITY", buyerAddress, "\n    ");
        // Same rule as the delivery address: the country is printed only when it is neither empty
        // nor equal to the resource string.
        String buyerAddressText = buyerAddress.append(!this.order.customerTable.getField("CUSCOUNTRYLABEL").asString().equals(ctx.getString(2132017581))
                && !ColumnRegistry.valueEqualsField(this.order.customerTable, "CUSCOUNTRYLABEL", "") ? this.order.customerTable.getField("CUSCOUNTRYLABEL").asString().concat("\n\n") : "\n").toString();
        PdfPCell buyerAddressCell = new PdfPCell(new Phrase(buyerAddressText, this.smallFont));
        buyerAddressCell.setBorderWidth(0.0F);
        buyerAddressCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        buyerTable.addCell(buyerAddressCell);
        PdfPCell buyerCell = new PdfPCell(buyerTable);
        buyerCell.setBorderWidth(0.0F);
        buyerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        buyerCell.setLeft(100.0F);
        buyerCell.setRight(100.0F);
        customerRow.addCell(buyerCell);

        // Outer single-column table holding everything; page format decides its 555 or 400 width.
        PdfPTable pageTable = new PdfPTable(1);
        PageFormat pageTableFormat = PageFormat.from(StringUtils3.getPageFormatCode(ctx));
        if (PageFormat.A4 == pageTableFormat) {
            pageTable.setTotalWidth(555.0F);
        } else {
            pageTable.setTotalWidth(400.0F);
        }
        PdfPCell headerCell = new PdfPCell(headerTable);
        headerCell.setBorderWidth(0.0F);
        pageTable.addCell(headerCell);
        PdfPCell customerCell = new PdfPCell(customerRow);
        customerCell.setBorderWidth(0.0F);
        pageTable.addCell(customerCell);

        // At this point the table holds only the header and customer rows, so this height measures
        // what the first page already uses.
        float totalHeight = pageTable.getTotalHeight();
        float bodyHeight = this.pageBodyHeight;
        // Space left on the current page becomes the threshold at which buildItemTables starts a
        // second table. For example a height of 300 with a body of 731 gives ceil(0.41) × 731 −
        // 300 = 431.
        Iterator iterator = this.buildItemTables(Math.abs((int) Math.ceil(totalHeight / bodyHeight) * bodyHeight - pageTable.getTotalHeight())).iterator();
        float bottomPadding = this.footerHeight;
        while (iterator.hasNext()) {
            PdfPTable itemTable = (PdfPTable) iterator.next();
            PdfPCell itemCell = new PdfPCell(itemTable);
            itemCell.setBorderWidth(0.0F);
            // Item tables mustn't stretch their last row; only the outer table does that, at the
            // end.
            itemTable.setExtendLastRow(false);
            // Recomputed for each item table as the page table grows, so the check uses the space
            // left on the page the table starts on.
            double remainingSpace = Math.abs((int) Math.ceil(pageTable.getTotalHeight() / bodyHeight) * bodyHeight - pageTable.getTotalHeight());
            float itemHeight = itemTable.getTotalHeight();
            // Leave room for the footer when the table reaches the end of the page
            if (remainingSpace <= itemTable.getRowHeight(itemTable.getLastCompletedRowIndex()) + itemHeight + 50.0F) {
                // Padding by footerHeight pushes following content below the footer area instead
                // of letting it run under it.
                itemCell.setPaddingBottom(bottomPadding);
            }
            pageTable.addCell(itemCell);
        }

        // Totals come last, aligned to the bottom of their cell and padded by footerHeight like
        // the item tables.
        PdfPTable totalsTable = this.buildTotalsTable();
        PdfPCell totalsCell = new PdfPCell(totalsTable);
        totalsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        totalsCell.setBorderWidth(0.0F);
        totalsCell.setPaddingBottom(bottomPadding);
        pageTable.addCell(totalsCell);
        // Stretching the last row moves the totals block down to the foot of the final page.
        pageTable.setExtendLastRow(true);
        // Estimate only: for a body of 731 and footerHeight 116 the divisor is 832, so a
        // 1200-point table gives ceil(1.44) = 2 pages.
        this.pageCount = (int) Math.ceil(pageTable.getTotalHeight() / (bodyHeight + bottomPadding - 15.0F));
        // One add of the whole table; iText breaks it across pages and page events handle each
        // page.
        doc.add(pageTable);
        return this.pageCount;
    }

    /**
     * Chooses the file name and title for the kind, creates the writer and page event handler,
     * writes the content between open and close, and returns the written file in the report
     * directory.
     */
    @Override
    public final File generatePdf() throws DocumentException, FileNotFoundException {
        Context ctx = this.context;
        File file;
        String title;
        // Kind 2001 names the file label_invoiceNumber.pdf; every other kind uses
        // label_tabletId_orderNumber.pdf, for example order 1234 gives label_tablet_1234.pdf.
        switch (this.documentKind) {
            case 2001: {
                int ttcTotal = this.order.order.getField("ORDTTCTOTAL").asInt();
                String invoiceNumStr = this.invoiceNumber;
                // A negative total selects the other label for both file name and title, the same
                // sign test as the invoice heading.
                if (ttcTotal < 0) {
                    String directory = SessionManager.getInstance(ctx).getReportDirectory(ctx);
                    StringBuilder builder = new StringBuilder();
                    ColumnHelper.appendResource(ctx, 2132017919, builder, "_");
                    String fileName = SqlBuilder.appendToString(invoiceNumStr, ".pdf", builder);
                    file = new File(directory, fileName);
                    title = ctx.getString(2132017919);
                } else {
                    String directory = SessionManager.getInstance(ctx).getReportDirectory(ctx);
                    StringBuilder builder = new StringBuilder();
                    ColumnHelper.appendResource(ctx, 2132017945, builder, "_");
                    String fileName = SqlBuilder.appendToString(invoiceNumStr, ".pdf", builder);
                    file = new File(directory, fileName);
                    title = ctx.getString(2132017945);
                }
                break;
            }
            case 2004: {
                String directory = SessionManager.getInstance(ctx).getReportDirectory(ctx);
                String fileName = ctx.getString(2132017963) + "_" + StringUtils3.getTabletId(SessionManager.getInstance(ctx).appContext) + "_" + this.order.order.getField("ORDNOORDER").asString() + ".pdf";
                file = new File(directory, fileName);
                title = ctx.getString(2132017963);
                break;
            }
            case 2005: {
                String directory = SessionManager.getInstance(ctx).getReportDirectory(ctx);
                String fileName = ctx.getString(2132017974) + "_" + StringUtils3.getTabletId(SessionManager.getInstance(ctx).appContext) + "_" + this.order.order.getField("ORDNOORDER").asString() + ".pdf";
                file = new File(directory, fileName);
                title = ctx.getString(2132017974);
                break;
            }
            // The default covers 2002, 2003 and any unlisted kind with one shared label.
            default: {
                String directory = SessionManager.getInstance(ctx).getReportDirectory(ctx);
                String fileName = ctx.getString(2132017925) + "_" + StringUtils3.getTabletId(SessionManager.getInstance(ctx).appContext) + "_" + this.order.order.getField("ORDNOORDER").asString() + ".pdf";
                file = new File(directory, fileName);
                title = ctx.getString(2132017925);
            }
        }

        Document doc;
        PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(ctx));
        // Margins of 20 points on each side; on A4 that leaves 595 − 40 = 555 points, the width
        // used for all A4 tables.
        if (PageFormat.A4 == pageFormat) {
            doc = new Document(PageSize.A4, 20.0F, 20.0F, 20.0F, 20.0F);
        } else {
            doc = new Document(PageSize.A5, 20.0F, 20.0F, 20.0F, 20.0F);
        }

        // The writer has to exist before open, and the page event is attached before open so it
        // fires from the first page on; this is also where pdfWriter becomes available to
        // buildSummaryTable.
        this.pdfWriter = PdfWriter.getInstance(doc, new FileOutputStream(file));
        this.pdfWriter.setPageEvent(new PageEventHandler2(this));
        doc.open();
        // writeContent needs an open document, since it adds the page table directly.
        this.writeContent(doc);
        doc.addTitle(title);
        doc.addAuthor(ctx.getString(2132020278));
        // The document is closed before the writer, which finishes the file on the output stream.
        doc.close();
        this.pdfWriter.close();
        return file;
    }

    /**
     * Builds the block kept at the page foot: header HTML, a fixed mention, a nature note, the
     * society block when a depot address is used, and the print date. With writeFooter false it
     * only returns the table, as the constructor does to measure it; with true it also draws rows
     * at footerY.
     */
    public final PdfPTable buildSummaryTable(float footerY, boolean writeFooter) {
        Font.FontFamily family = Font.FontFamily.HELVETICA;
        BaseColor color = BaseColor.BLACK;
        Font textFont = new Font(family, 8.0F, 0, color);
        Font dateFont = new Font(family, 6.0F, 0, color);
        PdfPTable bigTable = new PdfPTable(2);
        PdfPCell htmlCell = new PdfPCell();
        try {
            // The HTML is parsed with no style map; an IOException leaves the cell without content
            // but the row is still added.
            List<Element> elements = HTMLWorker.parseToList(new StringReader(this.headerHtml), null);
            for (int i = 0; i < elements.size(); i++) {
                htmlCell.addElement(elements.get(i));
            }
        } catch (IOException e) {
        }

        htmlCell.setColspan(2);
        htmlCell.setBorderWidth(0.0F);
        htmlCell.setPaddingBottom(5.0F);
        bigTable.addCell(htmlCell);
        Context ctx = this.context;
        int kind = this.documentKind;
        // Kinds 2004 and 2005 skip the mention row, so their summary is one row shorter.
        if (kind != 2004 && kind != 2005) {
            PdfPCell mentionsCell = new PdfPCell(new Phrase(ctx.getString(2132017941), textFont));
            mentionsCell.setBorderWidth(0.0F);
            mentionsCell.setColspan(2);
            mentionsCell.setPadding(3.0F);
            bigTable.addCell(mentionsCell);
        }

        int nature = this.order.order.getField("ORDNATURE").asInt();
        PdfPCell natureCell;
        // Only ORDNATURE 2, 3 and 4 print the note; other natures still get an empty row carrying
        // the bottom rule.
        if (nature != 2 && nature != 3 && nature != 4) {
            natureCell = new PdfPCell(new Phrase("", textFont));
        } else {
            natureCell = new PdfPCell(new Phrase(ctx.getString(2132017159), textFont));
        }

        natureCell.setBorderWidth(0.0F);
        natureCell.setColspan(2);
        natureCell.setBorderWidthBottom(1.0F);
        natureCell.setPaddingBottom(5.0F);
        bigTable.addCell(natureCell);
        // When the header shows the depot, the society's name, address, contact details and
        // identifiers move here instead.
        if (this.hasDeliveryAddress) {
            Font.FontFamily timesFamily = Font.FontFamily.TIMES_ROMAN;
            BaseColor timesColor = BaseColor.BLACK;
            Font subTitleFont = new Font(timesFamily, 15.0F, 3, timesColor);
            Font normalFont = new Font(timesFamily, 12.0F, 0, timesColor);
            PdfPTable table1 = new PdfPTable(3);
            PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(ctx));
            float[] widths;
            if (PageFormat.A4 == pageFormat) {
                table1.setTotalWidth(555.0F);
                table1.setLockedWidth(true);
                widths = new float[]{175.0F, 175.0F, 175.0F};
            } else {
                table1.setTotalWidth(400.0F);
                table1.setLockedWidth(true);
                widths = new float[]{130.0F, 130.0F, 130.0F};
            }
            try {
                table1.setWidths(widths);
            } catch (DocumentException e) {
            }

            PdfPTable subTable = new PdfPTable(2);
            table1.setLockedWidth(true);
            // The sub-table widths are relative proportions of its cell, 75 to 100 on A4 and 50 to
            // 80 on A5.
            float[] subWidths = PageFormat.A4 == pageFormat ? new float[]{75.0F, 100.0F} : new float[]{50.0F, 80.0F};
            try {
                subTable.setWidths(subWidths);
            } catch (DocumentException e) {
            }

            // The society's siret, APE code, VAT number, excise number and current user appear
            // here in label and value rows.
            subTable.addCell(alignedCell(Element.ALIGN_RIGHT, ctx.getString(2132017976) + " "));
            subTable.addCell(alignedCell(Element.ALIGN_LEFT, this.customer.siret));
            subTable.addCell(alignedCell(Element.ALIGN_RIGHT, ctx.getString(2132017890) + " "));
            subTable.addCell(alignedCell(Element.ALIGN_LEFT, this.customer.apeCode));
            subTable.addCell(alignedCell(Element.ALIGN_RIGHT, ctx.getString(2132017933) + " "));
            subTable.addCell(alignedCell(Element.ALIGN_LEFT, this.customer.vatNumber));
            subTable.addCell(alignedCell(Element.ALIGN_RIGHT, ctx.getString(2132017891) + " "));
            subTable.addCell(alignedCell(Element.ALIGN_LEFT, this.customer.excise));
            NamedFlag currentUser = SessionManager.getInstance(ctx).currentUser;
            subTable.addCell(alignedCell(Element.ALIGN_RIGHT, ctx.getString(2132017977) + " "));
            subTable.addCell(alignedCell(Element.ALIGN_LEFT, currentUser.name));
            PdfPCell subTableCell = new PdfPCell(new Phrase("\n"));
            subTableCell.setColspan(2);
            subTableCell.setBorderWidth(0.0F);
            subTableCell.setBorderWidthBottom(0.0F);
            subTable.addCell(subTableCell);

            PdfPTable addressTable = new PdfPTable(1);
            SocietyInfo info = this.customer;
            // Same AddressWithNote rule as the header: a non-empty label is added on its own line.
            String siteName = info.socialReason;
            if (info instanceof AddressWithNote) {
                AddressWithNote withNote = (AddressWithNote) info;
                if (!withNote.label.isEmpty()) {
                    siteName = SqlBuilder.builderOf(siteName, "\n").append(withNote.label).toString();
                }
            }

            PdfPCell companyNameCell = new PdfPCell(new Phrase(siteName, subTitleFont));
            companyNameCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            companyNameCell.setBorderWidth(0.0F);
            companyNameCell.setNoWrap(true);
            addressTable.addCell(companyNameCell);
            String addressLines = (this.customer.address1 + "\n" + this.customer.address2 + "\n" + this.customer.zipCode + " " + this.customer.city + "\n" + this.customer.country).concat("\n\n");
            PdfPCell addressCell = new PdfPCell(new Phrase(addressLines, normalFont));
            addressCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            addressCell.setBorderWidth(0.0F);
            addressTable.addCell(addressCell);

            PdfPTable contactTable = new PdfPTable(1);
            String mailText = ctx.getString(2132017930) + " " + this.customer.mail;
            PdfPCell mailCell = new PdfPCell(new Phrase(mailText, this.smallFont));
            mailCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            mailCell.setBorderWidth(0.0F);
            contactTable.addCell(mailCell);
            StringBuilder phoneBuilder = new StringBuilder().append(ctx.getString(2132017979)).append(' ');
            String phoneText = SqlBuilder.appendToString(this.customer.phone, "\n", phoneBuilder);
            PdfPCell phoneCell = new PdfPCell(new Phrase(phoneText, this.smallFont));
            phoneCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            phoneCell.setBorderWidth(0.0F);
            contactTable.addCell(phoneCell);
            StringBuilder faxBuilder = new StringBuilder().append(ctx.getString(2132017932)).append(' ');
            String faxText = SqlBuilder.appendToString(this.customer.fax, "\n", faxBuilder);
            PdfPCell faxCell = new PdfPCell(new Phrase(faxText, this.smallFont));
            faxCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            faxCell.setBorderWidth(0.0F);
            contactTable.addCell(faxCell);
            String urlText = SqlBuilder.appendToString(this.customer.url, "\n", new StringBuilder());
            PdfPCell urlCell = new PdfPCell(new Phrase(urlText, this.smallFont));
            urlCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            urlCell.setBorderWidth(0.0F);
            contactTable.addCell(urlCell);

            // Contact details, address and identifiers are placed left to right in the three
            // columns of table1.
            PdfPCell contactCell = new PdfPCell(contactTable);
            contactCell.setBorderWidth(0.0F);
            contactCell.setBorderWidthBottom(0.0F);
            table1.addCell(contactCell);
            PdfPCell addressTableCell = new PdfPCell(addressTable);
            addressTableCell.setBorderWidth(0.0F);
            addressTableCell.setBorderWidthBottom(0.0F);
            table1.addCell(addressTableCell);
            PdfPCell subCell = new PdfPCell(subTable);
            subCell.setBorderWidth(0.0F);
            subCell.setBorderWidthBottom(0.0F);
            subCell.setPaddingLeft(30.0F);
            table1.addCell(subCell);
            PdfPCell societyCell = new PdfPCell(table1);
            societyCell.setBorderWidth(0.0F);
            societyCell.setColspan(2);
            societyCell.setPadding(3.0F);
            bigTable.addCell(societyCell);
        }

        // The print date is today's date, not the order or invoice date.
        String dateText = ctx.getString(2132017940) + " " + DateUtils.today();
        PdfPCell dateCell = new PdfPCell(new Phrase(dateText, dateFont));
        dateCell.setBorderWidth(0.0F);
        dateCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        dateCell.setColspan(2);
        dateCell.setPadding(3.0F);
        bigTable.addCell(dateCell);
        // The total width must be set before getTotalHeight, which the constructor reads, and
        // before writeSelectedRows, since row heights depend on width.
        PageFormat pageFmt = PageFormat.from(StringUtils3.getPageFormatCode(ctx));
        if (PageFormat.A4 == pageFmt) {
            bigTable.setTotalWidth(555.0F);
        } else {
            bigTable.setTotalWidth(400.0F);
        }

        if (writeFooter) {
            // Rows 0 through 3 are drawn on the writer's direct content with the left edge at x 22
            // and the top at footerY; later rows aren't drawn.
            bigTable.writeSelectedRows(0, 4, 22.0F, footerY, this.pdfWriter.getDirectContent());
        }

        return bigTable;
    }

    /**
     * Prepares an item table: widths for the current layout, the note row and the heading row.
     * priceMode picks the alternate set of price headings; the heading count matches the table's
     * 8, 9 or 4 columns.
     */
    public final void addHeaderRow(PdfPTable table, boolean priceMode) {
        table.setHorizontalAlignment(Element.ALIGN_CENTER);
        Context ctx = this.context;
        PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(ctx));
        float[] fullWidths;
        if (PageFormat.A4 == pageFormat) {
            table.setTotalWidth(555.0F);
            table.setLockedWidth(true);
            fullWidths = new float[]{37.0F, 230.0F, 40.0F, 45.0F, 45.0F, 33.0F, 40.0F, 55.0F, 20.0F};
        } else {
            table.setTotalWidth(400.0F);
            table.setLockedWidth(true);
            fullWidths = new float[]{35.0F, 140.0F, 30.0F, 30.0F, 35.0F, 40.0F, 35.0F, 43.0F, 20.0F};
        }

        // Widths are relative proportions scaled to the locked total; without a discount the
        // discount width is dropped, leaving eight values.
        float[] widths = !this.hasDiscount
                ? PageFormat.A4 == pageFormat ? new float[]{37.0F, 230.0F, 40.0F, 45.0F, 45.0F, 33.0F, 55.0F, 20.0F}
                : new float[]{35.0F, 150.0F, 30.0F, 30.0F, 40.0F, 35.0F, 43.0F, 20.0F} : fullWidths;
        boolean hide = this.hidePrices;
        // DELIVERED with hidden prices keeps only article, designation and the two quantity
        // columns.
        if (this.status != null && this.status == DeliveryState.DELIVERED && hide) {
            if (PageFormat.A4 == pageFormat) {
                widths = new float[]{37.0F, 230.0F, 40.0F, 45.0F};
            } else {
                widths = new float[]{35.0F, 150.0F, 30.0F, 30.0F};
            }
        }

        try {
            table.setWidths(widths);
        } catch (DocumentException e) {
        }

        // For a single order the note row is added on every call, so a second table after a split
        // repeats it; for several orders it is added once.
        if (!this.multipleOrders || this.multipleOrders && !this.notesWritten) {
            PdfPCell noteCell = new PdfPCell();
            noteCell.setColspan(9);
            noteCell.setBorderWidth(0.0F);
            noteCell.setPaddingBottom(10.0F);
            // Placeholders are resolved from the customer, order and header data sets of the
            // current order, and the fields are overwritten, so later calls see the resolved text.
            this.footerHtml = replaceFields(this.footerHtml, new ClientDataSet[]{this.order.customerTable, this.order.order, this.order.headerTable});
            this.headerHtml = replaceFields(this.headerHtml, new ClientDataSet[]{this.order.customerTable, this.order.order, this.order.headerTable});
            try {
                List<Element> elements = HTMLWorker.parseToList(new StringReader(this.footerHtml), null);
                for (int i = 0; i < elements.size(); ++i) {
                    noteCell.addElement(elements.get(i));
                }
            } catch (IOException e) {
            }

            table.addCell(noteCell);
            this.notesWritten = true;
        }

        // Article, designation and the two quantity headings are always present; A4 and A5 use
        // different label resources for the quantities.
        table.addCell(headerCell(ctx.getString(2132017903)));
        table.addCell(headerCell(ctx.getString(2132017898)));
        if (PageFormat.A4 == pageFormat) {
            table.addCell(headerCell(ctx.getString(2132017909)));
            table.addCell(headerCell(ctx.getString(2132017900)));
        } else {
            table.addCell(headerCell(ctx.getString(2132017908)));
            table.addCell(headerCell(ctx.getString(2132017899)));
        }

        // Price headings are added only when prices are shown: four, or five with a discount,
        // bringing the row to 8 or 9 cells.
        if (this.status != DeliveryState.DELIVERED || !hide) {
            if (priceMode) {
                table.addCell(headerCell(ctx.getString(2132017904)));
            } else {
                table.addCell(headerCell(ctx.getString(2132017905)));
            }

            if (this.hasDiscount) {
                table.addCell(headerCell(ctx.getString(2132017910)));
            }

            if (priceMode) {
                table.addCell(headerCell(ctx.getString(2132017906)));
            } else {
                table.addCell(headerCell(ctx.getString(2132017907)));
            }

            if (priceMode) {
                table.addCell(headerCell(ctx.getString(2132017916)));
            } else {
                table.addCell(headerCell(ctx.getString(2132017917)));
            }

            table.addCell(headerCell(ctx.getString(2132017911)));
        }

        // One header row for PdfPTable to repeat when the table breaks across pages.
        table.setHeaderRows(1);
    }

    /**
     * Builds item tables for each order, one per order or two when its lines pass footerThreshold,
     * the space left on the first page. Each order gets a fresh scan for discounts, its own column
     * layout and a total row; this.order, hasDiscount and notesWritten change along the way.
     */
    public final ArrayList buildItemTables(double footerThreshold) {
        Font spacerFont = new Font(Font.FontFamily.HELVETICA, 13.0F, 0, BaseColor.BLACK);
        ArrayList tables = new ArrayList<>();
        ArrayList orderList = this.orders;
        boolean multiple = this.multipleOrders;
        // A single order loops once over this.order; several orders loop over the list.
        int count = multiple ? orderList.size() : 1;
        // Reset so the note row is written once for the combined set.
        this.notesWritten = false;

        for (int index = 0; index < count; ++index) {
            if (multiple) {
                // Reassigned before any cell is built, because valueCell, addHeaderRow and
                // sumLines all read this.order.
                this.order = (OrderLineEditor) orderList.get(index);
            }

            // Customers with ORDCUSCAT BIG get the alternate price headings and the ODLHT price
            // fields; all others get the ODLTTC fields.
            boolean bigCustomer = ColumnRegistry.valueEqualsField(this.order.order, "ORDCUSCAT", "BIG");
            // Scans from the first line until a nonzero ODLDISCOUNT is found or the lines run out;
            // one discounted line switches the whole order to nine columns.
            this.order.orderLines.moveTo(0);
            boolean discountFound;
            while (true) {
                if (this.order.orderLines.isAfterLast()) {
                    discountFound = false;
                    break;
                }
                if (this.order.orderLines.getField("ODLDISCOUNT").asDouble() != 0.0) {
                    discountFound = true;
                    break;
                }
                this.order.orderLines.moveNext();
            }

            this.hasDiscount = discountFound;
            // Nine columns with a discount, eight without, four when DELIVERED with hidden prices.
            PdfPTable table = new PdfPTable(9);
            if (!this.hasDiscount) {
                table = new PdfPTable(8);
            }

            boolean hide = this.hidePrices;
            if (this.status != null && this.status == DeliveryState.DELIVERED && hide) {
                table = new PdfPTable(4);
            }

            this.addHeaderRow(table, bigCustomer);
            table.setExtendLastRow(false);
            // Rewinds after the discount scan left the cursor part-way or past the end.
            this.order.orderLines.moveTo(0);
            PdfPTable currentTable = table;
            boolean split = false;
            Font italicFont = this.smallItalicFont;
            Font normalFont = this.smallFont;
            Context ctx = this.context;

            while (!this.order.orderLines.isAfterLast()) {
                // The assortment display mode is read from preferences on every line, with a
                // default resource when unset.
                String assortmentType = this.order.orderLines.getField("ODLTYPEASSORTMENT").asString();
                String assortmentMode = PreferenceManager.getDefaultSharedPreferences(ctx)
                        .getString(ctx.getString(2132021309), ctx.getString(2132017985));
                // Detail lines (type D) are left out entirely in one display mode.
                if ("D".equals(assortmentType) && ctx.getString(2132017987).equals(assortmentMode)) {
                    this.order.orderLines.moveNext();
                    continue;
                }

                // In the other mode detail lines are printed but their price cells are left blank.
                boolean blankDetailPrices = "D".equals(assortmentType) && ctx.getString(2132017986).equals(assortmentMode);
                int articleNumber = this.order.orderLines.getField("ODLNOARTICLE").asInt();
                int decimals = this.decimalPlaces;
                // Lines for article 9996 get their own nested nine-column row: designation,
                // quantity, a four-column gap, the line price and an empty cell, all in italics.
                if (articleNumber == 9996) {
                    PdfPTable lineTable = new PdfPTable(9);
                    lineTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(ctx));
                    float[] widths;
                    if (PageFormat.A4 == pageFormat) {
                        lineTable.setTotalWidth(555.0F);
                        lineTable.setLockedWidth(true);
                        widths = new float[]{37.0F, 230.0F, 40.0F, 45.0F, 45.0F, 33.0F, 40.0F, 55.0F, 20.0F};
                    } else {
                        lineTable.setTotalWidth(400.0F);
                        lineTable.setLockedWidth(true);
                        widths = new float[]{35.0F, 140.0F, 30.0F, 30.0F, 35.0F, 40.0F, 35.0F, 43.0F, 20.0F};
                    }
                    try {
                        lineTable.setWidths(widths);
                    } catch (DocumentException e) {
                    }

                    PdfPCell emptyCell = new PdfPCell(new Phrase("", italicFont));
                    emptyCell.setBorderWidth(0.0F);
                    lineTable.addCell(emptyCell);
                    PdfPCell designCell = new PdfPCell(new Phrase(this.order.orderLines.getField("ODLARTDESIGN").asString(), italicFont));
                    designCell.setBorderWidth(0.0F);
                    designCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    lineTable.addCell(designCell);
                    String quantity = NumberFormatter.formatNumber(this.order.orderLines.getField("ODLQUANTITYORDER").asDouble(), decimals);
                    PdfPCell quantityCell = new PdfPCell(new Phrase(quantity, italicFont));
                    quantityCell.setBorderWidth(0.0F);
                    quantityCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lineTable.addCell(quantityCell);
                    PdfPCell gapCell = new PdfPCell(new Phrase("", italicFont));
                    gapCell.setBorderWidth(0.0F);
                    gapCell.setColspan(4);
                    lineTable.addCell(gapCell);
                    PdfPCell priceCell;
                    // The line price uses ODLHTCURPRICE for BIG customers and ODLTTCCURPRICE
                    // otherwise, always with two decimals.
                    if (ColumnRegistry.valueEqualsField(this.order.order, "ORDCUSCAT", "BIG")) {
                        String price = NumberFormatter.formatNumber(this.order.orderLines.getField("ODLHTCURPRICE").asDouble(), 2);
                        priceCell = new PdfPCell(new Phrase(price, italicFont));
                    } else {
                        String price = NumberFormatter.formatNumber(this.order.orderLines.getField("ODLTTCCURPRICE").asDouble(), 2);
                        priceCell = new PdfPCell(new Phrase(price, italicFont));
                    }
                    priceCell.setBorderWidth(0.0F);
                    priceCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lineTable.addCell(priceCell);
                    PdfPCell lastCell = new PdfPCell(new Phrase("", italicFont));
                    lastCell.setBorderWidth(0.0F);
                    lineTable.addCell(lastCell);
                    PdfPCell wrapperCell = new PdfPCell(lineTable);
                    // The nested table spans nine columns of the outer table.
                    wrapperCell.setColspan(9);
                    currentTable.addCell(wrapperCell);
                    // completeRow fills the rest of the row so the next line starts on a fresh
                    // row.
                    currentTable.completeRow();
                } else {
                    currentTable.addCell(this.valueCell(this.order.orderLines.getField("ODLNOARTICLE").asString()));
                    boolean detailLine = "D".equalsIgnoreCase(this.order.orderLines.getField("ODLTYPEASSORTMENT").asString());
                    Font detailFont = this.tinyItalicFont;
                    Font designFont = detailLine ? detailFont : normalFont;
                    // Ten columns inside the designation cell: eight for the text and two for the
                    // fiscal type code.
                    PdfPTable designTable = new PdfPTable(10);
                    SessionManager session = this.settings;
                    String taxesText;
                    // The per-line price definitions are listed only when showAllTaxes is on and
                    // prices aren't hidden.
                    if (this.showAllTaxes && !hide) {
                        Cursor cursor = this.order.queryOrderLinePriceDef();
                        try {
                            if (cursor.getCount() > 0) {
                                taxesText = "";
                                while (cursor.moveToNext()) {
                                    int calcInBase = cursor.getInt(cursor.getColumnIndex("ODPCALCINBASE"));
                                    String prefix;
                                    // ODPCALCINBASE 1 and 2 each add their own label before the
                                    // code; any other value gives just a line break. Each entry
                                    // reads as prefix (code) : amount followed by the currency
                                    // symbol.
                                    if (calcInBase == 1) {
                                        prefix = "\r\n" + ctx.getString(2132019655) + " ";
                                    } else {
                                        prefix = calcInBase == 2 ? "\r\n" + ctx.getString(2132019656) + " " : "\r\n";
                                    }
                                    String taxCode = " (" + cursor.getString(cursor.getColumnIndex("ODPCODETAXE")) + ") : ";
                                    String taxLine = prefix + taxCode + NumberFormatter.formatNumber(cursor.getDouble(cursor.getColumnIndex("ODPTOTALHT")), 2)
                                            + session.currencySymbol;
                                    taxesText = taxesText + taxLine;
                                }
                            } else {
                                taxesText = "";
                            }
                        } finally {
                            cursor.close();
                        }
                    } else {
                        taxesText = "";
                    }

                    StringBuilder designBuilder = new StringBuilder();
                    ColumnRegistry.appendField(this.order.orderLines, "ODLARTDESIGN", designBuilder, "\r\n");
                    // Designation, a line break, the display code for the document kind, then any
                    // tax lines.
                    String designText = designBuilder.append(this.order.getDisplayCode(this.documentKind, false)).append(taxesText).toString();
                    PdfPCell designCell = new PdfPCell(new Phrase(designText, designFont));
                    designCell.setBorderWidth(0.0F);
                    designCell.setColspan(8);
                    designCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    // Detail lines are indented by 5 points and use the tiny italic font.
                    if ("D".equalsIgnoreCase(this.order.orderLines.getField("ODLTYPEASSORTMENT").asString())) {
                        designCell.setPaddingLeft(5.0F);
                    }
                    designTable.addCell(designCell);
                    String fiscalType = this.order.orderLines.getField("ODLCODETYPEFISCAL").asString();
                    PdfPCell fiscalCell = new PdfPCell(new Phrase(fiscalType, italicFont));
                    fiscalCell.setBorderWidth(0.0F);
                    fiscalCell.setColspan(2);
                    fiscalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    designTable.addCell(fiscalCell);
                    currentTable.addCell(designTable);
                    currentTable.addCell(this.valueCell(NumberFormatter.formatNumber(this.order.orderLines.getField("ODLQUANTITYORDER").asDouble(), decimals)));
                    String packageQty = NumberFormatter.formatNumber(this.order.orderLines.getField("QteEmbArticle").asDouble(), decimals);
                    // With any status, a package quantity equal to the ordered quantity is
                    // blanked, for example 6 packed against 6 ordered.
                    if (this.status != null && this.order.orderLines.getField("QteEmbArticle").asDouble() == this.order.orderLines.getField("ODLQUANTITYORDER").asDouble()) {
                        packageQty = "";
                    }
                    currentTable.addCell(this.valueCell(packageQty));
                    if (this.status != DeliveryState.DELIVERED || !hide) {
                        // The blank cells match the price columns: four, or five with a discount.
                        if (blankDetailPrices) {
                            currentTable.addCell(this.valueCell(""));
                            if (this.hasDiscount) {
                                currentTable.addCell(this.valueCell(""));
                            }
                            currentTable.addCell(this.valueCell(""));
                            currentTable.addCell(this.valueCell(""));
                            currentTable.addCell(new PdfPCell(new Phrase("", normalFont)));
                        } else {
                            if (bigCustomer) {
                                // Unit price, net price and line total follow the BIG rule; unit
                                // and net prices use the session's priceDecimals and the total
                                // uses two.
                                currentTable.addCell(this.valueCell(NumberFormatter.formatNumber(this.order.orderLines.getField("ODLHTCURUPRICE").asDouble(), session.settings.priceDecimals)));
                            } else {
                                currentTable.addCell(this.valueCell(NumberFormatter.formatNumber(this.order.orderLines.getField("ODLTTCCURUPRICE").asDouble(), session.settings.priceDecimals)));
                            }

                            if (this.hasDiscount) {
                                if (this.order.orderLines.getField("ODLDISCOUNT").asDouble() != 0.0) {
                                    // The discount prints as the raw double with a percent sign,
                                    // for example 5.0%.
                                    currentTable.addCell(this.valueCell(this.order.orderLines.getField("ODLDISCOUNT").asDouble() + "%"));
                                } else {
                                    currentTable.addCell(this.valueCell(""));
                                }
                            }

                            if (bigCustomer) {
                                currentTable.addCell(this.valueCell(NumberFormatter.formatNumber(this.order.orderLines.getField("ODLHTNETCURPRICE").asDouble(), session.settings.priceDecimals)));
                            } else {
                                currentTable.addCell(this.valueCell(NumberFormatter.formatNumber(this.order.orderLines.getField("ODLTTCNETCURPRICE").asDouble(), session.settings.priceDecimals)));
                            }

                            if (bigCustomer) {
                                currentTable.addCell(this.valueCell(NumberFormatter.formatNumber(this.order.orderLines.getField("ODLHTCURPRICE").asDouble(), 2)));
                            } else {
                                currentTable.addCell(this.valueCell(NumberFormatter.formatNumber(this.order.orderLines.getField("ODLTTCCURPRICE").asDouble(), 2)));
                            }

                            // The tax code shown comes from loadTaxInfo for the article and the
                            // order's ORDNATURE.
                            String taxLabel = this.order.loadTaxInfo(this.order.orderLines.getField("ODLNOARTICLE").asInt(), this.order.order.getField("ORDNATURE").asInt()).code;
                            Font taxFont = "D".equalsIgnoreCase(this.order.orderLines.getField("ODLTYPEASSORTMENT").asString()) ? detailFont : normalFont;
                            PdfPCell taxCell = new PdfPCell(new Phrase(taxLabel, taxFont));
                            taxCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            currentTable.addCell(taxCell);
                        }
                    }
                }

                // Example: with a threshold of 431, a last row of 20 points and a table of 370, 20
                // + 370 + 50 = 440 ≥ 431, so the table is closed here.
                float tableHeight = currentTable.getTotalHeight();
                // Start a second table once the lines reach the end of the first page
                if (footerThreshold <= currentTable.getRowHeight(currentTable.getLastCompletedRowIndex()) + tableHeight + 50.0F && !split) {
                    // The split flag allows one split per order; all later lines, however many, go
                    // into the second table.
                    tables.add(currentTable);
                    if (this.hasDiscount) {
                        currentTable = new PdfPTable(9);
                    } else {
                        currentTable = new PdfPTable(8);
                    }
                    if (this.status != null && this.status == DeliveryState.DELIVERED && hide) {
                        currentTable = new PdfPTable(4);
                    }
                    // The new table gets the same column count rule and its own heading row.
                    this.addHeaderRow(currentTable, bigCustomer);
                    currentTable.setExtendLastRow(false);
                    split = true;
                }

                this.order.orderLines.moveNext();
            }

            // The total row appears only when prices are shown.
            if (this.status != DeliveryState.DELIVERED || !hide) {
                NumberFormat format = this.priceFormat;
                String totalLabel;
                String totalValue;
                if (bigCustomer) {
                    totalLabel = ctx.getString(2132017913);
                    // Only ordinary lines are summed (sumLines skips article 9996 and detail
                    // lines), rounded half up to two places and printed as 0.00.
                    totalValue = format.format(NumberFormatter.round(this.sumLines("ODLHTCURPRICE"), 2, RoundingMode.HALF_UP));
                } else {
                    totalLabel = ctx.getString(2132017914);
                    totalValue = format.format(NumberFormatter.round(this.sumLines("ODLTTCCURPRICE"), 2, RoundingMode.HALF_UP));
                }

                PdfPCell totalCell = new PdfPCell(new Phrase(totalLabel, normalFont));
                totalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                // Label span plus the value cell and the closing empty cell give 6 + 1 + 1 = 8
                // columns, or 7 + 1 + 1 = 9 with a discount.
                if (this.hasDiscount) {
                    totalCell.setColspan(7);
                } else {
                    totalCell.setColspan(6);
                }

                if (this.status != null && this.status == DeliveryState.DELIVERED && hide) {
                    totalCell.setColspan(3);
                }

                currentTable.addCell(totalCell);
                currentTable.addCell(this.valueCell(totalValue));
            }

            // Closing empty cell that completes the total row.
            currentTable.addCell(new PdfPCell(new Phrase("", italicFont)));
            // The last open table for the order is always kept, so an order yields one table, or
            // two after a split.
            tables.add(currentTable);
            PdfPCell spacerCell = new PdfPCell(new Phrase("\n\n", spacerFont));
            spacerCell.setBorderWidth(0.0F);
            spacerCell.setColspan(2);
            table.addCell(spacerCell);
        }
        return tables;
    }

    /**
     * Builds the block under the item lines: on the left the VAT table, price breakdown, fidelity
     * points and deposits; on the right the money totals and an optional photo. For several orders
     * every section is recomputed over all order numbers, and this.order ends up on the first
     * order.
     */
    public final PdfPTable buildTotalsTable() {
        PdfPTable outerTable = new PdfPTable(2);
        Context ctx = this.context;
        PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(ctx));
        float[] widths;
        // Left and right widths are 330 and 225 on A4, or 250 and 150 on A5.
        if (PageFormat.A4 == pageFormat) {
            outerTable.setTotalWidth(555.0F);
            outerTable.setLockedWidth(true);
            widths = new float[]{330.0F, 225.0F};
        } else {
            outerTable.setTotalWidth(400.0F);
            outerTable.setLockedWidth(true);
            widths = new float[]{250.0F, 150.0F};
        }
        try {
            outerTable.setWidths(widths);
        } catch (DocumentException e) {
        }

        // For several orders the deposit lines are rebuilt over all order numbers into
        // deliveryLines, which the deposit and totals sections then read.
        ClientDataSet deposits = this.order.depositLines;
        ArrayList orderList = this.orders;
        boolean multiple = this.multipleOrders;
        if (multiple) {
            ArrayList orderNumbers = new ArrayList<>();
            for (int i = 0; i < orderList.size(); ++i) {
                orderNumbers.add(((OrderLineEditor) orderList.get(i)).order.getField("ORDNOORDER").asInt());
            }
            this.deliveryLines = this.order.depositLines.copyRange(1, 0);
            this.deliveryLines.clear();
            OrderLineEditor.buildDepositQuery(ctx, this.deliveryLines, orderNumbers);
            deposits = this.deliveryLines;
        }

        // Deposits count toward the row span only when deposit valuation is on and lines exist.
        boolean showDeposits = SessionManager.getInstance(ctx).settings.depositValorized && deposits.records.size() != 0;
        ClientDataSet priceTotals = this.orderLines;
        ArrayList priceRecords = priceTotals.records;
        boolean hasPriceTotals = priceRecords.size() != 0;
        boolean hasFidelity = false;
        // Any price-total row with ODPCODETAXE FID enables the fidelity section.
        Iterator iterator = priceRecords.iterator();
        while (iterator.hasNext()) {
            if (ColumnRegistry.valueEqualsField((CursorRecord) iterator.next(), "ODPCODETAXE", "FID")) {
                hasFidelity = true;
                break;
            }
        }

        // Row span for the totals cell: one, plus one each for deposits, price totals and
        // fidelity, so all three give 4.
        int rowSpanTotal = showDeposits ? 2 : 1;
        if (hasPriceTotals) {
            rowSpanTotal++;
        }
        if (hasFidelity) {
            rowSpanTotal++;
        }

        PdfPTable leftColumn = new PdfPTable(1);
        int kind = this.documentKind;
        boolean hide = this.hidePrices;
        // VAT, breakdown and fidelity sections are left out when DELIVERED with hidden prices.
        if (this.status != DeliveryState.DELIVERED || !hide) {
            PdfPTable vatTable = new PdfPTable(5);
            PageFormat vatFormat = PageFormat.from(StringUtils3.getPageFormatCode(ctx));
            if (PageFormat.A4 == vatFormat) {
                vatTable.setTotalWidth(330.0F);
            } else {
                vatTable.setTotalWidth(270.0F);
            }

            vatTable.addCell(this.headerCell(ctx.getString(2132017939)));
            vatTable.addCell(this.headerCell(ctx.getString(2132017935)));
            vatTable.addCell(this.headerCell(ctx.getString(2132017936)));
            vatTable.addCell(this.headerCell(ctx.getString(2132017938)));
            vatTable.addCell(this.headerCell(ctx.getString(2132017937)));
            // Five columns per VAT code: code, rate and the HT, TVA and TTC totals, each with two
            // decimals.
            ClientDataSet vatLines = this.order.customerTable2;
            if (multiple) {
                ArrayList orderNumbers = new ArrayList<>();
                for (int i = 0; i < orderList.size(); ++i) {
                    orderNumbers.add(((OrderLineEditor) orderList.get(i)).order.getField("ORDNOORDER").asInt());
                }
                this.vatTotals = this.order.customerTable2.copyRange(1, 0);
                this.vatTotals.clear();
                // Amounts are summed across orders for each TTOTVACODE, so one row per VAT code
                // appears whatever the number of orders.
                this.vatTotals.open(" SELECT TTONOTOTALTVAORDER, TTOTVACODE, TTONOORDER, TTOTVARATE, SUM(TTOTOTALHT) AS TTOTOTALHT, SUM(TTOTOTALTVA) AS TTOTOTALTVA, SUM(TTOTOTALTTC) AS TTOTOTALTTC, SUM(TTOTOTALBASEHT) AS TTOTOTALBASEHT,  SUM(TTOTOTALBASETVA) AS TTOTOTALBASETVA, SUM(TTOTOTALBASETTC) AS TTOTOTALBASETTC  FROM TOTALTVAORDER  WHERE TTONOORDER IN "
                        + StringUtils2.toSqlList(orderNumbers.toArray()) + " GROUP BY TTOTVACODE");
                vatLines = this.vatTotals;
            }

            vatLines.moveTo(0);
            while (!vatLines.isAfterLast()) {
                vatTable.addCell(this.valueCell(vatLines.getField("TTOTVACODE").asString()));
                vatTable.addCell(this.valueCell(NumberFormatter.formatNumber(vatLines.getField("TTOTVARATE").asDouble(), 2)));
                vatTable.addCell(this.valueCell(NumberFormatter.formatNumber(vatLines.getField("TTOTOTALHT").asDouble(), 2)));
                vatTable.addCell(this.valueCell(NumberFormatter.formatNumber(vatLines.getField("TTOTOTALTVA").asDouble(), 2)));
                vatTable.addCell(this.valueCell(NumberFormatter.formatNumber(vatLines.getField("TTOTOTALTTC").asDouble(), 2)));
                vatLines.moveNext();
            }

            PdfPCell vatSpacer = new PdfPCell(new Phrase("\n\n", this.smallFont));
            vatSpacer.setBorderWidth(0.0F);
            vatSpacer.setColspan(5);
            vatTable.addCell(vatSpacer);
            PdfPCell vatCell = new PdfPCell(vatTable);
            vatCell.setBorderWidth(0.0F);
            vatCell.setVerticalAlignment(Element.ALIGN_CENTER);
            vatCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            leftColumn.addCell(vatCell);
            // The breakdown lists every non-FID price-total row with quantity, coefficient and HT
            // amount.
            if (hasPriceTotals) {
                PdfPTable articleBreakdown = new PdfPTable(4);
                PageFormat breakdownFormat = PageFormat.from(StringUtils3.getPageFormatCode(ctx));
                float[] breakdownWidths;
                if (PageFormat.A4 == breakdownFormat) {
                    articleBreakdown.setTotalWidth(330.0F);
                    articleBreakdown.setLockedWidth(true);
                    breakdownWidths = new float[]{150.0F, 60.0F, 60.0F, 60.0F};
                } else {
                    articleBreakdown.setTotalWidth(250.0F);
                    articleBreakdown.setLockedWidth(true);
                    breakdownWidths = new float[]{120.0F, 40.0F, 50.0F, 40.0F};
                }
                try {
                    articleBreakdown.setWidths(breakdownWidths);
                } catch (DocumentException e) {
                }

                articleBreakdown.addCell(this.headerCell(ctx.getString(2132017953)));
                if (PageFormat.A4 == breakdownFormat) {
                    articleBreakdown.addCell(this.headerCell(ctx.getString(2132017951)));
                    articleBreakdown.addCell(this.headerCell(ctx.getString(2132017950)));
                } else {
                    articleBreakdown.addCell(this.headerCell(ctx.getString(2132017952)));
                    articleBreakdown.addCell(this.headerCell(ctx.getString(2132017946)));
                }
                articleBreakdown.addCell(this.headerCell(ctx.getString(2132017942)));
                priceTotals.moveTo(0);
                while (!priceTotals.isAfterLast()) {
                    if (!ColumnRegistry.valueEqualsField(priceTotals, "ODPCODETAXE", "FID")) {
                        PdfPTable codeTable = new PdfPTable(5);
                        PdfPCell codeCell = new PdfPCell(new Phrase(priceTotals.getField("ODPCODETAXE").asString(), this.smallFont));
                        codeCell.setBorderWidth(0.0F);
                        codeTable.addCell(codeCell);
                        PdfPCell designationCell = new PdfPCell(new Phrase(priceTotals.getField("FATDESIGNATION").asString(), this.smallFont));
                        designationCell.setBorderWidth(0.0F);
                        designationCell.setColspan(4);
                        codeTable.addCell(designationCell);
                        articleBreakdown.addCell(codeTable);
                        articleBreakdown.addCell(this.valueCell(NumberFormatter.formatNumber(priceTotals.getField("ODPTOTALQTY").asDouble(), 2)));
                        articleBreakdown.addCell(this.valueCell(NumberFormatter.formatNumber(priceTotals.getField("ODPCALCCOEF").asDouble(), 2)));
                        articleBreakdown.addCell(this.valueCell(NumberFormatter.formatNumber(priceTotals.getField("ODPTOTALHT").asDouble(), 2)));
                    }
                    priceTotals.moveNext();
                }

                PdfPCell totalLabelCell = new PdfPCell(new Phrase(ctx.getString(2132017955), this.smallFont));
                totalLabelCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                totalLabelCell.setColspan(3);
                articleBreakdown.addCell(totalLabelCell);
                // The breakdown total sums ODPTOTALHT over non-FID rows only, matching the rows
                // listed, and is rounded half up to two places.
                double totalHt = 0.0;
                for (CursorRecord record : (ArrayList<CursorRecord>) priceRecords) {
                    if (!ColumnRegistry.valueEqualsField(record, "ODPCODETAXE", "FID")) {
                        totalHt = record.findField("ODPTOTALHT").asDouble() + totalHt;
                    }
                }
                PdfPCell totalValueCell = new PdfPCell(new Phrase(String.valueOf(NumberFormatter.round(totalHt, 2, RoundingMode.HALF_UP)), this.smallFont));
                totalValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                articleBreakdown.addCell(totalValueCell);
                PdfPCell breakdownSpacer = new PdfPCell(new Phrase("\n\n", this.smallFont));
                breakdownSpacer.setBorderWidth(0.0F);
                breakdownSpacer.setColspan(4);
                articleBreakdown.addCell(breakdownSpacer);
                PdfPCell breakdownCell = new PdfPCell(articleBreakdown);
                breakdownCell.setBorderWidth(0.0F);
                leftColumn.addCell(breakdownCell);
            }

            if (hasFidelity) {
                SessionManager session = this.settings;
                PdfPTable fidelityTable = new PdfPTable(1);
                fidelityTable.getDefaultCell().setBorder(0);
                PdfPTable fidelityTitle = new PdfPTable(1);
                PdfPCell fidelityTitleCell = new PdfPCell(new Phrase(ctx.getString(2132018762), this.smallFont));
                fidelityTitleCell.setBorderWidth(0.0F);
                fidelityTitleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                fidelityTitleCell.setLeft(100.0F);
                fidelityTitleCell.setRight(100.0F);
                fidelityTitle.addCell(fidelityTitleCell);
                PdfPTable ptsTable = new PdfPTable(4);
                ptsTable.setTotalWidth(200.0F);
                ptsTable.setLockedWidth(true);
                try {
                    ptsTable.setWidths(new float[]{50.0F, 50.0F, 50.0F, 50.0F});
                } catch (DocumentException e) {
                }

                // This flag and whether the document is an invoice select the fidelity query's
                // variant.
                boolean ecommerceDeposit = this.order.order.getField("ORDND2TYPE").asString().equals(ctx.getString(2132017851))
                        && this.order.order.getField("ORDTYPE").asString().equals(ctx.getString(2132017876));
                boolean isInvoice = kind == 2001;
                Cursor cursor;
                if (multiple) {
                    ArrayList orderNumbers = new ArrayList<>();
                    for (int i = 0; i < orderList.size(); ++i) {
                        orderNumbers.add(((OrderLineEditor) orderList.get(i)).order.getField("ORDNOORDER").asInt());
                    }
                    cursor = FidelityQuery.queryForOrders(ctx, orderNumbers, isInvoice, ecommerceDeposit);
                } else {
                    cursor = FidelityQuery.queryFidelity(ctx, this.order.order.getField("ORDNOORDER").asInt(), isInvoice, ecommerceDeposit);
                }

                try {
                    // Only the first row is read; with no row the points table stays empty and
                    // only the title shows.
                    if (cursor.moveToNext()) {
                        double entry = cursor.getDouble(cursor.getColumnIndex("ENTRYQTY"));
                        double exit = cursor.getDouble(cursor.getColumnIndex("EXITQTY"));
                        double fid = cursor.getDouble(cursor.getColumnIndex("CUSFIDELITYPOINTS"));
                        ptsTable.addCell(this.headerCell(ctx.getString(2132018769)));
                        ptsTable.addCell(this.headerCell(ctx.getString(2132018771)));
                        // The heading over the exit column depends on its sign, and the value is
                        // printed as an absolute number.
                        ptsTable.addCell(this.headerCell(ctx.getString(exit < 0.0 ? 2132018768 : 2132018770)));
                        ptsTable.addCell(this.headerCell(ctx.getString(2132018773)));
                        // The opening balance is the current points plus exit minus entry: 120
                        // points, entry 30 and exit −10 give 120 − 10 − 30 = 80.
                        ptsTable.addCell(this.valueCell(NumberFormatter.formatNumber(fid + exit - entry, session.settings.decimals)));
                        ptsTable.addCell(this.valueCell(NumberFormatter.formatNumber(entry, session.settings.decimals)));
                        ptsTable.addCell(this.valueCell(NumberFormatter.formatNumber(Math.abs(exit), session.settings.decimals)));
                        ptsTable.addCell(this.valueCell(NumberFormatter.formatNumber(fid, session.settings.decimals)));
                    }
                } finally {
                    cursor.close();
                }

                fidelityTable.addCell(fidelityTitle);
                fidelityTable.addCell(ptsTable);
                PdfPCell fidelityCell = new PdfPCell(fidelityTable);
                fidelityCell.setBorderWidth(0.0F);
                fidelityCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                fidelityCell.setVerticalAlignment(Element.ALIGN_CENTER);
                leftColumn.addCell(fidelityCell);
            }
        }

        // Shown only with deposit valuation on and lines on the current order; prices are hidden
        // in the table under the same DELIVERED rule.
        if (SessionManager.getInstance(ctx).settings.depositValorized && this.order.depositLines.records.size() != 0) {
            PdfPTable depositTable = new PdfPTable(5);
            if (this.status != null && this.status == DeliveryState.DELIVERED && hide) {
                depositTable = new PdfPTable(3);
            }

            depositTable.setTotalWidth(250.0F);
            ClientDataSet depositLines = this.order.depositLines;
            if (multiple) {
                depositLines = this.deliveryLines;
            }

            // Headings are added only when there are deposit lines.
            depositLines.moveTo(0);
            depositLines.moveTo(0);
            if (depositLines.records.size() != 0) {
                depositTable.addCell(this.headerCell(ctx.getString(2132017893)));
                depositTable.addCell(this.headerCell(ctx.getString(2132017896)));
                depositTable.addCell(this.headerCell(ctx.getString(2132017897)));
                if (this.status != DeliveryState.DELIVERED || !hide) {
                    depositTable.addCell(this.headerCell(ctx.getString(2132017895)));
                    depositTable.addCell(this.headerCell(ctx.getString(2132017894)));
                }
            }

            double depositTotal = 0.0;
            while (!depositLines.isAfterLast()) {
                double returned = depositLines.getField("MDLQUANTITYGETBACK_ND2").asDouble();
                double delivered = depositLines.getField("MDLQUANTITYEFFECTIVE").asDouble();
                double estimated = depositLines.getField("MDLQUANTITYESTIMATE").asDouble();
                // Delivered quantity is the effective one when an effective expiry exists,
                // otherwise the estimate; the pricing module replaces either with MDLQUANTITY_ND2.
                if (!this.hasEffectiveExpiry) {
                    delivered = estimated;
                }

                if (SessionManager.getInstance(ctx).moduleAccess.pricing.enabled) {
                    delivered = depositLines.getField("MDLQUANTITY_ND2").asDouble();
                }

                // A zero MDLQUANTITYGETBACK_ND2 falls back to MDLQUANTITYGETBACK.
                if (returned == 0.0) {
                    returned = depositLines.getField("MDLQUANTITYGETBACK").asDouble();
                }

                // Rows where both delivered and returned are zero aren't printed.
                if (delivered != 0.0 || returned != 0.0) {
                    PdfPCell packagingCell = new PdfPCell(new Phrase(depositLines.getField("MDLCODEPACKAGING").asString(), this.smallFont));
                    packagingCell.setColspan(1);
                    depositTable.addCell(packagingCell);
                    depositTable.addCell(this.valueCell(NumberFormatter.formatNumber(delivered, 2)));
                    depositTable.addCell(this.valueCell(NumberFormatter.formatNumber(returned, 2)));
                    if (this.status != DeliveryState.DELIVERED || !hide) {
                        // The amount is price minus return price: 12.00 − 4.50 = 7.50, which is
                        // also added to the collected total.
                        double amount = depositLines.getField("MDLHTCURPRICE").asDouble() - depositLines.getField("MDLHTCURPRICERETURN").asDouble();
                        if (returned > 0.0) {
                            depositLines.getField("MDLHTCURPRICERETURN").asDouble();
                        }
                        depositTable.addCell(this.valueCell(NumberFormatter.formatNumber(depositLines.getField("MDLHTCURUPRICE").asDouble(), 2)));
                        depositTable.addCell(this.valueCell(NumberFormatter.formatNumber(amount, 2)));
                        depositTotal += amount;
                    }
                }
                depositLines.moveNext();
            }

            if (this.status != DeliveryState.DELIVERED || !hide) {
                PdfPCell collectedCell = new PdfPCell(new Phrase(ctx.getString(2132017912), this.smallFont));
                // Label span of 4 plus the value cell fills the five-column table.
                collectedCell.setColspan(4);
                collectedCell.setBorderWidthRight(0.0F);
                depositTable.addCell(collectedCell);
                PdfPCell collectedValueCell = this.valueCell(NumberFormatter.formatNumber(depositTotal, 2));
                collectedValueCell.setBorderWidthLeft(0.0F);
                depositTable.addCell(collectedValueCell);
            }

            PdfPCell depositCell = new PdfPCell(depositTable);
            depositCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            depositCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            depositCell.setBorderWidth(0.0F);
            leftColumn.addCell(depositCell);
        }

        PdfPCell leftCell = new PdfPCell(leftColumn);
        leftCell.setBorderWidth(0.0F);
        outerTable.addCell(leftCell);
        PdfPTable totalsCol = new PdfPTable(1);
        // Money totals appear only when prices are shown.
        if (this.status != DeliveryState.DELIVERED || !hide) {
            PdfPTable totalsTable = new PdfPTable(2);
            PageFormat totalsFormat = PageFormat.from(StringUtils3.getPageFormatCode(ctx));
            float[] totalsWidths;
            if (PageFormat.A4 == totalsFormat) {
                totalsTable.setTotalWidth(225.0F);
                totalsTable.setLockedWidth(true);
                totalsWidths = new float[]{150.0F, 75.0F};
            } else {
                totalsTable.setTotalWidth(150.0F);
                totalsTable.setLockedWidth(true);
                totalsWidths = new float[]{100.0F, 50.0F};
            }
            try {
                totalsTable.setWidths(totalsWidths);
            } catch (DocumentException e) {
            }

            double discountNet;
            double escompteNet;
            double portValue;
            double portRate;
            double invoiceCharges;
            double htTotal;
            double tvaTotal;
            double ttcTotal;
            double balance;
            ClientDataSet depositLines;
            Cursor payments;
            // For several orders each amount is summed over all orders; payments comes from the
            // last order's getSummedPayments over all order numbers.
            if (multiple) {
                // For several orders, this.order is set back to the first order. The discount and
                // escompte labels below read from it.
                this.order = (OrderLineEditor) orderList.get(0);
                ArrayList orderNumbers = new ArrayList<>();
                for (int i = 0; i < orderList.size(); ++i) {
                    orderNumbers.add(((OrderLineEditor) orderList.get(i)).order.getField("ORDNOORDER").asInt());
                }
                depositLines = null;
                payments = null;
                discountNet = 0.0;
                escompteNet = 0.0;
                portValue = 0.0;
                portRate = 0.0;
                invoiceCharges = 0.0;
                htTotal = 0.0;
                tvaTotal = 0.0;
                ttcTotal = 0.0;
                balance = 0.0;
                for (OrderLineEditor editor : (ArrayList<OrderLineEditor>) orderList) {
                    discountNet = sumValue(editor.order, "ORDDISCOUNTNET", discountNet);
                    escompteNet = sumValue(editor.order, "ORDESCOMPTENET", escompteNet);
                    portValue = sumValue(editor.order, "ORDVALUEPORTHT", portValue);
                    portRate = sumValue(editor.order, "ORDPORTRATE", portRate);
                    invoiceCharges = sumValue(editor.order, "ORDINVOICECHARGESVALUECUR", invoiceCharges);
                    htTotal = sumValue(editor.order, "ORDHTTOTAL", htTotal);
                    tvaTotal = sumValue(editor.order, "ORDTVATOTAL", tvaTotal);
                    ttcTotal = sumValue(editor.order, "ORDTTCTOTAL", ttcTotal);
                    depositLines = this.deliveryLines;
                    depositLines.moveTo(0);
                    payments = editor.getSummedPayments(orderNumbers);
                    balance = sumValue(editor.order, "ORDBALANCE", balance);
                }
            } else {
                // For one order each amount is the order's own field value, started from zero.
                discountNet = sumValue(this.order.order, "ORDDISCOUNTNET", 0.0);
                escompteNet = sumValue(this.order.order, "ORDESCOMPTENET", 0.0);
                portValue = sumValue(this.order.order, "ORDVALUEPORTHT", 0.0);
                portRate = sumValue(this.order.order, "ORDPORTRATE", 0.0);
                invoiceCharges = sumValue(this.order.order, "ORDINVOICECHARGESVALUECUR", 0.0);
                htTotal = sumValue(this.order.order, "ORDHTTOTAL", 0.0);
                tvaTotal = sumValue(this.order.order, "ORDTVATOTAL", 0.0);
                ttcTotal = sumValue(this.order.order, "ORDTTCTOTAL", 0.0);
                depositLines = this.order.depositLines;
                depositLines.moveTo(0);
                payments = this.order.getPaymentsCursor();
                balance = sumValue(this.order.order, "ORDBALANCE", 0.0);
            }

            // When ORDDISCOUNTTYPE is R the label also shows the ORDDISCOUNT rate with two
            // decimals.
            if (discountNet != 0.0) {
                String discountLabel = ctx.getString(2132017981);
                totalsTable.addCell(boldCell(ColumnRegistry.valueEqualsField(this.order.order, "ORDDISCOUNTTYPE", "R")
                        ? MessageFormatter.appendResource(ctx, 2132018887, SqlBuilder.builderOf(discountLabel, " ").append(NumberFormatter.formatNumber(this.order.order.getField("ORDDISCOUNT").asDouble(), 2)), ":")
                        : SqlBuilder.concat(discountLabel, ":")));
                totalsTable.addCell(boldCell(NumberFormatter.formatNumber(discountNet, 2) + " " + SessionManager.getInstance(ctx).currencySymbol));
            }

            if (escompteNet != 0.0) {
                String escompteLabel = ctx.getString(2132017982);
                // Same rule for the escompte, with ORDESCOMPTETYPE and ORDESCOMPTERATE.
                totalsTable.addCell(boldCell(ColumnRegistry.valueEqualsField(this.order.order, "ORDESCOMPTETYPE", "R")
                        ? MessageFormatter.appendResource(ctx, 2132018887, SqlBuilder.builderOf(escompteLabel, " ").append(NumberFormatter.formatNumber(this.order.order.getField("ORDESCOMPTERATE").asDouble(), 2)),
                        ":") : escompteLabel));
                totalsTable.addCell(boldCell(NumberFormatter.formatNumber(escompteNet, 2) + " " + SessionManager.getInstance(ctx).currencySymbol));
            }

            // Carriage is shown only when ORDPORT is D and the port rate is nonzero.
            if (ColumnRegistry.valueEqualsField(this.order.order, "ORDPORT", "D") && portRate != 0.0) {
                totalsTable.addCell(boldCell(ctx.getString(2132017902)));
                totalsTable.addCell(boldCell(NumberFormatter.formatNumber(portValue, 2) + " " + SessionManager.getInstance(ctx).currencySymbol));
            }

            if (invoiceCharges != 0.0) {
                totalsTable.addCell(boldCell(ctx.getString(2132017901)));
                totalsTable.addCell(boldCell(NumberFormatter.formatNumber(invoiceCharges, 2) + " " + SessionManager.getInstance(ctx).currencySymbol));
            }

            totalsTable.addCell(boldCell(ctx.getString(2132017957)));
            totalsTable.addCell(boldCell(NumberFormatter.formatNumber(htTotal, 2) + " " + SessionManager.getInstance(ctx).currencySymbol));
            totalsTable.addCell(boldCell(ctx.getString(2132017958)));
            totalsTable.addCell(boldCell(NumberFormatter.formatNumber(tvaTotal, 2) + " " + SessionManager.getInstance(ctx).currencySymbol));
            totalsTable.addCell(boldCell(ctx.getString(2132017943)));
            totalsTable.addCell(boldCell(NumberFormatter.formatNumber(ttcTotal, 2) + " " + SessionManager.getInstance(ctx).currencySymbol));
            boolean showDepositTotal = SessionManager.getInstance(ctx).settings.depositValorized;
            NumberFormat format = this.priceFormat;
            double summedDeposits;
            // The deposit total sums MDLHTCURPRICE over all rows, while the deposit table's
            // collected figure subtracts return prices, so the two can differ.
            if (showDepositTotal && depositLines.records.size() != 0) {
                totalsTable.addCell(boldCell(ctx.getString(2132017956)));
                summedDeposits = depositLines.sumColumn("MDLHTCURPRICE");
                totalsTable.addCell(boldCell(format.format(summedDeposits) + " " + SessionManager.getInstance(ctx).currencySymbol));
            } else {
                summedDeposits = 0.0;
            }

            totalsTable.addCell(boldCell(ctx.getString(2132017944)));
            // Grand total is TTC plus deposits, for example 120.00 + 7.50 = 127.50.
            totalsTable.addCell(boldCell(format.format(ttcTotal + summedDeposits) + " " + SessionManager.getInstance(ctx).currencySymbol));
            String changeLabel = ctx.getString(2132019433);
            try {
                payments.moveToFirst();
                String change = "";
                while (!payments.isAfterLast()) {
                    String paymentCode = payments.getString(payments.getColumnIndex("CPACODEPARAM"));
                    String paymentLabel = payments.getString(payments.getColumnIndex("CPADESIGNATION"));
                    String paymentAmount;
                    // The cash payment is recognised by the store's espPayment code: it prints
                    // PAYTOTALPAYMENTESP and is followed by a change row with PAYRENDUMONNAIE.
                    if (paymentCode.equals(SessionManager.getInstance(ctx).moduleAccess.storeParams.espPayment)) {
                        paymentAmount = format.format(payments.getDouble(payments.getColumnIndex("PAYTOTALPAYMENTESP")));
                        change = format.format(payments.getDouble(payments.getColumnIndex("PAYRENDUMONNAIE")));
                    } else {
                        paymentAmount = format.format(payments.getDouble(payments.getColumnIndex("PAYPAYMENTTTCCUR")));
                    }

                    totalsTable.addCell(boldCell(paymentLabel + ":"));
                    totalsTable.addCell(boldCell(paymentAmount + " " + SessionManager.getInstance(ctx).currencySymbol));
                    if (paymentCode.equals(SessionManager.getInstance(ctx).moduleAccess.storeParams.espPayment)) {
                        totalsTable.addCell(boldCell(changeLabel + ":"));
                        totalsTable.addCell(boldCell(change + " " + SessionManager.getInstance(ctx).currencySymbol));
                    }

                    payments.moveToNext();
                }
            } finally {
                // The payments cursor is closed even if a column lookup fails.
                payments.close();
            }

            totalsTable.addCell(boldCell(ctx.getString(2132017954)));
            totalsTable.addCell(boldCell(NumberFormatter.formatNumber(balance, 2) + " " + SessionManager.getInstance(ctx).currencySymbol));
            PdfPCell totalsSpacer = new PdfPCell(new Phrase("\n\n", this.smallFont));
            totalsSpacer.setBorderWidth(0.0F);
            totalsSpacer.setColspan(2);
            totalsTable.addCell(totalsSpacer);
            PdfPCell totalsCell = new PdfPCell(totalsTable);
            totalsCell.setBorderWidth(0.0F);
            totalsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            // The totals cell spans as many rows as the left column is counted to have.
            totalsCell.setRowspan(rowSpanTotal);
            totalsCol.addCell(totalsCell);
        }

        // A delivery with a positive orderIndex shows its photo; otherwise kind 2003 with the
        // preference on shows the document image at DOCCHEMINACCES plus DOCNOMFICHIER.
        if (this.status != null && this.orderIndex > 0) {
            totalsCol.addCell(this.imageCell(this.order.getPhotoPath(this.orderIndex)));
        } else if (kind == 2003
                && PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(ctx.getString(2132021286), false)) {
            totalsCol.addCell(this.imageCell(this.order.articleLineTable2.getField("DOCCHEMINACCES").asString().concat(this.order.articleLineTable2.getField("DOCNOMFICHIER").asString())));
        }

        PdfPCell rightCell = new PdfPCell(totalsCol);
        rightCell.setBorderWidth(0.0F);
        outerTable.addCell(rightCell);
        return outerTable;
    }

    /**
     * Grey background, 8-point italic, centred, for every column heading.
     */
    public final PdfPCell headerCell(String text) {
        PdfPCell cell = new PdfPCell(new Phrase(text, this.smallItalicFont));
        cell.setBackgroundColor(this.headerColor);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        return cell;
    }

    /**
     * The font follows the current row of this.order.orderLines: tiny italic for type D and small
     * otherwise, so cells built outside the line loop take whatever row the cursor sits on.
     */
    public final PdfPCell valueCell(String text) {
        Font font = "D".equalsIgnoreCase(this.order.orderLines.getField("ODLTYPEASSORTMENT").asString()) ? this.tinyItalicFont : this.smallFont;
        PdfPCell cell = new PdfPCell(new Phrase(text, font));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        return cell;
    }

    /**
     * A titled box 160 points wide holding the image scaled to 120 by 120, or an empty bordered
     * box of the same minimum height when the file is missing or can't be read.
     */
    public final PdfPCell imageCell(String path) {
        PdfPTable table = new PdfPTable(1);
        table.setTotalWidth(160.0F);
        table.setLockedWidth(true);
        PdfPCell titleCell = new PdfPCell(new Phrase(this.context.getString(2132017984)));
        titleCell.setBorderWidth(0.0F);
        table.addCell(titleCell);
        boolean imageAdded = false;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                PdfPCell photoCell = new PdfPCell(Image.getInstance(BitmapUtils.toByteArray(Bitmap.createScaledBitmap(bitmap, 120, 120,
                        true))));
                photoCell.setMinimumHeight(130.0F);
                photoCell.setBorderWidth(1.0F);
                photoCell.setPadding(2.0F);
                table.addCell(photoCell);
                imageAdded = true;
            }
        } catch (IOException | BadElementException e) {
        }

        if (!imageAdded) {
            PdfPCell emptyCell = new PdfPCell(new Phrase(""));
            emptyCell.setBorderWidth(1.0F);
            emptyCell.setPadding(2.0F);
            emptyCell.setMinimumHeight(130.0F);
            table.addCell(emptyCell);
        }

        PdfPCell cell = new PdfPCell(table);
        cell.setBorderWidth(0.0F);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        return cell;
    }

    /**
     * Sums a column over ordinary lines only, leaving out article 9996 and detail lines: lines of
     * 10.00, 5.00 and a detail line of 2.00 give 15.00.
     */
    public final double sumLines(String column) {
        double total = 0.0;
        for (CursorRecord record : (ArrayList<CursorRecord>) this.order.orderLines.records) {
            if (record.findField("ODLNOARTICLE").asInt() != 9996 && !ColumnRegistry.valueEqualsField(record, "ODLTYPEASSORTMENT", "D")) {
                total = record.findField(column).asDouble() + total;
            }
        }
        return total;
    }

    /**
     * The header or footer text with each [COLUMN] replaced by that column's value in the first data
     * set (in the given order) that has the column; a name no data set has stays as written.
     */
    static String replaceFields(String html, ClientDataSet[] dataSets) {
        // Null or empty text is returned unchanged.
        if (html == null || html.isEmpty()) {
            return html;
        }
        // For example "Client: [cusname]" with CUSNAME equal to Martin in the first data set gives
        // "Client: Martin", since names match case-insensitively.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\[([A-Za-z0-9_]+)\\]").matcher(html);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String value = null;
            for (ClientDataSet dataSet : dataSets) {
                // Null data sets are skipped, so callers may pass a set that isn't loaded.
                if (dataSet == null) {
                    continue;
                }
                for (ColumnDef column : dataSet.fields) {
                    if (column.name.equalsIgnoreCase(m.group(1))) {
                        value = dataSet.fieldByName(column.name).asString();
                        break;
                    }
                }
                if (value != null) {
                    break;
                }
            }
            // quoteReplacement keeps a dollar sign or backslash in a value literal instead of
            // being read as a group reference.
            m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(value != null ? value : m.group()));
        }
        // Text after the last placeholder is copied unchanged.
        m.appendTail(out);
        return out.toString();
    }
}

/*
 * Renders an order, invoice, credit note or return as a wide, short ticket PDF built from nested
 * iText tables. The constructor reads the order record once to fix the society address, the fonts,
 * the document reference and the order number. generatePdf then opens a file in the report
 * directory, attaches a PdfWriter and hands the Document to writeContent, which sets the page
 * size, opens the document and adds every table. writeContent fills three stacked columns: a left
 * column for company, title, customer, delivery and signature, a middle column for the header grid
 * and the order-line tables from splitIntoPages, and a right column for the VAT summary, amounts
 * due, transport and delivery details. totalHt and totalReturns are shared state that
 * buildReturnsTable resets and refills, so it must run before writeContent reads them for the
 * amount due.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.RectangleReadOnly;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public final class TicketPdfBuilder implements DocumentContentWriter {
    public final Context context;
    public final SessionManager settings;
    public final OrderLineEditor editor;
    public final ClientDataSet dataTypes;
    public final DocumentType documentType;
    /**
     * Helvetica 6pt with style 2 (italic in iText) for column titles and the borderless text
     * lines; bodyFont below is 7pt regular and is used for all values.
     */
    public final Font headerFont;
    public final Font bodyFont;
    public final SocietyInfo address;
    /**
     * Reference printed after the document title; the constructor fills it according to the
     * document type and leaves it empty for any type it does not handle.
     */
    public String documentReference;
    /**
     * Assigned by generatePdf before writeContent runs and closed by it after the document is
     * closed.
     */
    public PdfWriter pdfWriter;
    /**
     * Deposit amounts accumulated by buildReturnsTable: totalHt sums the deposit prices and
     * totalReturns sums the negated return prices. Every call resets both to zero first, so
     * calling it twice yields the same values instead of doubling them. writeContent reads both
     * for the amount due, so they stay zero on a fresh builder until buildReturnsTable has run.
     */
    public double totalHt = 0.0;
    public double totalReturns = 0.0;
    /**
     * Back-office number when ORDNOORDER_BO is not empty, otherwise the local ORDNOORDER. It is
     * used in the header grid, in the lines title row and in the file name.
     */
    public final String orderNumber;

    /**
     * Wraps a lines table in a borderless, left-aligned cell with 5pt of bottom padding. It also
     * changes the table passed in: extend-last-row is switched off so the final order line keeps
     * its natural height instead of stretching to the bottom of the cell.
     */
    public static PdfPCell paddedCell(PdfPTable table) {
        table.setExtendLastRow(false);
        PdfPCell cell = new PdfPCell(table);
        cell.setBorderWidth(0.0f);
        cell.setPaddingBottom(5.0f);
        cell.setHorizontalAlignment(0);
        return cell;
    }

    /**
     * Wraps a nested column table in a cell with zero border, so only the borders of the inner
     * tables are drawn.
     */
    public static PdfPCell borderlessCell(PdfPTable table) {
        PdfPCell cell = new PdfPCell(table);
        cell.setBorderWidth(0.0f);
        return cell;
    }

    /**
     * Builds every table and adds it to document, picking the page layout from the number of lines
     * tables that splitIntoPages returns; every path that completes returns 1. The document must
     * not be open on entry, because page size and margins are set before document.open() here and
     * iText applies a new size only from the next page on. Order matters: the header grid is added
     * to the middle column before its height is measured to size the first page's line budget, and
     * buildReturnsTable runs before totalHt and totalReturns are read.
     */
    @Override
    public final int writeContent(Document document) throws DocumentException {
        // Three columns on a 900pt locked table. The relative widths 160, 470 and 270 add up to
        // 900, so they come out as points: left 160, middle 470, right 270. setWidths throws only
        // when the count differs from the column count, which these three values avoid.
        PdfPTable mainTable = new PdfPTable(3);
        mainTable.setTotalWidth(900.0f);
        mainTable.setLockedWidth(true);
        int[] widths = {160, 470, 270};
        try {
            mainTable.setWidths(widths);
        } catch (DocumentException e) {
        }
        // Each column is a one-column table whose cells stack vertically. They are placed into
        // mainTable or the per-page tables only at the end, once the layout is chosen.
        PdfPTable leftColumn = new PdfPTable(1);
        PdfPTable middleColumn = new PdfPTable(1);
        PdfPTable rightColumn = new PdfPTable(1);

        PdfPCell addressCell = new PdfPCell();
        addressCell.setBorderWidth(0.0f);
        StringBuilder addressBuilder = new StringBuilder();
        Context context = this.context;
        // The company block starts with the address label resource and ": ". Every later part goes
        // into the same builder and ends up as a single upper-cased phrase.
        ColumnRegistry.appendResource(context, R.string.adr_info_label, addressBuilder, ": ");
        SocietyInfo address = this.address;
        String socialReason = address.socialReason;
        // For an AddressWithNote with a non-empty label, the label is joined to the social reason
        // on a new line, so it prints directly under the company name.
        if (address instanceof AddressWithNote) {
            AddressWithNote addressWithNote = (AddressWithNote) address;
            if (!addressWithNote.label.isEmpty()) {
                socialReason = SqlBuilder.builderOf(socialReason, "\n").append((CharSequence) addressWithNote.label).toString();
            }
        }
        if (socialReason != null && !socialReason.isEmpty()) {
            addressBuilder.append((CharSequence) socialReason);
            addressBuilder.append((CharSequence) " ");
        }
        // Phone, fax, VAT, excise, APE code and SIRET are each added only when they are non-null
        // and non-empty, preceded by their localized label and a space. The zip code, city and
        // country part below is always added.
        if (address.phone != null && !address.phone.equals("")) {
            addressBuilder.append((CharSequence) context.getString(R.string.MM_PDF_TEL)).append(' ')
                    .append((CharSequence) address.phone).append((CharSequence) " ");
        }
        // address2 is appended right after address1, and only when address1 is present.
        if (address.address1 != null && !address.address1.equals("")) {
            addressBuilder.append((CharSequence) address.address1).append((CharSequence) " ")
                    .append((CharSequence) address.address2).append((CharSequence) ", ");
        }
        if (address.fax != null && !address.fax.equals("")) {
            addressBuilder.append((CharSequence) context.getString(R.string.adr_info_fax)).append(' ')
                    .append((CharSequence) address.fax).append((CharSequence) " ");
        }
        addressBuilder.append((CharSequence) address.zipCode).append(' ')
                .append((CharSequence) address.city).append((CharSequence) " ")
                .append((CharSequence) address.country).append((CharSequence) " ");
        if (address.vatNumber != null && !address.vatNumber.equals("")) {
            addressBuilder.append((CharSequence) context.getString(R.string.adr_info_vat)).append(' ')
                    .append((CharSequence) address.vatNumber).append((CharSequence) " ");
        }
        if (address.excise != null && !address.excise.equals("")) {
            addressBuilder.append((CharSequence) context.getString(R.string.adr_info_excise)).append(' ')
                    .append((CharSequence) address.excise).append((CharSequence) " ");
        }
        // The APE code and SIRET are appended with no trailing space, so when both are present the
        // SIRET label follows the APE code value directly.
        if (address.apeCode != null && !address.apeCode.equals("")) {
            addressBuilder.append((CharSequence) context.getString(R.string.adr_info_apecode)).append(' ')
                    .append((CharSequence) address.apeCode);
        }
        if (address.siret != null && !address.siret.equals("")) {
            addressBuilder.append((CharSequence) context.getString(R.string.adr_info_siret)).append(' ')
                    .append((CharSequence) address.siret);
        }
        addressBuilder.append('\n');
        // Upper-casing uses the default locale and covers the labels as well as the values.
        String addressText = addressBuilder.toString().toUpperCase();
        Phrase addressPhrase = new Phrase(addressText, bodyFont);
        addressCell.addElement(addressPhrase);
        leftColumn.addCell(addressCell);

        StringBuilder documentLabelBuilder = new StringBuilder();
        PdfPCell documentCell = new PdfPCell();
        documentCell.setBorderWidth(0.0f);
        documentCell.setColspan(5);
        DocumentType type = this.documentType;
        String documentRef = this.documentReference;
        OrderLineEditor editor = this.editor;
        // The title is the upper-cased type word followed by documentReference. FACTURE and any
        // other value take the default branch, where an invoice already marked as printed also
        // gets the copy marker on its own line.
        switch (type) {
            case COMMANDE:
                documentLabelBuilder.append((CharSequence) context.getString(R.string.commande).toUpperCase()).append(' ')
                        .append((CharSequence) documentRef).append('\n');
                break;
            case AVOIR:
                documentLabelBuilder.append((CharSequence) context.getString(R.string.avoir).toUpperCase()).append(' ')
                        .append((CharSequence) documentRef).append('\n');
                break;
            case REPRISE:
                documentLabelBuilder.append((CharSequence) context.getString(R.string.reprise).toUpperCase()).append(' ')
                        .append((CharSequence) documentRef).append('\n');
                break;
            default:
                documentLabelBuilder.append((CharSequence) context.getString(R.string.facture).toUpperCase()).append(' ')
                        .append((CharSequence) documentRef).append('\n');
                if (editor.isInvoicePrinted()) {
                    documentLabelBuilder.append((CharSequence) context.getString(R.string.copie)).append('\n');
                }
                break;
        }
        String documentLabelText = documentLabelBuilder.toString();
        Phrase documentLabelPhrase = new Phrase(documentLabelText, bodyFont);
        documentCell.addElement(documentLabelPhrase);
        // The return note goes in the same cell under the title, in 5pt Helvetica regular, which
        // is smaller than bodyFont.
        String noteText = context.getString(R.string.MSG_RETURN_NOTE);
        Font noteFont = new Font(Font.FontFamily.HELVETICA, 5.0f, 0, BaseColor.BLACK);
        Phrase notePhrase = new Phrase(noteText, noteFont);
        documentCell.addElement(notePhrase);
        leftColumn.addCell(documentCell);

        PdfPCell customerCell = new PdfPCell();
        customerCell.setBorderWidth(0.0f);
        StringBuilder customerBuilder = new StringBuilder();
        customerBuilder.append((CharSequence) context.getString(R.string.client).toUpperCase()).append(": ");
        // For the session's default customer, the customer record is not printed. Name and address
        // come from the delivery record (closureTable) instead, with address2 on its own line.
        // Other customers print social reason, civility, name, first name and their own address
        // from customerTable.
        if (editor.customerTable.getField("CUSNOCUSTOMER").asInt() == SessionManager.getInstance(context).moduleAccess.customerAccess.defaultCustomer) {
            String deliveryAddress2 = editor.closureTable.getField("DEOADDRESS2").asString();
            if (!deliveryAddress2.equals("")) {
                deliveryAddress2 = deliveryAddress2.concat("\n");
            }
            ColumnRegistry.appendField(editor.closureTable, "DEONAME", customerBuilder, " ");
            ColumnRegistry.appendField(editor.closureTable, "DEOFIRSTNAME", customerBuilder, " ");
            customerBuilder.append(editor.closureTable.getField("DEOADDRESS1").asString()).append(" ").append(deliveryAddress2);
            ColumnRegistry.appendField(editor.closureTable, "DEOZIPCODE", customerBuilder, " ");
            ColumnRegistry.appendField(editor.closureTable, "DEOCITY", customerBuilder, " ");
            // The country label is used only when both checks on DEOCOUNTRYLIBEL hold; otherwise
            // an empty string is written before the newline.
            String countryLabel = editor.closureTable.getField("DEOCOUNTRYLIBEL").asString().equals(context.getString(R.string.france)) && ColumnRegistry.matches(editor.closureTable, "DEOCOUNTRYLIBEL", "") ? editor.closureTable.getField("DEOCOUNTRYLIBEL").asString() : "";
            customerBuilder.append(countryLabel).append("\n");
        } else {
            String customerAddress2 = editor.customerTable.getField("CUSADDRESS2").asString();
            if (!customerAddress2.equals("")) {
                customerAddress2 = customerAddress2.concat("\n");
            }
            ColumnRegistry.appendField(editor.customerTable, "CUSSOCIALREASON", customerBuilder, " ");
            ColumnRegistry.appendField(editor.customerTable, "CUSCIVILITY", customerBuilder, " ");
            ColumnRegistry.appendField(editor.customerTable, "CUSNAME", customerBuilder, " ");
            ColumnRegistry.appendField(editor.customerTable, "CUSFIRSTNAME", customerBuilder, " ");
            customerBuilder.append(editor.customerTable.getField("CUSADDRESS1").asString()).append(" ").append(customerAddress2);
            ColumnRegistry.appendField(editor.customerTable, "CUSZIPCODE", customerBuilder, " ");
            ColumnRegistry.appendField(editor.customerTable, "CUSCITY", customerBuilder, " ");
            String countryLabel = editor.customerTable.getField("CUSCOUNTRYLABEL").asString().equals(context.getString(R.string.france)) && ColumnRegistry.matches(editor.customerTable, "CUSCOUNTRYLABEL", "") ? editor.customerTable.getField("CUSCOUNTRYLABEL").asString() : "";
            customerBuilder.append(countryLabel).append("\n");
        }
        String customerText = customerBuilder.toString();
        Phrase customerPhrase = new Phrase(customerText, bodyFont);
        customerCell.addElement(customerPhrase);
        // The builder is cleared and reused for a second phrase in the same cell: the VAT label,
        // CUSCOUNTRY, then the excise label and number when CUSNOACCISE does not match an empty
        // value. Only this second part is upper-cased.
        customerBuilder.setLength(0);
        customerBuilder.append((CharSequence) context.getString(R.string.adr_info_vat)).append(" ");
        ColumnRegistry.appendField(editor.customerTable, "CUSCOUNTRY", customerBuilder, " ");
        if (!ColumnRegistry.matches(editor.customerTable, "CUSNOACCISE", "")) {
            ColumnRegistry.appendResource(context, R.string.adr_info_excise, customerBuilder, " ");
            customerBuilder.append((CharSequence) editor.customerTable.getField("CUSNOACCISE").asString());
        }
        String customerInfoText = customerBuilder.toString().toUpperCase();
        Phrase customerInfoPhrase = new Phrase(customerInfoText, bodyFont);
        customerCell.addElement(customerInfoPhrase);
        leftColumn.addCell(customerCell);

        PdfPCell deliveryCell = new PdfPCell();
        deliveryCell.setBorderWidth(0.0f);
        StringBuilder deliveryBuilder = new StringBuilder();
        deliveryBuilder.append((CharSequence) context.getString(R.string.mask_adr_liv_label).toUpperCase()).append(": ");
        // The delivery block is led by the customer's social reason only for non-default
        // customers. Unlike the customer block, address2 is followed by ", " rather than a
        // newline, and no newline closes the block.
        if (editor.customerTable.getField("CUSNOCUSTOMER").asInt() != SessionManager.getInstance(context).moduleAccess.customerAccess.defaultCustomer) {
            ColumnRegistry.appendField(editor.customerTable, "CUSSOCIALREASON", deliveryBuilder, " ");
        }
        String deliveryAddress2 = editor.closureTable.getField("DEOADDRESS2").asString();
        if (!deliveryAddress2.equals("")) {
            deliveryAddress2 = deliveryAddress2.concat(", ");
        }
        ColumnRegistry.appendField(editor.closureTable, "DEONAME", deliveryBuilder, " ");
        ColumnRegistry.appendField(editor.closureTable, "DEOFIRSTNAME", deliveryBuilder, " ");
        deliveryBuilder.append(editor.closureTable.getField("DEOADDRESS1").asString()).append(" ").append(deliveryAddress2);
        ColumnRegistry.appendField(editor.closureTable, "DEOZIPCODE", deliveryBuilder, " ");
        ColumnRegistry.appendField(editor.closureTable, "DEOCITY", deliveryBuilder, " ");
        String deliveryCountryLabel = editor.closureTable.getField("DEOCOUNTRYLIBEL").asString().equals(context.getString(R.string.france)) && ColumnRegistry.matches(editor.closureTable, "DEOCOUNTRYLIBEL", "") ? editor.closureTable.getField("DEOCOUNTRYLIBEL").asString() : "";
        String deliveryText = deliveryBuilder.append(deliveryCountryLabel).toString();
        Phrase deliveryPhrase = new Phrase(deliveryText, bodyFont);
        deliveryCell.addElement(deliveryPhrase);
        leftColumn.addCell(deliveryCell);

        // Signature row: a borderless label cell next to an empty 10pt-high box drawn with a 0.3pt
        // border.
        PdfPTable signatureTable = new PdfPTable(2);
        Phrase signatureLabelPhrase = new Phrase("SIGNATURE", bodyFont);
        PdfPCell signatureLabelCell = new PdfPCell(signatureLabelPhrase);
        signatureLabelCell.setBorderWidth(0.0f);
        signatureTable.addCell(signatureLabelCell);

        Phrase signatureBoxPhrase = new Phrase();
        PdfPCell signatureBoxCell = new PdfPCell(signatureBoxPhrase);
        signatureBoxCell.setFixedHeight(10.0f);
        signatureBoxCell.setBorderWidth(0.3f);
        signatureTable.addCell(signatureBoxCell);
        PdfPCell signatureTableCell = new PdfPCell(signatureTable);
        signatureTableCell.setBorderWidth(0.0f);
        leftColumn.addCell(signatureTableCell);

        // A single-space phrase in a borderless cell adds one line of space at the foot of the
        // left column.
        Phrase emptyPhrase = new Phrase(" ", bodyFont);
        PdfPCell emptyCell = new PdfPCell(emptyPhrase);
        emptyCell.setBorderWidth(0.0f);
        leftColumn.addCell(emptyCell);

        // Seven-column grid of document numbers and dates, 470pt wide to match the middle column.
        // The widths 70+45+45+55+45+50+160 add up to 470, so each value is in points.
        PdfPTable headerTable = new PdfPTable(7);
        headerTable.setTotalWidth(470.0f);
        headerTable.setLockedWidth(true);
        int[] headerWidths = {70, 45, 45, 55, 45, 50, 160};
        try {
            headerTable.setWidths(headerWidths);
        } catch (DocumentException e) {
        }

        // Title row: customer (1 column), delivery (spanning 2), due-date label, invoice, due
        // date, then the reference cell spanning 3 rows in column 7. That leaves 6 free columns in
        // each following row, which is why each data branch below adds exactly six cells.
        String customerHeaderText = context.getString(R.string.pdf_header_customer);
        Phrase customerHeaderPhrase = new Phrase(customerHeaderText, bodyFont);
        PdfPCell customerHeaderCell = new PdfPCell(customerHeaderPhrase);
        customerHeaderCell.setUseBorderPadding(true);
        headerTable.addCell(customerHeaderCell);

        String livraisonText = context.getString(R.string.livraison);
        Phrase livraisonPhrase = new Phrase(livraisonText, bodyFont);
        PdfPCell livraisonCell = new PdfPCell(livraisonPhrase);
        livraisonCell.setColspan(2);
        livraisonCell.setUseBorderPadding(true);
        headerTable.addCell(livraisonCell);

        String echeanceText = context.getString(R.string.datedeech);
        Phrase echeancePhrase = new Phrase(echeanceText, bodyFont);
        headerTable.addCell(new PdfPCell(echeancePhrase));

        String invoiceHeaderText = context.getString(R.string.pdf_header_invoice);
        Phrase invoiceHeaderPhrase = new Phrase(invoiceHeaderText, bodyFont);
        headerTable.addCell(new PdfPCell(invoiceHeaderPhrase));

        String dueDateHeaderText = context.getString(R.string.pdf_header_due_date);
        Phrase dueDateHeaderPhrase = new Phrase(dueDateHeaderText, bodyFont);
        headerTable.addCell(new PdfPCell(dueDateHeaderPhrase));

        String refText = context.getString(R.string.reference);
        Phrase refPhrase = new Phrase(refText, bodyFont);
        PdfPCell refCell = new PdfPCell(refPhrase);
        refCell.setRowspan(3);
        refCell.setUseBorderPadding(true);
        headerTable.addCell(refCell);
        // Invoice dates are printed as dd/MM/yyyy; the order branch formats its entry date with
        // DateUtils and the pattern yyyy-MM-dd instead.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        // Invoices take their values from the first row of the invoices cursor. With no row, no
        // data row is added and the grid keeps only its title row. The cursor is closed in
        // finally, even when date parsing throws.
        if (type == DocumentType.FACTURE) {
            Cursor invoicesCursor = editor.getInvoicesCursor();
            try {
                if (invoicesCursor.moveToNext()) {
                    String invoiceDate = invoicesCursor.getString(invoicesCursor.getColumnIndex("INVVALIDATE"));
                    // A null or empty date prints as an empty cell; otherwise it is parsed by
                    // StringUtils2.parseDate and reformatted with dateFormat.
                    String formattedInvoiceDate =
                            (invoiceDate == null || invoiceDate.equals("")) ? "" : dateFormat.format(StringUtils2.parseDate(context, invoiceDate));
                    String overdueDate = invoicesCursor.getString(invoicesCursor.getColumnIndex("INVDUEDATE"));
                    String formattedOverdueDate =
                            (overdueDate == null || overdueDate.equals("")) ? "" : dateFormat.format(StringUtils2.parseDate(context, overdueDate));
                    String customerCode = invoicesCursor.getString(invoicesCursor.getColumnIndex("CUSCUSTOMERCODE"));
                    // With a non-empty customer code, the customer column shows ORDNOCUSTOMER
                    // above the code through twoLineCell; without one, it shows the number alone.
                    if (!customerCode.isEmpty()) {
                        headerTable.addCell(twoLineCell(invoicesCursor.getString(invoicesCursor.getColumnIndex("ORDNOCUSTOMER")), customerCode));
                    } else {
                        String customerNumberText = invoicesCursor.getString(invoicesCursor.getColumnIndex("ORDNOCUSTOMER"));
                        headerTable.addCell(centeredCell(customerNumberText));
                    }
                    // The cells land in columns 2 to 6: order number (2), invoice date (3), the
                    // same invoice date again under the due-date label (4), invoice number (5) and
                    // overdue date (6).
                    headerTable.addCell(centeredCell(orderNumber));
                    headerTable.addCell(centeredCell(formattedInvoiceDate));
                    headerTable.addCell(centeredCell(formattedInvoiceDate));
                    String invoiceNumberText = invoicesCursor.getString(invoicesCursor.getColumnIndex("INVINVOICENUMBER"));
                    headerTable.addCell(centeredCell(invoiceNumberText));
                    headerTable.addCell(centeredCell(formattedOverdueDate));
                }
            } finally {
                invoicesCursor.close();
            }
        } else {
            // Orders, credit notes and returns show the customer number, then the order reference
            // and the entry date, then three empty cells to complete the six free columns. The
            // reference is the back-office number, or when that is empty the local number built as
            // in the constructor.
            headerTable.addCell(centeredCell(editor.order.getField("ORDNOCUSTOMER").asString()));
            String orderNumberText = editor.order.getField("ORDNOORDER_BO").asString();
            if (orderNumberText.isEmpty()) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                StringBuilder orderRefBuilder = new StringBuilder();
                ColumnRegistry.appendField(editor.order, "ORDNOORDER", orderRefBuilder, "-");
                orderRefBuilder.append(preferences.getString(context.getString(R.string.preference_key_max_line_before_jump), ""));
                orderNumberText = orderRefBuilder.toString();
            }
            headerTable.addCell(centeredCell(orderNumberText));
            String deliveryDate = DateUtils.format(DateUtils.parse(editor.order.getField("ORDENTRYDATE").value), "yyyy-MM-dd");
            headerTable.addCell(centeredCell(deliveryDate));
            headerTable.addCell(centeredCell(""));
            headerTable.addCell(centeredCell(""));
            headerTable.addCell(centeredCell(""));
        }

        PdfPCell headerTableCell = new PdfPCell(headerTable);
        headerTableCell.setBorderWidth(0.0f);
        headerTableCell.setPaddingTop(5.0f);
        headerTableCell.setHorizontalAlignment(0);
        headerTableCell.setPaddingBottom(5.0f);
        middleColumn.addCell(headerTableCell);
        // Line budget for the first page: 280 minus the height the header grid already takes in
        // the middle column, as an absolute value. For example, a 40pt grid leaves 240pt for order
        // lines.
        float availableHeight = Math.abs(280.0f - middleColumn.getTotalHeight());

        // Each element is a 14-column lines table. The first one is cut to fit availableHeight and
        // later ones to a fixed budget. The list always holds at least one table.
        ArrayList splitPages = splitIntoPages(availableHeight);
        // VAT summary on 4 columns. The first title row has total HT over 2 columns plus base and
        // VAT code, each spanning 2 rows. The second title row adds rate and VAT amount. Then each
        // VAT record gives one row of code, rate, total HT and VAT amount.
        PdfPTable totalsTable = new PdfPTable(4);
        totalsTable.setTotalWidth(270.0f);
        String totalHtLabel = context.getString(R.string.total_ht);
        Phrase totalHtLabelPhrase = new Phrase(totalHtLabel, bodyFont);
        PdfPCell totalLabelCell = new PdfPCell(totalHtLabelPhrase);
        totalLabelCell.setUseBorderPadding(true);
        totalLabelCell.setColspan(2);
        totalLabelCell.setHorizontalAlignment(1);
        totalsTable.addCell(totalLabelCell);

        String baseLabel = context.getString(R.string.base);
        Phrase baseLabelPhrase = new Phrase(baseLabel, bodyFont);
        PdfPCell baseCell = new PdfPCell(baseLabelPhrase);
        baseCell.setRowspan(2);
        baseCell.setUseBorderPadding(true);
        totalsTable.addCell(baseCell);

        String codeTvaLabel = context.getString(R.string.code_tva);
        Phrase codeTvaLabelPhrase = new Phrase(codeTvaLabel, bodyFont);
        PdfPCell codeTvaCell = new PdfPCell(codeTvaLabelPhrase);
        codeTvaCell.setRowspan(2);
        codeTvaCell.setUseBorderPadding(true);
        totalsTable.addCell(codeTvaCell);

        String tauxLabel = context.getString(R.string.taux);
        Phrase tauxPhrase = new Phrase(tauxLabel, bodyFont);
        totalsTable.addCell(tauxPhrase);

        String tvaLabel = context.getString(R.string.montant_tva);
        Phrase tvaPhrase = new Phrase(tvaLabel, bodyFont);
        totalsTable.addCell(tvaPhrase);
        // customerTable2 is moved back to its first record before the loop, so every VAT record is
        // listed whatever position earlier reads left it at. The loop advances until isAfterLast.
        editor.customerTable2.moveTo(0);

        while (!editor.customerTable2.isAfterLast()) {
            String tvaCode = editor.customerTable2.getField("TTOTVACODE").asString();
            Phrase tvaPhrase2 = new Phrase(tvaCode, bodyFont);
            PdfPCell tvaCell = new PdfPCell(tvaPhrase2);
            tvaCell.setUseBorderPadding(true);
            totalsTable.addCell(tvaCell);

            // The rate is formatted with 2 as the decimals argument, then " %" is appended.
            String formattedTvaRate = NumberFormatter.format(editor.customerTable2.getField("TTOTVARATE").asDouble(), 2).concat(" %");
            totalsTable.addCell(rightAlignedCell(formattedTvaRate));

            String formattedTotalHtPdf = NumberFormatter.format(editor.customerTable2.getField("TTOTOTALHT").asDouble(), 2);
            totalsTable.addCell(rightAlignedCell(formattedTotalHtPdf));

            String formattedTvaAmount = NumberFormatter.format(editor.customerTable2.getField("TTOTOTALTVA").asDouble(), 2);
            totalsTable.addCell(rightAlignedCell(formattedTvaAmount));

            editor.customerTable2.moveNext();
        }

        // Closing row: a label over 2 columns, then the sumColumn totals of TTOTOTALHT and
        // TTOTOTALTVA across all VAT records. The borders between these cells are removed so the
        // row reads as one band.
        String totalLabel = context.getString(R.string.total);
        Phrase totalLabelPhrase = new Phrase(totalLabel, bodyFont);
        PdfPCell totalRowLabelCell = new PdfPCell(totalLabelPhrase);
        totalRowLabelCell.setBorderWidthRight(0.0f);
        totalRowLabelCell.setColspan(2);
        totalRowLabelCell.setUseBorderPadding(true);
        totalsTable.addCell(totalRowLabelCell);

        String grandTotalHt = NumberFormatter.format(editor.customerTable2.sumColumn("TTOTOTALHT"), 2);
        Phrase grandTotalHtPhrase = new Phrase(grandTotalHt, bodyFont);
        PdfPCell grandTotalHtCell = new PdfPCell(grandTotalHtPhrase);
        grandTotalHtCell.setBorderWidthRight(0.0f);
        grandTotalHtCell.setBorderWidthLeft(0.0f);
        grandTotalHtCell.setUseBorderPadding(true);
        grandTotalHtCell.setHorizontalAlignment(2);
        totalsTable.addCell(grandTotalHtCell);

        String grandTotalTva = NumberFormatter.format(editor.customerTable2.sumColumn("TTOTOTALTVA"), 2);
        Phrase grandTotalTvaPhrase = new Phrase(grandTotalTva, bodyFont);
        PdfPCell grandTotalTvaCell = new PdfPCell(grandTotalTvaPhrase);
        grandTotalTvaCell.setBorderWidthLeft(0.0f);
        grandTotalTvaCell.setUseBorderPadding(true);
        grandTotalTvaCell.setHorizontalAlignment(2);
        totalsTable.addCell(grandTotalTvaCell);

        PdfPCell totalsCell = new PdfPCell();
        totalsCell.setBorderWidth(0.0f);
        totalsCell.setPaddingBottom(2.0f);
        totalsCell.addElement(totalsTable);
        totalsCell.setHorizontalAlignment(0);
        rightColumn.addCell(totalsCell);

        PdfPCell discountCell = new PdfPCell();
        discountCell.setRowspan(2);
        discountCell.setBorderWidth(0.0f);
        // Amounts table on 5 columns. Every label cell spans 3 columns and every value cell spans
        // 2, so each spannedCell pair fills exactly one row. Alignment 0 is left and 2 is right.
        PdfPTable discountTable = new PdfPTable(5);

        String ttcTotalLabel = context.getString(R.string.total_ttc);
        StringBuilder ttcLabelBuilder = new StringBuilder(ttcTotalLabel);
        String ttcTotalValue = NumberFormatter.format(editor.order.getField("ORDTTCTOTAL").asDouble(), 2);
        StringBuilder ttcValueBuilder = new StringBuilder(ttcTotalValue);

        // A nonzero discount adds one label line and one value line. For a rate discount ("R"),
        // the percentage goes on an extra label line and the value gets "\n " so both cells keep
        // the same number of lines. For example, a 5 percent rate gives three label lines (total
        // TTC, discount, the rate with its percent sign) against three value lines (TTC, discount
        // amount, blank).
        double discountAmount = editor.order.getField("ORDDISCOUNTNET").asDouble();
        if (discountAmount != 0.0) {
            ttcLabelBuilder.append("\n");
            ttcLabelBuilder.append(context.getString(R.string.remise));
            ttcValueBuilder.append("\n");
            ttcValueBuilder.append(NumberFormatter.format(discountAmount, 2));
            if (ColumnRegistry.matches(editor.order, "ORDDISCOUNTTYPE", "R")) {
                ttcLabelBuilder.append("\n");
                ttcLabelBuilder.append(NumberFormatter.format(editor.order.getField("ORDDISCOUNT").asDouble(), 2));
                ttcLabelBuilder.append(context.getString(R.string.percent_symbol));
                ttcValueBuilder.append("\n ");
            }
        }

        // The escompte follows the same pattern as the discount, using ORDESCOMPTETYPE and
        // ORDESCOMPTERATE for the rate line.
        double escomptetNet = editor.order.getField("ORDESCOMPTENET").asDouble();
        if (escomptetNet != 0.0) {
            ttcLabelBuilder.append("\n");
            ttcLabelBuilder.append(context.getString(R.string.escompte));
            ttcValueBuilder.append("\n");
            ttcValueBuilder.append(NumberFormatter.format(escomptetNet, 2));
            if (ColumnRegistry.matches(editor.order, "ORDESCOMPTETYPE", "R")) {
                ttcLabelBuilder.append("\n");
                ttcLabelBuilder.append(NumberFormatter.format(editor.order.getField("ORDESCOMPTERATE").asDouble(), 2));
                ttcLabelBuilder.append(context.getString(R.string.percent_symbol));
                ttcValueBuilder.append("\n ");
            }
        }

        discountTable.addCell(spannedCell(0, 3, ttcLabelBuilder.toString()));
        discountTable.addCell(spannedCell(2, 2, ttcValueBuilder.toString()));
        // Deposit rows appear only when deposits are valorized and at least one deposit line
        // exists. buildReturnsTable is called here for the totals it leaves in totalHt and
        // totalReturns. The table itself is placed later by a second call, which recomputes the
        // same totals.
        if (SessionManager.getInstance(context).settings.depositValorized && editor.depositLines.records.size() != 0) {
            PdfPCell soldeHtLabelCell = spannedCell(0, 3, context.getString(R.string.TXTSOLDEHT));
            discountTable.addCell(soldeHtLabelCell);
            buildReturnsTable();
            String soldeHtValue = NumberFormatter.format(totalHt, 2);
            PdfPCell soldeHtCell = spannedCell(2, 2, soldeHtValue);
            discountTable.addCell(soldeHtCell);
            discountTable.addCell(spannedCell(0, 3, context.getString(R.string.MM_PDF_BILLS_ACCORDINGLY)));
            String returnsValue = NumberFormatter.format(totalReturns, 2);
            PdfPCell returnsCell = spannedCell(2, 2, returnsValue);
            discountTable.addCell(returnsCell);
        }

        discountTable.addCell(spannedCell(0, 3, context.getString(R.string.MM_PDF_PAYMENTS)));
        // Payments start from editor.getPaymentTotal(). When the primeur payments module is
        // enabled and a back-office number exists, the SUM of PAYPAYMENTTTCCUR over payments whose
        // PAYPRIMEUR equals that number is added; the number is passed as a bound query argument.
        double paymentsAmount = editor.getPaymentTotal();
        if (SessionManager.getInstance(context).moduleAccess.primeurPayments.enabled) {
            if (!ColumnRegistry.isEmpty(editor.order, "ORDNOORDER_BO")) {
                String paymentSqlQuery = "SELECT SUM(PAYPAYMENTTTCCUR) FROM PAYMENT WHERE PAYPRIMEUR = ?";
                Cursor paymentsCursor = DatabaseProvider.getDatabase(editor.context).rawQuery(paymentSqlQuery, new String[]{editor.order.getField("ORDNOORDER_BO").asString()});
                try {
                    if (paymentsCursor.moveToFirst()) {
                        paymentsAmount += paymentsCursor.getDouble(0);
                    }
                } finally {
                    paymentsCursor.close();
                }
            }
        }
        discountTable.addCell(spannedCell(2, 2, NumberFormatter.format(paymentsAmount, 2)));

        discountTable.addCell(spannedCell(0, 3, context.getString(R.string.total_du)));
        // Amount due = TTC total + deposit HT + returns − payments, with returns already stored as
        // negative amounts. For example, TTC 120, deposits 10, returns −4 and payments 50 give 120
        // + 10 − 4 − 50 = 76. Without valorized deposits, both fields keep whatever values they
        // already hold.
        double totalDue = editor.order.getField("ORDTTCTOTAL").asDouble() + totalHt + totalReturns - paymentsAmount;
        String totalDueValue = NumberFormatter.format(totalDue, 2);
        discountTable.addCell(spannedCell(2, 2, totalDueValue));
        discountCell.addElement(discountTable);
        discountCell.setHorizontalAlignment(0);
        rightColumn.addCell(discountCell);

        // When a DEOPRECISIONSTRANSPORT field exists, the transport label is followed by its
        // value; otherwise only the label is formatted, through MessageFormatter.
        if (editor.closureTable.getField("DEOPRECISIONSTRANSPORT") != null) {
            StringBuilder transportBuilder = new StringBuilder();
            ColumnRegistry.appendResource(context, R.string.transport, transportBuilder, ": ");
            String precisionTransportText = ColumnRegistry.appendField(editor.closureTable, "DEOPRECISIONSTRANSPORT", transportBuilder);
            Phrase transportPhrase = new Phrase(precisionTransportText, bodyFont);
            PdfPCell transportCell = new PdfPCell(transportPhrase);
            transportCell.setBorderWidth(0.0f);
            rightColumn.addCell(transportCell);
        } else {
            String precisionTransportText = MessageFormatter.formatResource(context, R.string.transport, new StringBuilder(), ": ");
            Phrase transportPhrase = new Phrase(precisionTransportText, bodyFont);
            PdfPCell transportCell = new PdfPCell(transportPhrase);
            transportCell.setBorderWidth(0.0f);
            rightColumn.addCell(transportCell);
        }

        // orderId keys the expedition and truck lookups; orderReference falls back to the local
        // number when the back-office number is empty.
        int orderId = editor.order.getField("ORDNOORDER").asInt();
        String orderReference = editor.order.getField("ORDNOORDER_BO").asString();
        if (orderReference.isEmpty()) {
            orderReference = editor.order.getField("ORDNOORDER").asString();
        }

        String orderLabelPrefix = context.getString(R.string.sent_with);
        String driverLabelPrefix = context.getString(R.string.sent_by);

        // Reads ORDEXPNUM for this order to find the expedition, which in turn identifies the
        // driver. orderId is an int, so only digits are concatenated into the SQL.
        String query = SqlBuilder.withPrefix(orderId, "SELECT ORDEXPNUM FROM ORDERS  WHERE ORDNOORDER = ");
        Cursor expeditionCursor = DatabaseProvider.getDatabase(editor.context).rawQuery(query, null);

        int expeditionNumber;
        try {
            // Android cursors report isAfterLast as true when they have no rows, so an order with
            // no row gives expedition number 0. Otherwise the cursor moves to the first row and
            // reads it. The cursor is closed in finally either way.
            if (!expeditionCursor.isAfterLast()) {
                expeditionCursor.moveToFirst();
                expeditionNumber = expeditionCursor.getInt(0);
            } else {
                expeditionNumber = 0;
            }
        } finally {
            expeditionCursor.close();
        }

        String deliveryMethodName = editor.getTruckLabel(orderId);
        String driverName = editor.findDriverName(expeditionNumber);
        String deliveryDetails;
        // Credit notes and returns show only the sent-by line with the driver. Other types show
        // the delivery-note reference with the truck label, the driver line, then the order
        // reference after the sent-with label.
        if (type == DocumentType.REPRISE || type == DocumentType.AVOIR) {
            deliveryDetails = ColumnRegistry.append(driverLabelPrefix, driverName);
        } else {
            StringBuilder deliveryDetailsBuilder = new StringBuilder();
            deliveryDetailsBuilder.append((CharSequence) context.getString(R.string.reference_bl)).append(deliveryMethodName);
            deliveryDetailsBuilder.append("\n");
            ColumnRegistry.append4(deliveryDetailsBuilder, driverLabelPrefix, driverName, "\n", orderLabelPrefix);
            deliveryDetailsBuilder.append(orderReference);
            deliveryDetails = deliveryDetailsBuilder.toString();
        }

        Phrase deliveryDetailsPhrase = new Phrase(deliveryDetails, bodyFont);
        PdfPCell deliveryDetailsCell = new PdfPCell(deliveryDetailsPhrase);
        deliveryDetailsCell.setBorderWidth(0.0f);
        rightColumn.addCell(deliveryDetailsCell);

        String paymentConditionLabel = context.getString(R.string.payment_conditions);
        Font.FontFamily fontFamily = Font.FontFamily.HELVETICA;
        BaseColor textColor = BaseColor.BLACK;
        Font paymentConditionFont = new Font(fontFamily, 5.0f, 0, textColor);
        Phrase paymentConditionPhrase = new Phrase(paymentConditionLabel, paymentConditionFont);
        PdfPCell paymentConditionCell = new PdfPCell(paymentConditionPhrase);
        paymentConditionCell.setBorderWidth(0.0f);
        paymentConditionCell.setPaddingBottom(5.0f);
        // Vertical alignment 6 is bottom in iText. With extend-last-row on rightColumn, this last
        // cell stretches and keeps the payment conditions at the foot of the column.
        paymentConditionCell.setVerticalAlignment(6);
        rightColumn.addCell(paymentConditionCell);
        rightColumn.setExtendLastRow(true);

        // All lines fit on one page of 900 by 294pt with 5pt margins, holding the three columns
        // side by side in mainTable. middleColumn gets extend-last-row so its final cell, the
        // footer, reaches the bottom like the right column.
        if (splitPages.size() == 1) {
            PdfPTable pageTable = new PdfPTable(1);
            pageTable.setExtendLastRow(false);
            pageTable.setTotalWidth(900.0f);
            pageTable.setLockedWidth(true);
            document.setPageSize(new RectangleReadOnly(900.0f, 294.0f));
            document.setMargins(5.0f, 5.0f, 5.0f, 5.0f);
            document.open();

            middleColumn.setExtendLastRow(true);
            PdfPCell leftCell = borderlessCell(leftColumn);
            mainTable.addCell(leftCell);
            PdfPCell middleCell = paddedCell((PdfPTable) splitPages.get(0));
            middleColumn.addCell(middleCell);
            // With valorized deposits, the returns table goes under the order lines. This call
            // resets and recomputes totalHt and totalReturns, giving the same values already used
            // for the amount due. With no counted deposit line, the table holds only its total
            // row.
            if (SessionManager.getInstance(context).settings.depositValorized) {
                PdfPTable returnsTable = buildReturnsTable();
                PdfPCell returnsCell = borderlessCell(returnsTable);
                returnsCell.setHorizontalAlignment(0);
                middleColumn.addCell(returnsCell);
            }

            PdfPCell footerCell = footerCell();
            middleColumn.addCell(footerCell);
            PdfPCell middleColumnCell = borderlessCell(middleColumn);
            mainTable.addCell(middleColumnCell);
            PdfPCell rightColumnCell = borderlessCell(rightColumn);
            mainTable.addCell(rightColumnCell);
            mainTable.setHorizontalAlignment(0);
            PdfPCell mainTableCell = borderlessCell(mainTable);
            pageTable.addCell(mainTableCell);
            // For ORDNATURE 2, 3 or 4, a 5pt note is added as its own row in pageTable. pageTable
            // has a single column, so the note sits under all three columns.
            int orderType = editor.order.getField("ORDNATURE").asInt();
            if (orderType == 2 || orderType == 3 || orderType == 4) {
                String razetList = context.getString(R.string.ra_zet_list);
                Font razetFont = new Font(Font.FontFamily.HELVETICA, 5.0f, 0, BaseColor.BLACK);
                Phrase razetPhrase = new Phrase(razetList, razetFont);
                PdfPCell razetCell = new PdfPCell(razetPhrase);
                razetCell.setBorderWidth(0.0f);
                razetCell.setPaddingBottom(5.0f);
                razetCell.setVerticalAlignment(0);
                pageTable.addCell(razetCell);
            }
            document.add(pageTable);
        } else {
            // With several lines tables, the first page is 650pt wide and holds the left column
            // (160) and the middle column (490); 160 + 490 = 650. A size set before newPage
            // applies to the page that newPage starts, so each size change comes before its
            // newPage.
            document.setPageSize(new RectangleReadOnly(650.0f, 294.0f));
            document.setMargins(5.0f, 5.0f, 5.0f, 5.0f);
            document.open();

            PdfPTable firstPageTable = new PdfPTable(2);
            firstPageTable.setHorizontalAlignment(0);
            firstPageTable.setTotalWidth(650.0f);
            firstPageTable.setLockedWidth(true);
            int[] firstPageWidths = {160, 490};
            firstPageTable.setWidths(firstPageWidths);

            PdfPCell firstLeftCell = borderlessCell(leftColumn);
            firstPageTable.addCell(firstLeftCell);

            PdfPCell firstMiddleCell = paddedCell((PdfPTable) splitPages.get(0));
            middleColumn.addCell(firstMiddleCell);

            PdfPCell firstMiddleColumnCell = borderlessCell(middleColumn);
            firstPageTable.addCell(firstMiddleColumnCell);

            document.add(firstPageTable);

            document.setPageSize(new RectangleReadOnly(490.0f, 294.0f));
            document.setMargins(5.0f, 5.0f, 5.0f, 5.0f);
            document.newPage();

            // Tables between the first and the last go on 490pt-wide pages, each inside its own
            // wrapping table. With exactly two tables, this loop adds nothing.
            for (int pageIndex = 1; pageIndex < splitPages.size() - 1; pageIndex++) {
                PdfPTable pageTable = new PdfPTable(1);
                pageTable.setHorizontalAlignment(0);
                pageTable.setTotalWidth(490.0f);
                pageTable.setLockedWidth(true);
                int[] pageWidths = {490};
                pageTable.setWidths(pageWidths);
                pageTable.setExtendLastRow(false);
                PdfPCell pageTableCell = paddedCell((PdfPTable) splitPages.get(pageIndex));
                pageTable.addCell(pageTableCell);
                document.add(pageTable);
            }

            // Final page, 740pt wide: the last lines table, the returns table and the footer on
            // the left (470), and the right column (270); 470 + 270 = 740.
            document.setPageSize(new RectangleReadOnly(740.0f, 294.0f));
            document.setMargins(5.0f, 5.0f, 5.0f, 5.0f);
            document.newPage();

            PdfPTable finalTable = new PdfPTable(2);
            finalTable.setHorizontalAlignment(0);
            finalTable.setTotalWidth(740.0f);
            finalTable.setLockedWidth(true);
            int[] finalTableWidths = {470, 270};
            finalTable.setWidths(finalTableWidths);
            PdfPTable leftFinalTable = new PdfPTable(1);
            leftFinalTable.setExtendLastRow(true);
            // ColumnRegistry.getFromEnd with offset 1 selects the lines table shown on this final
            // page.
            PdfPCell finalMiddleCell = paddedCell((PdfPTable) ColumnRegistry.getFromEnd(splitPages, 1));
            leftFinalTable.addCell(finalMiddleCell);
            if (SessionManager.getInstance(context).settings.depositValorized) {
                PdfPTable returnsTable = buildReturnsTable();
                PdfPCell returnsCell = borderlessCell(returnsTable);
                returnsCell.setHorizontalAlignment(0);
                leftFinalTable.addCell(returnsCell);
            }

            PdfPCell footerCell = footerCell();
            leftFinalTable.addCell(footerCell);
            PdfPCell leftFinalTableCell = borderlessCell(leftFinalTable);
            finalTable.addCell(leftFinalTableCell);
            PdfPCell rightFinalCell = borderlessCell(rightColumn);
            finalTable.addCell(rightFinalCell);
            int finalOrderType = editor.order.getField("ORDNATURE").asInt();
            if (finalOrderType == 2 || finalOrderType == 3 || finalOrderType == 4) {
                String razetList = context.getString(R.string.ra_zet_list);
                Font.FontFamily finalFontFamily = Font.FontFamily.HELVETICA;
                BaseColor finalTextColor = BaseColor.BLACK;
                Font razetFont = new Font(finalFontFamily, 5.0f, 0, finalTextColor);
                Phrase razetPhrase = new Phrase(razetList, razetFont);
                PdfPCell razetCell = new PdfPCell(razetPhrase);
                razetCell.setBorderWidth(0.0f);
                razetCell.setPaddingBottom(5.0f);
                razetCell.setVerticalAlignment(0);
                finalTable.addCell(razetCell);
            }
            document.add(finalTable);
        }
        return 1;
    }

    /**
     * The file name is built from the doc_type_ticket resource with "_", the order number, the
     * fileExtentionPDF resource and the literal "_Ticket.pdf", inside the session's report
     * directory. FileOutputStream throws FileNotFoundException before any content is built when
     * the file cannot be created. The writer is attached before writeContent opens the document.
     * Title and author are added after the content, then the document and the writer are closed.
     */
    @Override
    public final File generatePdf() throws DocumentException, FileNotFoundException {
        Context context = this.context;
        String reportDirectory = SessionManager.getInstance(context).getReportDirectory(context);
        StringBuilder fileTitleBuilder = new StringBuilder();
        ColumnRegistry.appendResource(context, R.string.doc_type_ticket, fileTitleBuilder, "_");
        fileTitleBuilder.append(orderNumber);
        fileTitleBuilder.append(context.getString(R.string.fileExtentionPDF));
        fileTitleBuilder.append("_Ticket.pdf");
        String fileTitle = fileTitleBuilder.toString();
        File pdfFile = new File(reportDirectory, fileTitle);
        Document document = new Document();
        this.pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
        writeContent(document);
        document.addTitle(context.getString(R.string.pdf_title_ticket));
        document.addAuthor(context.getString(R.string.PRINT_AUTHOR));
        document.close();
        this.pdfWriter.close();
        return pdfFile;
    }

    /**
     * Reads everything the constructor needs from the order record and the session.
     * documentReference and orderNumber are stored here as strings, so they do not follow later
     * changes to the order record. writeContent still reads other order fields when it runs.
     */
    public TicketPdfBuilder(Context context, OrderLineEditor editor, DocumentType documentType) {
        this.context = context;
        this.settings = SessionManager.getInstance(context);
        this.editor = editor;
        // Price totals that the editor builds for the data types listed by DbConstants, passed as
        // an SQL IN clause produced by StringUtils2.toSqlList.
        this.dataTypes = editor.buildPriceTotals("(ODPDATATYPE IN " + StringUtils2.toSqlList(DbConstants.getDbConsts()) + ")");
        this.documentType = documentType;
        Font.FontFamily fontFamily = Font.FontFamily.HELVETICA;
        BaseColor blackColor = BaseColor.BLACK;
        this.headerFont = new Font(fontFamily, 6.0f, 2, blackColor);
        this.bodyFont = new Font(fontFamily, 7.0f, 0, blackColor);
        this.address = ZipUtils.loadSocietyInfo(context, editor.order.getField("ORDNOSOCAUX").asInt());
        this.documentReference = "";
        // Invoices take the invoice number loaded from ORDINVOICED. Orders use the back-office
        // number when it exists; otherwise, like credit notes and returns in every case, they use
        // ORDNOORDER written by ColumnRegistry.appendField with "-" and followed by the string
        // stored under the max-line-before-jump preference key, which is empty when unset.
        switch (documentType) {
            case FACTURE:
                this.documentReference = String.valueOf(editor.loadInvoiceNumber(editor.order.getField("ORDINVOICED").asInt()));
                break;
            case COMMANDE: {
                editor.order.getField("ORDNOORDER_BO").asString();
                if (!ColumnRegistry.isEmpty(editor.order, "ORDNOORDER_BO")) {
                    this.documentReference = editor.order.getField("ORDNOORDER_BO").asString();
                    break;
                }
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                StringBuilder documentReferenceBuilder = new StringBuilder();
                ColumnRegistry.appendField(editor.order, "ORDNOORDER", documentReferenceBuilder, "-");
                this.documentReference = documentReferenceBuilder
                        .append(preferences.getString(context.getString(R.string.preference_key_max_line_before_jump), ""))
                        .toString();
                break;
            }
            case AVOIR:
            case REPRISE: {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                StringBuilder documentReferenceBuilder = new StringBuilder();
                ColumnRegistry.appendField(editor.order, "ORDNOORDER", documentReferenceBuilder, "-");
                this.documentReference = documentReferenceBuilder
                        .append(preferences.getString(context.getString(R.string.preference_key_max_line_before_jump), ""))
                        .toString();
                break;
            }
            default:
                break;
        }
        editor.order.getField("ORDNOORDER_BO").asString();
        if (!ColumnRegistry.isEmpty(editor.order, "ORDNOORDER_BO")) {
            this.orderNumber = editor.order.getField("ORDNOORDER_BO").asString();
        } else {
            this.orderNumber = editor.order.getField("ORDNOORDER").asString();
        }
    }

    /**
     * Stacks two centered paragraphs in one vertically centered cell, each ending with a newline;
     * the header grid uses it to show a customer number above its customer code.
     */
    public final PdfPCell twoLineCell(String firstLine, String secondLine) {
        PdfPCell cell = new PdfPCell();
        cell.setVerticalAlignment(5);
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(firstLine);
        textBuilder.append('\n');
        Font font = this.bodyFont;
        Paragraph firstParagraph = new Paragraph(textBuilder.toString(), font);
        firstParagraph.setAlignment(1);
        cell.addElement(firstParagraph);
        textBuilder.setLength(0);
        textBuilder.append((CharSequence) secondLine).append('\n');
        Paragraph secondParagraph = new Paragraph(textBuilder.toString(), font);
        secondParagraph.setAlignment(1);
        cell.addElement(secondParagraph);
        return cell;
    }

    /**
     * Sizes a 14-column lines table by page format and adds its title row, marked as a repeating
     * header. On A4 the widths 27+108+27+27+20+27+27+36+36+10+27+27+27+44 total 470; on any other
     * format they total 320. Each total equals the table width, so the widths come out in points.
     */
    public final void fillHeaderRows(PdfPTable table) {
        Context context = this.context;
        PageFormat pageFormat = PageFormat.from(StringUtils3.getPageFormatCode(context));
        int[] widths;
        if (PageFormat.A4 == pageFormat) {
            table.setTotalWidth(470.0f);
            widths = new int[]{27, 108, 27, 27, 20, 27, 27, 36, 36, 10, 27, 27, 27, 44};
        } else {
            table.setTotalWidth(320.0f);
            widths = new int[]{23, 15, 23, 23, 17, 23, 23, 30, 30, 8, 23, 23, 23, 36};
        }
        table.setLockedWidth(true);
        try {
            table.setWidths(widths);
        } catch (DocumentException e) {
        }
        // The article title cell holds a left-aligned number line in body font above the title
        // itself, which is centered in headerFont.
        PdfPCell articleCell = new PdfPCell();
        Font font = this.bodyFont;
        Paragraph numberParagraph = new Paragraph("18\n", font);
        numberParagraph.setAlignment(0);
        articleCell.addElement(numberParagraph);
        Paragraph articleParagraph = new Paragraph(context.getString(R.string.MM_PDF_TABLE_ARTICLE), this.headerFont);
        articleParagraph.setAlignment(1);
        articleCell.addElement(articleParagraph);
        table.addCell(articleCell);
        // The properties title is followed by the order-regards label, orderNumber and
        // ORDDESIGNATION, all in one cell.
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(context.getString(R.string.MM_PDF_PROPERTIES)).append('\n');
        PdfPCell propertiesCell = headerCell(textBuilder.toString());
        propertiesCell.setHorizontalAlignment(1);
        textBuilder.setLength(0);
        textBuilder.append(context.getString(R.string.MM_PDF_ORDER_REGARDS)).append(this.orderNumber).append(' ').append((CharSequence) this.editor.order.getField("ORDDESIGNATION").asString());
        Phrase phrase = new Phrase(textBuilder.toString(), font);
        propertiesCell.addElement(phrase);
        table.addCell(propertiesCell);
        // The quantity title is a nested 2-column table placed in a cell spanning columns 3 and 4.
        // Its width (54 = 27+27 on A4, 46 = 23+23 otherwise) equals those two columns, and the row
        // totals 1 + 1 + 2 + 10 = 14 columns.
        PdfPTable quantityTable = new PdfPTable(2);
        PageFormat quantityPageFormat = PageFormat.from(StringUtils3.getPageFormatCode(context));
        int[] quantityWidths;
        if (PageFormat.A4 == quantityPageFormat) {
            quantityTable.setTotalWidth(54.0f);
            quantityWidths = new int[]{27, 27};
        } else {
            quantityTable.setTotalWidth(46.0f);
            quantityWidths = new int[]{23, 23};
        }
        quantityTable.setLockedWidth(true);
        try {
            quantityTable.setWidths(quantityWidths);
        } catch (DocumentException e) {
        }
        PdfPCell quantityLineCell = headerCell(context.getString(R.string.MM_PDF_TABLE_QTY_LINE));
        quantityLineCell.setColspan(2);
        quantityTable.addCell(quantityLineCell);
        quantityTable.addCell(headerCell(context.getString(R.string.MM_PDF_TABLE_QTY_EFFECTIVE)));
        quantityTable.addCell(headerCell(context.getString(R.string.change_qte_remise)));
        PdfPCell quantityTableCell = new PdfPCell(quantityTable);
        quantityTableCell.setColspan(2);
        table.addCell(quantityTableCell);
        table.addCell(headerCell(context.getString(R.string.volume)));
        table.addCell(headerCell(context.getString(R.string.MM_PDF_TABLE_ALCOHOL)));
        table.addCell(headerCell(context.getString(R.string.MM_PDF_TABLE_ALCOHOL_100)));
        table.addCell(headerCell(context.getString(R.string.MM_PDF_TABLE_ALCOHOL_TOTAL)));
        table.addCell(headerCell(context.getString(R.string.MM_PDF_TABLE_EXCISE_EXT)));
        table.addCell(headerCell(context.getString(R.string.MM_PDF_TABLE_EXCISE_INT)));
        table.addCell(headerCell(context.getString(R.string.vignette)));
        table.addCell(headerCell(context.getString(R.string.MM_PDF_TABLE_TOT_WTAXES)));
        table.addCell(headerCell(context.getString(R.string.MM_PDF_TABLE_PRICE_WITH_TAXES)));
        table.addCell(headerCell(context.getString(R.string.MM_PDF_TABLE_TOTAL)));
        // setHeaderRows(1) makes iText repeat this title row if the table is split across pages.
        table.setHeaderRows(1);
    }

    // Builds the order line tables, starting a new table whenever the remaining height is used up.
    public final ArrayList splitIntoPages(double availableHeight) {
        // Order lines are added to the current table one at a time, and its height is checked
        // after each one. When the table plus one more row of the last height plus 75pt would
        // exceed the budget, the table, including the line just added, goes into the list. A fresh
        // table with its title row is then started with a fixed 330pt budget.
        ArrayList pages = new ArrayList<>();
        PdfPTable linesTable = new PdfPTable(14);
        fillHeaderRows(linesTable);
        OrderLineEditor editor = this.editor;
        int orderId = editor.order.getField("ORDNOORDER").asInt();
        // orderLines is moved to its first record so every line is processed; each pass ends with
        // moveNext.
        editor.orderLines.moveTo(0);
        while (!editor.orderLines.isAfterLast()) {
            double quantity = editor.orderLines.getField("ODLQUANTITYORDER").asDouble();
            // The four excise amounts come per line from getExciseTotals. Below, the included
            // amounts are taken out of the net unit price and the not-included amounts are added
            // on top of it.
            HashMap exciseTotals = editor.getExciseTotals(orderId, editor.orderLines.getField("ODLNOORDERLINE").asInt());
            double acciseIncluded = (Double) exciseTotals.get("AcciseIncluded");
            double vignetteIncluded = (Double) exciseTotals.get("VignetteIncluded");
            double acciseNotIncluded = (Double) exciseTotals.get("AcciseNotIncluded");
            double vignetteNotIncluded = (Double) exciseTotals.get("VignetteNotIncluded");
            double netPriceHt = editor.orderLines.getField("ODLHTNETCURPRICE").asDouble();
            double linePriceHt = editor.orderLines.getField("ODLHTCURPRICE").asDouble();
            if (editor.orderLines.getField("ODLNOARTICLE").asInt() == 9996) {
                // Article 9996 is printed as a borderless text line
                PdfPTable textLineTable = new PdfPTable(14);
                textLineTable.setTotalWidth(470.0f);
                textLineTable.setLockedWidth(true);
                try {
                    textLineTable.setWidths(new int[]{27, 108, 27, 27, 20, 27, 27, 36, 36, 10, 27, 27, 27, 44});
                } catch (DocumentException e) {
                }
                Font headerFont = this.headerFont;
                Phrase leadingPhrase = new Phrase("", headerFont);
                PdfPCell leadingCell = new PdfPCell(leadingPhrase);
                leadingCell.setBorderWidth(0.0f);
                textLineTable.addCell(leadingCell);
                String designation = editor.orderLines.getField("ODLARTDESIGN").asString();
                Phrase designationPhrase = new Phrase(designation, headerFont);
                PdfPCell designationCell = new PdfPCell(designationPhrase);
                designationCell.setBorderWidth(0.0f);
                designationCell.setHorizontalAlignment(0);
                textLineTable.addCell(designationCell);
                String quantityText = String.valueOf(editor.orderLines.getField("ODLQUANTITYORDER").asInt());
                Phrase quantityPhrase = new Phrase(quantityText, headerFont);
                PdfPCell quantityCell = new PdfPCell(quantityPhrase);
                quantityCell.setBorderWidth(0.0f);
                quantityCell.setHorizontalAlignment(2);
                textLineTable.addCell(quantityCell);
                // The package quantity is shown only when ODLPACKAGE2 does not match an empty
                // value.
                String packageQuantity = !ColumnRegistry.matches(editor.orderLines, "ODLPACKAGE2", "") ? editor.orderLines.getField("ODLQTEPACKAGE2").asString() : "";
                Phrase packagePhrase = new Phrase(packageQuantity, headerFont);
                PdfPCell packageCell = new PdfPCell(packagePhrase);
                packageCell.setBorderWidth(0.0f);
                packageCell.setHorizontalAlignment(2);
                textLineTable.addCell(packageCell);
                Phrase trailingPhrase = new Phrase("", headerFont);
                PdfPCell trailingCell = new PdfPCell(trailingPhrase);
                trailingCell.setBorderWidth(0.0f);
                trailingCell.setColspan(10);
                textLineTable.addCell(trailingCell);
                PdfPCell textLineCell = new PdfPCell(textLineTable);
                textLineCell.setColspan(14);
                linesTable.addCell(textLineCell);
            } else {
                String articleNumber = editor.orderLines.getField("ODLNOARTICLE").asString();
                Font bodyFont = this.bodyFont;
                Phrase articlePhrase = new Phrase(articleNumber, bodyFont);
                PdfPCell articleCell = new PdfPCell(articlePhrase);
                articleCell.setHorizontalAlignment(1);
                linesTable.addCell(articleCell);
                StringBuilder designationBuilder = new StringBuilder();
                designationBuilder.append(editor.orderLines.getField("ODLARTDESIGN").asString());
                StringBuilder barcodeBuilder = new StringBuilder("\r\n");
                SharedPreferences preferences = editor.preferences;
                Context editorContext = editor.context;
                boolean showArticleCode;
                // Invoices follow the invoice article-code preference; orders, credit notes and
                // returns follow the quote preference; any other type hides the code.
                switch (documentType) {
                    case FACTURE:
                        showArticleCode = preferences.getBoolean(editorContext.getString(R.string.preference_key_show_com_article_code_to_print_invoices), false);
                        break;
                    case COMMANDE:
                    case AVOIR:
                    case REPRISE:
                        showArticleCode = preferences.getBoolean(editorContext.getString(R.string.preference_key_show_article_code_to_print_quote), false);
                        break;
                    default:
                        showArticleCode = false;
                        break;
                }
                String barcode;
                // The designation always gets "\r\n". It is followed by the barcode only when the
                // preference allows it and getBarcode returns a non-null value.
                if (!showArticleCode || (barcode = editor.getBarcode()) == null) {
                    barcode = "";
                }
                designationBuilder.append(barcodeBuilder.append(barcode).toString());
                double discount = editor.orderLines.getField("ODLDISCOUNT").asDouble();
                double vignetteUnit = 0.0;
                // A nonzero line discount adds a line holding the discount label and the
                // ODLDISCOUNT value as its raw string.
                if (discount != 0.0) {
                    designationBuilder.append('\n');
                    designationBuilder.append(this.context.getString(R.string.remise_ligne));
                    designationBuilder.append(' ');
                    designationBuilder.append(editor.orderLines.getField("ODLDISCOUNT").asString());
                }
                String designationText = designationBuilder.toString();
                Phrase designationPhrase = new Phrase(designationText, bodyFont);
                linesTable.addCell(new PdfPCell(designationPhrase));
                linesTable.addCell(rightAlignedCell(String.valueOf(editor.orderLines.getField("ODLQUANTITYORDER").asInt())));
                // The packaging quantity appears only when CodePackaging is not empty.
                linesTable.addCell(rightAlignedCell(!ColumnRegistry.isEmpty(editor.orderLines, "CodePackaging") ? editor.orderLines.getField("QteEmbArticle").asString() : ""));
                // Only the first row of the unit cursor is used. Without a row, the unit, volume,
                // rate and pure-alcohol cells are all empty. The cursor is closed in finally.
                Cursor cursor = editor.getUnitCursor();
                String volumeText;
                String pureAlcoholText;
                String saleUnit;
                String alcoholRateText;
                try {
                    if (cursor.moveToNext()) {
                        saleUnit = cursor.getString(cursor.getColumnIndex("UNITEVENTE"));
                        // Volume = ordered quantity × container size, rounded HALF_UP to 2 places;
                        // for example, 6 × 0.75 = 4.5.
                        double volume = NumberFormatter.round(editor.orderLines.getField("ODLQUANTITYORDER").asDouble()
                                * cursor.getDouble(cursor.getColumnIndex("UNVCONTENANCE")), 2, RoundingMode.HALF_UP);
                        volumeText = NumberFormatter.format(volume, 2);
                        double alcoholRate = cursor.getDouble(cursor.getColumnIndex("ARTALCOOLPUR"));
                        // A zero alcohol rate leaves both alcohol cells empty. Otherwise pure
                        // alcohol = rate × volume / 100, for example 40 × 4.5 / 100 = 1.8.
                        if (alcoholRate != 0.0) {
                            alcoholRateText = NumberFormatter.format(alcoholRate, 2);
                            pureAlcoholText = NumberFormatter.format(alcoholRate * volume / 100.0, 2);
                        } else {
                            alcoholRateText = "";
                            pureAlcoholText = "";
                        }
                    } else {
                        alcoholRateText = "";
                        saleUnit = "";
                        pureAlcoholText = "";
                        volumeText = "";
                    }
                } finally {
                    cursor.close();
                }
                linesTable.addCell(rightAlignedCell(saleUnit));
                linesTable.addCell(rightAlignedCell(volumeText));
                linesTable.addCell(rightAlignedCell(alcoholRateText));
                linesTable.addCell(rightAlignedCell(pureAlcoholText));
                // Unit price without the included excise amounts: net − accise included / qty −
                // vignette included / qty. For example, net 10, accise 6, vignette 1.2 and qty 6
                // give 10 − 1 − 0.2 = 8.8. A zero quantity skips the division and prints the net
                // price.
                double priceWithoutExcise = quantity != 0.0 ? netPriceHt - acciseIncluded / quantity - vignetteIncluded / quantity : netPriceHt;
                SessionManager session = this.settings;
                linesTable.addCell(rightAlignedCell(NumberFormatter.format(priceWithoutExcise, session.settings.priceDecimals)));
                String tvaCode = editor.orderLines.getField("ODLTVACODE").asString();
                Phrase tvaPhrase = new Phrase(tvaCode, bodyFont);
                PdfPCell tvaCell = new PdfPCell(tvaPhrase);
                tvaCell.setHorizontalAlignment(1);
                linesTable.addCell(tvaCell);
                // Unit price with the not-included accise added: with net 10, accise 3 and qty 6
                // this gives 10 + 0.5 = 10.5.
                linesTable.addCell(rightAlignedCell(NumberFormatter.format(quantity != 0.0 ? acciseNotIncluded / quantity + netPriceHt : netPriceHt, session.settings.priceDecimals)));
                if (quantity != 0.0) {
                    // Per-unit vignette counts both the included and the not-included amounts; it
                    // stays 0 when the quantity is zero.
                    vignetteUnit = (vignetteIncluded + vignetteNotIncluded) / quantity;
                }
                linesTable.addCell(rightAlignedCell(NumberFormatter.format(vignetteUnit, session.settings.priceDecimals)));
                if (quantity != 0.0) {
                    // netPriceHt is overwritten with the unit price plus both not-included amounts
                    // per unit. With a zero quantity it keeps the plain net price.
                    netPriceHt = vignetteNotIncluded / quantity + (acciseNotIncluded / quantity + netPriceHt);
                }
                linesTable.addCell(rightAlignedCell(NumberFormatter.format(netPriceHt, session.settings.priceDecimals)));
                // Line total = line HT price + accise not included + vignette not included. These
                // amounts are line totals, so they are not divided by the quantity here.
                linesTable.addCell(rightAlignedCell(NumberFormatter.format(linePriceHt + acciseNotIncluded + vignetteNotIncluded, 2)));
            }
            // Page-break test. With a budget of 240, a table 150 tall and a last row of 20, 150 +
            // 20 + 75 = 245 exceeds 240, so the table is closed into the list.
            float totalHeight = linesTable.getTotalHeight();
            if (availableHeight < linesTable.getRowHeight(linesTable.getLastCompletedRowIndex()) + totalHeight + 75.0f) {
                pages.add(linesTable);
                linesTable = new PdfPTable(14);
                fillHeaderRows(linesTable);
                // Later tables get 330 whatever page size writeContent sets for them.
                availableHeight = 330.0;
            }
            editor.orderLines.moveNext();
        }
        // The last table is always added, so the list is never empty; without any order lines it
        // holds one table with only the title row.
        pages.add(linesTable);
        return pages;
    }

    /**
     * Lists deposit lines two per 10-column row, with five columns each: packaging over 2,
     * received quantity, returned quantity and price. It also resets and refills totalHt and
     * totalReturns, which writeContent reads for the amount due.
     */
    public final PdfPTable buildReturnsTable() {
        PdfPTable returnsTable = new PdfPTable(10);
        returnsTable.setTotalWidth(470.0f);
        returnsTable.setLockedWidth(true);

        OrderLineEditor editor = this.editor;
        int lineCount = 0;
        editor.depositLines.moveTo(0);
        this.totalHt = 0.0d;
        this.totalReturns = 0.0d;
        Context context = this.context;
        Font bodyFont = this.bodyFont;
        while (!editor.depositLines.isAfterLast()) {
            double effectiveQty = editor.depositLines.getField("MDLQUANTITYEFFECTIVE").asDouble();
            // Lines where both the effective and the returned quantity are zero are skipped and
            // count for nothing.
            if (effectiveQty != 0.0 || editor.depositLines.getField("MDLQUANTITYGETBACK_ND2").asDouble() != 0.0) {
                // On the first counted line, the five title cells are written twice, one set for
                // each half of the row.
                if (lineCount == 0) {
                    String detailsLabel = context.getString(R.string.details);
                    Phrase detailsPhrase = new Phrase(detailsLabel, bodyFont);
                    PdfPCell detailsCell = new PdfPCell(detailsPhrase);
                    detailsCell.setColspan(2);
                    returnsTable.addCell(detailsCell);

                    String quantityLabel = context.getString(R.string.qte_recue);
                    Phrase quantityPhrase = new Phrase(quantityLabel, bodyFont);
                    returnsTable.addCell(new PdfPCell(quantityPhrase));

                    String quantityDefectLabel = context.getString(R.string.qty_defectueuse);
                    Phrase quantityDefectPhrase = new Phrase(quantityDefectLabel, bodyFont);
                    returnsTable.addCell(new PdfPCell(quantityDefectPhrase));

                    String priceLabel = context.getString(R.string.prix_unit);
                    Phrase pricePhrase = new Phrase(priceLabel, bodyFont);
                    returnsTable.addCell(new PdfPCell(pricePhrase));

                    String detailsLabel2 = context.getString(R.string.details);
                    Phrase detailsPhrase2 = new Phrase(detailsLabel2, bodyFont);
                    PdfPCell detailsCell2 = new PdfPCell(detailsPhrase2);
                    detailsCell2.setColspan(2);
                    returnsTable.addCell(detailsCell2);

                    String quantityLabel2 = context.getString(R.string.qte_recue);
                    Phrase quantityPhrase2 = new Phrase(quantityLabel2, bodyFont);
                    returnsTable.addCell(new PdfPCell(quantityPhrase2));

                    String quantityDefectLabel2 = context.getString(R.string.qty_defectueuse);
                    Phrase quantityDefectPhrase2 = new Phrase(quantityDefectLabel2, bodyFont);
                    returnsTable.addCell(new PdfPCell(quantityDefectPhrase2));

                    String priceLabel2 = context.getString(R.string.prix_unit);
                    Phrase pricePhrase2 = new Phrase(priceLabel2, bodyFont);
                    returnsTable.addCell(new PdfPCell(pricePhrase2));
                }

                String packagingCode = editor.depositLines.getField("MDLCODEPACKAGING").asString();
                Phrase packagingPhrase = new Phrase(packagingCode, bodyFont);
                PdfPCell packagingCell = new PdfPCell(packagingPhrase);
                packagingCell.setColspan(2);
                returnsTable.addCell(packagingCell);

                String quantityReceived = NumberFormatter.format(editor.depositLines.getField("MDLQUANTITYEFFECTIVE").asDouble(), 2);
                returnsTable.addCell(rightAlignedCell(quantityReceived));

                double quantityReturned = editor.depositLines.getField("MDLQUANTITYGETBACK_ND2").asDouble();
                String formattedQuantityReturned = NumberFormatter.format(quantityReturned, 2);
                returnsTable.addCell(rightAlignedCell(formattedQuantityReturned));

                double priceHt = editor.depositLines.getField("MDLHTCURPRICE").asDouble();
                double returnHt = 0.0;
                // A return price applies only when the returned quantity is positive, and it is
                // negated. The cell shows price plus that negative amount.
                if (quantityReturned > 0.0) {
                    returnHt = 0.0 - editor.depositLines.getField("MDLHTCURPRICERETURN").asDouble();
                }
                String formattedPriceHt = NumberFormatter.format(priceHt + returnHt, 2);
                returnsTable.addCell(rightAlignedCell(formattedPriceHt));

                // Each counted line adds its full price to totalHt and its negated return price to
                // totalReturns. For example, prices 5 and 3, with a return price of 2 on the
                // second line, give totalHt 8, totalReturns −2 and a total of 6.
                this.totalHt += priceHt;
                this.totalReturns += returnHt;
                lineCount++;
            }
            editor.depositLines.moveNext();
        }
        // An odd count leaves half a row, which is filled with five empty columns (one spanning 2,
        // then the same empty cell three times) so iText renders the row.
        if (lineCount % 2 > 0) {
            PdfPCell emptyCell1 = new PdfPCell(new Phrase());
            emptyCell1.setColspan(2);
            returnsTable.addCell(emptyCell1);
            PdfPCell emptyCell2 = new PdfPCell(new Phrase());
            returnsTable.addCell(emptyCell2);
            returnsTable.addCell(emptyCell2);
            returnsTable.addCell(emptyCell2);
        }
        // The total row spans all 10 columns: a label over 9 and the amount in the last, with the
        // border between them removed.
        String returnsLabel = context.getString(R.string.total_reprise);
        PdfPCell totalLabelCell = new PdfPCell(new Phrase(returnsLabel, bodyFont));
        totalLabelCell.setColspan(9);
        totalLabelCell.setBorderWidthRight(0.0f);
        returnsTable.addCell(totalLabelCell);
        double totalAmount = this.totalHt + this.totalReturns;
        String formattedTotal = NumberFormatter.format(totalAmount, 2);
        PdfPCell totalCell = rightAlignedCell(formattedTotal);
        totalCell.setBorderWidthLeft(0.0f);
        returnsTable.addCell(totalCell);
        return returnsTable;
    }

    /**
     * Footer text in 5pt Helvetica, bottom-aligned (6 in iText) with 5pt bottom padding; it is
     * placed last in a column table whose last row is extended, so it sits at the bottom.
     */
    public final PdfPCell footerCell() {
        Context context = this.context;
        String footerLabel = context.getString(R.string.mask_label_footer_quote);
        BaseColor baseColor = BaseColor.BLACK;
        Font footerFont = new Font(Font.FontFamily.HELVETICA, 5.0f, 0, baseColor);
        Phrase footerPhrase = new Phrase(footerLabel, footerFont);
        PdfPCell footerCell = new PdfPCell(footerPhrase);
        footerCell.setBorderWidth(0.0f);
        footerCell.setColspan(5);
        footerCell.setPaddingBottom(5.0f);
        footerCell.setVerticalAlignment(6);
        return footerCell;
    }

    /**
     * Title cell in headerFont, centered horizontally (1) and vertically (5).
     */
    public final PdfPCell headerCell(String text) {
        PdfPCell cell = new PdfPCell(new Phrase(text, headerFont));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        return cell;
    }

    /**
     * Value cell in bodyFont aligned right (2); the border width counts toward the padding.
     */
    public final PdfPCell rightAlignedCell(String text) {
        PdfPCell cell = new PdfPCell(new Phrase(text, bodyFont));
        cell.setHorizontalAlignment(2);
        cell.setUseBorderPadding(true);
        return cell;
    }

    /**
     * Value cell in bodyFont centered both horizontally (1) and vertically (5), used for the
     * header grid values.
     */
    public final PdfPCell centeredCell(String text) {
        PdfPCell cell = new PdfPCell(new Phrase(text, bodyFont));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        return cell;
    }

    /**
     * The caller chooses the alignment and the span. The amounts table passes 0 (left) with 3 for
     * labels and 2 (right) with 2 for values, so each pair fills its 5 columns.
     */
    public final PdfPCell spannedCell(int horizontalAlignment, int colspan, String text) {
        PdfPCell cell = new PdfPCell(new Phrase(text, bodyFont));
        cell.setHorizontalAlignment(horizontalAlignment);
        cell.setVerticalAlignment(5);
        cell.setColspan(colspan);
        return cell;
    }
}

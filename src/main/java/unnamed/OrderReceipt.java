/*
 * Builds and prints a fixed-width text receipt for one order on a receipt printer. The constructor
 * loads the order's quantities, company details, line list and the compact-mode preference.
 * printDocument then sends sections to a ReceiptWriter in a fixed order: title and company block,
 * address and legal identifiers, customer and addresses, driver, line table, totals and VAT
 * breakdown, deposits, recap and payments, export notice, footer and logo. The static helpers lay
 * text into columns separated by '|', and formatRow carries overlong cells onto following rows.
 * printOrder is the entry point: it obtains a writer, fills it through printDocument, hands it to
 * the print routine, and logs any exception.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;
import fr.fendato.android.utilitaires.PreferenceUtils;

/** @noinspection ALL*/
public final class OrderReceipt {

    /**
     * Built from the order number and customer number; printOrder calls load() on it before
     * reading its records.
     */
    public final OrderLineList orderLines;
    public final int customerNumber;
    /**
     * Read from the default preferences in the constructor, defaulting to false. When true, the
     * price columns, totals, VAT breakdown, recap and payments are left out, and deposit prices
     * are zeroed.
     */
    public final boolean compactMode;
    /**
     * 2001 selects an invoice title read from the invoices cursor; 2003 and 2005 select their own
     * title strings; any other value falls to the default title.
     */
    public final int printType;
    /**
     * True when ORDEFFECTIVEEXPDATE parses to a date. When false, deposit rows print the estimated
     * quantity instead of the effective one.
     */
    public boolean hasEffectiveExpiry;
    /**
     * Not assigned in this class. While it is null, the state label stays empty and the driver
     * line is not printed.
     */
    public DeliveryState state;

    public final SocietyInfo companyInfo;

    /**
     * Number of decimals that NumberFormatter uses for ordered and pack quantities on each line.
     */
    public final int decimals;
    /**
     * Assigned only by printDocument for print type 2001: the first invoice row's number, or an
     * empty string when the cursor has no rows.
     */
    public String invoiceNumber;
    /**
     * Assigned only when an invoice row exists, as that row's date reformatted to dd/MM/yyyy.
     */
    public String invoiceDate;
    public final int orderId;

    public final Context context;

    public final Resources resources;
    public final OrderLineEditor orderDatabase;

    /**
     * The editor's customerTable and order must already hold the current customer and order,
     * because their fields are read here. loadQuantities(orderId) runs before the remaining order
     * fields are read.
     */
    public OrderReceipt(Context context, OrderLineEditor orderDatabase, int printType, int orderId) {
        this.context = context;

        this.resources = context.getResources();
        this.orderDatabase = orderDatabase;

        this.printType = printType;
        this.customerNumber = orderDatabase.customerTable.getField("CUSNOCUSTOMER").asInt();
        this.orderId = orderId;

        orderDatabase.loadQuantities(orderId);

        hasEffectiveExpiry = false;
        // parseDate returning a non-null value is the only test; the raw text itself is not
        // checked further.
        hasEffectiveExpiry = !(DateUtils.parseDate(orderDatabase.order.getField("ORDEFFECTIVEEXPDATE").value) == null);

        this.decimals = StringUtils3.getQuantityDecimals(context);

        // ORDNOSOCAUX selects which society's details fill the header, the legal identifiers and
        // the footer. The same key later fetches the logo.
        this.companyInfo = ZipUtils.loadSocietyInfo(context, orderDatabase.order.getField("ORDNOSOCAUX").asInt());

        int orderNumber = orderDatabase.order.getField("ORDNOORDER").asInt();
        this.orderLines = new OrderLineList(context, orderNumber, customerNumber);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        compactMode = sharedPreferences.getBoolean(context.getString(R.string.isbb_mode), false);
    }

    /**
     * Greedy word wrap. rawText is split on '\n', and each piece is split on spaces. Each word is
     * added with a trailing space that counts toward the width. Because StringTokenizer skips
     * empty tokens, blank lines are dropped, and an empty rawText gives an empty list. Example
     * with lineSize 5 and "ab cdefghijk": "ab " is stored first; the long word flushes it, "cdefg"
     * is emitted, and "hijk " finishes the line. The result is ["ab ", "cdefg", "hijk "].
     */
    public static ArrayList wrapLines(int lineSize, String rawText)
    {
        ArrayList lineList = new ArrayList<String>();

        StringTokenizer lineReader = new StringTokenizer(rawText, "\n");
        while (lineReader.hasMoreTokens())
        {
            String logicalLine = lineReader.nextToken();

            StringTokenizer wordReader = new StringTokenizer(logicalLine, " ");
            StringBuilder persistanceBuffer = new StringBuilder();
            int usedChars = 0;
            while (wordReader.hasMoreTokens())
            {
                String word = wordReader.nextToken();

                // A word wider than the line first flushes any partly filled buffer, so its chunks
                // start on a fresh line.
                if (word.length() > lineSize) {
                    if (usedChars > 0) {
                        lineList.add(persistanceBuffer.toString());
                        persistanceBuffer = new StringBuilder();
                        usedChars = 0;
                    }
                    int lastChunkStart = 0;
                    // Emits full lineSize chunks while more characters follow. The last chunk,
                    // which may be as wide as lineSize, is left in word and is placed by the
                    // normal check below.
                    for (int chunkEnd = lineSize; chunkEnd < word.length(); chunkEnd += lineSize) {
                         lineList.add(word.substring(lastChunkStart, Math.min(chunkEnd, word.length())));
                         lastChunkStart = chunkEnd;
                    }
                    word = word.substring(lastChunkStart);
                }

                // Counts the space that will follow the word. When word, space and used characters
                // would exceed lineSize, the buffer is emitted and a new one started.
                if (word.length() + 1 + usedChars > lineSize) {
                    lineList.add(persistanceBuffer.toString());
                    persistanceBuffer = new StringBuilder();
                    usedChars = 0;
                }

                persistanceBuffer.append(word);
                persistanceBuffer.append(' ');
                usedChars += word.length() + 1;

            }

            // Each logical line ends by emitting whatever remains in the buffer, so consecutive
            // logical lines never share an output line.
            lineList.add(persistanceBuffer.toString());
        }

        return lineList;
    }

    /**
     * A null value or a width of zero or less comes back unchanged and without a separator.
     * Otherwise the value is cut or padded to cellWidth and followed by '|'. For example, width 4
     * and "Designation" give "Desi|".
     */
    public static String formatColumn(int cellWidth, String cellValue)
    {
        if (cellValue == null || cellWidth <= 0) {
            return cellValue;
        }

        if (cellValue.length() > cellWidth) {
            return cellValue.substring(0, cellWidth) + '|';
        }

        return StringUtils3.padToWidth(cellWidth, cellValue) + '|';
    }

    /**
     * value must not be null, because its length is read once width is positive. The cell is cut
     * or space-filled to width and closed by '|' or by a space, depending on withSeparator. For
     * example, width 8 with "12.50" gives "12.50   |".
     */
    public static String formatCell(String value, int width, boolean withSeparator)
    {
        if (width <= 0) {
            return value;
        }

        String prepared = value.length() > width
            ? value.substring(0, width)
            :StringUtils3.padWithFiller(width, value, " ");

        return prepared + (withSeparator ? '|' : ' ');
    }

    /**
     * The left width is the line width times leftRatio, truncated. With a 48-character line and
     * 0.6, that is 28 on the left and 20 on the right. Both texts are wrapped separately and
     * zipped row by row. A side that runs out first leaves blank padding on the left or nothing
     * after the '|'. Each row ends with '\n'.
     */
    public static void appendTwoColumns(String leftText, String rightText, StringBuilder buffer, ReceiptWriter writer, double leftRatio) {
        int leftWidth = (int) (writer.getLineWidth() * leftRatio);
        int rightWidth = writer.getLineWidth() - leftWidth;

        ArrayList leftLines = wrapLines(leftWidth, leftText);
        ArrayList rightLines = wrapLines(rightWidth, rightText);
        int maxLines = Math.max(leftLines.size(), rightLines.size());

        for (int i = 0; i < maxLines; i++) {
            if (i < leftLines.size() && i < rightLines.size()) {
                buffer.append(StringUtils3.padToWidth(leftWidth, (String)leftLines.get(i)));
                buffer.append('|');
                buffer.append((String)rightLines.get(i));
            } else if (i < leftLines.size()) {
                buffer.append(StringUtils3.padToWidth(leftWidth, (String)leftLines.get(i)));
                buffer.append('|');
            } else if (i < rightLines.size()) {
                buffer.append(StringUtils3.padToWidth(leftWidth, ""));
                buffer.append('|');
                buffer.append((String)rightLines.get(i));
            }
            buffer.append('\n');
        }
    }

    /**
     * Appends spaces to the builder from ColumnRegistry.newBuilder until its length reaches width.
     * A value that is already longer is not cut.
     */
    public static String padRight(int width, String value)
    {
        StringBuilder pad = ColumnRegistry.newBuilder(value);
        while (pad.length() < width) {
            pad.append(' ');
        }

        return pad.toString();
    }

    /**
     * Writes the whole receipt into writer, section by section, in the order the sections are
     * appended here. Print type, state and compactMode decide which sections appear. invoiceNumber
     * and invoiceDate are refreshed along the way for print type 2001. writer.clear() is the last
     * call.
     */
    public final void printDocument(ReceiptWriter writer) {
        writer.setBold(1);
        writer.setFontStyle(30);
        writer.setAlignment(30);
        writer.setBold(1);
        String invoiceState = "";

        // Only the three listed states map to a label; any other state leaves invoiceState empty.
        if (state != null) {
            switch (state) {
                case DELIVERED:
                    invoiceState = context.getString(2132017960);
                    break;
                case INCOMPLITE:
                    invoiceState = context.getString(2132017961);
                    break;
                case REPRISE:
                    invoiceState = context.getString(2132017973);
            }
        }

        String header;
        // The invoice title uses the first row of the invoices cursor. The finally block closes
        // the cursor even when reading or date parsing throws.
        if (printType == 2001) {
            Cursor cursor = orderDatabase.getInvoicesCursor();
            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    this.invoiceNumber = cursor.getString(cursor.getColumnIndex("INVINVOICENUMBER"));
                    String invoiceDateStr = cursor.getString(cursor.getColumnIndex("INVVALIDATE"));
                    // StringUtils2.parseDate interprets the stored INVVALIDATE text, and the date
                    // is then rendered as dd/MM/yyyy for the date block.
                    this.invoiceDate = new SimpleDateFormat("dd/MM/yyyy").format(StringUtils2.parseDate(context, invoiceDateStr));
                } else {
                    this.invoiceNumber = "";
                }
            } finally {
                cursor.close();
            }

            String invoiceLabel = context.getString(2132017934);
            // When the invoice has already been printed, an extra word is appended to the label
            // before the number.
            if (orderDatabase.isInvoicePrinted()) {
                invoiceLabel = invoiceLabel + " " + context.getString(2132019234);
            }

            // The label, a ": " separator and the invoice number form the header. With no invoice
            // row, the number part is empty.
            invoiceLabel = SqlBuilder.withSeparator(invoiceLabel, ": ")
                    .append(this.invoiceNumber)
                    .toString();
            header = invoiceLabel;
        } else if (printType == 2003) {
            // Print type 2003 with no state label falls back on the effective expiry date. A
            // present, non-empty date picks the same label as DELIVERED; a missing field or empty
            // text picks another.
            if (invoiceState.isEmpty()) {
                FieldValue effExpDate = orderDatabase.order.getField("ORDEFFECTIVEEXPDATE");
                if (effExpDate != null) {
                    effExpDate.asString();
                    if (!effExpDate.asString().isEmpty()) {
                        invoiceState = context.getString(2132017960);
                    } else {
                        invoiceState = context.getString(2132017924);
                    }
                } else {
                    invoiceState = context.getString(2132017924);
                }
            }

            StringBuilder stateBuilder = ColumnRegistry.newBuilder(invoiceState)
                    .append(context.getString(2132019396));
            // The header is the state label plus a fixed suffix string, followed by the ORDNOORDER
            // field as ColumnRegistry.appendField adds it.
            header = ColumnRegistry.appendField(orderDatabase.order, "ORDNOORDER", stateBuilder);
        } else if (printType == 2005) {
            header = ColumnRegistry.appendField(orderDatabase.order, "ORDNOORDER", new StringBuilder()
                    .append(context.getString(2132017975))
                    .append(context.getString(2132019396)));
        } else {
            header = ColumnRegistry.appendField(orderDatabase.order, "ORDNOORDER", new StringBuilder()
                            .append(context.getString(2132017962))
                            .append(context.getString(2132019396)));
        }

        String dateBlock;
        // Invoices show the invoice date. Other types show ORDENTRYDATE, parsed and reformatted to
        // dd/MM/yyyy.
        if (printType == 2001) {
             dateBlock = "Du: " + this.invoiceDate;
        }else{
            String invoiceDateStr = DateUtils.formatDate(DateUtils.parseDate(orderDatabase.order.getField("ORDENTRYDATE").value), "dd/MM/yyyy");
             dateBlock = "Du: " + invoiceDateStr;
        }
        SocietyInfo society = this.companyInfo;

        String vatBlock;
        // Each legal identifier follows the same pattern. A non-blank value gives the label, a
        // separator and the value with all spaces removed. A blank value gives the label alone.
        if (!StringUtils3.isBlank(society.vatNumber)) {
            StringBuilder vatBuilder = new StringBuilder();
            ColumnRegistry.appendString(context, R.string.tva_number, vatBuilder, "\n");
            vatBlock = vatBuilder.append(society.vatNumber.replaceAll(" ", "")).toString();
        } else {
            vatBlock = context.getString(R.string.tva_number);
        }

        String siretBlock;
        // SIRET uses ":\n" as its separator. Its blank fallback goes through
        // MessageFormatter.formatLabel with ":" rather than the plain label.
        if (!StringUtils3.isBlank(society.siret)) {
            StringBuilder siretBuilder = new StringBuilder();
            ColumnRegistry.appendString(context, R.string.siret, siretBuilder, ":\n");
            siretBlock = siretBuilder.append(society.siret.replaceAll(" ", "")).toString();
        } else {
            siretBlock = MessageFormatter.formatLabel(context, R.string.siret, new StringBuilder(), ":");
        }

        String apeBlock;
        if (!StringUtils3.isBlank(society.apeCode)) {
            StringBuilder apeBuilder = new StringBuilder();
            ColumnRegistry.appendString(context, 2132017336, apeBuilder, "\n");
            apeBlock = apeBuilder.append(society.apeCode.replaceAll(" ", "")).toString();
        } else {
            apeBlock = context.getString(R.string.ape);
        }

        String accBlock;
        if (!StringUtils3.isBlank(society.excise)) {
            StringBuilder accBuilder = new StringBuilder();
            ColumnRegistry.appendString(context, R.string.acc, accBuilder, "\n");
            accBlock = accBuilder.append(society.excise.replaceAll(" ", "")).toString();
        } else {
            accBlock = context.getString(R.string.acc);
        }

        StringBuilder companyBlockBuilder = new StringBuilder();
        // The society's name takes the left 60% and the title header the right 40%. The block is
        // printed as one line while bold is still on.
        appendTwoColumns(society.socialReason, header, companyBlockBuilder, writer, 0.6);

        Alignment left = Alignment.LEFT;
        writer.beginAlign(left);
        writer.printLine(companyBlockBuilder.toString(), 1);
        StringBuilder addressBuilder = new StringBuilder();
        // Bold is switched off here, so only the name and title above print bold.
        writer.setBold(0);
        StringBuilder headerBlock = new StringBuilder();
        headerBlock.append("\n");
        // address1 and address2 are joined without any separator.
        headerBlock.append(society.address1).append(society.address2).append("\n");
        headerBlock.append(society.country).append("\n");
        headerBlock.append(context.getString(R.string.phone1)).append(" ").append(society.phone).append("\n");
        headerBlock.append(context.getString(R.string.fax)).append(" ").append(society.fax).append("\n");
        headerBlock.append(context.getString(R.string.mail)).append(" ").append(society.mail);

        // Date, VAT, SIRET, APE and excise blocks are stacked with newlines. They form the right
        // column beside the address and contact block, again split 60/40.
        String legalBlock = ColumnHelper.joinLines(
                MessageFormatter.joinLines(dateBlock, "\n", vatBlock, "\n", siretBlock), "\n", apeBlock, "\n", accBlock);
        appendTwoColumns(headerBlock.toString(), legalBlock, addressBuilder, writer, 0.6);
        addressBuilder.append('\n');
        writer.beginAlign(left);
        writer.printLine(addressBuilder.toString(), 1);
        writer.printSeparator('-');

        String blocCodeCustomer = context.getString(R.string.code_customer);
        // The customer-code label is padded to half the line width. It becomes the right side of
        // the second line in the customer block.
        String paddedCodeLabel = padRight(writer.getLineWidth() / 2, blocCodeCustomer);
        StringBuilder codeCustomerBuilder = new StringBuilder();
        String customerCode;

        // A customer without a code row gets an empty code. The cursor is closed before the code
        // is used.
        Cursor customerCursor = orderDatabase.getCustomerCodeCursor(customerNumber);
        if (customerCursor.getCount() != 0) {
            customerCursor.moveToFirst();
            customerCode = customerCursor.getString(customerCursor.getColumnIndex("CUSCUSTOMERCODE"));
        } else {
            customerCode = "";
        }
        customerCursor.close();

        // The customer code is shown only when the setting enables it and the code is non-empty.
        // Otherwise the numeric customer number is printed with a different label.
        if (StringUtils3.isCustomerCodeEnabled(context) && !customerCode.isEmpty()) {
            codeCustomerBuilder.append(context.getString(2132017921));
            codeCustomerBuilder.append(" ");
            codeCustomerBuilder.append(customerCode);
        } else {
            codeCustomerBuilder.append(context.getString(2132017923));
            codeCustomerBuilder.append(" ");
            codeCustomerBuilder.append(customerNumber);
        }

        codeCustomerBuilder.append('\n');
        codeCustomerBuilder.append(writer.alignLeftRight(context.getString(2132019306), paddedCodeLabel));

        StringBuilder billingAddress = new StringBuilder();
        // For the store's default customer, the billing address comes from the closureTable DEO
        // fields rather than the customer's own record.
        if (orderDatabase.customerTable.getField("CUSNOCUSTOMER").asInt() == SessionManager.getInstance(context).moduleAccess.storeParams.defaultCustomer) {
            String address2 = orderDatabase.closureTable.getField("DEOADDRESS2").asString();
            ColumnRegistry.appendField(orderDatabase.closureTable, "DEONAME", billingAddress, " ");
            ColumnRegistry.appendField(orderDatabase.closureTable, "DEOFIRSTNAME", billingAddress, " ");
            billingAddress.append(orderDatabase.closureTable.getField("DEOADDRESS1").asString());
            billingAddress.append(address2);
            billingAddress.append(" ");
            ColumnRegistry.appendField(orderDatabase.closureTable, "DEOZIPCODE", billingAddress, " ");
            ColumnRegistry.appendField(orderDatabase.closureTable, "DEOCITY", billingAddress, " ");
            // The country text is appended only when it equals the default_country string and
            // ColumnRegistry.hasValue also holds for that field. Otherwise nothing is appended.
            billingAddress.append(orderDatabase.closureTable.getField("DEOCOUNTRYLIBEL").asString().equals(context.getString(R.string.default_country))
                    && ColumnRegistry.hasValue(orderDatabase.closureTable, "DEOCOUNTRYLIBEL", "")
                    ? orderDatabase.closureTable.getField("DEOCOUNTRYLIBEL").asString() : "");
        } else {
            String address2 = orderDatabase.customerTable.getField("CUSADDRESS2").asString();
            ColumnRegistry.appendField(orderDatabase.customerTable, "CUSSOCIALREASON", billingAddress, " ");
            ColumnRegistry.appendField(orderDatabase.customerTable, "CUSCIVILITY", billingAddress, " ");
            ColumnRegistry.appendField(orderDatabase.customerTable, "CUSNAME", billingAddress, " ");
            ColumnRegistry.appendField(orderDatabase.customerTable, "CUSFIRSTNAME", billingAddress, " ");
            billingAddress.append(orderDatabase.customerTable.getField("CUSADDRESS1").asString());
            billingAddress.append(" ");
            billingAddress.append(address2);
            ColumnRegistry.appendField(orderDatabase.customerTable, "CUSZIPCODE", billingAddress, " ");
            ColumnRegistry.appendField(orderDatabase.customerTable, "CUSCITY", billingAddress, " ");
            billingAddress.append(orderDatabase.customerTable.getField("CUSCOUNTRYLABEL").asString().equals(context.getString(R.string.default_country))
                    && ColumnRegistry.hasValue(orderDatabase.customerTable, "CUSCOUNTRYLABEL", "")
                    ? orderDatabase.customerTable.getField("CUSCOUNTRYLABEL").asString() : "");
        }

        String billingBlock = billingAddress.toString();
        // The delivery address is read from closureTable for every customer. Name, first name,
        // address1 and address2 are concatenated with no separators between them.
        StringBuilder footerBlock = new StringBuilder();
        String deliveryAddress2 = orderDatabase.closureTable.getField("DEOADDRESS2").asString();
        footerBlock.append(orderDatabase.closureTable.getField("DEONAME").asString());
        footerBlock.append(orderDatabase.closureTable.getField("DEOFIRSTNAME").asString());
        footerBlock.append(orderDatabase.closureTable.getField("DEOADDRESS1").asString());
        footerBlock.append(deliveryAddress2);
        footerBlock.append(" ");
        ColumnRegistry.appendField(orderDatabase.closureTable, "DEOZIPCODE", footerBlock, " ");
        ColumnRegistry.appendField(orderDatabase.closureTable, "DEOCITY", footerBlock, " ");
        // Billing goes in the left half and delivery in the right half. Both are appended to
        // codeCustomerBuilder after the code lines, so all three print as one block.
        appendTwoColumns(billingBlock, footerBlock.append(orderDatabase.closureTable.getField("DEOCOUNTRYLIBEL").asString().equals(context.getString(R.string.default_country))
                && ColumnRegistry.hasValue(orderDatabase.closureTable, "DEOCOUNTRYLIBEL", "")
                ? orderDatabase.closureTable.getField("DEOCOUNTRYLIBEL").asString() : "").toString(), codeCustomerBuilder, writer, 0.5);
        codeCustomerBuilder.append('\n');
        writer.beginAlign(left);
        writer.printLine(codeCustomerBuilder.toString(), 1);
        writer.printSeparator('-');

        String driverLabel = context.getString(R.string.driver_name);
        String driverName = orderDatabase.findDriverName(orderId);
        StringBuilder driverBuilder = new StringBuilder();

        // The driver line appears only for INCOMPLITE and REPRISE. Otherwise an empty string is
        // printed, followed by the separator.
        if (state != null && (state == DeliveryState.INCOMPLITE || state == DeliveryState.REPRISE)) {
            driverBuilder.append(driverLabel + " " + driverName + "\n");
        }

        writer.beginAlign(left);
        writer.printLine(driverBuilder.toString(), 1);
        writer.printSeparator('-');

        // Line table: eight column units, the designation column takes the extra units and the remainder
        int columnWidth = writer.getLineWidth() / 8 - 1;
        // With a 48-character line, columnWidth is 5 and extraWidth 0. The full table is then
        // 5+10+5×5 = 40 characters plus 7 separators, 47 in all. In compact mode it is 5+25+5+5
        // plus 4 separators, 44 in all.
        int extraWidth = writer.getLineWidth() % 8;
        StringBuilder linesBuilder = new StringBuilder();
        // When ORDCUSCAT holds BIG, the HT prices are printed; otherwise the TTC prices are.
        boolean bigCustomer = ColumnRegistry.hasValue(orderDatabase.order, "ORDCUSCAT", "BIG");
        StringBuilder columnHeader = new StringBuilder();
        String[] columns;

        // Seven headers in full mode, four in compact mode. Their order must match the values and
        // widths arrays built for each line below.
        if (!compactMode) {
            columns = new String[]{context.getString(2132017326), context.getString(2132019194), context.getString(2132019673), context.getString(2132018951), context.getString(2132019416), context.getString(2132019670), context.getString(2132017967)};
        } else {
            columns = new String[]{context.getString(2132017326), context.getString(2132019194), context.getString(2132019673), context.getString(2132018951)};
        }

        for (int i = 0; i < columns.length; i++) {
            String column = columns[i];
            // The header equal to the second column's label gets 2 units in full mode or 5 in
            // compact mode, plus extraWidth. Every other header gets one unit.
            columnHeader.append(!column.equals(context.getString(2132019194)) ? formatColumn(columnWidth, column) : formatColumn((!compactMode ? 2 : 5) * columnWidth + extraWidth, column));
        }

        columnHeader.append('\n');
        // Rewinds the line records so iteration starts at the first line, whatever an earlier pass
        // left.
        orderDatabase.orderLines.moveTo(0);
        String unitPriceKey = "";
        String priceKey = "";

        while (!orderDatabase.orderLines.isAfterLast()) {
            String vatCode = orderDatabase.orderLines.getField("ODLTVACODE").asString();
            String articleNumber = orderDatabase.orderLines.getField("ODLNOARTICLE").asString();
            String designation = orderDatabase.orderLines.getField("ODLARTDESIGN").asString();
            double packQuantityValue = orderDatabase.orderLines.getField("QteEmbArticle").asDouble();
            int decimalPlaces = decimals;
            String packQuantity = NumberFormatter.format(packQuantityValue, decimalPlaces);
            String orderedQuantity = NumberFormatter.format(orderDatabase.orderLines.getField("ODLQUANTITYORDER").asDouble(), decimalPlaces);
            // The pack quantity is blanked when it equals the ordered quantity, so only differing
            // pack sizes appear.
            if (orderDatabase.orderLines.getField("QteEmbArticle").asDouble() == orderDatabase.orderLines.getField("ODLQUANTITYORDER").asDouble()) {
                packQuantity = "";
            }

            // A line with article number 9999 does not change the price keys. It reuses the keys
            // chosen for an earlier line.
            if (orderDatabase.orderLines.getField("ODLNOARTICLE").asInt() != 9999) {
                if (bigCustomer) {
                    unitPriceKey = "ODLHTCURUPRICE";
                    priceKey = "ODLHTCURPRICE";
                } else {
                    unitPriceKey = "ODLTTCCURUPRICE";
                    priceKey = "ODLTTCCURPRICE";
                }
            }

            double unitPrice = orderDatabase.orderLines.getField(unitPriceKey).asDouble();
            double total = orderDatabase.orderLines.getField(priceKey).asDouble();
            String[] values;
            int[] widths;
            if (!compactMode) {
                // Unit price and total are printed through String.valueOf, not NumberFormatter, so
                // they carry no fixed decimal count.
                values = new String[]{articleNumber, designation, orderedQuantity, packQuantity, String.valueOf(unitPrice), vatCode, String.valueOf(total)};
                widths = new int[]{columnWidth, columnWidth * 2 + extraWidth, columnWidth, columnWidth, columnWidth, columnWidth, columnWidth};
            } else {
                values = new String[]{articleNumber, designation, orderedQuantity, packQuantity};
                widths = new int[]{columnWidth, columnWidth * 5 + extraWidth, columnWidth, columnWidth};
            }

            // formatRow may return several rows when a value is wider than its column. Each line
            // is followed by a full-width dashed rule.
            linesBuilder.append(formatRow(widths, values));
            linesBuilder.append('\n');
            linesBuilder.append(StringUtils3.padWithFiller(writer.getLineWidth(), "", "-"));
            linesBuilder.append('\n');
            orderDatabase.orderLines.moveNext();
        }

        Alignment totalsAlignment = Alignment.LEFT;
        writer.beginAlign(totalsAlignment);
        writer.printLine(columnHeader.toString(), 1);
        writer.printSeparator('-');
        writer.printLine(linesBuilder.toString(), 1);
        if (!compactMode) {
            StringBuilder totalsBuilder = new StringBuilder("\n");
            double totalHt = orderDatabase.order.getField("ORDHTTOTAL").asDouble();
            double discount = orderDatabase.order.getField("ORDDISCOUNTNET").asDouble();
            double escompte = orderDatabase.order.getField("ORDESCOMPTENET").asDouble();
            double shipping = orderDatabase.order.getField("ORDVALUEPORTTTC").asDouble();
            // For example, 100 HT less 5 discount, 2 escompte and 3 shipping gives 90. This net
            // line prints only when at least one of the three is non-zero.
            double netTotal = totalHt - discount - escompte - shipping;
            totalsBuilder.append(writer.alignLeftRight(context.getString(R.string.total_ht), NumberFormatter.format(totalHt, 2)));
            totalsBuilder.append('\n');
            // The discount, escompte and shipping lines each print only for a strictly positive
            // amount.
            if (discount > 0.0D) {
                totalsBuilder.append('\n');
                totalsBuilder.append(writer.alignLeftRight(context.getString(2132018932), NumberFormatter.format(discount, 2)));
                totalsBuilder.append('\n');
            }

            if (escompte > 0.0D) {
                totalsBuilder.append('\n');
                totalsBuilder.append(writer.alignLeftRight(context.getString(R.string.escompte_total), NumberFormatter.format(escompte, 2)));
                totalsBuilder.append('\n');
            }

            if (shipping > 0.0D) {
                totalsBuilder.append('\n');
                totalsBuilder.append(writer.alignLeftRight(context.getString(R.string.port_total), NumberFormatter.format(shipping, 2)));
                totalsBuilder.append('\n');
            }

            if (shipping != 0.0D || escompte != 0.0D || discount != 0.0D) {
                totalsBuilder.append('\n');
                totalsBuilder.append(writer.alignLeftRight(context.getString(2132019343), NumberFormatter.format(netTotal, 2)));
                totalsBuilder.append('\n');
            }

            writer.beginAlign(totalsAlignment);
            writer.printLine(totalsBuilder.toString(), 1);
            writer.printSeparator('-');
            StringBuilder vatBuilder = new StringBuilder();

            // Iterates customerTable2 from wherever its cursor stands; it is not rewound here.
            // Each row prints one VAT code with its rate, base and amount.
            while (!orderDatabase.customerTable2.isAfterLast()) {
                String lineVatCode = orderDatabase.customerTable2.getField("TTOTVACODE").asString();
                double baseHt = orderDatabase.customerTable2.getField("TTOTOTALHT").asDouble();
                String rate = NumberFormatter.format(orderDatabase.customerTable2.getField("TTOTVARATE").asDouble(), 2).concat(" %");
                double vatAmount = orderDatabase.customerTable2.getField("TTOTOTALTVA").asDouble();
                vatBuilder.append('\n');
                // Integer arithmetic: with 48 characters, 48/5 = 9, then 9×3 = 27, then 27/3 = 9.
                // The rate is padded to 9, the base to 18, and the amount is right-aligned in 9.
                int vatColumnWidth = writer.getLineWidth() / 5 * 3 / 3;
                String base = "Base: " + baseHt;
                String paddedRate = padRight(vatColumnWidth, rate);
                String paddedBase = padRight(vatColumnWidth * 2, base);
                String amountText = String.valueOf(vatAmount);
                StringBuilder amountPadding = new StringBuilder();
                while (amountPadding.length() + amountText.length() < vatColumnWidth) {
                    amountPadding.append(' ');
                }

                vatBuilder.append(writer.alignLeftRight(lineVatCode, paddedRate + " " + paddedBase + " " + amountPadding.append(amountText).toString()));
                vatBuilder.append('\n');
                orderDatabase.customerTable2.moveNext();
            }

            // The total is summed from the TTOTOTALTVA column and printed through String.valueOf.
            double vatTotal = orderDatabase.customerTable2.sumColumn("TTOTOTALTVA");
            writer.beginAlign(Alignment.LEFT);
            writer.printLine(vatBuilder.toString(), 1);
            writer.printLine(writer.alignLeftRight(context.getString(R.string.tva_total), String.valueOf(vatTotal)), 1);
            writer.printLine("\n", 1);
            writer.printSeparator('-');
        }

        StringBuilder summaryBuilder = new StringBuilder();
        double totalTtc = orderDatabase.order.getField("ORDTTCTOTAL").asDouble();

        // Total TTC prints only in full mode, though totalTtc is read in both modes.
        if (!compactMode) {
            summaryBuilder.append('\n');
            summaryBuilder.append(writer.alignLeftRight(context.getString(R.string.total_ttc), NumberFormatter.format(totalTtc, 2)));
            summaryBuilder.append('\n');
        }

        // The deposit table is built only when depositLines has records.
        if (orderDatabase.depositLines.records.size() != 0) {
            // Deposit table: twelve column units split into wide and narrow columns
            int unitWidth = writer.getLineWidth() / 12;
            // With 48 characters, unitWidth is 4 and the remainder 0, so wide columns get 8 and
            // narrow ones 4. The two "number" columns are narrow and the other four wide: 4×8 +
            // 2×4 + 6 separators = 46.
            int wideWidth = writer.getLineWidth() % 12 / 6 + unitWidth * 2;
            int narrowWidth = writer.getLineWidth() % 12 * 2 / 6 + unitWidth;
            StringBuilder depositHeader = new StringBuilder("\n");
            String[] depositColumns = {context.getString(R.string.designation_consign), context.getString(R.string.finish_control), context.getString(R.string.number), context.getString(R.string.restituable), context.getString(R.string.number), context.getString(R.string.retour)};
            depositHeader.append(StringUtils3.padWithFiller(writer.getLineWidth(), "", "-"));
            depositHeader.append('\n');
            for (int i = 0; i < 6; i++) {
                String text = depositColumns[i];
                depositHeader.append(!text.equals(context.getString(R.string.number)) ? formatColumn(wideWidth, text) : formatColumn(narrowWidth, text));
            }

            summaryBuilder.append(depositHeader.append('\n').append(StringUtils3.padWithFiller(writer.getLineWidth(), "", "-")));
            orderDatabase.depositLines.moveTo(0);
            double totalQuantity = 0.0D;
            double totalReturned = 0.0D;
            double totalAmount = 0.0D;

            while (!orderDatabase.depositLines.isAfterLast()) {
                double returnedQuantity = orderDatabase.depositLines.getField("MDLQUANTITYGETBACK_ND2").asDouble();
                double quantity = orderDatabase.depositLines.getField("MDLQUANTITYEFFECTIVE").asDouble();
                double estimatedQuantity = orderDatabase.depositLines.getField("MDLQUANTITYESTIMATE").asDouble();
                // Without an effective expiry date, the estimated quantity replaces the effective
                // one for both display and totals.
                if (!hasEffectiveExpiry) {
                    quantity = estimatedQuantity;
                }

                // Rows whose quantity and returned quantity are both zero are neither printed nor
                // added to the totals.
                if (quantity != 0.0D || returnedQuantity != 0.0D) {
                    String packagingCode = orderDatabase.depositLines.getField("MDLCODEPACKAGING").asString();
                    double depositUnitPrice = orderDatabase.depositLines.getField("MDLHTCURUPRICE").asDouble();
                    double returned = orderDatabase.depositLines.getField("MDLQUANTITYGETBACK_ND2").asDouble();
                    // The net amount is the deposit price minus the return price. For example,
                    // 12.00 − 4.50 gives 7.50.
                    double amount = orderDatabase.depositLines.getField("MDLHTCURPRICE").asDouble() - orderDatabase.depositLines.getField("MDLHTCURPRICERETURN").asDouble();
                    double returnUnitPrice = orderDatabase.depositLines.getField("MDLHTCURUPRICERETURN").asDouble();
                    // Compact mode keeps the quantities but prints zero for both unit prices and
                    // the amount, and adds zero to totalAmount.
                    if (compactMode) {
                        returnUnitPrice = 0.0D;
                        depositUnitPrice = 0.0D;
                        amount = 0.0D;
                    }

                    totalQuantity += quantity;
                    totalReturned += returned;
                    totalAmount += amount;
                    summaryBuilder.append('\n');
                    summaryBuilder.append(formatColumn(wideWidth, packagingCode));
                    // "%.02f" uses the default locale, so the decimal mark follows the device
                    // settings.
                    summaryBuilder.append(formatCell(String.format("%.02f", Double.valueOf(quantity)), wideWidth, true));
                    summaryBuilder.append(formatCell(String.format("%.02f", Double.valueOf(depositUnitPrice)), narrowWidth, true));
                    summaryBuilder.append(formatCell(String.format("%.02f", Double.valueOf(returned)), wideWidth, true));
                    summaryBuilder.append(formatCell(String.format("%.02f", Double.valueOf(returnUnitPrice)), narrowWidth, true));
                    summaryBuilder.append(formatCell(String.format("%.02f", Double.valueOf(amount)), wideWidth, true));
                }

                orderDatabase.depositLines.moveNext();
            }

            // The totals row, in full mode only, uses a space instead of '|' after each cell and
            // leaves both narrow columns blank.
            if (!compactMode) {
                summaryBuilder.append("\n\n");
                summaryBuilder.append(formatColumn(wideWidth, context.getString(R.string.total)));
                summaryBuilder.append(formatCell(String.format("%.02f", Double.valueOf(totalQuantity)), wideWidth, false));
                summaryBuilder.append(formatCell("", narrowWidth, false));
                summaryBuilder.append(formatCell(String.format("%.02f", Double.valueOf(totalReturned)), wideWidth, false));
                summaryBuilder.append(formatCell("", narrowWidth, false));
                summaryBuilder.append(formatCell(String.format("%.02f", Double.valueOf(totalAmount)), wideWidth, false));
                summaryBuilder.append('\n');
            }
        }

        writer.beginAlign(Alignment.LEFT);
        writer.printLine(summaryBuilder.toString(), 1);
        writer.printSeparator('-');
        if (!compactMode) {
            StringBuilder recapBuilder = new StringBuilder();
            // Deposit prices count toward the recap only when the depositValorized setting is on
            // and deposit records exist.
            double depositTotal = SessionManager.getInstance(context).settings.depositValorized && orderDatabase.depositLines.records.size() != 0
                    ? orderDatabase.depositLines.sumColumn("MDLHTCURPRICE") : 0.0D;
            // The default recap is ORDTTCTOTAL plus depositTotal; the default balance is
            // ORDBALANCE. Both are replaced for delivered orders when the query returns a row.
            double recap = ColumnRegistry.plusField(orderDatabase.order, "ORDTTCTOTAL", depositTotal);
            double balance = orderDatabase.order.getField("ORDBALANCE").asDouble();
            // The query text is assembled from fragments, orderId and customerNumber by
            // SqlBuilder.interleave and MessageFormatter.appendInterleaved. It is completed below
            // and yields six sums, RECAPINVOICED through RECAPREGLEMENT.
            if (state == DeliveryState.DELIVERED) {
                StringBuilder query = SqlBuilder.interleave("SELECT   (SELECT SUM(ORDBALANCE)    FROM ORDERS    WHERE ORDINVOICED = 1 AND ORDEXPNUM = ",
                        ")                           AS RECAPINVOICED,   (SELECT SUM(ORDBALANCE)    FROM ORDERS    WHERE ORDINVOICED != 1 AND ORDEXPNUM = ",
                        ")                          AS RECAPNONINVOICED,   (SELECT SUM(MDLHTCURPRICERETURN)    FROM MVTDEPOSITLINE      INNER JOIN ORDERS ON MDLNOOPERATION = ORDNOORDER AND MDLTYPE = 'C'    WHERE MDLQUANTITYGETBACK_ND2 > 0 AND ORDEXPNUM = ",
                        orderId, orderId);
                MessageFormatter.appendInterleaved(orderId, orderId,
                        ")                   AS RECAPDECONSIGNE,   (SELECT SUM(-ORDBALANCE)    FROM DELIVERYSTATE      INNER JOIN ORDERS ON ORDNOORDER = DLSNOAVOIR    WHERE DLSNUMEXP = ",
                        ")                                               AS RECAPAVOIR,   (SELECT SUM(PAYPAYMENTTTCCUR)    FROM PAYMENT    WHERE PAYNOCUSTOMER = ",
                        query);
                String readQuery = query.append(customerNumber).append(" AND PAYNEEDEXPORT = 1 AND PAYPRIMEUR = ").append(orderId)
                        .append(" )                          AS RECAPREGLEMENT").toString();
                Cursor recapCursor = DatabaseProvider.getDatabase(this.orderDatabase.context).rawQuery(readQuery, null);
                // With no row, the default recap and balance are kept. For example, sums of 200
                // and 50, less 10 returned deposits and 20 credits, give a recap of 220. Payments
                // of 100 then leave a balance of 120.
                if (recapCursor != null && recapCursor.moveToNext()) {
                    recap = recapCursor.getDouble(recapCursor.getColumnIndex("RECAPINVOICED"))
                            + recapCursor.getDouble(recapCursor.getColumnIndex("RECAPNONINVOICED"))
                            - recapCursor.getDouble(recapCursor.getColumnIndex("RECAPDECONSIGNE"))
                            - recapCursor.getDouble(recapCursor.getColumnIndex("RECAPAVOIR"));
                    balance = recap - recapCursor.getDouble(recapCursor.getColumnIndex("RECAPREGLEMENT"));
                    recapCursor.close();
                }
            }

            writer.setBold(1);
            // The recap line prints bold; bold is switched off again before the payment lines.
            writer.printLine(recapBuilder.append('\n').append(writer.alignLeftRight(context.getString(R.string.recap_amount), NumberFormatter.format(recap, 2))).append('\n').toString(), 1);
            writer.setBold(0);
            StringBuilder reglementBuilder = new StringBuilder();
            Cursor paymentsCursor = orderDatabase.getPaymentsCursor();
            // The payment heading and rows are built only when the cursor has rows. The cursor is
            // closed in both cases.
            if (paymentsCursor.getCount() > 0) {
                reglementBuilder.append('\n');
                reglementBuilder.append(context.getString(R.string.reglement_label));
                reglementBuilder.append('\n');
                String renduLabel = context.getString(R.string.rendu);

                // Any exception while reading payment rows is caught and ignored. Rows built
                // before it stay in reglementBuilder and are still printed.
                try {
                    paymentsCursor.moveToFirst();
                    // Holds the change given from the latest cash row. It is printed only right
                    // after a cash row.
                    String changeGiven = "";

                    while (!paymentsCursor.isAfterLast()) {
                        String paymentCode = paymentsCursor.getString(paymentsCursor.getColumnIndex("CPACODEPARAM"));
                        String paymentDesignation = paymentsCursor.getString(paymentsCursor.getColumnIndex("CPADESIGNATION"));
                        String paymentAmount;
                        // A payment whose code matches the store's espPayment code shows the cash
                        // tendered (PAYTOTALPAYMENTESP) and then a change line. Other payments
                        // show PAYPAYMENTTTCCUR.
                        if (paymentCode.equals(SessionManager.getInstance(context).moduleAccess.storeParams.espPayment)) {
                            paymentAmount = NumberFormatter.format(paymentsCursor.getDouble(paymentsCursor.getColumnIndex("PAYTOTALPAYMENTESP")), 2);
                            changeGiven = NumberFormatter.format(paymentsCursor.getDouble(paymentsCursor.getColumnIndex("PAYRENDUMONNAIE")), 2);
                        } else {
                            paymentAmount = NumberFormatter.format(paymentsCursor.getDouble(paymentsCursor.getColumnIndex("PAYPAYMENTTTCCUR")), 2);
                        }

                        reglementBuilder.append(writer.alignLeftRight(paymentDesignation, paymentAmount));
                        reglementBuilder.append('\n');
                        if (paymentCode.equals(SessionManager.getInstance(context).moduleAccess.storeParams.espPayment)) {
                            reglementBuilder.append(writer.alignLeftRight(renduLabel, changeGiven));
                            reglementBuilder.append('\n');
                        }

                        paymentsCursor.moveToNext();
                    }
                } catch (Exception e) {
                }
            }

            paymentsCursor.close();
            writer.printLine(reglementBuilder.toString(), 1);
            writer.setBold(1);
            // The remaining balance prints bold, from the query or from ORDBALANCE.
            writer.printLine("\n" + writer.alignLeftRight(context.getString(R.string.reglement_restant), NumberFormatter.format(balance, 2)) + "\n\n", 1);
        }

        writer.setBold(0);
        StringBuilder exportBuilder = new StringBuilder();
        int nature = orderDatabase.order.getField("ORDNATURE").asInt();
        // The export message prints only for ORDNATURE 2, 3 or 4. For other values, an empty line
        // is printed before the separator.
        if (nature == 2 || nature == 3 || nature == 4) {
            exportBuilder.append('\n');
            exportBuilder.append(context.getString(R.string.message_export));
            exportBuilder.append('\n');
        }

        Alignment footerAlignment = Alignment.LEFT;
        writer.beginAlign(footerAlignment);
        writer.printLine(exportBuilder.toString(), 1);
        writer.printSeparator('-');
        // The footer shows the society name, SIRET, city and APE code, joined with fixed
        // separators.
        String footer = society.socialReason + "- Siret: " + society.siret + " - " + society.city + " - APE :" + society.apeCode;
        writer.beginAlign(footerAlignment);
        writer.printLine(footer.concat("\n"), 1);
        writer.printSeparator('-');

        try {
            // A missing or unreadable logo file is skipped, and the receipt prints without an
            // image.
            // The order's society logo, as the other tickets read it.
            Bitmap logo = SessionManager.getSocietyLogo(this.context, orderDatabase.order.getField("ORDNOSOCAUX").asInt());
            if (logo != null) {
                writer.appendBitmap(logo, logo.getWidth(), logo.getHeight());
            }
        } catch (Exception e) {
        }

        writer.clear();
    }

    /**
     * Each value is padded to its column width and followed by '|'; a null value prints as a blank
     * cell. A value wider than its column is cut, and its remainder goes into a spill array, which
     * is printed as the next row by a recursive call. Cells that fit stay null there and print
     * blank. For example, widths [5,10] with ["12345678","Tea"] give "12345|Tea       |", then
     * "678  |          |". columnWidths must be at least as long as fieldValues.
     */
    public final String formatRow(int[] columnWidths, String[] fieldValues) {
        int i = 0;
        StringBuilder builder = new StringBuilder();
        String [] recursion = null;
        for(String value: fieldValues){
            String sub_value = "";
            if(value == null)
                sub_value = StringUtils3.padToWidth(columnWidths[i], sub_value) + "|";
            else if(value.length() > columnWidths[i]){
                if(recursion == null)
                    recursion = new String[!compactMode ? 7 : 4];
                recursion[i] = fieldValues[i].substring(columnWidths[i]);
                sub_value = fieldValues[i].substring(0, columnWidths[i]).concat("|");
            }
            else
                sub_value = StringUtils3.padToWidth(columnWidths[i], fieldValues[i]) + "|";
            builder.append(sub_value);
            i++;
        }
        builder.append('\n');
        // Each recursion shortens every spilled value by its column width, so rows continue until
        // all remainders fit.
        if(recursion != null)
            builder.append(formatRow(columnWidths, recursion));
        return builder.toString();
    }

    public final void printOrder() {
        Context context = this.context;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Resources resources = this.resources;

        String printerName = sharedPreferences.getString(resources.getString(R.string.printer_model), PrinterModel.TM_T88V.name());
        String[] arrayOfPaperWidth = resources.getStringArray(R.array.printer_details);
        int paperWidth = arrayOfPaperWidth.length;
        String values;

        for( int i = 0; i < paperWidth; i++)
        {
            values = arrayOfPaperWidth[i];
            String[] tab = values.split(";");
            if(printerName.equals(tab[0])){
                break;
            }
        }
        OrderLineList orderLines = this.orderLines;
        orderLines.load();
        ArrayList sublists = new ArrayList();

        for(int k = 0; k < orderLines.lines.records.size(); ++k) {
            int orderNumber = orderLines.lines.records.get(k).getField("ODLNOORDER").asInt();
            if (!sublists.contains(orderNumber)) {
                sublists.add(Integer.valueOf(orderNumber));
            }
        }

        // ArchiveReader.getPrintBuilder supplies the writer, and printDocument fills it.
        // printWithRetry then prints it, honouring the share-ticket preference. getClass() on
        // loadPrinter's result throws when that result is null, which sends control to the catch.
        try {
            SessionManager.loadPrinter(context).getClass();
            ReceiptWriter mClankReceipt = ArchiveReader.getPrintBuilder();
            printDocument(mClankReceipt);
            ArchiveReader.printWithRetry(mClankReceipt, PreferenceUtils.isShareTicketPrinterEnabled(context));
        } catch (Exception mClankReceipt2) {
            values = resources.getString(2132019915);
            // Failures are reported and written to the event log with the stack trace and the
            // current user. They are not rethrown.
            StringUtils2.reportError(mClankReceipt2);
            EventLogger2.log(context,"ThreadTicketPrintDataOrder","ERROR",StringUtils2.stackTraceOf(mClankReceipt2), SessionManager.getInstance(context).currentUser);
        }
    }

}

/*
 * Lays out a fixed-width text receipt for one order and sends it to a ReceiptWriter. The
 * constructor loads the order's quantities, company details, line list and compact-mode
 * preference. printOrder reads the copy count, gets a print builder and calls appendOrderBlock
 * once per copy, calling reset on the builder before each copy after the first, then writes the
 * result to the ticket path. appendOrderBlock prints the header, customer and delivery addresses,
 * order lines, totals, VAT summary, deposit table, payments, balance and footer in that order. The
 * static helpers wrap, pad and bar-separate text so that columns line up on a printer line.
 * invoiceNumber and invoiceDate are filled while the header is built and then read for the date
 * line; orderStatus is read but never assigned in this class.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Extends BaseController, passing it the customer number. It uses the inherited baseContext,
 * assortment, manualPricing, loadAssortment and getPriceByLevel while building the line table.
 */
public final class OrderTicketPrinter extends BaseController {
   /**
    * Editor that supplies every table and cursor read here: order, customerTable, closureTable,
    * orderLines, depositLines, customerTable2 and the invoice, payment and customer-code cursors.
    */
   public final OrderLineEditor document;
   /**
    * Reloaded in printOrder, where its records are scanned for distinct ODLNOORDER values.
    */
   public final OrderLineList lineList;
   /**
    * Chooses the header reference: 2001 builds an invoice heading and uses the invoice date, 2003
    * a status heading, 2005 and every other value a fixed label plus the order number.
    */
   public final int printMode;
   public final Context context;
   /**
    * Assigned only when printOrder runs; until then it is null.
    */
   public SharedPreferences preferences;
   public final Resources resources2;
   /**
    * False unless ORDEFFECTIVEEXPDATE parses as a date. When it is false, deposit lines print
    * their estimated quantity instead of the effective one.
    */
   public boolean hasExpiryDate;
   /**
    * May be null, which leaves the status label empty and shows the vehicle, driver and
    * order-number lines together.
    */
   public OrderStatus orderStatus;
   public final SocietyInfo societyInfo;
   /**
    * When true, the receipt drops the price, VAT and total columns and sections, and it zeroes
    * deposit prices.
    */
   public final boolean compactMode;
   /**
    * Passed as the decimal count to NumberFormatter.formatAmount for line quantities, not used as
    * a width.
    */
   public final int columnWidth;
   /**
    * Both invoice fields are assigned only in print mode 2001, and invoiceDate only when the
    * invoice cursor has a row.
    */
   public String invoiceNumber;
   public String invoiceDate;
   public final int customerId;
   /**
    * The id passed by the caller. It keys loadQuantities, the driver lookup, the image path and
    * the delivery recap query, while the order's own ORDNOORDER field keys the truck label.
    */
   public final int orderId;

   /**
    * Reads CUSNOCUSTOMER twice, once for the superclass and once for customerId, so both hold the
    * same customer number.
    */
   public OrderTicketPrinter(Context context, OrderLineEditor editor, int printMode, int orderId) {
      super(context, editor.customerTable.field("CUSNOCUSTOMER").asInt());
      this.context = context;
      this.resources2 = context.getResources();
      this.document = editor;
      this.printMode = printMode;
      this.customerId = editor.customerTable.field("CUSNOCUSTOMER").asInt();
      this.orderId = orderId;
      // Runs first, with the caller's orderId, before any other field is derived from the editor.
      editor.loadQuantities(orderId);
      this.hasExpiryDate = false;
      // Sets hasExpiryDate only on a successful parse. An empty or unparsable date leaves it
      // false.
      if (DateUtils.parse(editor.order.field("ORDEFFECTIVEEXPDATE").rawValue) != null) {
         this.hasExpiryDate = true;
      }
      this.columnWidth = StringUtils3.computeColumnWidth(context);
      // Company details are looked up by the order's ORDNOSOCAUX value, not by the session.
      this.societyInfo = ZipUtils.loadSocietyInfo(context, editor.order.field("ORDNOSOCAUX").asInt());
      // The line list is keyed by the order's ORDNOORDER field plus the customer number.
      this.lineList = new OrderLineList(context, editor.order.field("ORDNOORDER").asInt(), this.customerId);
      SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
      // The compact-mode preference defaults to false when it is unset.
      this.compactMode = p.getBoolean(context.getString(2132020424), false);
   }

   /**
    * Splits text at newlines, then fills each line word by word up to maxLength and returns the
    * pieces in order. Each word is appended with a trailing space, and that space counts toward
    * the width. StringTokenizer skips empty lines, so "a\n\nb" gives two entries. An empty text
    * gives an empty list.
    */
   public static ArrayList wrapText(int maxLength, String text) {
      ArrayList lines = new ArrayList<>();
      StringTokenizer allLines = new StringTokenizer(text, "\n");

      while (allLines.hasMoreTokens()) {
         String line = allLines.nextToken();
         StringTokenizer words = new StringTokenizer(line, " ");
         StringBuilder buffer = new StringBuilder();

         int currentWidth;
         String token;
         // currentWidth grows by the word plus its space after each append, mirroring what the
         // buffer holds.
         for (currentWidth = 0; words.hasMoreTokens(); currentWidth += token.length() + 1) {
            token = words.nextToken();
            if (token.length() > maxLength) {
               // Words longer than a line are cut into full-width chunks; the rest stays as the word
               if (currentWidth > 0) {
                  lines.add(buffer.toString());
                  buffer = new StringBuilder();
                  currentWidth = 0;
               }

               int start = 0;
               // Emits chunks while more than maxLength characters remain. With maxLength 4 and
               // "abcdefghij", this gives "abcd" and "efgh" and leaves "ij" to be placed as an
               // ordinary word.
               while (start + maxLength < token.length()) {
                  String chunk = token.substring(start, Math.min(start + maxLength, token.length()));
                  lines.add(chunk);
                  start += maxLength;
               }

               token = token.substring(start);
            }

            // Wraps when the word plus its space would pass maxLength. With maxLength 10 and
            // "hello world foo", this gives "hello " and then "world foo ", which is exactly 10
            // characters.
            if (token.length() + 1 + currentWidth > maxLength) {
               lines.add(buffer.toString());
               buffer = new StringBuilder();
               currentWidth = 0;
            }

            buffer.append(token);
            buffer.append(' ');
         }

         // Every input line adds its final buffer, so a line made only of spaces contributes an
         // empty string.
         lines.add(buffer.toString());
      }

      return lines;
   }

   /**
    * Truncates text longer than width, or pads it through padToWidth, and then adds a bar. For
    * example, width 3 and "Designation" give "Des|". Null text or a width of zero or less is
    * returned unchanged, with no bar.
    */
   public static String padWithBar(int width, String text) {
      if (text != null && width > 0) {
         return text.length() > width ? text.substring(0, width) + "|" : StringUtils3.padToWidth(width, text) + "|";
      } else {
         return text;
      }
   }

   /**
    * Cuts value to width or fills it with spaces up to width, then joins it with "|" through
    * SqlBuilder.withSeparator. A width of zero or less returns value unchanged. value must not be
    * null, because length() is called on it.
    */
   public static String fitColumn(int width, String value) {
      if (width <= 0) {
         return value;
      } else {
         StringBuilder result = new StringBuilder();
         String trimmed = value.length() > width ? value.substring(0, width) : StringUtils3.fillTo(width, value, " ");
         return SqlBuilder.withSeparator(trimmed, "|", result);
      }
   }

   /**
    * Splits the writer's line width by leftRatio, truncating toward zero, and gives the rest to
    * the right side. A width of 48 at 0.6 gives 28.8, so the left side gets 28 and the right 20.
    * Both texts are wrapped separately, and rows continue until the longer side runs out.
    */
   public static void appendTwoColumns(String leftText, String rightText, StringBuilder target, ReceiptWriter writer, double leftRatio) {
      int leftWidth = (int)((double)writer.getLineWidth() * leftRatio);
      int rightWidth = writer.getLineWidth() - leftWidth;
      ArrayList leftLines = wrapText(leftWidth, leftText);
      ArrayList rightLines = wrapText(rightWidth, rightText);
      int lineCount = leftLines.size() > rightLines.size() ? leftLines.size() : rightLines.size();

      for(int line = 0; line < lineCount; ++line) {
         // Each row keeps the left side padded to leftWidth and the bar, so right-hand text stays
         // in its column even after the left side has run out.
         if (line < leftLines.size() && line < rightLines.size()) {
            target.append(StringUtils3.padToWidth(leftWidth, (String)leftLines.get(line)));
            target.append('|');
            target.append((String)rightLines.get(line));
         } else if (line < leftLines.size()) {
            target.append(StringUtils3.padToWidth(leftWidth, (String)leftLines.get(line)));
            target.append('|');
         } else if (line < rightLines.size()) {
            target.append(StringUtils3.padToWidth(leftWidth, ""));
            target.append('|');
            target.append((String)rightLines.get(line));
         }

         // Every row, including rows where one side is blank, ends with a newline.
         target.append('\n');
      }

   }

   /**
    * Appends spaces until the text reaches length and never truncates. padRight(6, "TVA") gives
    * "TVA" followed by three spaces, while a longer value comes back as is.
    */
   public static String padRight(int length, String value) {
      StringBuilder result = ColumnRegistry.newBuilder(value);

      while (result.length() < length) {
         result.append(' ');
      }

      return result.toString();
   }

   /**
    * Builds and prints a whole receipt for one order, section by section, through printer, ending
    * with an optional image and printer.clear(). In mode 2001 it also stores the invoice number
    * and date in fields before they are printed.
    */
   public final void appendOrderBlock(ReceiptWriter printer) {
      printer.setBold(1);
      printer.setFontStyle(30);
      printer.setAlignment(30);
      printer.setBold(1);
      String statusLabel = "";
      // Only DELIVERED, INCOMPLITE and REPRISE get a label. Any other status leaves the label
      // empty for the 2003 fallback below.
      if (this.orderStatus != null) {
         switch (this.orderStatus) {
            case DELIVERED:
               statusLabel = this.context.getString(2132017960);
               break;
            case INCOMPLITE:
               statusLabel = this.context.getString(2132017961);
               break;
            case REPRISE:
               statusLabel = this.context.getString(2132017973);
         }
      }

      String orderReference;
      Cursor invoiceCursor;
      // Only the first invoice row is read. The finally block closes the cursor even when date
      // parsing or formatting throws.
      if (this.printMode == 2001) {
         invoiceCursor = this.document.getInvoicesCursor();

         try {
            if (invoiceCursor.getCount() != 0) {
               invoiceCursor.moveToFirst();
               this.invoiceNumber = invoiceCursor.getString(invoiceCursor.getColumnIndex("INVINVOICENUMBER"));
               String invoiceDueDate = invoiceCursor.getString(invoiceCursor.getColumnIndex("INVVALIDATE"));
               SimpleDateFormat invoiceFormat = new SimpleDateFormat("dd/MM/yyyy");
               Date validateDate = StringUtils2.parseDate(this.context, invoiceDueDate);
               this.invoiceDate = invoiceFormat.format(validateDate);
            } else {
               // With no invoice row, the number becomes empty and invoiceDate keeps whatever
               // value it already held.
               this.invoiceNumber = "";
            }
         } finally {
            invoiceCursor.close();
         }

         String headerTitle = this.context.getString(2132017934);
         // An extra label is added to the heading when the editor reports the invoice as already
         // printed.
         if (this.document.isInvoicePrinted()) {
            headerTitle = headerTitle + " " + this.context.getString(2132019234);
         }

         orderReference = SqlBuilder.prefixWith(headerTitle, ": ").append(this.invoiceNumber).toString();
      } else {
         String orderNumber;
         if (this.printMode == 2003) {
            // When orderStatus gave no label, a non-empty ORDEFFECTIVEEXPDATE selects the same
            // label as DELIVERED. A missing or empty field selects another label.
            if (statusLabel.isEmpty()) {
               FieldValue boValue = this.document.order.field("ORDEFFECTIVEEXPDATE");
               if (boValue != null) {
                  boValue.asString();
                  if (!boValue.asString().isEmpty()) {
                     statusLabel = this.context.getString(2132017960);
                  } else {
                     statusLabel = this.context.getString(2132017924);
                  }
               } else {
                  statusLabel = this.context.getString(2132017924);
               }
            }

            // Prefers ORDNOORDER_BO and falls back to ORDNOORDER when it is empty. Every branch
            // here and the order-info block further down use this same rule.
            orderNumber = this.document.order.field("ORDNOORDER_BO").asString();
            if (orderNumber.isEmpty()) {
               orderNumber = this.document.order.field("ORDNOORDER").asString();
            }

            orderReference = MessageFormatter.formatResource(this.context, 2132019396, ColumnRegistry.newBuilder(statusLabel), orderNumber);
         } else if (this.printMode == 2005) {
            orderNumber = this.document.order.field("ORDNOORDER_BO").asString();
            if (orderNumber.isEmpty()) {
               orderNumber = this.document.order.field("ORDNOORDER").asString();
            }

            orderReference = this.context.getString(2132017975) + this.context.getString(2132019396) + orderNumber;
         } else {
            orderNumber = this.document.order.field("ORDNOORDER_BO").asString();
            if (orderNumber.isEmpty()) {
               orderNumber = this.document.order.field("ORDNOORDER").asString();
            }

            orderReference = this.context.getString(2132017962) + this.context.getString(2132019396) + orderNumber;
         }
      }

      String dateString;
      // Invoice mode dates the receipt with the invoice validity date, and other modes use
      // ORDENTRYDATE as dd/MM/yyyy.
      if (this.printMode == 2001) {
         dateString = "Du: " + this.invoiceDate;
      } else {
         Date orderDate = DateUtils.parse(this.document.order.field("ORDENTRYDATE").rawValue);
         dateString = "Du: " + DateUtils.format(orderDate, "dd/MM/yyyy");
      }

      SocietyInfo society = this.societyInfo;
      String localVatNumber;
      // VAT, SIRET, APE and excise follow one pattern. A present value is printed as its label, a
      // separator, then the value with all spaces removed, and a blank value prints the label
      // alone.
      if (!StringUtils3.isBlankText(society.vatNumber)) {
         StringBuilder vatBuilder = new StringBuilder();
         ColumnRegistry.appendResource(this.context, 2132017370, vatBuilder, "\n");
         localVatNumber = vatBuilder.append(society.vatNumber.replaceAll(" ", "")).toString();
      } else {
         localVatNumber = this.context.getString(2132017370);
      }

      String siretInfo;
      if (!StringUtils3.isBlankText(society.siret)) {
         StringBuilder siretBuilder = new StringBuilder();
         // SIRET uses ":\n" as its separator, where the others use "\n".
         ColumnRegistry.appendResource(this.context, 2132017377, siretBuilder, ":\n");
         siretInfo = siretBuilder.append(society.siret.replaceAll(" ", "")).toString();
      } else {
         siretInfo = MessageFormatter.formatResource(this.context, 2132017377, new StringBuilder(), ":");
      }

      String apeCode;
      if (!StringUtils3.isBlankText(society.apeCode)) {
         StringBuilder apeBuilder = new StringBuilder();
         ColumnRegistry.appendResource(this.context, 2132017336, apeBuilder, "\n");
         apeCode = apeBuilder.append(society.apeCode.replaceAll(" ", "")).toString();
      } else {
         apeCode = this.context.getString(2132017336);
      }

      String exciseInfo;
      if (!StringUtils3.isBlankText(society.excise)) {
         StringBuilder exciseBuilder = new StringBuilder();
         ColumnRegistry.appendResource(this.context, 2132017891, exciseBuilder, "\n");
         exciseInfo = exciseBuilder.append(society.excise.replaceAll(" ", "")).toString();
      } else {
         exciseInfo = this.context.getString(2132017891);
      }

      StringBuilder headerBuilder = new StringBuilder();
      // The first header row puts the company name in 60% of the width and the order or invoice
      // reference in the rest. It is printed bold, because bold is switched off only after this
      // line.
      appendTwoColumns(society.socialReason, orderReference, headerBuilder, printer, 0.6);
      printer.beginAlign(Alignment.LEFT);
      printer.printLine(headerBuilder.toString(), 1);
      StringBuilder societyBuilder = new StringBuilder();
      printer.setBold(0);
      // Phone, fax and mail each follow their own label on their own line. Missing values are
      // still concatenated as strings.
      String societyDetails = "\n" + society.address1 + society.address2 + "\n" + society.country + "\n" + this.context.getString(2132017979) + " " + society.phone + "\n" + this.context.getString(2132017932) + " " + society.fax + "\n" + this.context.getString(2132017930) + " " + society.mail;
      String referenceDetails = MessageFormatter.join(dateString, "\n", localVatNumber, "\n", siretInfo);
      // The right column stacks the date, VAT, SIRET, APE and excise lines under one another.
      appendTwoColumns(societyDetails, ColumnHelper.joinSections(referenceDetails, "\n", apeCode, "\n", exciseInfo), societyBuilder, printer, 0.6);
      printer.beginAlign(Alignment.LEFT);
      printer.printLine(societyBuilder.toString(), 1);
      printer.printSeparator('-');
      String billingHeader = this.context.getString(2132019179);
      // The billing heading is padded to half the line width, so alignLeftRight below puts it over
      // the right half.
      int columnWidth = printer.getLineWidth() / 2;
      String billingHeaderPadded = padRight(columnWidth, billingHeader);
      StringBuilder orderTicketDeliveryAddressCopy1 = new StringBuilder();
      int customerNumber = this.customerId;
      Cursor customerCodeCursor = this.document.getCustomerCodeCursor(customerNumber);
      String customerCode = "";
      // customerCode stays empty when the cursor has no row, which sends the next test to the
      // customer-number branch.
      if (customerCodeCursor.getCount() != 0) {
         customerCodeCursor.moveToFirst();
         customerCode = customerCodeCursor.getString(customerCodeCursor.getColumnIndex("CUSCUSTOMERCODE"));
      }

      Context ctx = this.baseContext;
      // Shows the customer code only when StringUtils3.isEnabled allows it and a code was found.
      // Otherwise it shows the numeric customer id.
      if (StringUtils3.isEnabled(ctx) && !customerCode.isEmpty()) {
         orderTicketDeliveryAddressCopy1.append(this.context.getString(2132017921));
         orderTicketDeliveryAddressCopy1.append(" ");
         orderTicketDeliveryAddressCopy1.append(customerCode);
      } else {
         orderTicketDeliveryAddressCopy1.append(this.context.getString(2132017923));
         orderTicketDeliveryAddressCopy1.append(" ");
         orderTicketDeliveryAddressCopy1.append(customerNumber);
      }

      orderTicketDeliveryAddressCopy1.append('\n');
      orderTicketDeliveryAddressCopy1.append(printer.alignLeftRight(this.context.getString(2132019306), billingHeaderPadded));
      StringBuilder deliveryAddressBuilder = new StringBuilder();
      String name2;
      String city;
      // When the customer is the session's primary module id, the left address comes from
      // closureTable delivery fields, and otherwise from customer fields. The variables city,
      // name2 and billingHeaderPadded are reused for other values from here on, so read them by
      // position, not by name.
      if (this.document.customerTable.field("CUSNOCUSTOMER").asInt() == SessionManager.getInstance(this.context).moduleAccess.primary.id) {
         city = this.document.closureTable.field("DEOADDRESS2").asString();
         SqlBuilder.appendField(this.document.closureTable, "DEONAME", deliveryAddressBuilder, " ");
         SqlBuilder.appendField(this.document.closureTable, "DEOFIRSTNAME", deliveryAddressBuilder, " ");
         deliveryAddressBuilder.append(this.document.closureTable.field("DEOADDRESS1").asString());
         deliveryAddressBuilder.append(city);
         deliveryAddressBuilder.append(" ");
         SqlBuilder.appendField(this.document.closureTable, "DEOZIPCODE", deliveryAddressBuilder, " ");
         SqlBuilder.appendField(this.document.closureTable, "DEOCITY", deliveryAddressBuilder, " ");
         boolean hasCountryCheck = ColumnRegistry.fieldEquals(this.document.closureTable, "DEOCOUNTRYLIBEL", "FRANCE") && ColumnRegistry.fieldEquals(this.document.closureTable, "DEOCOUNTRYLIBEL", "");
         // The country is appended only when both fieldEquals checks on DEOCOUNTRYLIBEL pass.
         // Otherwise an empty string is appended.
         if (hasCountryCheck) {
            city = this.document.closureTable.field("DEOCOUNTRYLIBEL").asString();
         } else {
            city = "";
         }

         deliveryAddressBuilder.append(city);
      } else {
         name2 = this.document.customerTable.field("CUSADDRESS2").asString();
         SqlBuilder.appendField(this.document.customerTable, "CUSSOCIALREASON", deliveryAddressBuilder, " ");
         SqlBuilder.appendField(this.document.customerTable, "CUSCIVILITY", deliveryAddressBuilder, " ");
         SqlBuilder.appendField(this.document.customerTable, "CUSNAME", deliveryAddressBuilder, " ");
         SqlBuilder.appendField(this.document.customerTable, "CUSFIRSTNAME", deliveryAddressBuilder, " ");
         deliveryAddressBuilder.append(this.document.customerTable.field("CUSADDRESS1").asString());
         deliveryAddressBuilder.append(" ");
         deliveryAddressBuilder.append(name2);
         SqlBuilder.appendField(this.document.customerTable, "CUSZIPCODE", deliveryAddressBuilder, " ");
         SqlBuilder.appendField(this.document.customerTable, "CUSCITY", deliveryAddressBuilder, " ");
         String countryLabel = this.document.customerTable.field("CUSCOUNTRYLABEL").asString();
         String expectedLabel = this.context.getString(2132017581);
         boolean conditionMet = countryLabel.equals(expectedLabel);
         // The customer country is appended only if it matches the string resource and the extra
         // fieldEquals check also passes.
         if (conditionMet) {
            conditionMet = ColumnRegistry.fieldEquals(this.document.customerTable, "CUSCOUNTRYLABEL", "");
         }

         if (conditionMet) {
            billingHeaderPadded = this.document.customerTable.field("CUSCOUNTRYLABEL").asString();
         } else {
            billingHeaderPadded = "";
         }

         deliveryAddressBuilder.append(billingHeaderPadded);
      }

      name2 = deliveryAddressBuilder.toString();
      // The right half is always built from closureTable, whatever branch filled the left half.
      StringBuilder orderTicketDeliveryAddressCopy2 = new StringBuilder();
      city = this.document.closureTable.field("DEOADDRESS2").asString();
      orderTicketDeliveryAddressCopy2.append(this.document.closureTable.field("DEONAME").asString());
      orderTicketDeliveryAddressCopy2.append(this.document.closureTable.field("DEOFIRSTNAME").asString());
      orderTicketDeliveryAddressCopy2.append(this.document.closureTable.field("DEOADDRESS1").asString());
      orderTicketDeliveryAddressCopy2.append(city);
      orderTicketDeliveryAddressCopy2.append(" ");
      SqlBuilder.appendField(this.document.closureTable, "DEOZIPCODE", orderTicketDeliveryAddressCopy2, " ");
      SqlBuilder.appendField(this.document.closureTable, "DEOCITY", orderTicketDeliveryAddressCopy2, " ");
      boolean orderTicketDeliveryCountryCheck = this.document.closureTable.field("DEOCOUNTRYLIBEL").asString().equals(this.context.getString(2132017581)) && ColumnRegistry.fieldEquals(this.document.closureTable, "DEOCOUNTRYLIBEL", "");
      if (orderTicketDeliveryCountryCheck) {
         city = this.document.closureTable.field("DEOCOUNTRYLIBEL").asString();
      } else {
         city = "";
      }

      orderTicketDeliveryAddressCopy2.append(city);
      String orderTicketCopy2Content = orderTicketDeliveryAddressCopy2.toString();
      // The two addresses share the width 50/50 and are appended after the customer line and
      // headers already in the builder, so all three print as one block.
      appendTwoColumns(name2, orderTicketCopy2Content, orderTicketDeliveryAddressCopy1, printer, 0.5);
      printer.beginAlign(Alignment.LEFT);
      printer.printLine(orderTicketDeliveryAddressCopy1.toString(), 1);
      printer.printSeparator('-');
      String orderNumberLabel = this.context.getString(2132019182);
      // The truck label is looked up by the ORDNOORDER field, while the driver is looked up by
      // orderId.
      int orderNo = this.document.order.field("ORDNOORDER").asInt();
      String orderNumber1 = this.document.order.field("ORDNOORDER_BO").asString();
      if (orderNumber1.isEmpty()) {
         orderNumber1 = this.document.order.field("ORDNOORDER").asString();
      }

      String driverLabel = this.context.getString(2132019180);
      String vehicleLabel = this.context.getString(2132019181);
      String vehicleName = this.document.getTruckLabel(orderNo);
      String driverAssignment = this.document.findDriverName(this.orderId);
      StringBuilder orderInfoBuilder = new StringBuilder();
      // INCOMPLITE and REPRISE hide the vehicle line. DELIVERED, INCOMPLITE and REPRISE hide the
      // order-number line. The driver line is always printed.
      if (this.orderStatus != OrderStatus.INCOMPLITE && this.orderStatus != OrderStatus.REPRISE) {
         orderInfoBuilder.append(vehicleLabel + " " + vehicleName + "\n");
      }

      orderInfoBuilder.append(driverLabel + " " + driverAssignment + "\n");
      if (this.orderStatus != OrderStatus.INCOMPLITE && this.orderStatus != OrderStatus.REPRISE && this.orderStatus != OrderStatus.DELIVERED) {
         orderInfoBuilder.append(orderNumberLabel + " " + orderNumber1 + "\n");
      }

      printer.beginAlign(Alignment.LEFT);
      printer.printLine(orderInfoBuilder.toString(), 1);
      printer.printSeparator('-');

      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
      // The whole line table, totals and VAT summary are printed only while this preference is on,
      // which is the default.
      if (prefs.getBoolean(this.context.getString(2132020429), true)) {
         // The line is split into eight units, minus one character per unit for its bar. A width
         // of 48 gives unit 5 and remainder 0, so full mode uses 5,10,5,5,5,5,5 plus 7 bars for 47
         // characters, and compact mode uses 5,25,5,5 plus 4 bars for 44.
         int unitWidth = printer.getLineWidth() / 8 - 1;
         int remainderWidth = printer.getLineWidth() % 8;
         StringBuilder receiptBody = new StringBuilder();
         // BIG customers see prices without tax (HT keys). Everyone else sees prices with tax (TTC
         // keys).
         boolean isBigCategory = ColumnRegistry.fieldEquals(this.document.order, "ORDCUSCAT", "BIG");
         StringBuilder headerLine = new StringBuilder();
         String[] columnHeaders;
         if (!this.compactMode) {
            columnHeaders = new String[]{this.context.getString(2132017326), this.context.getString(2132019194), this.context.getString(2132019673), this.context.getString(2132018951), this.context.getString(2132019416), this.context.getString(2132019670), this.context.getString(2132017967)};
         } else {
            columnHeaders = new String[]{this.context.getString(2132017326), this.context.getString(2132019194), this.context.getString(2132019673), this.context.getString(2132018951)};
         }

         for (String columnHeader : columnHeaders) {
            // The designation column takes the space left by the other columns
            if (!columnHeader.equals(this.context.getString(2132019194))) {
               headerLine.append(padWithBar(unitWidth, columnHeader));
            } else {
               headerLine.append(padWithBar((!this.compactMode ? 2 : 5) * unitWidth + remainderWidth, columnHeader));
            }
         }

         headerLine.append('\n');
         // The shared orderLines cursor is rewound first, because other code may have left it
         // elsewhere.
         this.document.orderLines.moveTo(0);
         String upriceKey = "";
         String priceKey = "";

         while (!this.document.orderLines.isAfterLast()) {
            String vatCode = this.document.orderLines.field("ODLTVACODE").asString();
            String reference = this.document.orderLines.field("ODLNOARTICLE").asString();
            String designation = this.document.orderLines.field("ODLARTDESIGN").asString();
            // Replaces the inherited assortment with this line's article before getPriceByLevel
            // converts the quantity.
            this.assortment = loadAssortment(this.document.orderLines.field("ODLNOARTICLE").asInt(), false, this.manualPricing);
            double quantity = this.document.orderLines.field("ODLQUANTITYORDER").asDouble();
            double convertedQuantity = this.getPriceByLevel(quantity);
            int decimals = this.columnWidth;
            String quantityText = NumberFormatter.formatAmount(quantity, decimals);
            String convertedQuantityText;
            // The second quantity column stays blank when the converted value equals the ordered
            // quantity.
            if (quantity == convertedQuantity) {
               convertedQuantityText = "";
            } else {
               convertedQuantityText = NumberFormatter.formatAmount(convertedQuantity, decimals);
            }

            // Article 9999 keeps the price keys chosen for the preceding line. If it comes first,
            // the keys are still empty strings.
            if (this.document.orderLines.field("ODLNOARTICLE").asInt() != 9999) {
               if (isBigCategory) {
                  upriceKey = "ODLHTCURUPRICE";
                  priceKey = "ODLHTCURPRICE";
               } else {
                  upriceKey = "ODLTTCCURUPRICE";
                  priceKey = "ODLTTCCURPRICE";
               }
            }

            double unitPrice = this.document.orderLines.field(upriceKey).asDouble();
            double linePrice = this.document.orderLines.field(priceKey).asDouble();
            String[] rowValues;
            int[] columnWidths;
            if (!this.compactMode) {
               // Prices are printed with String.valueOf, unrounded, unlike the formatted
               // quantities.
               rowValues = new String[]{reference, designation, quantityText, convertedQuantityText, String.valueOf(unitPrice), vatCode, String.valueOf(linePrice)};
               columnWidths = new int[]{unitWidth, unitWidth * 2 + remainderWidth, unitWidth, unitWidth, unitWidth, unitWidth, unitWidth};
            } else {
               rowValues = new String[]{reference, designation, quantityText, convertedQuantityText};
               columnWidths = new int[]{unitWidth, unitWidth * 5 + remainderWidth, unitWidth, unitWidth};
            }

            // formatRow can return several physical rows for one line, and a dashed rule separates
            // each order line.
            receiptBody.append(this.formatRow(columnWidths, rowValues));
            receiptBody.append(StringUtils3.fillTo(printer.getLineWidth(), "", "-"));
            receiptBody.append('\n');
            this.document.orderLines.moveNext();
         }

         printer.beginAlign(Alignment.LEFT);
         printer.printLine(headerLine.toString(), 1);
         printer.printSeparator('-');
         printer.printLine(receiptBody.toString(), 1);
         if (!this.compactMode) {
            StringBuilder orderLinesBuilder = new StringBuilder();
            double totalHt = this.document.order.field("ORDHTTOTAL").asDouble();
            double discount = this.document.order.field("ORDDISCOUNTNET").asDouble();
            double escompte = this.document.order.field("ORDESCOMPTENET").asDouble();
            double shipping = this.document.order.field("ORDVALUEPORTTTC").asDouble();
            // Net total is HT minus discount, escompte and shipping. For example, 100 - 5 - 2 - 3
            // gives 90.
            double netTotal = totalHt - discount - escompte - shipping;
            orderLinesBuilder.append(printer.alignLeftRight(this.context.getString(2132017361), NumberFormatter.formatAmount(totalHt, 2)));
            orderLinesBuilder.append('\n');
            // Each deduction line appears only when its value is positive.
            if (discount > 0.0) {
               orderLinesBuilder.append(printer.alignLeftRight(this.context.getString(2132018932), NumberFormatter.formatAmount(discount, 2)));
               orderLinesBuilder.append('\n');
            }

            if (escompte > 0.0) {
               orderLinesBuilder.append(printer.alignLeftRight(this.context.getString(2132018742), NumberFormatter.formatAmount(escompte, 2)));
               orderLinesBuilder.append('\n');
            }

            if (shipping > 0.0) {
               orderLinesBuilder.append(printer.alignLeftRight(this.context.getString(2132018778), NumberFormatter.formatAmount(shipping, 2)));
               orderLinesBuilder.append('\n');
            }

            // The net line appears when any deduction is non-zero, even a negative one.
            if (shipping != 0.0 || escompte != 0.0 || discount != 0.0) {
               orderLinesBuilder.append(printer.alignLeftRight(this.context.getString(2132019343), NumberFormatter.formatAmount(netTotal, 2)));
               orderLinesBuilder.append('\n');
            }

            printer.beginAlign(Alignment.LEFT);
            printer.printLine(orderLinesBuilder.toString(), 1);
            printer.printSeparator('-');
            StringBuilder vatResumeBuilder = new StringBuilder();
            // Each customerTable2 row produces one VAT line: the code on the left and the rate,
            // base and amount on the right.
            this.document.customerTable2.moveTo(0);

            while (!this.document.customerTable2.isAfterLast()) {
               String vatCode = this.document.customerTable2.field("TTOTVACODE").asString();
               double vatBaseAmount = this.document.customerTable2.field("TTOTOTALHT").asDouble();
               String vatRate = NumberFormatter.formatAmount(this.document.customerTable2.field("TTOTVARATE").asDouble(), 2).concat(" %");
               double vatAmount = this.document.customerTable2.field("TTOTOTALTVA").asDouble();
               // Integer steps from a width of 48 give 48/5=9, then 27, then 9. The rate is padded
               // to 9, the base text to 18, and the amount right-aligned in 9.
               int vatColumnWidth = printer.getLineWidth() / 5 * 3 / 3;
               String baseText = "Base: " + vatBaseAmount;
               String vatPct = padRight(vatColumnWidth, vatRate);
               String vatBase = padRight(vatColumnWidth * 2, baseText);
               String vatAmtStr = String.valueOf(vatAmount);
               StringBuilder paddedAmt = new StringBuilder();

               // Spaces are prepended until the amount fills the column, right-aligning it. Longer
               // amounts are left as they are.
               while (paddedAmt.length() + vatAmtStr.length() < vatColumnWidth) {
                  paddedAmt.append(' ');
               }

               String vatAmountPadded = paddedAmt.append(vatAmtStr).toString();
               String vatLine = vatPct + " " + vatBase + " " + vatAmountPadded;
               vatResumeBuilder.append(printer.alignLeftRight(vatCode, vatLine));
               vatResumeBuilder.append('\n');
               this.document.customerTable2.moveNext();
            }

            // The tax total is summed over all rows and printed unformatted.
            double totalTva = this.document.customerTable2.sumColumn("TTOTOTALTVA");
            printer.beginAlign(Alignment.LEFT);
            printer.printLine(vatResumeBuilder.toString(), 1);
            printer.printLine(printer.alignLeftRight(this.context.getString(2132019024), String.valueOf(totalTva)), 1);
            printer.printLine("\n", 1);
            printer.printSeparator('-');
         }
      }

      double totalTtcForDisplay = this.document.order.field("ORDTTCTOTAL").asDouble();
      String totalLabel = this.context.getString(2132017914);
      // The bold total with tax appears only in full mode, while bold is switched off for the
      // following sections in both modes.
      if (!this.compactMode) {
         printer.setBold(1);
         printer.printLine(printer.alignLeftRight(totalLabel, NumberFormatter.formatAmount(totalTtcForDisplay, 2)).concat("\n"), 1);
      }

      printer.setBold(0);
      StringBuilder orderSummaryBuilder = new StringBuilder();
      // The deposit table appears only when there are deposit lines. Columns use twelfths of the
      // width: at 48, base is 4, so each of the four wide columns gets 8 and each of the two price
      // columns gets 4, for 40 characters plus 6 bars.
      if (this.document.depositLines.records.size() != 0) {
         int baseWidth = printer.getLineWidth() / 12;
         int col1Width = printer.getLineWidth() % 12 / 6 + baseWidth * 2;
         int col2Width = printer.getLineWidth() % 12 * 2 / 6 + baseWidth;
         StringBuilder depositHeaderBuilder = new StringBuilder();
         String[] entries = new String[]{this.context.getString(2132018669), this.context.getString(2132018712), this.context.getString(2132019416), this.context.getString(2132018689), this.context.getString(2132019416), this.context.getString(2132019335)};
         depositHeaderBuilder.append(StringUtils3.fillTo(printer.getLineWidth(), "", "-"));
         depositHeaderBuilder.append('\n');

         for(int column = 0; column < 6; ++column) {
            String headerLabel = entries[column];
            String priceHeaderLabel = this.context.getString(2132019416);
            // Both header labels that equal the price resource get the narrower col2Width.
            if (headerLabel.equals(priceHeaderLabel)) {
               depositHeaderBuilder.append(padWithBar(col2Width, headerLabel));
            } else {
               depositHeaderBuilder.append(padWithBar(col1Width, headerLabel));
            }
         }

         depositHeaderBuilder.append('\n');
         depositHeaderBuilder.append(StringUtils3.fillTo(printer.getLineWidth(), "", "-"));
         orderSummaryBuilder.append(depositHeaderBuilder);
         this.document.depositLines.moveTo(0);
         double totalQuantity = 0.0;
         double totalReturnQuantity = 0.0;
         double totalLineHtSummary = 0.0;
         double totalLineReturnHtSummary = 0.0;
         double totalLinePriceSummary = 0.0;

         while(!this.document.depositLines.isAfterLast()) {
            double quantityReturn = this.document.depositLines.field("MDLQUANTITYGETBACK_ND2").asDouble();
            double quantityDeposit = this.document.depositLines.field("MDLQUANTITYEFFECTIVE").asDouble();
            double quantityEstimate = this.document.depositLines.field("MDLQUANTITYESTIMATE").asDouble();
            // The effective quantity is used only when the order has an expiry date, and otherwise
            // the estimate is used. An enabled secondary module overrides both with
            // MDLQUANTITY_ND2.
            if (!this.hasExpiryDate) {
               quantityDeposit = quantityEstimate;
            }

            SessionManager manager = SessionManager.getInstance(this.baseContext);
            if (manager.moduleAccess.secondary.enabled) {
               quantityDeposit = this.document.depositLines.field("MDLQUANTITY_ND2").asDouble();
            }

            // Lines with neither a deposit nor a return quantity are skipped and add nothing to
            // the totals.
            if (quantityDeposit != 0.0 || quantityReturn != 0.0) {
               String itemName = this.document.depositLines.field("MDLCODEPACKAGING").asString();
               double unitPriceHt = this.document.depositLines.field("MDLHTCURUPRICE").asDouble();
               double returnedQuantity = this.document.depositLines.field("MDLQUANTITYGETBACK_ND2").asDouble();
               double lineNetPrice = this.document.depositLines.field("MDLHTCURPRICE").asDouble() - this.document.depositLines.field("MDLHTCURPRICERETURN").asDouble();
               double returnHt = this.document.depositLines.field("MDLHTCURUPRICERETURN").asDouble();
               // Compact mode zeroes every price, so the amount totals stay at zero as well.
               if (this.compactMode) {
                  unitPriceHt = 0.0;
                  lineNetPrice = 0.0;
                  returnHt = 0.0;
               }

               totalQuantity += quantityDeposit;
               totalReturnQuantity += returnedQuantity;
               totalLinePriceSummary += lineNetPrice;
               // The HT totals are recomputed as quantity times unit price, while the net total
               // sums each line's stored price minus its return price.
               totalLineHtSummary = quantityDeposit * unitPriceHt + totalLineHtSummary;
               totalLineReturnHtSummary = returnedQuantity * returnHt + totalLineReturnHtSummary;
               orderSummaryBuilder.append('\n');
               orderSummaryBuilder.append(padWithBar(col1Width, itemName));
               orderSummaryBuilder.append(fitColumn(col1Width, String.format("%.02f", Double.valueOf(quantityDeposit))));
               orderSummaryBuilder.append(fitColumn(col2Width, String.format("%.02f", Double.valueOf(unitPriceHt))));
               orderSummaryBuilder.append(fitColumn(col1Width, String.format("%.02f", Double.valueOf(returnedQuantity))));
               orderSummaryBuilder.append(fitColumn(col2Width, String.format("%.02f", Double.valueOf(returnHt))));
               orderSummaryBuilder.append(fitColumn(col1Width, String.format("%.02f", Double.valueOf(lineNetPrice))));
            }

            this.document.depositLines.moveNext();
         }

         // The totals row carries the quantity sums. The amount row follows only in full mode.
         orderSummaryBuilder.append("\n");
         orderSummaryBuilder.append(padWithBar(col1Width, this.context.getString(2132018896)));
         orderSummaryBuilder.append(fitColumn(col1Width, String.format("%.02f", totalQuantity)));
         orderSummaryBuilder.append(fitColumn(col2Width, ""));
         orderSummaryBuilder.append(fitColumn(col1Width, String.format("%.02f", Double.valueOf(totalReturnQuantity))));
         orderSummaryBuilder.append(fitColumn(col2Width, ""));
         orderSummaryBuilder.append(fitColumn(col1Width, ""));
         orderSummaryBuilder.append('\n');
         if (!this.compactMode) {
            orderSummaryBuilder.append(padWithBar(col1Width, this.context.getString(2132018806)));
            orderSummaryBuilder.append(fitColumn(col1Width, ""));
            orderSummaryBuilder.append(fitColumn(col2Width, String.format("%.02f", Double.valueOf(totalLineHtSummary))));
            orderSummaryBuilder.append(fitColumn(col1Width, ""));
            orderSummaryBuilder.append(fitColumn(col2Width, String.format("%.02f", Double.valueOf(totalLineReturnHtSummary))));
            orderSummaryBuilder.append(fitColumn(col1Width, String.format("%.02f", Double.valueOf(totalLinePriceSummary))));
            orderSummaryBuilder.append('\n');
         }
      }

      printer.beginAlign(Alignment.LEFT);
      printer.printLine(orderSummaryBuilder.toString(), 1);
      printer.printSeparator('-');
      if (!this.compactMode) {
         StringBuilder totalBuilder = new StringBuilder();
         // Deposits count toward the total only when the session setting asks for it and deposit
         // lines exist. For example, 120.00 TTC plus 15.00 deposits goes to computeTotal as those
         // two values.
         double depositTotal = SessionManager.getInstance(this.context).settings.includeDepositsInTotal && this.document.depositLines.records.size() != 0 ? this.document.depositLines.sumColumn("MDLHTCURPRICE") : 0.0;
         double totalToPay = ColumnHelper.computeTotal(this.document.order, "ORDTTCTOTAL", depositTotal);
         double balance = this.document.order.field("ORDBALANCE").asDouble();
         if (this.orderStatus == OrderStatus.DELIVERED) {
            // Delivered tickets show the recap of the whole delivery round
            StringBuilder requeteBuilder = new StringBuilder(
                    "SELECT   (SELECT SUM(ORDBALANCE)    FROM ORDERS    WHERE ORDINVOICED = 1 AND ORDEXPNUM = "
            );

            // Every subquery is scoped by orderId through ORDEXPNUM or DLSNUMEXP, and payments are
            // also filtered by customerId. Both ids are ints, so they are appended directly.
            requeteBuilder.append(this.orderId).append(")").append("                           AS RECAPINVOICED,   (SELECT SUM(ORDBALANCE)    FROM ORDERS    WHERE ORDINVOICED != 1 AND ORDEXPNUM = ").append(this.orderId);
            requeteBuilder.append(")").append("                          AS RECAPNONINVOICED,   (SELECT SUM(MDLHTCURPRICERETURN)    FROM MVTDEPOSITLINE      INNER JOIN ORDERS ON MDLNOOPERATION = ORDNOORDER AND MDLTYPE = 'C'    WHERE MDLQUANTITYGETBACK_ND2 > 0 AND ORDEXPNUM = ").append(this.orderId);
            requeteBuilder.append(")").append("                   AS RECAPDECONSIGNE,   (SELECT SUM(-ORDBALANCE)    FROM DELIVERYSTATE      INNER JOIN ORDERS ON ORDNOORDER = DLSNOAVOIR    WHERE DLSNUMEXP = ").append(this.orderId);
            requeteBuilder.append(")").append("                                               AS RECAPAVOIR,   (SELECT SUM(PAYPAYMENTTTCCUR)    FROM PAYMENT    WHERE PAYNOCUSTOMER = ").append(this.customerId);
            requeteBuilder.append(" AND PAYNEEDEXPORT = 1 AND PAYPRIMEUR = ").append(this.orderId).append(" )").append("                          AS RECAPREGLEMENT");
            String query = requeteBuilder.toString();
            SQLiteDatabase db = DatabaseProvider.getDatabase(this.document.baseContext);
            Cursor c = db.rawQuery(query, null);
            if (c != null && c.moveToNext()) {
               // Total equals invoiced plus non-invoiced minus returned deposits minus credit
               // notes, and balance is that total minus payments. For example, 500 + 200 - 30 - 20
               // = 650, and with 400 paid the balance is 250. A SUM over no rows is NULL, and
               // getDouble reads it as 0.
               totalToPay = c.getDouble(c.getColumnIndex("RECAPINVOICED")) + c.getDouble(c.getColumnIndex("RECAPNONINVOICED")) - c.getDouble(c.getColumnIndex("RECAPDECONSIGNE")) - c.getDouble(c.getColumnIndex("RECAPAVOIR"));
               balance = totalToPay - c.getDouble(c.getColumnIndex("RECAPREGLEMENT"));
               c.close();
            }
         }

         printer.setBold(1);
         String totalToPayLabel = this.context.getString(2132018844);
         String ttcDisplay = NumberFormatter.formatAmount(totalToPay, 2);
         String totalTtcLine = totalBuilder.append(printer.alignLeftRight(totalToPayLabel, ttcDisplay)).append('\n').toString();
         printer.printLine(totalTtcLine, 1);
         printer.setBold(0);
         StringBuilder paymentBuilder = new StringBuilder();
         Cursor paymentCursor = this.document.getPaymentsCursor();
         // With no payment rows, only an empty string is printed before the balance.
         if (paymentCursor.getCount() > 0) {
            String paymentsTitle = this.context.getString(2132018927);
            paymentBuilder.append(paymentsTitle);
            paymentBuilder.append('\n');
            String changeLabel = this.context.getString(2132019433);
            String changeDue = "";

            try {
               paymentCursor.moveToFirst();

               while(!paymentCursor.isAfterLast()) {
                  String libPara = paymentCursor.getString(paymentCursor.getColumnIndex("CPACODEPARAM"));
                  String paymentDesignation = paymentCursor.getString(paymentCursor.getColumnIndex("CPADESIGNATION"));
                  String payPaymentStr;
                  // Payments whose code matches the session's primary code show the amount
                  // tendered, followed by a change line. Every other payment shows its TTC amount.
                  if (libPara.equals(SessionManager.getInstance(this.context).moduleAccess.primary.code)) {
                     double valSale = paymentCursor.getDouble(paymentCursor.getColumnIndex("PAYTOTALPAYMENTESP"));
                     double valTurn = paymentCursor.getDouble(paymentCursor.getColumnIndex("PAYRENDUMONNAIE"));
                     payPaymentStr = NumberFormatter.formatAmount(valSale, 2);
                     changeDue = NumberFormatter.formatAmount(valTurn, 2);
                  } else {
                     double payPayment = paymentCursor.getDouble(paymentCursor.getColumnIndex("PAYPAYMENTTTCCUR"));
                     payPaymentStr = NumberFormatter.formatAmount(payPayment, 2);
                  }

                  String paymentLine = printer.alignLeftRight(paymentDesignation, payPaymentStr);
                  paymentBuilder.append(paymentLine);
                  paymentBuilder.append('\n');
                  if (libPara.equals(SessionManager.getInstance(this.context).moduleAccess.primary.code)) {
                     String changeLine = printer.alignLeftRight(changeLabel, changeDue);
                     paymentBuilder.append(changeLine);
                     paymentBuilder.append('\n');
                  }

                  paymentCursor.moveToNext();
               }
            } catch (Exception ignored) {
            }
         }

         paymentCursor.close();
         printer.printLine(paymentBuilder.toString(), 1);
         printer.setBold(1);
         String balanceLabel = this.context.getString(2132017954);
         totalTtcLine = NumberFormatter.formatAmount(balance, 2);
         printer.printLine(printer.alignLeftRight(balanceLabel, totalTtcLine).concat("\n"), 1);
      }

      printer.setBold(0);
      String closingText = "" + this.context.getString(2132021640);
      printer.printLine(closingText, 1);
      printer.setBold(0);
      StringBuilder footerMessage = new StringBuilder("\n");
      footerMessage.append(this.societyInfo.footer);
      footerMessage.append('\n');
      int orderNature = this.document.order.field("ORDNATURE").asInt();
      // Order natures 2, 3 and 4 add one extra resource line under the company footer.
      if (orderNature == 2 || orderNature == 3 || orderNature == 4) {
         footerMessage.append('\n');
         footerMessage.append(this.context.getString(2132017159));
         footerMessage.append('\n');
      }

      printer.beginAlign(Alignment.LEFT);
      printer.printLine(footerMessage.toString(), 1);
      printer.printSeparator('-');
      SocietyInfo societyInfoValue = this.societyInfo;
      // The last text line repeats the company name, SIRET, city and APE on one row, separated by
      // dashes.
      String footerDetails = societyInfoValue.socialReason + "- Siret: " + societyInfoValue.siret + " - " + societyInfoValue.city + " - APE :" + societyInfoValue.apeCode;
      printer.beginAlign(Alignment.LEFT);
      printer.printLine(footerDetails.concat("\n"), 1);
      printer.printSeparator('-');

      // The image for orderId is optional. A missing or undecodable file gives a null bitmap and
      // is skipped, and any exception is swallowed so the receipt still completes.
      try {
         String imagePath = this.document.getImagePath(this.orderId);
         Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
         if (bitmap != null) {
            printer.appendBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
         }
      } catch (Exception ignored) {
      }

      printer.clear();
   }

   /**
    * Lays out one row, padding each cell to its width or cutting it there, and adds a bar after
    * every cell. Null cells print as blank padded columns.
    */
   public final String formatRow(int[] widths, String[] cells) {
      StringBuilder line = new StringBuilder();
      String[] remainder = null;

      for(int i = 0; i < cells.length; ++i) {
         String cell = cells[i];
         if (cell == null) {
            line.append(StringUtils3.padToWidth(widths[i], "") + "|");
         } else if (cell.length() > widths[i]) {
            if (remainder == null) {
               // The overflow array matches the column count of the current mode, 4 or 7, so it
               // lines up with widths.
               remainder = new String[this.compactMode ? 4 : 7];
            }

            // A designation "ABCDEFGH" in width 5 prints "ABCDE|" here and leaves "FGH" for the
            // next row. The other cells of that row are null and print blank.
            remainder[i] = cells[i].substring(widths[i]);
            line.append(cells[i].substring(0, widths[i]).concat("|"));
         } else {
            line.append(StringUtils3.padToWidth(widths[i], cells[i]) + "|");
         }
      }

      line.append('\n');
      // Text cut off in any cell continues on the following row
      if (remainder != null) {
         // The recursion stops once no cell of the overflow row is wider than its column.
         line.append(this.formatRow(widths, remainder));
      }

      return line.toString();
   }

   /**
    * Prints the configured number of copies of this order into one builder and archives the
    * result. Call it only after orderStatus has been set, if a status is wanted.
    */
   public final void printOrder() {
      this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
      // The copy count is parsed before the try block, so a non-numeric preference throws out of
      // this method, and a count of zero or less still writes an empty archive.
      int printCount = Integer.parseInt(this.preferences.getString(this.context.getString(2132020616), this.context.getString(2132020615)));
      SharedPreferences prefs2 = this.preferences;
      String model = prefs2.getString(this.resources2.getString(2132020678), PrinterModel.TM_T88V.name());
      String[] models = this.resources2.getStringArray(2130903108);

      // Looks up the configured model; the position found is not used
      for (int m = 0; m < models.length && !model.equals(models[m].split(";")[0]); m++) {
      }

      this.lineList.reload();
      ArrayList orders = new ArrayList();

      // Collects each distinct ODLNOORDER once, in first-seen order. contains works because both
      // sides are boxed Integers.
      for(int i = 0; i < this.lineList.lines.records.size(); ++i) {
         int orderId = this.lineList.lines.records.get(i).getField("ODLNOORDER").asInt();
         if (!orders.contains(orderId)) {
            orders.add(orderId);
         }
      }

      try {
         StringUtils3.getPrinterHelper(this.context);
         ReceiptWriter builder = ArchiveReader.getPrintBuilder();

         // Every copy calls appendOrderBlock again on the same builder, with reset run before
         // every copy after the first.
         for(int copy = 0; copy < printCount; ++copy) {
            if (copy > 0) {
               builder.reset();
            }

            this.appendOrderBlock(builder);
         }

         // The archive is written once, after all copies have been appended.
         ArchiveReader.writeArchive(builder, StringUtils3.getTicketPath(this.context));
      } catch (Exception e) {
         this.resources2.getString(2132019915);
         StringUtils2.logException(e);
         EventLogger2.log(this.context, "ThreadTicketPrintDataOrder", "ERROR", StringUtils2.stackTraceOf(e), SessionManager.getInstance(this.context).currentUser);
      }

   }
}

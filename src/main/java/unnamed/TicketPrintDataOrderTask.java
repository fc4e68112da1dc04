/*
 * Builds the ticket for one order, or for every order tied to a store state, and sends it to the
 * configured ticket printer from a background task. The constructor collects the state's order
 * numbers. doInBackground loads the printer and paper width, then buildPrintData emits each copy
 * either as a short traveller list or through printBody, which writes header, customer block,
 * lines, totals, taxes, deposits, payments, fidelity points and footer. Fields such as
 * documentType, invoiceId, customerNumber and isInvoicePrinted are filled while building and read
 * afterwards by sendPdf and onPostExecute. In batch mode the finished builder is also exported to
 * PDF and mailed.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.epson.epos2.Epos2Exception;
import com.epson.eposprint.EposException;
import com.itextpdf.text.BadElementException;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Background task that builds the receipt of an order (or of every order of a
 * store state in batch mode) and sends it to the ticket printer.
 */
public class TicketPrintDataOrderTask extends BackgroundTask {
    /**
     * Invoice number shown in the title of an invoice or credit note. loadInvoiceInfo fills it,
     * and getSignature also uses it to find the invoice row.
     */
    public int invoiceNumber;
    public int invoiceId;
    /**
     * Invoice creation date, already formatted as dd/MM/yyyy HH:mm:ss by loadInvoiceInfo.
     * printBody uses it as the title date whenever the invoice branch is taken.
     */
    public String invoiceDate;
    /**
     * Width read from the matching config_printer entry in doInBackground, or 500 when no entry
     * matches. printBody passes it with the society logo to CommonUtils2.scaleBitmap.
     */
    public int paperWidth;
    /**
     * When true, printBody loops over orderIds instead of orderNumber. It skips logo and society
     * header, prints the state header before the first order and the footer after the last.
     * doInBackground also raises the printer timeout and mails a PDF.
     */
    public boolean isBatch;
    /**
     * PDF produced by the export started in sendPdf. sendPdf waits on lock until this is non-null,
     * so whatever assigns it has to notify lock afterwards.
     */
    public File pdfFile;
    /**
     * Kind of document passed to DocumentSender by sendPdf. printBody assigns it again for every
     * order, so after a batch it holds the value chosen for the last order printed.
     */
    public DocumentType2 documentType;
    /**
     * Customer number of the last order read by buildPrintData or printBody; sendPdf sends it with
     * the PDF.
     */
    public int customerNumber;
    /**
     * Set by printBody, outside batch mode only, to the invoice id when the order is invoiced and
     * to orderNumber otherwise; sendPdf sends it with the PDF.
     */
    public int customerCode;
    /**
     * Running sum of the values passed to setFontStyle since the current copy began: 30 at the
     * start, 20 per priced row and 1 per row break. Before the next copy the negative of the sum
     * is passed to setFontStyle; a copy that added 30, 20 and 1 leads to setFontStyle(-51).
     */
    public int printedLines = 0;
    /**
     * True only until the first copy has been built; from the second copy on, the previous
     * printedLines sum is undone before anything else is written.
     */
    public boolean isFirstPrint = true;
    /**
     * Monitor that sendPdf waits on until pdfFile is assigned.
     */
    public final Object lock = new Object();
    public final SessionManager settings;
    public final Resources resources;
    public final int orderNumber;
    /**
     * Store state whose orders form the batch; null leaves orderIds empty.
     */
    public final Integer stateId;
    public final SQLiteDatabase database;
    /**
     * Set by printBody when the title comes from an invoice. A signature line is then printed, the
     * fidelity query is run for an invoice, and onPostExecute records the print result.
     */
    public boolean isInvoicePrinted;
    /**
     * When true, the copy count comes from the number_of_print_retour setting. printBody then
     * prints a travel note title with the current time, an order type line and a CODE128 barcode
     * of the reference.
     */
    public boolean isShared;
    /**
     * Switches the title of a non-invoiced order to the reprise wording and documentType BREPRISE;
     * an offer or an invoice still replaces that title further on.
     */
    public boolean isReprise;
    /**
     * Order numbers found for stateId by the constructor, in query order; a zero-length array when
     * stateId is null or the state has no matching invoices.
     */
    public final Integer[] orderIds;
    public final SharedPreferences preferences;
    /**
     * Printer handle. buildPrintData refuses to build without it, and doInBackground reloads it at
     * the start of every run.
     */
    public ArchiveReader printer;

    /**
     * Captures the services and, when stateId is given, runs one query that collects the orders of
     * that state. With reprise true it also tries to load the printer now, leaving printer null if
     * loading throws. isInvoicePrinted, isShared and isReprise all start false whatever reprise
     * is.
     */
    public TicketPrintDataOrderTask(Context c, ProgressMode p, int orderNumber, Integer stateId, boolean reprise) {
        super(c, p, R.string.titleTicket);
        this.settings = SessionManager.getInstance(c);
        this.resources = c.getResources();
        this.orderNumber = orderNumber;
        this.stateId = stateId;
        this.database = DatabaseProvider.getDatabase(c);
        isInvoicePrinted = false;
        isShared = false;
        isReprise = false;
        ArchiveReader p2 = null;
        if (stateId != null) {
            // Keeps orders whose invoice number is recorded in STOREHISTO as an 'INV' operation of
            // the same society for this state. Orders without an invoice find no STOREHISTO row,
            // so the WHERE on SHIIDSTATE excludes them.
            String orderFilter = " SELECT ORDNOORDER FROM " +
                    " ORDERS " +
                    " LEFT JOIN INVOICE ON (INVOICE.INVNOINVOICE = ORDERS.ORDINVOICED)" +
                    " LEFT JOIN STOREHISTO ON (INVOICE.INVINVOICENUMBER = STOREHISTO.SHIIDOPERATION AND INVNOSOCAUX = SHINOSOCAUX AND SHIOPERATION = 'INV')" +
                    " WHERE STOREHISTO.SHIIDSTATE = " + stateId;
            ArrayList<Integer> ordersList = new ArrayList<>();
            Cursor orderC = database.rawQuery(orderFilter, null);
            // moveToFirst returns false on an empty result, so the list stays empty and orderIds
            // becomes a zero-length array.
            if (orderC.moveToFirst()) {
                while (!orderC.isAfterLast()) {
                    ordersList.add(orderC.getInt(orderC.getColumnIndex("ORDNOORDER")));
                    orderC.moveToNext();
                }
            }
            orderC.close();
            orderIds = ordersList.toArray(new Integer[0]);
        } else {
            orderIds = new Integer[0];
        }
        // The default shared preferences hold every layout option read later: copy counts, price
        // display, logo alignment, footer text and printer model.
        preferences = PreferenceManager.getDefaultSharedPreferences(_myContext);
        if (reprise) {
            Context context = _myContext;
            try {
                // An exception from loadPrinter is swallowed, so printer stays null here and
                // doInBackground tries again.
                p2 = SessionManager.loadPrinter(context);
            } catch (Exception e) {
            }

            printer = p2;
        }

    }

    /**
     * Gives code that holds only the task reference access to the task's context.
     */
    public static Context getContext(TicketPrintDataOrderTask task) {
        return task._myContext;
    }

    /**
     * Returns the text that onPostExecute shows. That is "No Printer found !" when no printer
     * loads, or the printWithRetry result when printing succeeds. When building or printing fails,
     * it is error_message followed by the exception text, which is also logged with the current
     * user.
     */
    @Override
    public final String doInBackground(final Object... params) {

        String result = null;
        Context context = this._myContext;
        ArchiveReader printer1 = null;

        try {
            // The printer loaded by the constructor is replaced on every run; a loading exception
            // leaves it null and ends the run with the no-printer text.
            printer1 = SessionManager.loadPrinter(context);
        } catch (Exception e) {
        }
        printer = printer1;
        if (printer == null) {
            result = "No Printer found !";
            return result;
        } else {
            Resources res = this.resources;
            String printerModel = res.getString(R.string.printerModelName);
            // The selected model name is stored under the key printerModelName, with the
            // PrinterModel default name when nothing is stored.
            String selectedPrinterName = preferences.getString(printerModel, PrinterModel.TM_T88V.name());
            String[] printers = res.getStringArray(R.array.config_printer);
            paperWidth = 500;
            int index = 0;

            // Each config_printer entry is split on ';': field 0 is compared with the selected
            // model and field 2 is parsed as the width. For an entry "ABC;x;512" and model "ABC",
            // paperWidth becomes 512. When no entry matches, index reaches the array length and
            // paperWidth stays 500.
            while (true) {
                if (index < printers.length) {
                    String printerConfig = printers[index];
                    String[] printersData = printerConfig.split(";");
                    if (selectedPrinterName.equals(printersData[0])) {
                        // A non-numeric width field throws NumberFormatException here, before the
                        // try below, so it leaves doInBackground instead of becoming the error
                        // text.
                        paperWidth = Integer.parseInt(printersData[2]);
                        break;
                    }

                    ++index;
                    continue;
                }
                break;
            }
            try {
                if (isBatch) {
                    // Batch documents run long, so the shared current printer timeout is set to
                    // 300000 before building starts.
                    ArchiveReader.currentPrinter.timeout = 300000;
                }
                ReceiptWriter builder = buildPrintData();
                // When fidelity is active for the order, endDocument is called on the finished
                // builder before it is printed.
                boolean isActive = FidelityQuery.isFidelityActive(_myContext, orderNumber);
                if (isActive) {
                    builder.endDocument();
                }
                try {
                    // The printer connection is closed after the ticket unless it is shared, as the other tickets do.
                    boolean isShortPrint = fr.fendato.android.utilitaires.PreferenceUtils.isShareTicketPrinterEnabled(_myContext);
                    // The value returned by printWithRetry becomes the task result, shown later as
                    // a toast.
                    result = ArchiveReader.printWithRetry(builder, isShortPrint);

                } catch (Exception e) {
                    // Re-thrown with only the StringUtils2 message so that the outer catch builds
                    // one error text and log entry.
                    throw new Exception(StringUtils2.errorMessage(e));
                } finally {
                    // This runs in finally, so in batch mode the PDF export and mail are attempted
                    // even when printing failed; the generate_pdf progress text is published
                    // first.
                    if (isBatch) {
                        publishProgress(new String[]{_myContext.getString(R.string.generate_pdf)});
                        sendPdf(builder);
                    }

                }
            } catch (Exception e) {
                result = res.getString(R.string.error_message) + StringUtils2.errorMessage(e);
                EventLogger2.log(_myContext, "ThreadTicketPrintDataOrder", "ERROR", StringUtils2.stackTrace(e), settings.currentUser);
            }

            return result;
        }
    }

    /**
     * Builds numberOfCopy copies into one builder, each either the traveller layout (order lines
     * by code and quantity) or the full ticket from printBody. It throws when no printer is
     * loaded, and query or formatting exceptions propagate to doInBackground.
     */
    public final ReceiptWriter buildPrintData() throws Exception {
        if (this.printer == null) {
            throw new Exception("No Printer found !");
        } else {
            final ReceiptWriter builder = ArchiveReader.getPrintBuilder();
            // The traveller_value setting counts only when the print module is enabled; otherwise
            // it is forced to 1, which selects the full ticket layout.
            boolean isPrintActive = SessionManager.getInstance(this._myContext).moduleAccess.printModule.enabled;
            int numberCopyAller;
            if (isPrintActive) {
                numberCopyAller = Integer.parseInt(preferences.getString(_myContext.getString(R.string.traveller_value), "1"));
            } else {
                numberCopyAller = 1;
            }
            int numberOfCopyByParam = Integer.parseInt(preferences.getString(_myContext.getString(R.string.number_of_print), _myContext.getString(R.string.one)));
            // With isShared and number_of_print_retour "2", two copies are built; otherwise
            // number_of_print decides. A count of 0 runs no copy and returns the empty builder,
            // and a non-numeric value throws NumberFormatException.
            int numberOfCopy = this.isShared
                    ? Integer.parseInt(preferences.getString(_myContext.getString(R.string.number_of_print_retour), _myContext.getString(R.string.one_retour)))
                    : numberOfCopyByParam;

            for (int i = 0; i < numberOfCopy; ++i) {
                // Every copy after the first starts from a reset builder.
                if (i > 0) {
                    builder.reset();
                }

                // Any traveller_value other than 1, for example 2 or 0, gives the traveller layout
                // to every copy; it does not add copies.
                if (numberCopyAller != 1) {
                    // Traveller ticket: customer, article codes and quantities only
                    this.documentType = DocumentType2.TICKET_RETOUR;
                    // Undoes the previous copy's font-style sum before the new copy starts;
                    // exceptions from these style calls are ignored.
                    if (!this.isFirstPrint) {
                        try {
                            builder.setFontStyle(printedLines * -1);
                        } catch (Exception e) {
                        }
                    }
                    this.printedLines = 0;
                    try {
                        builder.setFontStyle(30);
                        printedLines = printedLines + 30;
                        builder.setAlignment(30);
                        builder.setBold(0);
                    } catch (Exception e) {
                    }

                    // Same line query as printBody, but for orderNumber only. Rows come ordered by
                    // order, arrangement and line number, and every row carries the same customer
                    // and address columns.
                    String strSQL = ColumnRegistry.buildClause(orderNumber,
                            "SELECT  case when coalesce(ORDINVOICED , '') = '' then CUSZIPCODE ||' '|| CUSCITY else INVZIPCODE ||' '|| INVCITY end AS CITY, DEOZIPCODE ||' '|| DEOCITY AS DELIVERY_CITY, DEOCOUNTRY AS DELIVERY_COUNTRY, coalesce(COUNTRY.PARDESIGNATION, '') as DELIVERY_COUNTRYLABEL, "
                                    + "  ODLWHYFREE, case when coalesce(ORDINVOICED , '') = '' then CUSNOCUSTOMER else ORDNOCUSTOMER  end as CUSNOCUSTOMER, case when coalesce(ORDINVOICED , '') = '' then CUSSOCIALREASON else INVSOCIALREASON end as CUSSOCIALREASON, case when coalesce(ORDINVOICED , '') = '' then CUSNAME else INVNAME end as CUSNAME, case when coalesce(ORDINVOICED , '') = '' then CUSFIRSTNAME else INVFIRSTNAME end as CUSFIRSTNAME, CUSCUSTOMERCODE, coalesce(DEONAME, '') as DEONAME, coalesce(DEOFIRSTNAME, '') as DEOFIRSTNAME, "
                                    + "ODLNOORDERLINE, ODLNOARTICLE, ODLTYPEASSORTMENT, ORDNOORDER, ORDINVOICED, ORDINVOICECHARGESVALUECUR, ORDTVATOTAL, "
                                    + "ODLDISCOUNT, ORDDISCOUNT, ORDDISCOUNTTYPE, ORDDISCOUNTNET, ORDTTCTOTAL, ORDHTSUBTOTAL, ORDHTTOTAL, ORDND2TYPE, ORDTYPE, ODLQUANTITYORDER, ODLCOSTUNIT, ODLTTCCURUPRICE, ODLTTCCURPRICE, ODLHTCURUPRICE, ODLHTCURPRICE, ORDBALANCE, ODLARTDESIGN"
                                    + ", ORDCUSCAT, ORDESCOMPTERATE, ORDESCOMPTETYPE, ORDESCOMPTENET, ORDVALUEPORTHT, ORDVALUEPORTTTC,ORDENTRYDATE, ORDNOSOCAUX, SOCLOGO, ORDCREATOR, ORDNATURE "
                                    + " FROM ORDERLINE INNER JOIN ORDERS ON ORDERS.ORDNOORDER = ORDERLINE.ODLNOORDER LEFT JOIN invoice on ORDINVOICED=INVNOINVOICE LEFT JOIN CUSTOMER ON ORDERS.ORDNOCUSTOMER = CUSTOMER.CUSNOCUSTOMER LEFT JOIN DELIVERYORDER ON ORDERS.ORDNOORDER = DELIVERYORDER.DEONOORDER INNER JOIN SOCIETY ON ORDERS.ORDNOSOCAUX=SOCIETY.SOCNOSOCIETY "
                                    + " LEFT JOIN COUNTRY ON DELIVERYORDER.DEOCOUNTRY = COUNTRY.PARCODEPARAM "
                                    + " WHERE ODLNOORDER = ", " ORDER BY ODLNOORDER, ODLARRANGEMENT, ODLNOORDERLINE");

                    Cursor c = this.database.rawQuery(strSQL, null);
                    try {
                        // On a fresh cursor moveToNext lands on the first row; an order without
                        // lines prints only the trailing blank lines.
                        if (c.moveToNext()) {
                            try {
                                builder.setBold(1);
                                builder.setFontStyle(30);
                                printedLines = printedLines + 30;
                                builder.reset();
                                builder.beginAlign(Alignment.LEFT);
                                // Also stores the customer number in the field that sendPdf sends.
                                int custNo = customerNumber = c.getInt(c.getColumnIndex("CUSNOCUSTOMER"));
                                String custName = c.getString(c.getColumnIndex("CUSNAME")) + " " + c.getString(c.getColumnIndex("CUSFIRSTNAME"));
                                String cityName;
                                // The current customer gets the delivery city. Any other customer
                                // gets the city chosen by the SQL CASE: the invoice city when
                                // invoiced, otherwise the customer's own city.
                                if (!CommonUtils.isCurrentCustomer(_myContext, c.getInt(c.getColumnIndex("CUSNOCUSTOMER"))))
                                    cityName = c.getString(c.getColumnIndex("CITY"));
                                else
                                    cityName = c.getString(c.getColumnIndex("DELIVERY_CITY"));
                                String cityLabel = c.getString(c.getColumnIndex("DELIVERY_COUNTRYLABEL"));
                                int lineWidth = builder.getLineWidth();
                                // The customer block is wrapped to the builder's own line width by
                                // buildAddressLines.
                                builder.printLine(buildAddressLines(lineWidth, "" + custNo, custName, cityName, cityLabel), 1);
                                builder.printSeparator('-');
                                builder.setBold(0);

                                int decimalNumberQuantity = StringUtils3.getQuantityDecimals(_myContext);
                                int qtyWidth = 0;
                                int codeWidth = 0;

                                // First pass: column widths
                                while (!c.isAfterLast()) {
                                    // Width pass: the quantity column and the code column each
                                    // take the widest formatted value plus 2, so all rows share
                                    // one layout; article 4521 alone gives a code width of 6.
                                    int width = NumberFormatter.formatDecimal(c.getDouble(c.getColumnIndex("ODLQUANTITYORDER")), decimalNumberQuantity).length() + 2;
                                    if (width > qtyWidth) {
                                        qtyWidth = width;
                                    }
                                    int widthCode = String.valueOf(c.getInt(c.getColumnIndex("ODLNOARTICLE"))).length() + 2;
                                    if (widthCode > codeWidth) {
                                        codeWidth = widthCode;
                                    }
                                    c.moveToNext();
                                }

                                int columnsWidth = qtyWidth + 2;
                                // The header is padded to lineWidth + qtyWidth − (qtyWidth + 2) +
                                // 1, which is lineWidth − 1; with a 48-column line the prix header
                                // is padded to 47.
                                String header = StringUtils3.padTextSep(lineWidth + qtyWidth - columnsWidth + 1, resources.getString(R.string.prix), " ");
                                builder.beginAlign(Alignment.LEFT);
                                builder.printLine(header + "\n", 1);
                                // Rewinds after the width pass so the print pass sees every row
                                // again.
                                c.moveToFirst();
                                builder.setFontStyle(20);
                                this.printedLines = this.printedLines + 20;
                                builder.setAlignment(20);

                                while (!c.isAfterLast()) {
                                    String artLabel = c.getString(c.getColumnIndex("ODLARTDESIGN"));
                                    String whyCode = c.getString(c.getColumnIndex("ODLWHYFREE"));
                                    // A non-null, non-empty ODLWHYFREE code adds the
                                    // free-of-charge reason after the label.
                                    if (whyCode != null && !whyCode.isEmpty()) {
                                        artLabel = artLabel + " (" + getWhyFreeLabel(whyCode) + ")";
                                    }
                                    int articleId = c.getInt(c.getColumnIndex("ODLNOARTICLE"));
                                    // Article 9999 rows print only their label, with no code and
                                    // no quantity.
                                    if (articleId != 9999) {
                                        String qty = StringUtils3.padTextSep(qtyWidth,
                                                NumberFormatter.formatDecimal(c.getDouble(c.getColumnIndex("ODLQUANTITYORDER")), decimalNumberQuantity), " ");
                                        String code = StringUtils3.padText(codeWidth, String.valueOf(articleId));
                                        String assortmentType = c.getString(c.getColumnIndex("ODLTYPEASSORTMENT"));
                                        String priceDisplay = preferences.getString(_myContext.getString(R.string.PrixTTC_value), _myContext.getString(R.string.hT));
                                        // Rows of assortment type D are dropped when the
                                        // PrixTTC_value setting equals the withOut string. The
                                        // cursor is advanced before continue, or the loop would
                                        // never end.
                                        if ("D".equals(assortmentType) && _myContext.getString(R.string.withOut).equals(priceDisplay)) {
                                            c.moveToNext();
                                            continue;
                                        }
                                        String line;
                                        // For type D rows the article code is moved into the label
                                        // column and the code column is left empty.
                                        if ("D".equals(assortmentType)) {
                                            line = builder.wrapColumns("", code + " " + artLabel, qty, codeWidth + 1, qtyWidth + 1) + '\n';
                                        } else {
                                            line = builder.wrapColumns(code, artLabel, qty, codeWidth + 1, qtyWidth + 1) + "\n";
                                        }
                                        builder.printLine(line, 1);
                                    } else {
                                        builder.printLine(artLabel + "\n", 1);
                                    }
                                    c.moveToNext();
                                }
                            } catch (Exception e) {
                                // Re-thrown unchanged; the finally below still closes the cursor.
                                throw e;
                            }
                        }
                    } finally {
                        c.close();
                    }

                    // Blank lines end the traveller list before the builder is cleared.
                    builder.printLine("\n\n\n", 1);
                    builder.clear();

                } else {
                    this.printBody(builder);
                }

                // From here on, later copies start by undoing printedLines.
                this.isFirstPrint = false;
            }

            return builder;
        }
    }

    /**
     * Splits text into rows whose left part has lineWidth = receipt line width − qtyWidth columns
     * and whose right part holds the next qtyWidth characters of qtyText, repeating until both are
     * used up. With lineWidth 10 and "abcdefghijklmno", the rows read "abcdefghi-" and "jklmno".
     */
    public static String wrapLines(String text, String qtyText, int qtyWidth, ReceiptWriter receipt) {
        String textValue = text.trim();
        StringBuilder result = new StringBuilder();
        int lineWidth = receipt.getLineWidth() - qtyWidth;

        while (true) {
            int lineLength = lineWidth;
            if (textValue.length() > lineWidth) {
                // A cut inside a word, with non-space characters on both sides, moves back to just
                // after the last space. With no space the text is hyphenated at lineWidth − 1. If
                // either side is a space, the plain cut at lineWidth is kept.
                if (textValue.charAt(lineWidth - 1) != ' ' && textValue.charAt(lineWidth) != ' ') {
                    String sub = textValue.substring(0, Math.min(lineWidth, textValue.length()));
                    if (sub.lastIndexOf(' ') != -1) {
                        lineLength = sub.lastIndexOf(' ') + 1;
                    } else {
                        textValue = textValue.substring(0, Math.min(lineWidth - 1, textValue.length())) + "-" + textValue.substring(Math.min(lineWidth - 1, textValue.length()));
                    }
                }
            }

            String text3 = textValue.substring(0, Math.min(lineLength, textValue.length()));
            String text4 = qtyText.trim().substring(0, Math.min(qtyWidth, qtyText.trim().length()));
            // Stops only when both parts are empty, so a qtyText longer than qtyWidth adds rows
            // with a blank label.
            if (text3.isEmpty() && text4.isEmpty()) {
                return result.toString();
            }

            // Each label part is indented by two spaces inside its padded column.
            result.append(StringUtils3.padText(lineWidth, "  " + text3.trim()));
            result.append(StringUtils3.padTextSep(qtyWidth, text4.trim(), " "));
            result.append("\n");
            textValue = textValue.substring(Math.min(lineLength, textValue.length()));
            qtyText = qtyText.trim().substring(Math.min(qtyWidth, qtyText.trim().length()));
        }
    }

    /**
     * Wraps text to actArticleWidth. Newlines start new groups, words are joined with a trailing
     * space, and a line closes when the next word plus its space would pass the width. With width
     * 6, "ab cdefghij" gives "ab ", "cdefgh", "ij ". Empty text gives an empty list; a line of
     * only spaces gives one empty entry.
     */
    public final ArrayList<String> wrapText(int actArticleWidth, String text) {
        ArrayList<String> lines = new ArrayList<String>();

        StringTokenizer st = new StringTokenizer(text, "\n");
        while (st.hasMoreTokens()) {
            String str = st.nextToken();
            StringTokenizer words = new StringTokenizer(str, " ");
            StringBuilder line = new StringBuilder();
            int lineLength = 0;
            while (words.hasMoreTokens()) {
                String word = words.nextToken();
                // Words longer than the column are cut into column-sized pieces
                if (word.length() > actArticleWidth) {
                    if (lineLength > 0) {
                        lines.add(line.toString());
                        line = new StringBuilder();
                        lineLength = 0;
                    }
                    int position = 0;
                    // Cutting stops while the rest still fits, so the last piece, at most
                    // actArticleWidth long, stays in word and is placed by the normal rule below.
                    while (position + actArticleWidth < word.length()) {
                        lines.add(word.substring(position, Math.min(position + actArticleWidth, word.length())));
                        position += actArticleWidth;
                    }
                    word = word.substring(position);
                }
                if (word.length() + 1 + lineLength > actArticleWidth) {
                    lines.add(line.toString());
                    line = new StringBuilder();
                    lineLength = 0;
                }
                line.append(word);
                line.append(' ');
                lineLength += word.length() + 1;
            }

            lines.add(line.toString());
        }

        return lines;

    }

    /**
     * Writes the full ticket for orderNumber, or in batch mode for each of orderIds in turn. For
     * each order it queries the lines once and reads header data from the first row. It makes a
     * width pass and a print pass, then rewinds for the order totals and runs separate queries for
     * taxes, deposits, payments and fidelity. Any exception inside an order is wrapped in
     * RuntimeException after the cursor is closed.
     */
    public final void printBody(final ReceiptWriter builder) throws Epos2Exception {
        final Resources res = this.resources;
        final SharedPreferences preferences = this.preferences;
        // Same font-style bookkeeping as the traveller layout: undo the previous copy's sum, then
        // start again from 30.
        if (!this.isFirstPrint) {
            try {
                builder.setFontStyle(this.printedLines * -1);
            } catch (Exception e) {
            }
        }

        this.printedLines = 0;

        try {
            builder.setFontStyle(30);
            this.printedLines = this.printedLines + 30;
            builder.setAlignment(30);
            builder.setBold(0);
        } catch (Exception e) {
        }

        int currentRowCount;
        // A batch with no orderIds prints nothing after the initial style calls.
        if (this.isBatch) {
            currentRowCount = this.orderIds.length;
        } else {
            currentRowCount = 1;
        }

        for (int i = 0; i < currentRowCount; ++i) {
            int order = this.isBatch ? this.orderIds[i] : this.orderNumber;

            String strSQL = ColumnRegistry.buildClause(order,
                    "SELECT  case when coalesce(ORDINVOICED , '') = '' then CUSZIPCODE ||' '|| CUSCITY else INVZIPCODE ||' '|| INVCITY end AS CITY, DEOZIPCODE ||' '|| DEOCITY AS DELIVERY_CITY, DEOCOUNTRY AS DELIVERY_COUNTRY, coalesce(COUNTRY.PARDESIGNATION, '') as DELIVERY_COUNTRYLABEL, "
                            + "  ODLWHYFREE, case when coalesce(ORDINVOICED , '') = '' then CUSNOCUSTOMER else ORDNOCUSTOMER  end as CUSNOCUSTOMER, case when coalesce(ORDINVOICED , '') = '' then CUSSOCIALREASON else INVSOCIALREASON end as CUSSOCIALREASON, case when coalesce(ORDINVOICED , '') = '' then CUSNAME else INVNAME end as CUSNAME, case when coalesce(ORDINVOICED , '') = '' then CUSFIRSTNAME else INVFIRSTNAME end as CUSFIRSTNAME, CUSCUSTOMERCODE, coalesce(DEONAME, '') as DEONAME, coalesce(DEOFIRSTNAME, '') as DEOFIRSTNAME, "
                            + "ODLNOORDERLINE, ODLNOARTICLE, ODLTYPEASSORTMENT, ORDNOORDER, ORDINVOICED, ORDINVOICECHARGESVALUECUR, ORDTVATOTAL, "
                            + "ODLDISCOUNT, ORDDISCOUNT, ORDDISCOUNTTYPE, ORDDISCOUNTNET, ORDTTCTOTAL, ORDHTSUBTOTAL, ORDHTTOTAL, ORDND2TYPE, ORDTYPE, ODLQUANTITYORDER, ODLCOSTUNIT, ODLTTCCURUPRICE, ODLTTCCURPRICE, ODLHTCURUPRICE, ODLHTCURPRICE, ORDBALANCE, ODLARTDESIGN"
                            + ", ORDCUSCAT, ORDESCOMPTERATE, ORDESCOMPTETYPE, ORDESCOMPTENET, ORDVALUEPORTHT, ORDVALUEPORTTTC,ORDENTRYDATE, ORDNOSOCAUX, SOCLOGO, ORDCREATOR, ORDNATURE "
                            + " FROM ORDERLINE INNER JOIN ORDERS ON ORDERS.ORDNOORDER = ORDERLINE.ODLNOORDER LEFT JOIN invoice on ORDINVOICED=INVNOINVOICE LEFT JOIN CUSTOMER ON ORDERS.ORDNOCUSTOMER = CUSTOMER.CUSNOCUSTOMER LEFT JOIN DELIVERYORDER ON ORDERS.ORDNOORDER = DELIVERYORDER.DEONOORDER INNER JOIN SOCIETY ON ORDERS.ORDNOSOCAUX=SOCIETY.SOCNOSOCIETY "
                            + " LEFT JOIN COUNTRY ON DELIVERYORDER.DEOCOUNTRY = COUNTRY.PARCODEPARAM "
                            + " WHERE ODLNOORDER = ", " ORDER BY ODLNOORDER, ODLARRANGEMENT, ODLNOORDERLINE");

            Cursor c = this.database.rawQuery(strSQL, null);
            try {
                // The query starts from ORDERLINE, so an order with no lines yields no row and
                // prints nothing.
                if (c.moveToNext()) {
                    // The society of the first row selects the logo, the alignment and footer
                    // settings, the header and societyInfo.
                    int society = c.getInt(c.getColumnIndex("ORDNOSOCAUX"));
                    try {
                        // The logo appears only on single tickets; a failed logo load is ignored
                        // and printing continues.
                        if (!this.isBatch) {
                            try {
                                Bitmap logo = SessionManager.getSocietyLogo(_myContext, society);
                                if (logo != null) {
                                    builder.beginAlign(Alignment.CENTER);
                                    Bitmap scaledLogo = CommonUtils2.scaleBitmap(logo, 285, this.paperWidth);
                                    builder.appendBitmap(scaledLogo, scaledLogo.getWidth(), scaledLogo.getHeight());
                                    builder.println("\n");
                                }
                            } catch (Exception e) {
                            }
                        }

                        StringBuilder stateHeader = new StringBuilder();
                        builder.setBold(1);
                        // In batch mode the state header, with the state's open and close dates,
                        // is printed once above the first order.
                        if (this.isBatch && i == 0) {
                            stateHeader.append(res.getString(2132022124)).append('\n').append(getStateDates()).append("\n\n");
                            builder.beginAlign(Alignment.CENTER);
                            builder.println(stateHeader.toString());
                            this.documentType = DocumentType2.BANDE_CONTRLE;
                        }

                        // The value 0 counts as not invoiced in the title choice below.
                        invoiceId = c.getInt(c.getColumnIndex("ORDINVOICED"));
                        double totalTtc = c.getDouble(c.getColumnIndex("ORDTTCTOTAL"));
                        // Tablet id and order number joined by '_': tablet "T1" and order 42 give
                        // "T1_42". It is used in the travel note title and in the barcode.
                        String reference = StringUtils3.getTabletId(SessionManager.getInstance(this._myContext).appContext) + "_" + order;
                        String message;
                        String date;

                        // Every branch below assigns documentType, replacing BANDE_CONTRLE even in
                        // batch mode. The shared case takes precedence, then invoice, then offer,
                        // then reprise or delivery note.
                        if (this.isShared) {
                            this.documentType = DocumentType2.PARTAGE_OPERATION;
                            message = res.getString(R.string.travel_note) + reference;
                            date = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).format(new Date());
                        } else {
                            if (this.isReprise) {
                                message = res.getString(R.string.Reprise) + this._myContext.getString(R.string.Followed) + order;
                                this.documentType = DocumentType2.BREPRISE;
                            } else {
                                message = res.getString(R.string.deliveryNote) + order;
                                this.documentType = DocumentType2.BNONLIVRAISON;
                            }
                            // An order whose ORDND2TYPE and ORDTYPE match the offer strings is
                            // titled as an offer, replacing the reprise or delivery wording unless
                            // the invoice branch below replaces it again.
                            if (c.getString(c.getColumnIndex("ORDND2TYPE")).equals(res.getString(R.string.actOffer)) && c.getString(c.getColumnIndex("ORDTYPE")).equals(res.getString(R.string.orderOffer))) {
                                message = res.getString(R.string.Offer) + order;
                                this.documentType = DocumentType2.OFFRE;
                            }

                            // The invoice branch is taken when the order has an invoice id, or
                            // when isInvoiceAlreadyPrinted reports INVISPRINT_ND2 = 1. Invoice
                            // number and creation date then replace order number and entry date. A
                            // negative TTC total such as -12.50 makes it a credit note (AVOIR);
                            // otherwise it is TICKET.
                            if (this.invoiceId == 0 && !this.isInvoiceAlreadyPrinted()) {
                                Date dateEntry = StringUtils2.parseDate(this._myContext, c.getString(c.getColumnIndex("ORDENTRYDATE")));
                                date = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).format(dateEntry);
                            } else {
                                this.isInvoicePrinted = true;
                                this.loadInvoiceInfo(this.invoiceId);
                                date = this.invoiceDate;
                                if (totalTtc < 0.0D) {
                                    message = res.getString(R.string.Credit) + this.invoiceNumber;
                                    this.documentType = DocumentType2.AVOIR;
                                } else {
                                    message = res.getString(R.string.Invoice) + this.invoiceNumber;
                                    this.documentType = DocumentType2.TICKET;
                                }
                            }
                        }

                        int ticketWidth = builder.getLineWidth();
                        // The date pattern gives 19 characters, which with the separating space
                        // fill the 20 columns held back after the message.
                        String titleLine = StringUtils3.padText(ticketWidth - 20, message) + " " + date;
                        // An invoice already flagged as printed gets an extra reprint line under
                        // the title.
                        if (this.isInvoicePrinted && this.isInvoiceAlreadyPrinted()) {
                            titleLine = titleLine + "\n" + this._myContext.getString(R.string.reprint);
                        }
                        builder.beginAlign(Alignment.RIGHT);
                        builder.println(titleLine + "\n");

                        if (this.isShared) {
                            String orderTypeValue = c.getString(c.getColumnIndex("ORDTYPE"));
                            String orderType;
                            // The order type label is client_commande for an order, client_offre
                            // for an offer and client for anything else.
                            if (orderTypeValue.equals(this._myContext.getString(R.string.order))) {
                                orderType = this._myContext.getString(R.string.client_commande);
                            } else if (orderTypeValue.equals(this._myContext.getString(R.string.orderOffer))) {
                                orderType = this._myContext.getString(R.string.client_offre);
                            } else {
                                orderType = this._myContext.getString(R.string.client);
                            }
                            String customerTypeLine = StringUtils3.padText(ticketWidth - 11, res.getString(R.string.customer_code) + orderType);
                            builder.beginAlign(Alignment.LEFT);
                            builder.println(customerTypeLine + "\n");
                        }

                        if (this.isShared) {
                            builder.printBarcode(reference + res.getString(R.string.barCode), BarcodeFormat.CODE128);
                        }

                        // The per-society setting, keyed with ZipUtils.idSuffix(society), centres
                        // the society header when it equals logoTicketCentered and left-aligns it
                        // otherwise.
                        builder.beginAlign(preferences.getString(_myContext.getString(R.string.logoTickethor) + ZipUtils.idSuffix(society), _myContext.getString(R.string.logoTicket))
                                .equals(_myContext.getString(R.string.logoTicketCentered)) ? Alignment.CENTER : Alignment.LEFT);

                        SocietyInfo societyInfo = ZipUtils.loadSocietyInfo(this._myContext, society);
                        // The society header appears only on single tickets.
                        if (!this.isBatch) {
                            builder.println(SessionManager.getSocietyHeader(this._myContext, society));
                        }

                        StringBuilder builder1 = new StringBuilder();
                        builder.setBold(0);
                        this.customerNumber = c.getInt(c.getColumnIndex("CUSNOCUSTOMER"));
                        // customerCode is only set for single tickets; in batch mode it keeps its
                        // earlier value.
                        if (!this.isBatch) {
                            if (this.invoiceId != 0) {
                                this.customerCode = this.invoiceId;
                            } else {
                                this.customerCode = this.orderNumber;
                            }
                        }

                        boolean customerCodeEnabled = StringUtils3.isCustomerCodeEnabled(_myContext);
                        String customerCodeText = StringUtils3.nullToEmpty(c.getString(c.getColumnIndex("CUSCUSTOMERCODE")));
                        // For another customer, the name is social reason plus name (plus first
                        // name when present) and the city comes from CITY. For the current
                        // customer the delivery name and DELIVERY_CITY are used. When both
                        // delivery name fields are blank, customer name and first name are shown
                        // on two lines.
                        if (!CommonUtils.isCurrentCustomer(_myContext, c.getInt(c.getColumnIndex("CUSNOCUSTOMER")))) {

                            String customerFirstName = StringUtils3.nullToEmpty(c.getString(c.getColumnIndex("CUSFIRSTNAME")));
                            String customerName = StringUtils3.nullToEmpty(c.getString(c.getColumnIndex("CUSSOCIALREASON"))) + " " + StringUtils3.nullToEmpty(c.getString(c.getColumnIndex("CUSNAME")));
                            if (!customerFirstName.isEmpty()) {
                                customerName = customerName.concat(" ").concat(customerFirstName);
                            }

                            String customerNo = " " + StringUtils3.nullToEmpty(c.getString(c.getColumnIndex("CUSNOCUSTOMER"))) + " ";
                            String cityName = StringUtils3.nullToEmpty(c.getString(c.getColumnIndex("CITY")));
                            String cityLabel = StringUtils3.nullToEmpty(c.getString(c.getColumnIndex("DELIVERY_COUNTRYLABEL")));
                            this.appendLabelledColumns(res.getString(R.string.customer_name), customerName, builder1, builder);
                            // The customer code row replaces the number row only when the option
                            // is on and the code is not empty.
                            if (customerCodeEnabled && !customerCodeText.isEmpty()) {
                                this.appendLabelledColumns(res.getString(R.string.customer_code_reference), " " + customerCodeText + " ", builder1, builder);
                            } else {
                                this.appendLabelledColumns(res.getString(R.string.customer_number), customerNo, builder1, builder);
                            }
                            this.appendLabelledColumns(res.getString(R.string.city), cityName, builder1, builder);
                            // The country row is skipped when its label equals not_def or is
                            // blank.
                            if (!cityLabel.equals(_myContext.getString(R.string.not_def)) && !cityLabel.trim().equals("")) {
                                this.appendLabelledColumns(res.getString(R.string.country), cityLabel, builder1, builder);
                            }

                        } else {

                            String customerNo = " " + StringUtils3.nullToEmpty(c.getString(c.getColumnIndex("CUSNOCUSTOMER"))) + " ";
                            String customerName = StringUtils3.nullToEmpty(c.getString(c.getColumnIndex("DEONAME"))) + " " + StringUtils3.nullToEmpty(c.getString(c.getColumnIndex("DEOFIRSTNAME")));
                            if (customerName.trim().isEmpty()) {
                                customerName = StringUtils3.nullToEmpty(c.getString(c.getColumnIndex("CUSNAME"))) + "\n              " + StringUtils3.nullToEmpty(c.getString(c.getColumnIndex("CUSFIRSTNAME")));
                            }

                            String cityName = StringUtils3.nullToEmpty(c.getString(c.getColumnIndex("DELIVERY_CITY")));
                            String cityLabel = StringUtils3.nullToEmpty(c.getString(c.getColumnIndex("DELIVERY_COUNTRYLABEL")));
                            this.appendLabelledColumns(res.getString(R.string.customer_name), customerName, builder1, builder);
                            if (customerCodeEnabled && !customerCodeText.isEmpty()) {
                                this.appendLabelledColumns(res.getString(R.string.customer_code_reference), customerNo, builder1, builder);
                            } else {
                                this.appendLabelledColumns(res.getString(R.string.customer_number), customerNo, builder1, builder);
                            }
                            this.appendLabelledColumns(res.getString(R.string.city), cityName, builder1, builder);
                            if (!cityLabel.equals(_myContext.getString(R.string.not_def)) && !cityLabel.trim().equals("")) {
                                this.appendLabelledColumns(res.getString(R.string.country), cityLabel, builder1, builder);
                            }

                        }

                        Context context = this._myContext;
                        // When the createur setting is "1", the default, the order's creator is
                        // printed; any other number prints the current user's name with the tablet
                        // id. A non-numeric value throws.
                        boolean showOrderCreator = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.createur), "1")) == 1;
                        String orderCreator;
                        if (showOrderCreator) {
                            orderCreator = StringUtils3.nullToEmpty(c.getString(c.getColumnIndex("ORDCREATOR")));
                        } else {
                            orderCreator = settings.currentUser.name + " (" + StringUtils3.getTabletId(settings.appContext) + ")";
                        }

                        this.appendLabelledColumns(res.getString(2132019680), orderCreator, builder1, builder);
                        builder.beginAlign(Alignment.LEFT);
                        // The customer block collected in builder1 is printed left-aligned in one
                        // call.
                        builder.println(builder1.toString());
                        builder.beginAlign(Alignment.CENTER);
                        builder.println(res.getString(2132019292) + "\n");
                        builder.printSeparator('-');

                        // Customers of category BIG are shown HT prices, the others TTC prices
                        String unitPriceColumn;
                        String priceColumn;
                        double shippingCost;
                        boolean isHt;
                        // A null ORDCUSCAT throws here and ends the order with a RuntimeException.
                        // For category BIG, isHt also picks the column summed into linesTotal and
                        // the subtotal labels.
                        if (c.getString(c.getColumnIndex("ORDCUSCAT")).equals("BIG")) {
                            unitPriceColumn = "ODLHTCURUPRICE";
                            shippingCost = c.getDouble(c.getColumnIndex("ORDVALUEPORTHT"));
                            priceColumn = "ODLHTCURPRICE";
                            isHt = true;
                        } else {
                            unitPriceColumn = "ODLTTCCURUPRICE";
                            shippingCost = c.getDouble(c.getColumnIndex("ORDVALUEPORTTTC"));
                            priceColumn = "ODLTTCCURPRICE";
                            isHt = false;
                        }
                        int quantityDecimals = StringUtils3.getQuantityDecimals(this._myContext);
                        int unitPriceWidth = 0;
                        int qtyWidth = 0;
                        int priceWidth = 0;
                        int integerQtyWidth = 0;

                        // First pass: column widths
                        while (!c.isAfterLast()) {
                            // Width pass: each column takes the widest formatted value plus 2. The
                            // quantity text includes the cost unit, so "3" with ODLCOSTUNIT 2.0
                            // becomes "3(2.0)" and gives width 8.
                            int width = NumberFormatter.formatDecimal(c.getDouble(c.getColumnIndex(unitPriceColumn)), settings.settings.priceDecimals).length() + 2;
                            if (width > unitPriceWidth) {
                                unitPriceWidth = width;
                            }
                            int widthPrice = NumberFormatter.formatDecimal(c.getDouble(c.getColumnIndex(priceColumn)), 2).length() + 2;
                            if (widthPrice > priceWidth) {
                                priceWidth = widthPrice;
                            }
                            String qtyText = NumberFormatter.formatDecimal(c.getDouble(c.getColumnIndex("ODLQUANTITYORDER")), quantityDecimals);
                            double costUnit = c.getDouble(c.getColumnIndex("ODLCOSTUNIT"));
                            if (costUnit != 1.0) {
                                qtyText = qtyText + "(" + costUnit + ")";
                            }
                            int widthQty = qtyText.length() + 2;
                            if (widthQty > qtyWidth) {
                                qtyWidth = widthQty;
                            }
                            int widthIntegerQty = String.valueOf(c.getInt(c.getColumnIndex("ODLQUANTITYORDER"))).length() + 2;
                            if (widthIntegerQty > integerQtyWidth) {
                                integerQtyWidth = widthIntegerQty;
                            }
                            c.moveToNext();
                        }

                        // Quantity 8, price 8 and unit price 7 give columnsWidth 25. On a
                        // 48-column line the prix header is then padded to 48 + 8 − 25 + 1 = 32.
                        int columnsWidth = qtyWidth + priceWidth + unitPriceWidth + 2;
                        ticketWidth = builder.getLineWidth();
                        String qtyHeader = StringUtils3.padTextLeft(ticketWidth + qtyWidth - columnsWidth + 1, res.getString(R.string.prix));
                        String unitPriceHeader = StringUtils3.padTextLeft(unitPriceWidth, res.getString(2132018879));
                        String priceHeader = StringUtils3.padTextLeft(priceWidth, res.getString(2132018819));
                        builder.beginAlign(Alignment.LEFT);
                        builder.println(qtyHeader + unitPriceHeader + priceHeader + "\n");
                        boolean showPromoSticker = preferences.getBoolean(_myContext.getString(R.string.caution_promo_valeur), false);
                        // Rewinds after the width pass for the print pass.
                        c.moveToFirst();
                        double linesTotal = 0.0D;

                        while (!c.isAfterLast()) {
                            String artLabel = c.getString(c.getColumnIndex("ODLARTDESIGN"));
                            String whyCode = c.getString(c.getColumnIndex("ODLWHYFREE"));
                            if (whyCode != null && !whyCode.isEmpty()) {
                                artLabel = artLabel + " (" + this.getWhyFreeLabel(whyCode) + ")";
                            }

                            // Article 9999 rows print only their label and are not added to
                            // linesTotal.
                            if (c.getInt(c.getColumnIndex("ODLNOARTICLE")) != 9999) {
                                String orderedQty = StringUtils3.padTextLeft(qtyWidth,
                                        NumberFormatter.formatDecimal(c.getDouble(c.getColumnIndex("ODLQUANTITYORDER")), quantityDecimals));
                                double costUnit = c.getDouble(c.getColumnIndex("ODLCOSTUNIT"));
                                if (costUnit != 1.0) {
                                    // The cost unit is appended after padding, so these rows run
                                    // wider than qtyWidth.
                                    orderedQty = orderedQty + "(" + costUnit + ")";
                                }
                                double unitPrice = c.getDouble(c.getColumnIndex(unitPriceColumn));
                                int articleId = c.getInt(c.getColumnIndex("ODLNOARTICLE"));
                                String basePrefix = "";
                                String unitPriceText;
                                // For article 9996 the unit price is replaced by blanks qtyWidth +
                                // 4 − orderedQty.length() wide.
                                if (articleId != 9996) {
                                    unitPriceText = StringUtils3.padTextLeft(unitPriceWidth, NumberFormatter.formatDecimal(unitPrice, settings.settings.priceDecimals));
                                } else {
                                    unitPriceText = StringUtils3.padTextLeft(qtyWidth + 4 - orderedQty.length(), "");
                                }
                                String priceText = StringUtils3.padTextLeft(priceWidth,
                                        NumberFormatter.formatDecimal(c.getDouble(c.getColumnIndex(priceColumn)), 2));
                                String assortmentType = c.getString(c.getColumnIndex("ODLTYPEASSORTMENT"));
                                String priceDisplay = preferences.getString(this._myContext.getString(R.string.PrixTTC_value), this._myContext.getString(R.string.hT));
                                // Type D rows are dropped under the withOut setting; the cursor is
                                // advanced first so the loop still ends.
                                if ("D".equals(assortmentType) && this._myContext.getString(R.string.withOut).equals(priceDisplay)) {
                                    c.moveToNext();
                                    continue;
                                }
                                boolean hidePrices = false;
                                // Under the WITH setting, type D rows show dashes for both prices,
                                // and hidePrices suppresses their discount line.
                                if ("D".equals(assortmentType) && this._myContext.getString(R.string.WITH).equals(priceDisplay)) {
                                    unitPriceText = StringUtils3.padTextLeft(unitPriceWidth, "-");
                                    priceText = StringUtils3.padTextLeft(priceWidth, "-");
                                    hidePrices = true;
                                }

                                StringBuilder builder2 = new StringBuilder();
                                String lineBlock;
                                // Type D rows are wrapped with wrapLines over columnsWidth; other
                                // rows go through formatTwoColumns.
                                if ("D".equalsIgnoreCase(assortmentType)) {
                                    lineBlock = wrapLines(artLabel, orderedQty + unitPriceText + priceText, columnsWidth, builder);
                                } else {
                                    lineBlock = builder.formatTwoColumns(columnsWidth, artLabel, orderedQty + unitPriceText + priceText);
                                }
                                builder2.append(lineBlock);

                                double lineDiscount = c.getDouble(c.getColumnIndex("ODLDISCOUNT"));
                                // A non-zero line discount adds a percentage line, padded to
                                // ticketWidth − 31.
                                if (lineDiscount != 0.0D && !hidePrices) {
                                    String discountBlock = res.getString(R.string.discountLine);
                                    String discountValue = StringUtils3.padTextLeft(ticketWidth - 31, NumberFormatter.formatDecimal(lineDiscount, 2));
                                    builder2.append(discountBlock);
                                    builder2.append(' ');
                                    builder2.append(discountValue);
                                    builder2.append(" %");
                                }

                                // With caution_promo_valeur on, each tax of the line adds a row.
                                // ODPCALCINBASE 1 or 2 chooses a prefix, which is cleared after
                                // each row so it never carries over to the next tax.
                                if (showPromoSticker) {
                                    Cursor taxLines = queryLineTaxes(order, c.getInt(c.getColumnIndex("ODLNOORDERLINE")));
                                    try {
                                        if (taxLines.getCount() > 0) {
                                            builder2.append("\n");
                                            while (taxLines.moveToNext()) {
                                                int base = taxLines.getInt(taxLines.getColumnIndex("ODPCALCINBASE"));
                                                if (base == 1) {
                                                    basePrefix = "" + this._myContext.getString(R.string.isInBaseTxt) + " ";
                                                } else if (base == 2) {
                                                    basePrefix = this._myContext.getString(R.string.isInBaseTxt2) + " ";
                                                }

                                                String labelPrefix = basePrefix + " (" + taxLines.getString(taxLines.getColumnIndex("ODPCODETAXE")) + ") : ";
                                                double taxAmount = taxLines.getDouble(taxLines.getColumnIndex("ODPTOTALHT"));
                                                builder2.append(builder.formatTwoColumns(columnsWidth, labelPrefix + NumberFormatter.formatDecimal(taxAmount, 2) + this.settings.currencySymbol, " "));
                                                basePrefix = "";
                                            }
                                        }
                                    } finally {
                                        taxLines.close();
                                    }
                                }

                                // Each priced row adds 20 to printedLines.
                                builder.setFontStyle(20);
                                this.printedLines = this.printedLines + 20;
                                builder.setAlignment(20);
                                builder.println(builder2.toString());
                                // Articles 9996 to 9999 are not counted in the lines total
                                if (articleId < 9996 || articleId > 9999) {
                                    // Type D rows are left out too. Rows of 10.00 and 5.50, with a
                                    // D row of 3.00 and an article 9998 row, give linesTotal
                                    // 15.50.
                                    if (!"D".equalsIgnoreCase(c.getString(c.getColumnIndex("ODLTYPEASSORTMENT")))) {
                                        if (isHt) {
                                            linesTotal += c.getDouble(c.getColumnIndex("ODLHTCURPRICE"));
                                        } else {
                                            linesTotal += c.getDouble(c.getColumnIndex("ODLTTCCURPRICE"));
                                        }
                                    }
                                }
                            } else {
                                builder.println(artLabel + "\n");
                            }

                            // Every row, priced or label-only, ends with style 1 and a line break,
                            // adding 1 to printedLines.
                            builder.setFontStyle(1);
                            this.printedLines++;
                            builder.setAlignment(1);
                            builder.println("\n");
                            c.moveToNext();
                        }

                        builder.setFontStyle(30);
                        this.printedLines = this.printedLines + 30;
                        builder.setAlignment(30);
                        builder.beginAlign(Alignment.CENTER);
                        builder.printSeparator('-');
                        StringBuilder totals = new StringBuilder();
                        // Rewinds to read the order-level columns, which every row repeats.
                        c.moveToFirst();
                        final double orderHtTotal = c.getDouble(c.getColumnIndex("ORDHTTOTAL"));
                        final double discountNet = c.getDouble(c.getColumnIndex("ORDDISCOUNTNET"));
                        final double escompteNet = c.getDouble(c.getColumnIndex("ORDESCOMPTENET"));
                        final double otherChargesHT = c.getDouble(c.getColumnIndex("ORDINVOICECHARGESVALUECUR"));
                        final double tvaTotal = c.getDouble(c.getColumnIndex("ORDTVATOTAL"));

                        // A subtotal of the printed lines appears only when there is a discount or
                        // an escompte.
                        if (discountNet != 0.0 || escompteNet != 0.0) {
                            if (isHt) {
                                totals.append(builder.formatTwoColumnsAligned(10, res.getString(2132019053) + ":", NumberFormatter.formatDecimal(linesTotal, 2)));
                            } else {
                                totals.append(builder.formatTwoColumnsAligned(10, res.getString(2132019054) + ":", NumberFormatter.formatDecimal(linesTotal, 2)));
                            }
                        }
                        if (discountNet != 0.0) {
                            String discount = res.getString(R.string.Discount);
                            // Type R appends the ORDDISCOUNT value and the eur text to the label.
                            if ("R".equals(c.getString(c.getColumnIndex("ORDDISCOUNTTYPE")))) {
                                discount = discount + " " + NumberFormatter.formatDecimal(c.getDouble(c.getColumnIndex("ORDDISCOUNT")), 2) + res.getString(R.string.eur);
                            }
                            totals.append(builder.formatTwoColumnsAligned(10, discount + ":", NumberFormatter.formatDecimal(discountNet, 2)));
                        }
                        if (escompteNet != 0.0) {
                            String escompte = res.getString(R.string.Escompte);
                            if ("R".equals(c.getString(c.getColumnIndex("ORDESCOMPTETYPE")))) {
                                escompte = escompte + " " + NumberFormatter.formatDecimal(c.getDouble(c.getColumnIndex("ORDESCOMPTERATE")), 2) + res.getString(R.string.eur);
                            }
                            totals.append(builder.formatTwoColumnsAligned(10, escompte + ":", NumberFormatter.formatDecimal(escompteNet, 2)));
                        }
                        if (otherChargesHT != 0.0) {
                            totals.append(builder.formatTwoColumnsAligned(10, res.getString(R.string.surcharges) + ":", NumberFormatter.formatDecimal(otherChargesHT, 2)));
                        }

                        Cursor taxesInBase = queryTaxesInBase(order);
                        // The net line is linesTotal − discountNet − escompteNet, for example
                        // 15.50 − 1.50 − 0 = 14.00. It is also printed when in-base taxes exist.
                        if (discountNet != 0.0 || escompteNet != 0.0 || taxesInBase.getCount() != 0) {
                            if (isHt) {
                                totals.append(builder.formatTwoColumnsAligned(10, res.getString(2132019055) + ":", NumberFormatter.formatDecimal(linesTotal - discountNet - escompteNet, 2)));
                            } else {
                                totals.append(builder.formatTwoColumnsAligned(10, res.getString(2132019056) + ":", NumberFormatter.formatDecimal(linesTotal - discountNet - escompteNet, 2)));
                            }
                        }
                        double taxesAmount = 0.0;
                        // Sums TAXEPRICE over the in-base taxes, shown under the Ddiscount label.
                        while (taxesInBase.moveToNext()) {
                            taxesAmount += taxesInBase.getDouble(taxesInBase.getColumnIndex("TAXEPRICE"));
                        }
                        if (taxesInBase.getCount() > 0) {
                            totals.append('\n');
                            totals.append(builder.formatTwoColumnsAligned(10, res.getString(R.string.Ddiscount) + ":", NumberFormatter.formatDecimal(taxesAmount, 2)));
                            totals.append('\n');
                        }
                        taxesInBase.close();
                        totals.append(builder.formatTwoColumnsAligned(10, res.getString(R.string.Total_HT) + ":", NumberFormatter.formatDecimal(orderHtTotal, 2)));
                        totals.append(builder.formatTwoColumnsAligned(10, res.getString(R.string.totalTVA) + ":", NumberFormatter.formatDecimal(tvaTotal, 2)));

                        Cursor dataTotalVAT = this.queryTotalTva(order);
                        res.getString(R.string.Base);
                        String tvaString = res.getString(R.string.TVA);
                        try {
                            // One row per VAT rate from TOTALTVAORDER: the rate padded to 5, the
                            // HT base and the VAT amount.
                            while (dataTotalVAT.moveToNext()) {
                                String vatRate = StringUtils3.padText(5, NumberFormatter.formatDecimal(dataTotalVAT.getDouble(dataTotalVAT.getColumnIndex("TTOTVARATE")), 2));
                                String total = NumberFormatter.formatDecimal(dataTotalVAT.getDouble(dataTotalVAT.getColumnIndex("TTOTOTALHT")), 2);
                                String tva = NumberFormatter.formatDecimal(dataTotalVAT.getDouble(dataTotalVAT.getColumnIndex("TTOTOTALTVA")), 2);
                                totals.append(builder.formatTwoColumns(10,
                                        StringUtils3.padText(ticketWidth - 16, res.getString(R.string.Base) + " " + vatRate + " " + tvaString + " " + total), tva));
                            }
                        } finally {
                            dataTotalVAT.close();
                        }
                        totals.append(builder.formatTwoColumnsAligned(10, res.getString(2132019056) + ":", NumberFormatter.formatDecimal(totalTtc, 2)));

                        // The tax detail table is shown unless this preference is true.
                        boolean hideTaxDetail = preferences.getBoolean(_myContext.getString(2132020781), false);
                        if (!hideTaxDetail) {
                            Cursor taxTotals = queryTaxTotals(order);
                            if (taxTotals.getCount() > 0) {
                                totals.append('\n');
                                totals.append(res.getString(2132017953));
                                totals.append('\n');
                                ticketWidth = builder.getLineWidth();
                                String qtyLabel = res.getString(R.string.prix);
                                String coefLabel = res.getString(2132018879);
                                String amountLabel = res.getString(2132018819);
                                // On a 48-column line the quantity, coefficient and amount columns
                                // are 8 each, the label column 18 and the values column 30.
                                int qtyColumn = ticketWidth / 5 - 1;
                                int coefColumn = ticketWidth / 5 - 1;
                                int labelColumn = ticketWidth * 2 / 5 - 1;
                                int amountColumn = ticketWidth / 5 - 1;
                                String qtyTitle = StringUtils3.padText(qtyColumn, qtyLabel);
                                String coefTitle = StringUtils3.padText(coefColumn, coefLabel);
                                String amountTitle = StringUtils3.padText(amountColumn, amountLabel);
                                String emptyLabel = StringUtils3.padText(labelColumn, "");
                                String titles = qtyTitle + coefTitle + amountTitle;
                                int valuesColumn = ticketWidth - labelColumn;
                                totals.append(builder.formatTwoColumns(valuesColumn, emptyLabel, titles) + "\n");
                                double taxTotal = 0.0;
                                // An exception while reading rows ends the table with the rows
                                // already added, and the total is still printed.
                                try {
                                    while (taxTotals.moveToNext()) {
                                        // Fidelity lines are not part of the tax detail
                                        if (!taxTotals.getString(taxTotals.getColumnIndex("ODPCODETAXE")).equals("FID")) {
                                            String taxLabel = taxTotals.getString(taxTotals.getColumnIndex("ODPCODETAXE"))
                                                    + " "
                                                    + taxTotals.getString(taxTotals.getColumnIndex("FATDESIGNATION"));
                                            String qty = NumberFormatter.formatDecimal(taxTotals.getDouble(taxTotals.getColumnIndex("ODPTOTALQTY")), 2);
                                            String coef = NumberFormatter.formatDecimal(taxTotals.getDouble(taxTotals.getColumnIndex("ODPCALCCOEF")), 2);
                                            String amount = NumberFormatter.formatDecimal(taxTotals.getDouble(taxTotals.getColumnIndex("ODPTOTALHT")), 2);
                                            String qtyValue = StringUtils3.padText(qtyColumn, qty);
                                            String coefValue = StringUtils3.padText(coefColumn, coef);
                                            String amountValue = StringUtils3.padText(amountColumn, amount);
                                            totals.append(builder.formatTwoColumns(valuesColumn, StringUtils3.padText(labelColumn, taxLabel),
                                                    qtyValue + coefValue + amountValue));
                                            taxTotal += taxTotals.getDouble(taxTotals.getColumnIndex("ODPTOTALHT"));
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                totals.append("\n");
                                String totalLabel = StringUtils3.padTextLeft(ticketWidth / 5, _myContext.getString(2132018124));
                                // The total uses NumberFormatter.round turned into text, not
                                // formatDecimal like the other amounts.
                                String totalValue = "" + NumberFormatter.round(taxTotal, 2);
                                totals.append(builder.formatTwoColumnsAligned(10, totalLabel, StringUtils3.padTextLeft(ticketWidth / 5, totalValue)));
                                totals.append("\n\n");
                            }
                            taxTotals.close();
                        }

                        // Each deposit line prints its estimated and taken-back quantities (the
                        // latter negated) only when non-zero, valued at quantity × unit HT.
                        // Estimate 4, taken back 1 and unit 0.50 give rows of 2.00 and -0.50. The
                        // total sums MDLHTCURPRICE.
                        Cursor depositCursor = this.queryDepositLines(order);
                        try {
                            int depositCount = depositCursor.getCount();
                            if (depositCount > 0) {
                                totals.append('\n');
                                totals.append(res.getString(R.string.depositFund));
                                totals.append('\n');
                                double depositSum = 0.0;
                                while (depositCursor.moveToNext()) {
                                    String name1 = "Reprise " + depositCursor.getString(depositCursor.getColumnIndex("MDLCODEPACKAGING"));
                                    int labelWidth = ticketWidth - 16;
                                    String name2 = StringUtils3.padText(labelWidth, name1);
                                    String packaging = StringUtils3.padText(labelWidth, depositCursor.getString(depositCursor.getColumnIndex("MDLCODEPACKAGING")));
                                    double priceHt = depositCursor.getDouble(depositCursor.getColumnIndex("MDLHTCURPRICE"));
                                    double qtyOrder = depositCursor.getDouble(depositCursor.getColumnIndex("MDLQUANTITYESTIMATE"));
                                    double qtyGet = depositCursor.getDouble(depositCursor.getColumnIndex("MDLQUANTITYGETBACK")) * -1.0D;
                                    double htU = depositCursor.getDouble(depositCursor.getColumnIndex("MDLHTCURUPRICE"));
                                    double priceHtTot = qtyOrder * htU;
                                    double priceHtGetTot = qtyGet * htU;
                                    depositSum += priceHt;
                                    String qtyStr = StringUtils3.padTextLeft(8, NumberFormatter.formatDecimal(qtyOrder, quantityDecimals));
                                    String qtyGetStr = StringUtils3.padTextLeft(8, NumberFormatter.formatDecimal(qtyGet, quantityDecimals));
                                    if (qtyOrder != 0.0) {
                                        totals.append(builder.formatTwoColumns(columnsWidth, packaging, qtyStr + "  " + NumberFormatter.formatDecimal(priceHtTot, 2)));
                                    }
                                    if (qtyGet != 0.0) {
                                        totals.append(builder.formatTwoColumns(columnsWidth, name2, qtyGetStr + "  " + NumberFormatter.formatDecimal(priceHtGetTot, 2)));
                                    }
                                }
                                totals.append('\n');
                                totals.append(builder.formatTwoColumnsAligned(10, res.getString(R.string.Total_mverse) + ":", NumberFormatter.formatDecimal(depositSum, 2)));
                            }
                        } finally {
                            depositCursor.close();
                        }

                        StringBuilder paymentsBlock = new StringBuilder();
                        Context paymentContext = _myContext;
                        // Payments of the order, joined with their payment code designation.
                        // paidTotal sums every amount, negative ones included.
                        String paymentSql = "SELECT PAYCONTREPARTIE,PAYPAYMENTTTCCUR,CPADESIGNATION,PAYRENDUMONNAIE,PAYTOTALPAYMENTESP,PAYANNULMENT FROM PAYMENT INNER JOIN PAYMENTCODE on PAYMENTCODE.CPACODEPARAM=PAYMENT.PAYCONTREPARTIE WHERE PAYNOORDER= "
                                + order;
                        Cursor payments = DatabaseProvider.getDatabase(paymentContext).rawQuery(paymentSql, null);
                        double paidTotal = 0.0;
                        try {
                            while (payments.moveToNext()) {
                                paidTotal += payments.getDouble(payments.getColumnIndex("PAYPAYMENTTTCCUR"));
                                String paymentLabel = payments.getString(payments.getColumnIndex("CPADESIGNATION"))
                                        + "("
                                        + payments.getString(payments.getColumnIndex("PAYCONTREPARTIE"))
                                        + ")";
                                double amount = payments.getDouble(payments.getColumnIndex("PAYPAYMENTTTCCUR"));
                                // A negative payment with a non-zero PAYANNULMENT gets a
                                // resource-string prefix on its label.
                                if (amount < 0.0 && payments.getInt(payments.getColumnIndex("PAYANNULMENT")) != 0) {
                                    paymentLabel = _myContext.getString(2132017755) + " " + paymentLabel;
                                }
                                // The label is padded to ticketWidth − 12; when that is longer
                                // than 20 characters it is cut to at most ticketWidth − 7.
                                String paddedLabel = StringUtils3.padTextLeft(ticketWidth - 12, paymentLabel);
                                if (paddedLabel.length() > 20) {
                                    paddedLabel = paddedLabel.substring(0, Math.min(ticketWidth - 7, paddedLabel.length()));
                                }
                                // A payment whose code equals storeParams.espPayment shows the
                                // tendered amount PAYTOTALPAYMENTESP, plus a change row when
                                // PAYRENDUMONNAIE is non-zero.
                                if (payments.getString(payments.getColumnIndex("PAYCONTREPARTIE")).equals(settings.moduleAccess.storeParams.espPayment)) {
                                    // Cash: the amount handed over and the change given back
                                    String cashAmount = StringUtils3.padTextLeft(11,
                                            NumberFormatter.formatDecimal(payments.getDouble(payments.getColumnIndex("PAYTOTALPAYMENTESP")), 2) + settings.currencySymbol);
                                    paymentsBlock.append(builder.formatTwoColumnsAligned(10, paddedLabel + ":", cashAmount));
                                    double change = payments.getDouble(payments.getColumnIndex("PAYRENDUMONNAIE"));
                                    if (change != 0.0) {
                                        String changeAmount = StringUtils3.padTextLeft(11, NumberFormatter.formatDecimal(change, 2) + settings.currencySymbol);
                                        paymentsBlock.append(builder.formatTwoColumnsAligned(10, res.getString(2132019433) + ":", changeAmount));
                                    }
                                } else {
                                    String paidAmount = StringUtils3.padTextLeft(11, NumberFormatter.formatDecimal(amount, 2) + settings.currencySymbol);
                                    paymentsBlock.append(builder.formatTwoColumnsAligned(10, paddedLabel + ":", paidAmount));
                                }
                            }
                        } finally {
                            payments.close();
                        }

                        // Shipping is appended after the payment query, so it prints as the last
                        // totals row.
                        if (shippingCost != 0.0) {
                            totals.append(builder.formatTwoColumnsAligned(10, res.getString(2132018778) + ":", NumberFormatter.formatDecimal(shippingCost, 2)));
                        }
                        builder.println(totals.toString());

                        // The balance is ORDBALANCE + paidTotal, for example 5.00 + 10.00 = 15.00,
                        // printed bold.
                        double balance = c.getDouble(c.getColumnIndex("ORDBALANCE")) + paidTotal;
                        String balanceBlock = new StringBuilder().append('\n')
                                .append(builder.formatTwoColumnsAligned(12, res.getString(2132018354) + ":",
                                        NumberFormatter.formatDecimal(balance, 2) + settings.currencySymbol)).append('\n').toString();
                        builder.beginAlign(Alignment.RIGHT);
                        builder.setBold(1);
                        builder.println(balanceBlock);
                        builder.setBold(0);
                        if (paymentsBlock.length() > 0) {
                            builder.println(res.getString(2132018927) + "\n\n" + paymentsBlock + "\n");
                        }
                        ErpSystem edition = settings.erpType;
                        // The signature box is on by default for ErpSystem Flow and NGCH, and the
                        // preference can override that default.
                        boolean signatureBoxDefault = edition == ErpSystem.Flow || edition == ErpSystem.NGCH;
                        boolean showSignatureBox = preferences.getBoolean(res.getString(2132021301), signatureBoxDefault);
                        if (showSignatureBox) {
                            int boxWidth = ticketWidth - 32;
                            builder.println(builder.formatTwoColumns(3, StringUtils3.padTextLeft(boxWidth, "|------------------------------|"), ""));
                            builder.println(builder.formatTwoColumns(12, StringUtils3.padTextLeft(boxWidth, "| " + res.getString(2132019407) + "  |"), ""));
                            builder.println(builder.formatTwoColumns(3, StringUtils3.padTextLeft(boxWidth, "|------------------------------|"), ""));
                            builder.println(builder.formatTwoColumns(boxWidth, StringUtils3.padTextLeft(boxWidth,
                                    "| " + res.getString(2132019397) + " |       " + societyInfo.socialReason + "      |"), ""));
                            builder.println(builder.formatTwoColumns(3, StringUtils3.padTextLeft(boxWidth, "|------------------------------|"), ""));
                        }

                        // The offer flag is passed to the fidelity query with isInvoicePrinted.
                        boolean isOffer = c.getString(c.getColumnIndex("ORDND2TYPE")).equals(res.getString(R.string.actOffer))
                                && c.getString(c.getColumnIndex("ORDTYPE")).equals(res.getString(R.string.orderOffer));
                        printFidelityBlock(order, builder, isOffer);
                        Alignment footerAlign = Alignment.CENTER;
                        builder.beginAlign(footerAlign);
                        builder.println("\n");
                        // Invoice tickets end with a signature line whose value comes from
                        // getSignature.
                        if (this.isInvoicePrinted) {
                            String signature = getSignature();
                            builder.beginAlign(Alignment.RIGHT);
                            builder.println(builder.formatTwoColumnsAligned(12, res.getString(2132018953), signature));
                        }
                        if (!this.isBatch) {
                            // On a single ticket the footer alignment follows the per-society
                            // setting. The footer text is printed when non-empty, ORDNATURE 2, 3
                            // or 4 adds a fixed line, and the print time is printed right-aligned.
                            if (!preferences.getString(_myContext.getString(2132020526) + ZipUtils.idSuffix(society), _myContext.getString(R.string.logoTicket))
                                    .equals(_myContext.getString(R.string.logoTicketCentered))) {
                                footerAlign = Alignment.LEFT;
                            }
                            builder.beginAlign(footerAlign);
                            String footerText = preferences.getString(_myContext.getString(2132020528) + ZipUtils.idSuffix(society), "");
                            if (!footerText.isEmpty()) {
                                builder.println(footerText + "\n");
                            }
                            int nature = c.getInt(c.getColumnIndex("ORDNATURE"));
                            if (nature == 2 || nature == 3 || nature == 4) {
                                builder.beginAlign(Alignment.LEFT);
                                builder.println(_myContext.getString(2132017159) + "\n");
                            }
                            String printDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
                            builder.beginAlign(Alignment.RIGHT);
                            builder.println(printDate + "\n");
                            builder.clear();
                        } else {
                            // Each batch order ends with a '*' separator.
                            builder.printSeparator('*');
                            builder.println("\n");
                            // The footer is printed once, after the last order of the batch
                            if (i == orderIds.length - 1) {
                                if (!preferences.getString(_myContext.getString(2132020526) + ZipUtils.idSuffix(society), _myContext.getString(R.string.logoTicket))
                                        .equals(_myContext.getString(R.string.logoTicketCentered))) {
                                    footerAlign = Alignment.LEFT;
                                }
                                builder.beginAlign(footerAlign);
                                String footerText = preferences.getString(_myContext.getString(2132020528) + ZipUtils.idSuffix(society), "");
                                if (!footerText.isEmpty()) {
                                    builder.println(footerText + "\n");
                                }
                                int nature = c.getInt(c.getColumnIndex("ORDNATURE"));
                                if (nature == 2 || nature == 3 || nature == 4) {
                                    builder.beginAlign(Alignment.LEFT);
                                    builder.println(_myContext.getString(2132017159) + "\n");
                                }
                                String printDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
                                builder.beginAlign(Alignment.RIGHT);
                                builder.println(printDate + "\n");
                                builder.clear();
                            }
                        }
                    } catch (Exception e) {
                        // Wrapped so the checked exception passes through this method's signature;
                        // the finally below closes the cursor first.
                        throw new RuntimeException(e);
                    }
                }
            } finally {
                c.close();
            }
        }

    }

    /**
     * Prints the fidelity section when the system has fidelity and the customer's card is active.
     * points is the customer's current balance; movements with a higher FIDNOFIDELITY are
     * subtracted to get the balance right after this operation. The starting balance is that value
     * minus entry plus exit. With points 120, later movements of +20, entry 15 and exit 5, the
     * final balance is 100 and the initial 90.
     */
    private void printFidelityBlock(final int orderNumber, final ReceiptWriter builder, boolean isOffer) {
        final Resources res = resources;
        final SessionManager s = settings;
        final Cursor c = FidelityQuery.queryFidelity(_myContext, orderNumber, isInvoicePrinted, isOffer);
        try {
            if (c.moveToNext()) {
                final double entry = c.getDouble(c.getColumnIndex("ENTRYQTY"));
                final double exit = c.getDouble(c.getColumnIndex("EXITQTY"));
                final double points = c.getDouble(c.getColumnIndex("CUSFIDELITYPOINTS"));
                final int active = c.getInt(c.getColumnIndex("CUSFIDELITYACTIVE"));
                if (s.defSysFlags.hasFidelity && active == 1) {
                    StringBuilder fidelityBlock = new StringBuilder("\n").append(res.getString(R.string.fidelitybloc)).append("\n\n");
                    final String fidelityNo = c.getString(c.getColumnIndex("FIDNOFIDELITY"));
                    // Points earned or used after this fidelity operation
                    double laterPoints;
                    // Later movements are subtracted only on invoice tickets with a fidelity
                    // number other than -1; otherwise laterPoints is 0 and the current balance is
                    // shown as final.
                    if (fidelityNo != null && !fidelityNo.isEmpty() && this.isInvoicePrinted) {
                        int custNo = c.getInt(c.getColumnIndex("CUSNOCUSTOMER"));
                        int fidNum = c.getInt(c.getColumnIndex("FIDNOFIDELITY"));
                        if (fidNum != -1) {
                            String fidelityQuery = ColumnRegistry.buildTwoValueClause(custNo, fidNum,
                                    "SELECT SUM(FIDEXITQTY) AS EXITQTY,  SUM(FIDENTRYQTY) AS ENTRYQTY , FIDNOCUSTOMER  FROM FIDELITY  WHERE FIDNOCUSTOMER='",
                                    "' AND FIDNOFIDELITY>");
                            Cursor cu = this.database.rawQuery(fidelityQuery, null);

                            double customerFidelityEntry = 0.0D;
                            double customerFidelityExit = 0.0D;
                            // The SUM query returns one row; the loop keeps the last values read.
                            while (cu.moveToNext()) {
                                customerFidelityExit = cu.getDouble(cu.getColumnIndex("EXITQTY"));
                                customerFidelityEntry = cu.getDouble(cu.getColumnIndex("ENTRYQTY"));
                            }

                            cu.close();
                            laterPoints = customerFidelityEntry - customerFidelityExit;
                        } else {
                            laterPoints = 0.0D;
                        }
                    } else {
                        laterPoints = 0.0D;
                    }

                    double finalPoints = points - laterPoints;
                    // A negative exit switches the label to av_ajout and prints its absolute
                    // value.
                    fidelityBlock.append(builder.formatTwoColumnsAligned(10, res.getString(R.string.av_Initiale), NumberFormatter.formatDecimal(finalPoints + exit - entry, s.settings.pointsDecimals)))
                            .append(builder.formatTwoColumnsAligned(10, res.getString(R.string.av_achat), NumberFormatter.formatDecimal(entry, s.settings.pointsDecimals)))
                            .append(builder.formatTwoColumnsAligned(10, res.getString(exit < 0.0D ? R.string.av_ajout : R.string.av_utilisees), NumberFormatter.formatDecimal(Math.abs(exit), s.settings.pointsDecimals)))
                            .append(builder.formatTwoColumnsAligned(10, res.getString(R.string.av_final), NumberFormatter.formatDecimal(finalPoints, s.settings.pointsDecimals)));

                    // Print errors in the fidelity block are ignored.
                    try {
                        builder.beginAlign(Alignment.CENTER);
                        builder.printLine(fidelityBlock.toString(), 1);
                    } catch (Exception e) {
                    }

                }
            }
        } catch (Throwable e) {
            // On any throwable the cursor is closed and the error re-thrown, with a close failure
            // attached as suppressed; the normal path closes it at the end.
            if (c != null) {
                try {
                    c.close();
                } catch (Throwable e1) {
                    e.addSuppressed(e1);
                }
            }

            throw e;
        }

        c.close();
    }

    public final Cursor queryDepositLines(int orderNumber) {
        // Deposit lines of the order. The MDLTYPE value comes from the MDLTYPE_ORDER resource,
        // formatted by MessageFormatter and closed by the trailing quote.
        StringBuilder builder = SqlBuilder.buildFilter(orderNumber,
                "SELECT MDLCODEPACKAGING,MDLQUANTITYESTIMATE,MDLHTCURPRICE,MDLQUANTITYGETBACK,MDLQUANTITYESTIMATE,MDLHTCURUPRICE,MDLNOOPERATION,MDLTYPE " +
                        "FROM MVTDEPOSITLINE " +
                        "WHERE MDLNOOPERATION =", " AND MDLTYPE = '");
        String sqlRequest = MessageFormatter.format(_myContext, R.string.MDLTYPE_ORDER, builder, "'");
        return this.database.rawQuery(sqlRequest, null);
    }

    public final String getWhyFreeLabel(String whyFree) {
        // The code is passed as a bound argument; the result is an empty string when WHYFREE has
        // no matching row.
        Cursor c2 = this.database.rawQuery("SELECT PARDESIGNATION FROM WHYFREE WHERE PARCODEPARAM=?", new String[]{whyFree});
        String lib = "";
        if (c2.moveToNext()) {
            lib = c2.getString(c2.getColumnIndex("PARDESIGNATION"));
        }
        c2.close();
        return lib;
    }

    /**
     * Returns "B0000" followed by characters 2, 6, 12 and 18 of the invoice's INVSIGNATURE, 9
     * characters in all. The signature must be longer than 18 so that index 18 exists; otherwise
     * the result is empty.
     */
    public final String getSignature() {
        StringBuilder signature = new StringBuilder();
        String requestSignatureSale = "SELECT INVSIGNATURE FROM INVOICE WHERE INVINVOICENUMBER=" + invoiceNumber;
        Cursor cursor = this.database.rawQuery(requestSignatureSale, null);

        try {
            if (cursor.moveToFirst()) {
                String saleSignature = cursor.getString(cursor.getColumnIndex("INVSIGNATURE"));
                if (saleSignature != null && saleSignature.length() > 18) {
                    signature.append("B0000");
                    signature.append(saleSignature.charAt(2));
                    signature.append(saleSignature.charAt(6));
                    signature.append(saleSignature.charAt(12));
                    signature.append(saleSignature.charAt(18));
                }
            }
        } finally {
            cursor.close();
        }

        return signature.toString();
    }

    // Builds the customer block of the traveller ticket: date, customer name,
    // number, city and country, wrapped and padded to the line width.
    public final String buildAddressLines(int actArticleWidth, String custNo, String custName, String cityName, String cityLabel) {
        StringBuilder result = new StringBuilder();
        StringBuilder b = new StringBuilder("\n");
        String today = MessageFormatter.formatToday(new SimpleDateFormat("dd/MM/yyyy"));
        SqlBuilder.appendResourceText(2132018938, resources, " ", today, b);
        ColumnRegistry.appendAll(b, " ", custName, " (", custNo);
        b.append(") ");
        b.append(cityName);
        if (!cityLabel.equals(_myContext.getString(R.string.not_def)) && !cityLabel.equals("")) {
            b.append(" ");
            b.append(cityLabel);
        }
        // The leading newline is dropped by trim. With width 10, "Paul Martin (12)" wraps to
        // "Paul", "Martin", "(12)", each cut moved back to the last space.
        String name = b.append("\n").toString().trim();
        while (true) {
            int lineLength = actArticleWidth;
            if (name.length() > actArticleWidth) {
                if ((name.charAt(actArticleWidth - 1) != ' ') && (name.charAt(actArticleWidth) != ' ')) {
                    String test = name.substring(0, Math.min(actArticleWidth, name.length()));

                    if (test.lastIndexOf(' ') != -1) {
                        lineLength = test.lastIndexOf(' ') + 1;
                    } else {
                        name = name.substring(0, Math.min(actArticleWidth - 1, name.length())) + "-" + name.substring(Math.min(actArticleWidth - 1, name.length()));
                    }
                }
            }

            String text1 = name.substring(0, Math.min(lineLength, name.length()));
            if (text1.isEmpty()) {
                return result.toString();
            }

            // Each row is padded to the full width before the newline.
            result.append(StringUtils3.padText(actArticleWidth, text1.trim()));
            result.append('\n');
            name = name.substring(Math.min(lineLength, name.length()));
        }
    }

    /**
     * True only when INVISPRINT_ND2 is 1; no matching row leaves -1, which gives false.
     */
    public final boolean isInvoiceAlreadyPrinted() {
        final String queryString = "SELECT INVISPRINT_ND2  FROM INVOICE  WHERE INVNOINVOICE = " + invoiceId;

        final Cursor isReprintCursor = this.database.rawQuery(queryString, null);
        isReprintCursor.moveToFirst();

        int invisreprint_nd2 = -1;
        if (isReprintCursor.getCount() > 0) {
            invisreprint_nd2 = isReprintCursor.getInt(0);
        }
        isReprintCursor.close();

        return invisreprint_nd2 == 1;
    }

    /**
     * Returns " du dd/MM/yyyy" for the opening date, followed by " à " and the closing date when
     * SSTDATECLOSE is not null; a row for stateId has to exist.
     */
    public final String getStateDates() {

        final String query = " SELECT SSTDATEOPEN, SSTDATECLOSE FROM STORESTATE WHERE SSTIDSTATE = " + stateId;
        final Cursor c = this.database.rawQuery(query, null);
        c.moveToFirst();
        String sqlRequest = c.getString(c.getColumnIndex("SSTDATEOPEN"));
        final String dateClose = c.getString(c.getColumnIndex("SSTDATECLOSE"));

        final Date dateOpen = StringUtils2.parseDate(this._myContext, sqlRequest);

        sqlRequest = " du " + new SimpleDateFormat("dd/MM/yyyy").format(dateOpen);

        if (dateClose != null) {
            final StringBuilder clause = SqlBuilder.appendSeparator(sqlRequest, " \u00e0 ");
            final String dateFin = new SimpleDateFormat("dd/MM/yyyy").format(StringUtils2.parseDate(this._myContext, dateClose));
            clause.append(dateFin);
            sqlRequest = clause.toString();
        }

        c.close();
        return sqlRequest;
    }

    public final Cursor queryTaxTotals(final int orderNumber) {
        // Totals per tax code, designation and in-base flag, limited to the ODPDATATYPE values
        // from DbConstants; the in-base flag comes back as 'true' or 'false'.
        final String queryString = SqlBuilder.buildFilter(orderNumber,
                "SELECT SUM(ODPCURTOTALTVA) as ODPCURTOTALTVA, SUM(ODPTOTALTVA) as ODPTOTALTVA, SUM(ODPTOTALQTY) as ODPTOTALQTY, SUM(ODPCURTOTALTTC) as ODPCURTOTALTTC,  SUM(ODPTOTALHT) as ODPTOTALHT, SUM(ODPTOTALTTC) as ODPTOTALTTC, ODPCALCCOEF,  SUM(ODPCURTOTALHT) as ODPCURTOTALHT, CASE WHEN ODPCALCINBASE = 1 THEN 'true' else 'false' END as ODPCALCINBASE,  FATDESIGNATION, ODPCODETAXE FROM ORDERLINEPRICEDEF  INNER JOIN TAXE ON TAXE.FATCODETAXE = ORDERLINEPRICEDEF.ODPCODETAXE  WHERE ODPNOORDER = ",
                " AND (ODPDATATYPE IN ").append(StringUtils2.toSqlInList(DbConstants.getDbConsts())).append(")").toString()
                .concat(" GROUP BY ODPCODETAXE, FATDESIGNATION, ODPCALCINBASE");
        return database.rawQuery(queryString, null);
    }

    public final Cursor queryTotalTva(final int orderNumber) {
        // Every column of TOTALTVAORDER for the order, one row per VAT rate as read by printBody.
        final String queryString = SqlBuilder.buildWhere(orderNumber,
                "SELECT * from TOTALTVAORDER WHERE TTONOORDER=");
        return this.database.rawQuery(queryString, null);
    }

    @Override
    public void onPostExecute(String errorText) {
        super.onPostExecute(errorText);
        StringUtils2.showToast(this._myContext.getApplicationContext(), errorText);

        if (this.isInvoicePrinted) {
            Context context = this._myContext;
            int idOperation = invoiceId;
            PrintSource printSource = PrintSource.TICKET;
            String copiesKey = context.getString(R.string.number_of_print);
            String copiesDefault = this._myContext.getString(R.string.one);
            SharedPreferences preferences = this.preferences;
            LogPrintManager.showPrintResult(context, idOperation, printSource, Integer.parseInt(preferences.getString(copiesKey, copiesDefault)),
                    preferences.getString(resources.getString(R.string.printerModelName), PrinterModel.TM_T88V.name()));
        }

    }

    public final Cursor queryTaxesInBase(final int orderNumber) {
        // Only taxes with ODPCALCINBASE = 2 in the TYPE_ACCISES_VIGNETTES data types, summed per
        // tax code; TAXEPRICE is their HT total.
        final String queryString = SqlBuilder.buildFilter(orderNumber,
                "SELECT FATCODETAXE, FATDESIGNATION, SUM(ODPTOTALTVA) as ODPTOTALTVA, SUM(ODPTOTALHT) as TAXEPRICE FROM ORDERLINEPRICEDEF  INNER JOIN TAXE ON TAXE.FATCODETAXE = ORDERLINEPRICEDEF.ODPCODETAXE  WHERE ODPNOORDER = ",
                " AND ODPCALCINBASE = 2 AND (ODPDATATYPE IN ")
                .append(StringUtils2.toSqlInList(DbConstants.getDbConsts(DataTypeGroup.TYPE_ACCISES_VIGNETTES.getTypes())))
                .append(") GROUP BY FATCODETAXE, FATDESIGNATION").toString();
        return this.database.rawQuery(queryString, null);
    }

    public final Cursor queryLineTaxes(final int orderNumber, final int orderlineNumber) {
        // Taxes of a single order line, limited to the DbConstants data types.
        final String queryString = SqlBuilder.buildTaxQuery("SELECT ODPCURTOTALTVA, ODPTOTALTVA, ODPTOTALQTY, ODPCURTOTALTTC,  ODPTOTALHT, ODPTOTALTTC, ODPCALCCOEF,  ODPCURTOTALHT, ODPCALCINBASE,  FATDESIGNATION, ODPCODETAXE FROM ORDERLINEPRICEDEF  INNER JOIN TAXE ON TAXE.FATCODETAXE = ORDERLINEPRICEDEF.ODPCODETAXE  WHERE ODPNOORDER = ",
                " AND ODPNOORDERLINE = ", " AND (ODPDATATYPE IN ", orderNumber, orderlineNumber)
                .append(StringUtils2.toSqlInList(DbConstants.getDbConsts())).append(")")
                .toString();
        return this.database.rawQuery(queryString, null);
    }

    /**
     * When the invoice row is missing, invoiceNumber and invoiceDate keep their previous values.
     */
    public final void loadInvoiceInfo(final int invoiceId) {
        final String messageFilter = SqlBuilder.buildWhere(invoiceId,
                " SELECT INVINVOICENUMBER , INVCREATIONDATE FROM INVOICE WHERE INVNOINVOICE =");
        final Cursor c2 = this.database.rawQuery(messageFilter, null);
        try {
            if (c2.moveToNext()) {
                this.invoiceNumber = c2.getInt(c2.getColumnIndex("INVINVOICENUMBER"));
                final String creationDate = c2.getString(c2.getColumnIndex("INVCREATIONDATE"));
                this.invoiceDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(StringUtils2.parseDate(this._myContext, creationDate));
            }
        } finally {
            c2.close();
        }
    }

    /**
     * The label column is 40% of the line width minus 2, and the value column takes the rest; a
     * 48-column line gives 17 and 31. The first row reads "label: value", and later rows use two
     * spaces so values stay aligned. The shorter side is padded blank.
     */
    public final void appendLabelledColumns(final String label, final String value, final StringBuilder builder1, final ReceiptWriter receiptWriter) {
        final int labelCols = (int) (receiptWriter.getLineWidth() * 0.4) - 2;
        final int valueCols = receiptWriter.getLineWidth() - labelCols;
        final ArrayList<String> labelLines = this.wrapText(labelCols, (label == null) ? "" : label);
        final ArrayList<String> valueLines = this.wrapText(valueCols, value);
        final int maxLines = Math.max(labelLines.size(), valueLines.size());
        for (int i = 0; i < maxLines; i++) {
            if (i == 0) {
                builder1.append(StringUtils3.padText(labelCols, labelLines.get(i)));
                builder1.append(": ");
                builder1.append(!valueLines.isEmpty() ? valueLines.get(i) : "");
            } else if (i < labelLines.size() && i < valueLines.size()) {
                builder1.append(StringUtils3.padText(labelCols, labelLines.get(i)));
                builder1.append("  ");
                builder1.append(valueLines.get(i));
            } else if (i < labelLines.size()) {
                builder1.append(StringUtils3.padText(labelCols, labelLines.get(i)));
                builder1.append("  ");
            } else if (i < valueLines.size()) {
                builder1.append(StringUtils3.padText(labelCols, ""));
                builder1.append("  ");
                builder1.append(valueLines.get(i));
            }

            builder1.append('\n');
        }

    }

    /**
     * Mails the batch document and returns silently when no address is configured. It starts the
     * PDF export, blocks until pdfFile is set, then sends it with documentType, customerCode and
     * customerNumber. An empty error text means success; any exception, an interrupt included, is
     * shown with showError.
     */
    public final void sendPdf(final ReceiptWriter builder) {
        try {
            Context context = this._myContext;
            final ArrayList<String> emails = StringUtils3.getStringList(context, context.getString(R.string.parameter_email_mail_portabilty_value));
            if (emails.isEmpty()) {
                return;
            }

            final String title = this._myContext.getString(R.string.btxt_archive_cmderelation);
            DocumentSender.exportPdf(this._myContext, title, builder, new PrintCallback(this));
            // Wait until the export callback has produced the PDF file
            synchronized (this.lock) {
                // The condition is checked again after each wake-up, so the send never starts
                // while pdfFile is still null.
                while (this.pdfFile == null) {
                    this.lock.wait();
                }
            }

            final String errorText = DocumentSender.sendDocument(this._myContext, this.documentType, this.customerCode, this.customerNumber, this.pdfFile, emails.toArray(new String[0]), title, null);
            if ("".equals(errorText)) {
                StringUtils2.showToast(this._myContext, this._myContext.getString(R.string.btxt_sendmail) + ":  Succ\u00e8s");
            } else {
                StringUtils2.showError(this._myContext, errorText);
            }
        } catch (final Exception e) {
            StringUtils2.showError(this._myContext, e.getMessage());
        }
    }

}

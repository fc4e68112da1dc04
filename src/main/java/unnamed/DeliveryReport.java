/*
 * Builds the documents of one expedition for a customer and can e-mail them. loadLines fills
 * orderTable with the expedition's order lines, and each builder calls it first. Order numbers
 * come from those lines, from the credit orders named in DELIVERYSTATE and from the customer's
 * open orders. buildDeliveryDocuments packs the documents into one bundle, which sendDeliveryEmail
 * attaches to a mail; buildAllDocuments returns separate PDFs or prints receipts, depending on the
 * printer. A preference picks the invoice or order layouts, and the editors opened are held in
 * currentOrder and pendingDeliveries until close().
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.R;

import com.itextpdf.text.DocumentException;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public final class DeliveryReport extends BaseController {
    /**
     * Bound twice into loadLines's query, concatenated into the other queries and passed to every
     * document built; sendDeliveryEmail takes its own expedition number, which is not this field.
     */
    public final int expeditionNumber;

    /**
     * ORDINVOICED values of orders found invoiced while building; both builders append to it and
     * nothing here empties it.
     */
    public final ArrayList invoicedOrders = new ArrayList<>();
    /**
     * One editor per order of the expedition, filled only on the grouped path of
     * buildDeliveryDocuments (regular customer, invoiced first order); close() closes each one.
     */
    public final ArrayList pendingDeliveries = new ArrayList<>();
    /**
     * HTML opening set by sendDeliveryEmail and handed to MailSender as the mail body.
     */
    public String emailBody;
    /**
     * Editor last opened by buildDeliveryDocuments; each new order replaces it, and close() closes
     * the one it holds at that point.
     */
    public OrderLineEditor currentOrder = null;
    /**
     * Set by sendDeliveryEmail and used as the prefix of the mail subject.
     */
    public String reportTitle;
    public final ClientDataSet orderTable;

    /**
     * Every non-calculated column has a same-named column in loadLines's query; IMAPATH and the
     * two _Emb columns are calculated and have none.
     */
    public DeliveryReport(Context context, int expeditionNumber, int customerNumber) {
        super(context, customerNumber);
        this.expeditionNumber = expeditionNumber;
        orderTable = new ClientDataSet(context);
        orderTable.fields.add(new ColumnDef("ODLNOORDERLINE", ColumnType.dtfInteger));
        orderTable.fields.add(new ColumnDef("ODLNOORDER", ColumnType.dtfInteger));
        ColumnDef noOrderLineNd2 = new ColumnDef("NOORDERLINE_ND2", ColumnType.dtfInteger);
        // Hidden, like NOORDER_ND2 below: these keep a line's own numbers, while the visible ODLNO
        // columns may hold the numbers of the line it was split from.
        noOrderLineNd2.visible = false;
        ColumnDef noOrderNd2 = ColumnRegistry.addAndCreateColumn(orderTable.fields, noOrderLineNd2, "NOORDER_ND2", ColumnType.dtfInteger);
        noOrderNd2.visible = false;
        orderTable.fields.add(noOrderNd2);
        ColumnRegistry.addColumn("ODLNOARTICLE", ColumnType.dtfInteger, orderTable.fields);
        orderTable.fields.add(new ColumnDef("ODLARTDESIGN", ColumnType.dtfString));
        orderTable.fields.add(new ColumnDef("IMAPATH", TypeField.ftCalculated, ColumnType.dtfString));
        // The quantity-decimal count from StringUtils3 is used as the size of the package, ordered
        // and delivered quantity columns and of their _Emb counterparts.
        int site = StringUtils3.getQuantityDecimals(context);
        orderTable.fields.add(new ColumnDef("ODLQTEPACKAGEARTICLE", site, ColumnType.dtfDouble));
        ColumnRegistry.addSizedColumn("ODLQUANTITYORDER", site, ColumnType.dtfDouble, orderTable.fields);
        orderTable.fields.add(new ColumnDef("ODLQUANTITYORDER_Emb", TypeField.ftCalculated, site, ColumnType.dtfDouble));
        ColumnRegistry.addSizedColumn("ODLQUANTITYDELIVERED", site, ColumnType.dtfDouble, orderTable.fields);
        orderTable.fields.add(new ColumnDef("ODLQUANTITYDELIVERED_Emb", TypeField.ftCalculated, site, ColumnType.dtfDouble));

        orderTable.listener = new DocumentListener(this, context, 0);
    }

    /**
     * Whether the delivery documents take the invoice layouts (InvoicePdfGenerator, and the ticket
     * PDF on a receipt printer) rather than the order document and receipt; a setting, off by default.
     */
    private static boolean isInvoiceLayout(Context context) {
        // The setting is read afresh on each call, and the builders call this once per document
        // rather than once per build.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pref_key_delivery_invoice_layout), false);
    }

    /**
     * Loads orderTable with the expedition's order lines, those of its orders and of the credit
     * orders its delivery states name, as the delivery screen lists them (ScreenTask kind 2): an
     * order line split from another takes the original's order and line numbers, its own stay in
     * NOORDER_ND2/NOORDERLINE_ND2.
     */
    public final void loadLines() {
        String sql = "SELECT ODLNOORDERLINE AS NOORDERLINE_ND2, ODLNOORDER AS NOORDER_ND2,"
                + " CASE WHEN ODLORIGINNOORDERLINE ISNULL OR ODLORIGINNOORDERLINE IN (0, '') THEN ODLNOORDERLINE ELSE ODLORIGINNOORDERLINE END AS ODLNOORDERLINE,"
                + " CASE WHEN ODLORIGINNOORDER ISNULL OR ODLORIGINNOORDER IN (0, '') THEN ODLNOORDER ELSE ODLORIGINNOORDER END AS ODLNOORDER,"
                + " ODLNOARTICLE, ODLARTDESIGN, ODLQTEPACKAGEARTICLE, ODLQUANTITYORDER, ODLQUANTITYORDER AS ODLQUANTITYDELIVERED"
                + " FROM ORDERLINE LEFT JOIN ORDERS ON ODLNOORDER = ORDNOORDER LEFT JOIN DELIVERYSTATE ON ODLNOORDER = DLSNOAVOIR"
                + " WHERE ORDEXPNUM = ? OR DLSNUMEXP = ?";
        // The same value fills both placeholders: the expedition on ORDERS and the expedition on
        // DELIVERYSTATE.
        String expedition = String.valueOf(expeditionNumber);
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, new String[]{expedition, expedition});
        // As ClientDataSet.open does with its query's cursor.
        orderTable.load(cursor, orderTable.notifyEnabled);
    }

    @Override
    public final void close() {
        super.close();
        if (orderTable != null) {
            orderTable.close();
        }

        if (pendingDeliveries != null) {
            // Only pendingDeliveries holds editors in a list; invoicedOrders holds plain numbers
            // and needs no closing.
            for (OrderLineEditor order : (ArrayList<OrderLineEditor>) pendingDeliveries) {
                order.close();
            }
        }

        if (currentOrder != null) {
            currentOrder.close();
        }
    }

    /**
     * Returns a list holding at most one bundle with all the expedition's documents. A failure on
     * one order is logged and that order skipped, so a non-empty errorLog can come with a bundle.
     * A failure outside those per-order steps ends the build with an empty list and its stack
     * trace in errorLog.
     */
    public final ArrayList buildDeliveryDocuments(int customerNumber, StringBuilder errorLog) {
        ArrayList results = new ArrayList<>();
        try {
            loadLines();
            // PDF file name from a string resource formatted with the expedition number
            String fileName = context.getString(2132019785, String.valueOf(expeditionNumber)) + ".pdf";
            DocumentBundle pdf = new DocumentBundle(context, fileName);
            String sql = "SELECT CUSINVREGCODE FROM CUSTOMER WHERE CUSNOCUSTOMER = ";
            sql = SqlBuilder.withCustomerId(customerNumber, sql);
            Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
            // With no CUSTOMER row, isRegular stays false, which sends the build down the
            // per-order branch below.
            boolean isRegular = false;
            if (cursor.moveToFirst()) {
                String regCode = cursor.getString(cursor.getColumnIndex("CUSINVREGCODE"));
                // A regime code containing "NON" marks the customer as not regular. A null code
                // counts as regular.
                isRegular = regCode == null || !regCode.contains("NON");
            }
            cursor.close();
            // Only the first loaded line is read here, so whether the expedition counts as
            // invoiced rests on that one order's ORDINVOICED.
            orderTable.moveTo(0);
            int orderNumber = orderTable.getField("ODLNOORDER").asInt();

            // When hasNoOrders holds for that number, the first line's NOORDER_ND2 is used
            // instead.
            if (hasNoOrders(orderNumber)) {
                orderNumber = orderTable.getField("NOORDER_ND2").asInt();
            }

            try {
                currentOrder = new OrderLineEditor(context, customerNumber, orderNumber);
                int invoiceNumber = currentOrder.order.getField("ORDINVOICED").asInt();

                // Per-order documents unless the customer is regular and the first order is
                // invoiced. Example: regCode "XNONY" gives per-order documents even with
                // ORDINVOICED 512; a null regCode with ORDINVOICED 512 gives the single grouped
                // document.
                if (!isRegular || invoiceNumber == 0) {
                    ArrayList activeOrders = new ArrayList<>();

                    // Collects distinct order numbers in first-seen order; contains compares the
                    // boxed Integers by value. Example: lines of orders 35, 35, 40 give [35, 40].
                    for (CursorRecord record : (ArrayList<CursorRecord>) orderTable.records) {
                        int recordOrderNumber = record.findField("ODLNOORDER").asInt();
                        if (hasNoOrders(recordOrderNumber)) {
                            // Falls back to NOORDER_ND2 of this record.
                            recordOrderNumber = record.findField("NOORDER_ND2").asInt();
                        }

                        if (activeOrders.contains(recordOrderNumber)) {
                            continue;
                        }

                        activeOrders.add(recordOrderNumber);
                    }

                    for (Integer activeOrderNumber : (ArrayList<Integer>) activeOrders) {
                        try {
                            // Each order replaces currentOrder with a new editor; the previous one
                            // is not closed at this point.
                            currentOrder = new OrderLineEditor(context, customerNumber, activeOrderNumber);
                            invoiceNumber = currentOrder.order.getField("ORDINVOICED").asInt();
                            // 2001 when the order is invoiced, 2003 otherwise
                            int invoiceType;
                            if (invoiceNumber != 0) {
                                invoicedOrders.add(invoiceNumber);
                                invoiceType = 2001;
                            } else {
                                invoiceType = 2003;
                            }

                            // Both layouts get status DELIVERED; only the document class differs.
                            if (isInvoiceLayout(context)) {
                                InvoicePdfGenerator pdfFile = new InvoicePdfGenerator(context, currentOrder, invoiceType, expeditionNumber);
                                pdfFile.status = DeliveryState.DELIVERED;
                                pdf.add(pdfFile);
                            } else {
                                OrderPdfDocument deliveryReceipt = new OrderPdfDocument(context, currentOrder, invoiceType, expeditionNumber);
                                deliveryReceipt.status = DeliveryState.DELIVERED;
                                pdf.add(deliveryReceipt);
                            }
                        } catch (Exception e) {
                            errorLog.append(StringUtils2.stackTraceOf(e));
                        }

                    }
                } else {
                    // One editor per row of loadOrderIds, all passed to a single grouped document
                    // rather than one document per order.
                    for (Integer orderId : (ArrayList<Integer>) loadOrderIds()) {
                        pendingDeliveries.add(new OrderLineEditor(context, customerNumber, orderId));
                    }

                    // Only the first order's invoice number is recorded on this path.
                    invoicedOrders.add(invoiceNumber);
                    // With no orders found, this part adds no document to the bundle.
                    if (!pendingDeliveries.isEmpty()) {
                        if (isInvoiceLayout(context)) {
                            InvoicePdfGenerator pdfD = new InvoicePdfGenerator(context, pendingDeliveries, expeditionNumber);
                            pdfD.status = DeliveryState.DELIVERED;
                            pdf.add(pdfD);
                        } else {
                            OrderPdfDocument bl = new OrderPdfDocument(context, pendingDeliveries, expeditionNumber);
                            bl.status = DeliveryState.DELIVERED;
                            pdf.add(bl);
                        }
                    }
                }

                // Credit orders named by the expedition's delivery states get status INCOMPLITE;
                // their flag follows ORDINVOICED, read here as a double.
                ArrayList goodsReceiptOrders = loadAvoirIds();
                for (Integer goodsReceiptOrder : (ArrayList<Integer>) goodsReceiptOrders) {
                    try {
                        currentOrder = new OrderLineEditor(context, customerNumber, goodsReceiptOrder);
                        double avoirFacture = currentOrder.order.getField("ORDINVOICED").asDouble();
                        int avoirFactureNo;
                        if (avoirFacture != 0) {
                            avoirFactureNo = 2001;
                        } else {
                            avoirFactureNo = 2003;
                        }

                        if (isInvoiceLayout(context)) {
                            InvoicePdfGenerator ba = new InvoicePdfGenerator(context, currentOrder, avoirFactureNo, expeditionNumber);
                            ba.status = DeliveryState.INCOMPLITE;
                            pdf.add(ba);

                        } else {
                            OrderPdfDocument ba = new OrderPdfDocument(context, currentOrder, avoirFactureNo, expeditionNumber);
                            ba.status = DeliveryState.INCOMPLITE;
                            pdf.add(ba);

                        }
                    } catch (Exception e) {
                        errorLog.append(StringUtils2.stackTraceOf(e));
                    }
                }

                // The customer's open orders get status REPRISE and always flag 2003, whatever
                // their ORDINVOICED.
                goodsReceiptOrders = loadCustomerOrderIds(customerNumber);

                for (Integer goodsReceiptOrder : (ArrayList<Integer>) goodsReceiptOrders) {
                    try {
                        currentOrder = new OrderLineEditor(context, customerNumber, goodsReceiptOrder);
                        if (isInvoiceLayout(context)) {
                            InvoicePdfGenerator invoicePdf = new InvoicePdfGenerator(context, currentOrder, 2003, expeditionNumber);
                            invoicePdf.status = DeliveryState.REPRISE;
                            pdf.add(invoicePdf);
                        } else {
                            OrderPdfDocument deliveryReceipt = new OrderPdfDocument(context, currentOrder, 2003, expeditionNumber);
                            deliveryReceipt.status = DeliveryState.REPRISE;
                            pdf.add(deliveryReceipt);
                        }
                    } catch (Exception e) {
                        errorLog.append(StringUtils2.stackTraceOf(e));
                    }
                }

                DeliveryOrderPdfGenerator deliveryOrder = new DeliveryOrderPdfGenerator(context, customerNumber);
                deliveryOrder.exportId = expeditionNumber;
                // Its file, title and author are set here, as the ticket PDF sets its own.
                deliveryOrder.title = context.getString(R.string.delivery_order);
                deliveryOrder.author = context.getString(R.string.PRINT_AUTHOR);
                deliveryOrder.fileName = deliveryOrder.title + "_" + expeditionNumber + context.getString(R.string.fileExtentionPDF);
                // The delivery order joins the bundle only when its paymentTable has records.
                // Example: expedition 88 gives the file name title + "_88" + the PDF extension
                // resource.
                if (!deliveryOrder.dataHelper.paymentTable.records.isEmpty()) {
                    pdf.add(deliveryOrder);
                }

                String subject = context.getString(2132019786, String.valueOf(expeditionNumber));
                String body = context.getString(2132020278);
                // The single add to results, so the list holds this bundle or nothing.
                results.add(pdf.build(subject, body));
            } catch (Exception e) {
                errorLog.append(StringUtils2.stackTraceOf(e));
            }
        } catch (Exception e) {
            errorLog.append(StringUtils2.stackTraceOf(e));
        }
        return results;
    }

    /**
     * Builds each document on its own instead of a bundle and returns the generated PDFs. On a
     * receipt printer with the order layout, an OrderReceipt is printed at once and no PDF is
     * added. A failure on any order ends the whole build, unlike buildDeliveryDocuments; only
     * FileNotFoundException and DocumentException reach errorLog.
     */
    public final ArrayList buildAllDocuments(int customerNumber, StringBuilder errorLog) {
        ArrayList pdfs = new ArrayList<>();

        try {
            loadLines();
            ArrayList processedOrders = new ArrayList<>();
            SessionManager.getInstance(context);
            // The ticket printer of the settings decides, as in PrintDocumentTask: a receipt printer
            // gets the receipt/ticket forms, otherwise the A4 documents.
            SessionManager.loadPrinter(context);
            boolean isLegacy = ArchiveReader.isOtherPrinter();

            for (CursorRecord record : (ArrayList<CursorRecord>) orderTable.records) {
                DocumentContentWriter pdfDoc = null;
                OrderPdfDocument orderPdf;
                // Defaults COMMANDE and 2003; an order with a non-zero ORDINVOICED switches to
                // FACTURE and 2001.
                int invoiceNumber = 2003;
                DocumentType docType = DocumentType.COMMANDE;
                int orderId = record.findField("ODLNOORDER").asInt();

                if (hasNoOrders(orderId)) {
                    orderId = record.findField("NOORDER_ND2").asInt();
                }
                OrderLineEditor orderEditor = new OrderLineEditor(context, customerNumber, orderId);

                // A line whose order was already handled is skipped, so each order yields at most
                // one document.
                if (processedOrders.contains(orderId)) {
                    continue;
                }
                processedOrders.add(orderId);

                int invoice = orderEditor.order.getField("ORDINVOICED").asInt();
                if (invoice != 0) {
                    docType = DocumentType.FACTURE;
                    invoiceNumber = 2001;
                    invoicedOrders.add(invoice);
                }

                // Four cases: invoice layout and receipt printer gives TicketPdfBuilder; invoice
                // layout otherwise gives InvoicePdfGenerator; order layout and receipt printer
                // prints an OrderReceipt; order layout otherwise gives OrderPdfDocument.
                if (isInvoiceLayout(context)) {
                    if (isLegacy) {
                        pdfDoc = new TicketPdfBuilder(context, orderEditor, docType);
                    } else {
                        pdfDoc = new InvoicePdfGenerator(context, orderEditor, invoiceNumber, expeditionNumber);
                        InvoicePdfGenerator ifp = (InvoicePdfGenerator) pdfDoc;
                        ifp.status = DeliveryState.DELIVERED;
                    }
                } else {
                    if (isLegacy) {
                        OrderReceipt rct = new OrderReceipt(context, orderEditor, invoiceNumber, expeditionNumber);
                        rct.state = DeliveryState.DELIVERED;
                        rct.printOrder();
                    } else {
                        pdfDoc = new OrderPdfDocument(context, orderEditor, invoiceNumber, expeditionNumber);
                        orderPdf = (OrderPdfDocument) pdfDoc;
                        orderPdf.status = DeliveryState.DELIVERED;
                    }
                }

                // pdfDoc is null only when a receipt was printed directly above.
                if (pdfDoc != null) {
                    pdfs.add(pdfDoc.generatePdf());
                }

                DatabaseHelper.release(orderEditor);
            }

            // Credit orders: ticket PDFs carry DocumentType.AVOIR, and only the A4 invoice layout
            // takes its flag from ORDINVOICED; receipts and order PDFs always use 2003. Status is
            // INCOMPLITE throughout.
            ArrayList orderIds = loadAvoirIds();
            for (Integer order : (ArrayList<Integer>) orderIds) {
                OrderLineEditor orderEditor = new OrderLineEditor(context, customerNumber, order);
                DocumentContentWriter pdfDoc = null;

                if (isInvoiceLayout(context)) {
                    if (isLegacy) {
                        pdfDoc = new TicketPdfBuilder(context, orderEditor, DocumentType.AVOIR);
                    } else {
                        double avoirInvoiceNumber = orderEditor.order.getField("ORDINVOICED").asDouble();
                        int avoirInvoiceFlag;

                        if (avoirInvoiceNumber != 0) {
                            avoirInvoiceFlag = 2001;
                        } else {
                            avoirInvoiceFlag = 2003;
                        }

                        pdfDoc = new InvoicePdfGenerator(context, orderEditor, avoirInvoiceFlag, expeditionNumber);
                        InvoicePdfGenerator ifp = (InvoicePdfGenerator) pdfDoc;
                        ifp.status = DeliveryState.INCOMPLITE;
                    }
                } else {
                    if (isLegacy) {
                        OrderReceipt rct = new OrderReceipt(context, orderEditor, 2003, expeditionNumber);
                        rct.state = DeliveryState.INCOMPLITE;
                        rct.printOrder();
                    } else {
                        pdfDoc = new OrderPdfDocument(context, orderEditor, 2003, expeditionNumber);
                        OrderPdfDocument orderPdf = (OrderPdfDocument) pdfDoc;
                        orderPdf.status = DeliveryState.INCOMPLITE;
                    }
                }

                if (pdfDoc != null) {
                    pdfs.add(pdfDoc.generatePdf());
                }

                DatabaseHelper.release(orderEditor);
            }

            // The customer's open orders follow the same cases with status REPRISE; the ticket PDF
            // again takes DocumentType.AVOIR.
            orderIds = loadCustomerOrderIds(customerNumber);

            for (Integer order : (ArrayList<Integer>) orderIds) {
                // try-with-resources closes each editor at the end of its iteration, even when
                // generatePdf throws.
                try (OrderLineEditor orderEditor = new OrderLineEditor(context, customerNumber, order)) {
                    DocumentContentWriter document = null;
                    if (isInvoiceLayout(context)) {
                        if (isLegacy) {
                            document = new TicketPdfBuilder(context, orderEditor, DocumentType.AVOIR);
                        } else {
                            double avoirFacture = orderEditor.order.getField("ORDINVOICED").asDouble();
                            int avoirFactureNo;

                            if (avoirFacture != 0) {
                                avoirFactureNo = 2001;
                            } else {
                                avoirFactureNo = 2003;
                            }

                            document = new InvoicePdfGenerator(context, orderEditor, avoirFactureNo, expeditionNumber);
                            InvoicePdfGenerator broadcastPdf = (InvoicePdfGenerator) document;
                            broadcastPdf.status = DeliveryState.REPRISE;
                        }
                    } else {
                        if (isLegacy) {
                            OrderReceipt orderReceipt = new OrderReceipt(context, orderEditor, 2003, expeditionNumber);
                            orderReceipt.state = DeliveryState.REPRISE;
                            orderReceipt.printOrder();
                        } else {
                            document = new OrderPdfDocument(context, orderEditor, 2003, expeditionNumber);
                            OrderPdfDocument broadcastPdf = (OrderPdfDocument) document;
                            broadcastPdf.status = DeliveryState.REPRISE;
                        }
                    }

                    if (document != null) {
                        pdfs.add(document.generatePdf());
                    }
                }
            }
        } catch (FileNotFoundException e) {
            errorLog.append(StringUtils2.stackTraceOf(e));
        } catch (DocumentException e) {
            errorLog.append(StringUtils2.stackTraceOf(e));
        } catch (Exception e) {
            // other errors return the documents built so far
        }

        return pdfs;
    }

    /**
     * Returns DLSNOAVOIR values for the expedition, newest delivery state first by
     * DLSNODELIVERYSTATE. Zero ids and those FidelityQuery.checkCustomer rejects are skipped;
     * repeated ids are kept.
     */
    public final ArrayList loadAvoirIds() {
        ArrayList orderIds = new ArrayList<>();
        String sql = "SELECT DLSNOAVOIR" + " FROM DELIVERYSTATE" + " WHERE DLSNUMEXP = ";

        sql = sql + expeditionNumber + " ORDER BY DLSNODELIVERYSTATE DESC ";

        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                int orderId = cursor.getInt(0);
                if (orderId == 0 || !FidelityQuery.checkCustomer(context, orderId)) {
                    continue;
                }
                orderIds.add(orderId);
            }
        } finally {
            cursor.close();
        }
        return orderIds;
    }

    /**
     * Returns orders tied to the expedition directly or named as credit orders by its delivery
     * states. Every row is kept, including repeats from several matching DELIVERYSTATE rows.
     */
    public final ArrayList loadOrderIds() {
        ArrayList orderIds = new ArrayList<>();

        String sql = "SELECT ORDNOORDER"
                + " FROM ORDERS "
                + " LEFT JOIN DELIVERYSTATE ON ORDNOORDER = DLSNOAVOIR"
                + " WHERE ORDEXPNUM = " + expeditionNumber
                + " OR DLSNUMEXP = " + expeditionNumber;

        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int orderId = cursor.getInt(cursor.getColumnIndex("ORDNOORDER"));
                orderIds.add(orderId);

                cursor.moveToNext();
            }
        }
        cursor.close();

        return orderIds;
    }

    /**
     * Returns the customer's distinct orders that have at least one line (inner join), ORDSTATUS 0
     * and the ORDND2TYPE from the resource, minus zero ids and those FidelityQuery.checkCustomer
     * rejects.
     */
    public final ArrayList loadCustomerOrderIds(int customerNumber) {
        ArrayList orderIds = new ArrayList<>();

        // the ORDND2TYPE value comes from a string resource
        String query = "SELECT distinct ORDNOORDER\n FROM ORDERS\n INNER JOIN ORDERLINE on "
                + "ORDNOORDER = ODLNOORDER\n WHERE ORDNOCUSTOMER = " + customerNumber
                + " AND  ORDND2TYPE = '" + context.getString(2132017847)
                + "' AND ORDSTATUS = 0 ";

        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(query, null);
        try {
            while (cursor.moveToNext()) {
                int orderId = cursor.getInt(0);
                if (orderId == 0 || !FidelityQuery.checkCustomer(context, orderId)) {
                    continue;
                }
                orderIds.add(orderId);
            }
        } finally {
            cursor.close();
        }

        return orderIds;
    }

    /**
     * The expeditionNumber parameter shadows the field: the title, body and OBTMAILSEND update use
     * the parameter, while the attached documents are built from the field. A non-null
     * deliveryEmails is used as given.
     */
    public final String sendDeliveryEmail(int customerNumber, int expeditionNumber, String[] deliveryEmails) {
        String mailsCus = "SELECT CUSEMAIL, CUSNAME FROM CUSTOMER WHERE CUSNOCUSTOMER = ";
        mailsCus = SqlBuilder.withCustomerId(customerNumber, mailsCus);

        String customerEmail = "";
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(mailsCus, null);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                customerEmail = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }

        // Recipients fall back to the customer e-mail, then to two fixed addresses. A null
        // CUSEMAIL counts as empty.
        if (deliveryEmails == null) {
            if (!customerEmail.isEmpty()) {
                deliveryEmails = new String[]{customerEmail};
            } else {
                String[] defaultMails = {"contact.one@support.example", "contact.two@support.example"};
                deliveryEmails = defaultMails;
            }
        }

        reportTitle = SqlBuilder.withCustomerId(expeditionNumber, "Info Expédition N°");
        emailBody = "<html><body>";
        emailBody = emailBody + "<p style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333;'>Voici les informations de votre expédition numéro " + expeditionNumber + ",</p>";

        StringBuilder errMsg = new StringBuilder();
        // Any logged error returns the log instead of sending, so nothing is mailed and
        // OBTMAILSEND stays unset. Example: one credit order that fails to build blocks the whole
        // mail.
        ArrayList attachments = buildDeliveryDocuments(customerNumber, errMsg);
        String errorLog = errMsg.toString();

        if (!errorLog.isEmpty()) {
            return errorLog;
        }

        String today = DateUtils.today();
        // Subject is reportTitle, a space and DateUtils.today().
        String subject = reportTitle + " " + today;
        MailSender mail = new MailSender(DocumentType2.OPERATION_LIVRAISON, context, deliveryEmails, subject, emailBody, attachments);

        mail.documentNumber = expeditionNumber;
        mail.customerNumber = customerNumber;
        String result = mail.send();

        // The sent flag is set once mail.send() returns, whatever result it gives.
        String sql = "UPDATE ORDERBYTOUR_ND2 SET OBTMAILSEND = 1 WHERE OBTEXPNUM = " + expeditionNumber;
        DatabaseProvider.execute(context, sql);

        return result;
    }
}

package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;

import fr.fendato.android.objects.ObjectMailConfig$MailConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OrderLineEditor extends ArticlePriceCalculator {

    public boolean changed;
    public BaseEditor dialog;
    public ClientDataSet orderLines;
    public OrderListener listener;
    public ArrayList baseTaxes;
    public ArrayList extraTaxes;
    public boolean hasPaymentFlag;
    public boolean customerLoaded;
    public String codeColumn;
    public int lineIndex;
    public boolean delivered;
    public ClientDataSet order;
    public static final int DIALOG_SHOW_LINE_EDITOR = 18;

    /**
     * Sends the order document via mail.
     * Uses the given files as attachments or, when none are given, generates
     * the document of the current order.
     *
     * @param mailType       the mail template variant (invoice, quotation...)
     * @param customerNo     the customer id whose stored e-mail address is used
     *                       when no recipients are given
     * @param mailRecipients explicit recipient addresses, or null to use the
     *                       customer's stored e-mail address (or a default
     *                       address when the customer has none)
     * @param files          optional pre-generated attachment(s)
     * @return the result of the mail sender
     */
    public final String sendDocumentMail(MailTemplate mailType, int customerNo, String[] mailRecipients,
                                         File... files) {
        String mailAddress = "";
        // The lookup repositions customerTable on the matching customer; CUSEMAIL is read only
        // when a row was found, else the address stays empty.
        boolean fctackno1 = customerTable.existsMatch(new String[]{"CUSNOCUSTOMER"},
                new String[]{String.valueOf(customerNo)});
        if (fctackno1) {
            mailAddress = customerTable.getField("CUSEMAIL").asString();
        }
        // Explicitly given recipients win over the stored address; the fallback address is used
        // only when neither exists.
        if (mailRecipients == null) {
            if (mailAddress.isEmpty()) {
                mailAddress += "recipient@mailer.example";
            }
            mailRecipients = new String[]{mailAddress};
        }
        ArrayList<File> pdfFiles = new ArrayList<>();
        DocumentType2 documentType = DocumentType2.OFFRE;
        // The type code picks the document type when attachments are given; codes not listed keep
        // OFFRE. When a PDF is generated here, its own documentType replaces this choice.
        switch(getDocumentTypeCode()){
            case 2001:
                documentType = DocumentType2.FACTURE;
                break;
            case 2003:
                documentType = DocumentType2.COMMANDE;
                break;
            case 2004:
                documentType = DocumentType2.OFFRE;
                break;
            case 2005:
                documentType = DocumentType2.RESERVATION;
                break;
        }
        if (files.length > 0) {
            pdfFiles.addAll(Arrays.asList(files));
        } else {
            // A generation failure only shows the message; the mail is still built and sent with
            // no attachment.
            try {
                OrderPdfDocument pdfDoc = new OrderPdfDocument(context2, this, getDocumentTypeCode(), 0);
                if (delivered)
                    pdfDoc.status = DeliveryState.DELIVERED;
                File pdfFile = pdfDoc.generatePdf();
                pdfFiles.add(pdfFile);
                documentType = pdfDoc.documentType;
            } catch (Exception err) {
                StringUtils2.showMessage(context2, err.getMessage());
            }
        }
        ObjectMailConfig$MailConfig config = MailHelper.getMailConfig(context2, mailType);
        // With no stored template for this mail type, a default HTML body and subject are built
        // from the order, its customer and the company logo.
        if (config == null) {
            int customerNo2 = order.getField("ORDNOCUSTOMER").asInt();
            String date = order.getField("ORDENTRYDATE").asString();
            Bitmap logo =
                    StringUtils3.getCompanyLogo(context2, order.getField("ORDNOSOCAUX").asInt());
            String customerName = "";
            // The customer is looked up again with the order's own customer, which may differ from
            // customerNo, so the greeting uses the order's customer name.
            fctackno1 = customerTable.existsMatch(new String[]{"CUSNOCUSTOMER"},
                    new String[]{String.valueOf(customerNo2)});
            if (fctackno1) {
                customerName = customerTable.getField("CUSNAME").asString();
            }
            StringBuilder message = new StringBuilder(
                    "<html><body>");
            String base64Img = null;
            // The logo is scaled to 200x200 and embedded as a base64 PNG data URI; any encoding
            // failure drops the logo and the mail goes out without it.
            try {
                if (logo != null) {
                    Bitmap resized =
                            CommonUtils2.scaleBitmap(logo, 200, 200);
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    resized.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    byte[] byteArray = outputStream.toByteArray();
                    base64Img = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    outputStream.close();
                }
            } catch (Exception err) {
                base64Img = null;
            }
            if (base64Img != null) {
                message.append(
                        "<table cellpadding='10'><tr><td><img border='0' src='data:image/png;base64,"
                                + base64Img + "' /></td></tr></table>");
            }
            message.append(
                    "<p style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333;'>Monsieur/Madame "
                            + customerName
                            + ",</p>"
                            + "<p style='font-family: Arial, Helvetica, sans-serif; font-size: 12px; color: #333;'>Nous vous remercions de votre visite et vous proposons des conseils sur les produits ");
            String subject = "";
            // Quotation and reservation are told apart by ORDTYPE; other orders read "ordered"
            // unless ORDND2TYPE marks a purchase.
            if (order.getField("ORDTYPE").asString()
                    .equals(context2.getString(R.string.order_type_quotation))) {
                message.append(
                        "qui ont attiré votre attention et pour lesquelles vous avez notre meilleure offre en pièce jointe.</p>");
                subject = context2.getString(R.string.str_quotation);
            } else if (order.getField("ORDTYPE").asString()
                    .equals(context2.getString(R.string.order_type_reservation))) {
                message.append(
                        "que vous venez de nous réserver.</p>");
                subject = context2.getString(R.string.str_reservation);
            } else if (!order.getField("ORDND2TYPE").asText()
                    .equals(context2.getString(R.string.nd2type_buy))) {
                message.append(
                        "que vous venez de commander.</p>");
                subject = context2.getString(R.string.str_order);
            } else {
                message.append(
                        "que vous venez d'acheter.</p>");
                subject = context2.getString(R.string.str_buy);
            }
            String compositionTemplate = MailHelper.buildSignature(this);
            message.append(compositionTemplate);
            config = new ObjectMailConfig$MailConfig();
            config.myObject = subject + " " + date;
            config.myMessage = message.toString();
        }
        // Tags are resolved on a fresh config so the stored template keeps its unresolved tags for
        // the next mail.
        ObjectMailConfig$MailConfig mailConfig = new ObjectMailConfig$MailConfig();
        String parsedSubject =
                MailHelper.resolveTags(context2, config.myObject, this);
        String parsedContent =
                MailHelper.resolveTags(context2, config.myMessage, this);
        mailConfig.myObject = parsedSubject;
        mailConfig.myMessage = parsedContent;
        MailSender sendMailWorker =
                new MailSender(documentType, context2, mailRecipients,
                        mailConfig.getFormattedObject(), mailConfig.getFormattedMessage(), pdfFiles);
        int customerCode = order.getField("ORDNOCUSTOMER").asInt();
        // The invoice number is preferred as the document number; an order not yet invoiced (zero
        // or less) uses its order number.
        int orderId = order.getField("ORDINVOICED").asInt();
        if (orderId <= 0)
            orderId = order.getField("ORDNOORDER").asInt();
        sendMailWorker.documentNumber = orderId;
        sendMailWorker.customerNumber = customerCode;
        // Only the ticket-invoice template is traced, under the invoice number.
        if (mailType == MailTemplate.Facture_Ticket)
            DialogUtils.trace(context2, order.getField("ORDINVOICED").asInt(), TraceChannel.MAIL,
                    1, "mail");

        return sendMailWorker.send();
    }

    /**
     * Passes the number of the current order to the event logger.
     */
    public final void notifyOrder() {
        List<Integer> localListenersKeys = Collections.singletonList(order.getField("ORDNOORDER").asInt());

        EventLogger2.log(context2, localListenersKeys, true);
    }

    /**
     * Gets the PARTYPEOFDEPOT value of the given depot.
     *
     * @param depotCode the depot code (PARCODEPARAM)
     * @return the depot type, or an empty string when not found
     */
    public final String getDepotType(String depotCode) {
        // The code is bound as a query argument; an unknown depot yields an empty string.
        String depotTypeQuery = 
                "SELECT PARTYPEOFDEPOT FROM DEPOT WHERE PARCODEPARAM = ?";

        Cursor cursor = DatabaseProvider.getDatabase(context2)
                .rawQuery(depotTypeQuery, new String[]{String.valueOf(depotCode)});
        try {
            String typeOfDepot = "";
            if (cursor.moveToFirst()) {
                typeOfDepot = cursor.getString(0);
            }
            return typeOfDepot;
        } finally {
            cursor.close();
        }
    }

    /**
     * Sums the HT / TTC prices and quantities of the order lines strictly
     * between two arrangement positions and stores them on the line at the
     * upper position.
     *
     * @param minArrangement exclusive lower arrangement bound
     * @param maxArrangement exclusive upper arrangement bound, also the
     *                       position of the line receiving the totals
     */
    public final void updateOrderLineTotals(int minArrangement,
                                            int maxArrangement) {
        // The bounds are exclusive, so the line at maxArrangement (the one receiving the totals)
        // is not counted in its own sum. Articles 9996 to 9999 are left out of the sums.
        String query =
                "SELECT SUM(coalesce(ODLHTCURPRICE, 0)) AS ODLHTCURPRICE,"
                        + " SUM(coalesce(ODLTTCCURPRICE, 0)) AS ODLTTCCURPRICE,"
                        + "  " + "SUM(coalesce(ODLQUANTITYORDER, 0)) AS ODLQUANTITYORDER" + " "
                        + "FROM ORDERLINE" + "  " + "WHERE ODLNOORDER = "
                        + order.getField("ORDNOORDER").asInt() + "" + " " + ""
                        + "AND ODLARRANGEMENT > " + minArrangement + " "
                        + "AND ODLARRANGEMENT < " + maxArrangement + " "
                        + "AND (ODLNOARTICLE < 9996 OR ODLNOARTICLE > 9999)";

        Cursor cursor = DatabaseProvider.getDatabase(context2).rawQuery(query, null);
        try {
            // An aggregate query always returns one row; when no line matches, the coalesced sums
            // are 0 and the target line gets zeros.
            if (cursor.getCount() != 0) {

                cursor.moveToFirst();

                // locate moves the current record of orderLines to the target line, so the current
                // line changes after this call.
                boolean found =
                        orderLines.locate(new String[]{"ODLARRANGEMENT"},
                                new String[]{String.valueOf(maxArrangement)});

                if (found) {
                    orderLines.edit();
                    orderLines.getField("ODLHTCURPRICE").setDouble(cursor.getDouble(cursor
                                    .getColumnIndex("ODLHTCURPRICE")));
                    orderLines.getField("ODLTTCCURPRICE").setDouble(cursor.getDouble(cursor
                                    .getColumnIndex("ODLTTCCURPRICE")));
                    orderLines.getField("ODLQUANTITYORDER").setDouble(cursor.getDouble(cursor
                                    .getColumnIndex("ODLQUANTITYORDER")));
                    orderLines.post();
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes the current order line, then hands its article, position and
     * packaging to {@code evictCache}; an assortment line ("A") is also
     * passed to {@code removeLineAt}.
     */
    public final void saveOrderLine() {
        // firstOnOpen is off during the delete and turned back on at the end; an exception in
        // between leaves it off.
        orderLines.firstOnOpen = false;
        // Article, position, packaging, id and assortment type are read before deleteRecord, as
        // the current record changes once the line is gone.
        int oldArtNum =
                orderLines.getField("ODLNOARTICLE").asInt();
        int oldIndex = orderLines.currentIndex;
        String oldPackaging = orderLines.getField("CodePackaging").asString();

        int lineId = orderLines.getField("ODLNOORDERLINE").asInt();
        String assortType =
                orderLines.getField("ODLTYPEASSORTMENT").asString();
        int lineIndex = orderLines.currentIndex;
        orderLines.deleteRecord();
        evictCache(oldArtNum,oldIndex,oldPackaging);
        if (assortType.equals("A")) {

            // Gestion de l'assortiment
            removeLineAt(lineIndex, lineId);
        }

        orderLines.firstOnOpen = true;
    }

    /**
     * Opens a cursor over the sales unit and alcohol/capacity information of
     * the article of the current order line.
     *
     * @return a cursor on ARTICLE joined with UNITEVENTE; the caller owns it
     *         and must close it
     */
    public final Cursor getUnitCursor() {
        // The article number is concatenated into the SQL as an int from the current order line.
        String query =
                "SELECT coalesce(UNITEVENTE.UNVDESIGNATION, '') AS UNITEVENTE," + " "
                        + "ARTALCOOLPUR," + " " + "UNVCONTENANCE" + "  " + "" + "FROM UNITEVENTE" + " "
                        + "JOIN ARTICLE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE" + " " + ""
                        + "WHERE ARTNOARTICLE = "
                        + orderLines.getField("ODLNOARTICLE").asInt() + "";

        return DatabaseProvider.getDatabase(context2).rawQuery(query, null);
    }

    /**
     * Computes (and stores) the unit price of an order line. A locked line
     * (ODLLOCK == 1) keeps its current price. The customer discount is
     * applied unless the discount protection preference is on and
     * {@code isDisabling} is true.
     *
     * @param table         the order-line dataset currently edited
     * @param extractBuffer when false and the stored price is zero, the price
     *                      stays zero
     * @param isDisabling   together with the protection preference, skips the
     *                      customer discount
     * @return the resulting unit price
     */
    public final double computePrice(ClientDataSet table,
                                     boolean extractBuffer, boolean isDisabling) {
        int articleCode = table.getField("ODLNOARTICLE").asInt();
        String priceField = "";
        priceField = isDetailCategory() ? "ODLTTCCURUPRICE" : "ODLHTCURUPRICE";

        // The price field is TTC for a detail category and HT otherwise; a locked line returns it
        // unchanged without entering edit mode.
        double unitPrice = table.getField(priceField).asDouble();
        int lock = table.getField("ODLLOCK").asInt();
        if (lock == 1)
            return unitPrice;

        // The dataset is put in edit mode before any field is written; a table already inserting
        // or editing is left as it is.
        if (table.state == EditMode.BROWSE)
            table.edit();

        boolean dioProt = PreferenceManager.getDefaultSharedPreferences(
                context2).getBoolean(
                context2.getString(R.string.pref_item_discount_protection_mode),
                false);

        // The discount is skipped only when both isDisabling and the protection preference are
        // true.
        boolean applyDiscount = !(isDisabling && dioProt);

        if (applyDiscount) {
            table.getField("ODLDISCOUNT").setDouble(customerTable.getField(
                    "CUSDISCOUNTCOEF").asDouble());
            applyDiscountType();
        }
        // The zero check reads the price field before it is recomputed, so a line that is free
        // stays at 0 unless extractBuffer asks for a fresh price.
        if (!extractBuffer && (table.getField(priceField).asDouble() == 0.0)) {
            unitPrice = 0;
        } else {
            unitPrice = computeUnitPrice(articleCode, false, applyDiscount,
                    settings.priceFlag);
            table.getField(priceField).setDouble(unitPrice);
        }

        return unitPrice;
    }

    /**
     * Opens the order-line number-entry dialog with the data of the current
     * line, when the context is an {@link Activity}.
     */
    public final void openLineDialog() {
        Bundle bundle = new Bundle();
        if (orderLines.state == EditMode.INSERT)
            bundle.putSerializable(resources.getString(R.string.order_update_typeEntry),
                    NumberEntryMode.INSERT);
        else
            bundle.putSerializable(resources.getString(R.string.order_update_typeEntry),
                    NumberEntryMode.UPDATE);
        bundle.putString(resources.getString(R.string.order_update_articleDesign),
                orderLines.getField("ODLARTDESIGN").asString());
        bundle.putInt(resources.getString(R.string.order_update_articleNo),
                orderLines.getField("ODLNOARTICLE").asInt());
        bundle.putDouble(resources.getString(R.string.order_update_price),
                orderLines.getField("ODLHTCURUPRICE").asDouble());
        bundle.putDouble(resources.getString(R.string.order_update_packageQty),
                orderLines.getField("QteEmbArticle").asDouble());
        bundle.putDouble(resources.getString(R.string.order_update_qty),
                orderLines.getField("ODLQUANTITYORDER").asDouble());
        bundle.putString(resources.getString(R.string.order_update_depotTypeOfDepot),
                orderLines.getField(codeColumn).asString());
        bundle.putString(resources.getString(R.string.order_update_packaging),
                orderLines.getField("CodePackaging").asString());

        String unitModeKey = resources.getString(R.string.order_update_unitMode);
        SessionManager session = SessionManager.getInstance(context2);
        // The dialog opens in package mode only when packaging is enabled and the line type is
        // EMB.
        UnitMode defaultMode = session.defSysFlags.usePackaging
                && ColumnRegistry.fieldEquals(orderLines, "ODLLINETYPE", "EMB")
                ? UnitMode.PACKAGE : UnitMode.UNIT;
        bundle.putSerializable(unitModeKey,
                defaultMode);
        // customerLoaded is reset before the dialog opens; showDialog is skipped for a
        // non-Activity context, but the reset still happens.
        customerLoaded = false;
        if (context2 instanceof Activity) {
            ((Activity) context2).showDialog(DIALOG_SHOW_LINE_EDITOR, bundle);
        }
    }

    /**
     * Reads an integer column of WHYFREE for the given code.
     *
     * @return the column value, or -1 when no row matches
     */
    public final int readFreeColumn(String columnName, String typeCode) {
        // The column name is concatenated into the SQL, so it must be a column of WHYFREE; only
        // the code is bound as an argument.
        String freeNbColQuery =
                " SELECT " + columnName + " FROM WHYFREE WHERE PARCODEPARAM = ?";

        Cursor freeNbColCursor = DatabaseProvider.getDatabase(context2)
                .rawQuery(freeNbColQuery, new String[]{String.valueOf(typeCode)});
        try {
            if (freeNbColCursor.moveToFirst()) {
                return freeNbColCursor.getInt(freeNbColCursor
                        .getColumnIndex(columnName));
            } else {
                // -1 marks a missing code, distinct from a stored 0.
                return -1;
            }
        } finally {
            freeNbColCursor.close();
        }
    }

    /**
     * Refreshes the packaging quantities of the current order line (quantity
     * per article package, rounding rule and crossings between adjacent
     * packaging levels) after a packaging level was edited.
     *
     * @param packagingLevel  the 1-based level (1..5) that just changed
     * @param articleNo       the article id of the edited order line
     * @param packagePref     the packaging used to look up the article's
     *                        package quantity and rounding rule
     */
    public final void updatePackaging(int packagingLevel, int articleNo,
                                      String packagePref) {
        int maxLvl;
        // The highest packaging level whose code is non-empty sets maxLvl; with ODLPACKAGE1..3
        // filled and 4..5 empty, maxLvl is 3. Level 1 is assumed when none above it is filled.
        if (!ColumnRegistry.fieldEquals(orderLines, "ODLPACKAGE5", ""))
            maxLvl = 5;
        else if (!ColumnRegistry.fieldEquals(orderLines, "ODLPACKAGE4", ""))
            maxLvl = 4;
        else if (!ColumnRegistry.fieldEquals(orderLines, "ODLPACKAGE3", ""))
            maxLvl = 3;
        else if (!ColumnRegistry.fieldEquals(orderLines, "ODLPACKAGE2", ""))
            maxLvl = 2;
        else {
            // The comparison result is discarded, so level 1 is chosen whether or not ODLPACKAGE1
            // is empty.
            orderLines.getField("ODLPACKAGE1").asString().equals("");
            maxLvl = 1;
        }

        double qtePackage = -1;
        int rrulePackage = -1;
        double qteCross = -1;
        switch (packagingLevel) {
            case 1:
                // The article package quantity and rounding rule are reloaded only when the edited
                // level is the top level, or when no package quantity is stored yet; otherwise an
                // existing value is kept.
                if ((packagingLevel == maxLvl)
                        || (orderLines.getField("ODLQTEPACKAGEARTICLE")
                        .asDouble() == 0)) {
                    qtePackage = getPackageQuantity(articleNo, packagePref);
                    rrulePackage = getRoundRule(articleNo, packagePref);

                    // A zero lookup result leaves the stored quantity and rule untouched, so a
                    // missing article packaging never overwrites a known value.
                    if (qtePackage != 0) {
                        orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(qtePackage);
                        orderLines.getField("ODLROUNDRULEPACKAGEARTICLE").setInt(rrulePackage);
                    }
                    if (orderLines.getField("ODLQTEPACKAGEARTICLE")
                            .asDouble() == 0) {
                        // Quantité par conditionnement déduite de la quantité commandée
                        double lastLevelQty = orderLines.getField("ODLQTEPACKAGE" + maxLvl).asDouble();
                        // Only level 1 derives the quantity per article package from the ordered
                        // quantity: with ODLQUANTITYORDER -24 and a top-level quantity of 4, the
                        // stored value is 6.0000. The absolute value keeps return lines positive,
                        // and the zero check avoids a division by zero by falling back to 1.
                        if (lastLevelQty != 0) {
                            double ratio = Math.abs(orderLines.getField("ODLQUANTITYORDER").asDouble())
                                    / orderLines.getField("ODLQTEPACKAGE" + maxLvl).asDouble();
                            orderLines.getField("ODLQTEPACKAGEARTICLE")
                                    .setDouble(DecimalUtils.round(ratio, 4, RoundingMode.HALF_UP));
                        } else {
                            orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(1);
                        }
                    }
                    // Runs after the quantity steps so that a rule still at zero takes the
                    // looked-up rule, even when the quantity itself came from the order.
                    if (orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                            .asInt() == 0) {
                        orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                                .setInt(rrulePackage);
                    }
                }
                // From level 1, every crossing between consecutive filled levels is refreshed, up
                // to maxLvl; the blocks below repeat the same pattern for 2-3, 3-4 and 4-5.
                if (maxLvl > packagingLevel) {
                    qteCross = getCrossingQuantity(
                            orderLines.getField("ODLPACKAGE1").asString(),
                            orderLines.getField("ODLPACKAGE2").asString());
                    // A non-zero crossing from the packaging table wins; otherwise a stored zero
                    // is derived from the two level quantities.
                    if (qteCross != 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS1_2").setDouble(qteCross);
                    }
                    if (orderLines.getField("ODLQTEPACKAGECROSS1_2")
                            .asDouble() == 0) {
                        double lowerQty = orderLines.getField("ODLQTEPACKAGE1").asDouble();
                        // With ODLQTEPACKAGE1 = 6 and ODLQTEPACKAGE2 = 24 the crossing is 4.0000,
                        // rounded half-up to four decimals. A zero lower quantity gives 1 instead
                        // of dividing by zero.
                        if (lowerQty != 0) {
                            double ratio = DecimalUtils.round(
                                    orderLines.getField("ODLQTEPACKAGE2").asDouble() / lowerQty,
                                    4, RoundingMode.HALF_UP);
                            orderLines.getField("ODLQTEPACKAGECROSS1_2").setDouble(ratio);
                        } else {
                            orderLines.getField("ODLQTEPACKAGECROSS1_2").setDouble(1);
                        }
                    }
                }
                if (maxLvl > 2) {
                    qteCross = getCrossingQuantity(
                            orderLines.getField("ODLPACKAGE2").asString(),
                            orderLines.getField("ODLPACKAGE3").asString());
                    if (qteCross != 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS2_3").setDouble(qteCross);
                    }
                    if (orderLines.getField("ODLQTEPACKAGECROSS2_3")
                            .asDouble() == 0) {
                        double lowerQty = orderLines.getField("ODLQTEPACKAGE2").asDouble();
                        if (lowerQty != 0) {
                            double ratio = DecimalUtils.round(
                                    orderLines.getField("ODLQTEPACKAGE3").asDouble() / lowerQty,
                                    4, RoundingMode.HALF_UP);
                            orderLines.getField("ODLQTEPACKAGECROSS2_3").setDouble(ratio);
                        } else {
                            orderLines.getField("ODLQTEPACKAGECROSS2_3").setDouble(1);
                        }
                    }
                }
                if (maxLvl > 3) {
                    qteCross = getCrossingQuantity(
                            orderLines.getField("ODLPACKAGE3").asString(),
                            orderLines.getField("ODLPACKAGE4").asString());
                    if (qteCross != 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS3_4").setDouble(qteCross);
                    }
                    if (orderLines.getField("ODLQTEPACKAGECROSS3_4")
                            .asDouble() == 0) {
                        double lowerQty = orderLines.getField("ODLQTEPACKAGE3").asDouble();
                        if (lowerQty != 0) {
                            double ratio = DecimalUtils.round(
                                    orderLines.getField("ODLQTEPACKAGE4").asDouble() / lowerQty,
                                    4, RoundingMode.HALF_UP);
                            orderLines.getField("ODLQTEPACKAGECROSS3_4").setDouble(ratio);
                        } else {
                            orderLines.getField("ODLQTEPACKAGECROSS3_4").setDouble(1);
                        }
                    }
                }
                if (maxLvl > 4) {
                    qteCross = getCrossingQuantity(
                            orderLines.getField("ODLPACKAGE4").asString(),
                            orderLines.getField("ODLPACKAGE5").asString());
                    if (qteCross != 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS4_5").setDouble(qteCross);
                    }
                    if (orderLines.getField("ODLQTEPACKAGECROSS4_5")
                            .asDouble() == 0) {
                        double lowerQty = orderLines.getField("ODLQTEPACKAGE4").asDouble();
                        if (lowerQty != 0) {
                            double ratio = DecimalUtils.round(
                                    orderLines.getField("ODLQTEPACKAGE5").asDouble() / lowerQty,
                                    4, RoundingMode.HALF_UP);
                            orderLines.getField("ODLQTEPACKAGECROSS4_5").setDouble(ratio);
                        } else {
                            orderLines.getField("ODLQTEPACKAGECROSS4_5").setDouble(1);
                        }
                    }
                }
                break;
            // Levels 2 to 4 refresh only the crossing into the edited level and the one just above
            // it; unlike level 1, a crossing still at zero becomes 1 rather than a ratio of
            // quantities.
            case 2:
                // On calcule la quantité à vendre avec le conditionnement via
                // l'article
                if ((packagingLevel == maxLvl)
                        || (orderLines.getField("ODLQTEPACKAGEARTICLE")
                        .asDouble() == 0)) {
                    qtePackage = getPackageQuantity(articleNo, packagePref);
                    rrulePackage = getRoundRule(articleNo, packagePref);

                    if (qtePackage != 0) {
                        orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(qtePackage);
                        orderLines.getField("ODLROUNDRULEPACKAGEARTICLE").setInt(rrulePackage);
                    }
                    if (orderLines.getField("ODLQTEPACKAGEARTICLE")
                            .asDouble() == 0) {
                        // Levels 2 to 5 never derive the package quantity from the ordered
                        // quantity; 1 is the neutral fallback.
                        orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(1);
                    }
                    if (orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                            .asInt() == 0) {
                        orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                                .setInt(rrulePackage);
                    }
                }
                // On calcule systématiquement le premier niveau de
                // conditionnement
                qteCross = getCrossingQuantity(
                        orderLines.getField("ODLPACKAGE1").asString(),
                        orderLines.getField("ODLPACKAGE2").asString());
                if (qteCross != 0) {
                    orderLines.getField("ODLQTEPACKAGECROSS1_2").setDouble(qteCross);
                }
                if (orderLines.getField("ODLQTEPACKAGECROSS1_2").asDouble() == 0) {
                    orderLines.getField("ODLQTEPACKAGECROSS1_2").setDouble(1);
                }
                // The crossing above the edited level exists only when a higher level is filled.
                if (maxLvl > packagingLevel) {
                    qteCross = getCrossingQuantity(
                            orderLines.getField("ODLPACKAGE2").asString(),
                            orderLines.getField("ODLPACKAGE3").asString());
                    if (qteCross != 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS2_3").setDouble(qteCross);
                    }
                    if (orderLines.getField("ODLQTEPACKAGECROSS2_3")
                            .asDouble() == 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS2_3").setDouble(1);
                    }
                }
                break;
            case 3:
                // On calcule la quantité à vendre avec le conditionnement via
                // l'article
                if ((packagingLevel == maxLvl)
                        || (orderLines.getField("ODLQTEPACKAGEARTICLE")
                        .asDouble() == 0)) {
                    qtePackage = getPackageQuantity(articleNo, packagePref);
                    rrulePackage = getRoundRule(articleNo, packagePref);

                    if (qtePackage != 0) {
                        orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(qtePackage);
                        orderLines.getField("ODLROUNDRULEPACKAGEARTICLE").setInt(rrulePackage);
                    }
                    if (orderLines.getField("ODLQTEPACKAGEARTICLE")
                            .asDouble() == 0) {
                        orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(1);
                    }
                    if (orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                            .asInt() == 0) {
                        orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                                .setInt(rrulePackage);
                    }
                }
                // On calcule systématiquement le niveau précédent de
                // conditionnement
                qteCross = getCrossingQuantity(
                        orderLines.getField("ODLPACKAGE2").asString(),
                        orderLines.getField("ODLPACKAGE3").asString());
                if (qteCross != 0) {
                    orderLines.getField("ODLQTEPACKAGECROSS2_3").setDouble(qteCross);
                }
                if (orderLines.getField("ODLQTEPACKAGECROSS2_3").asDouble() == 0) {
                    orderLines.getField("ODLQTEPACKAGECROSS2_3").setDouble(1);
                }
                if (maxLvl > packagingLevel) {
                    qteCross = getCrossingQuantity(
                            orderLines.getField("ODLPACKAGE3").asString(),
                            orderLines.getField("ODLPACKAGE4").asString());
                    if (qteCross != 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS3_4").setDouble(qteCross);
                    }
                    if (orderLines.getField("ODLQTEPACKAGECROSS3_4")
                            .asDouble() == 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS3_4").setDouble(1);
                    }
                }
                break;
            case 4:
                if ((packagingLevel == maxLvl)
                        || (orderLines.getField("ODLQTEPACKAGEARTICLE")
                        .asDouble() == 0)) {
                    qtePackage = getPackageQuantity(articleNo, packagePref);
                    rrulePackage = getRoundRule(articleNo, packagePref);

                    if (qtePackage != 0) {
                        orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(qtePackage);
                        orderLines.getField("ODLROUNDRULEPACKAGEARTICLE").setInt(rrulePackage);
                    }
                    if (orderLines.getField("ODLQTEPACKAGEARTICLE")
                            .asDouble() == 0) {
                        orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(1);
                    }
                    if (orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                            .asInt() == 0) {
                        orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                                .setInt(rrulePackage);
                    }
                }
                qteCross = getCrossingQuantity(
                        orderLines.getField("ODLPACKAGE3").asString(),
                        orderLines.getField("ODLPACKAGE4").asString());
                if (qteCross != 0) {
                    orderLines.getField("ODLQTEPACKAGECROSS3_4").setDouble(qteCross);
                }
                if (orderLines.getField("ODLQTEPACKAGECROSS3_4").asDouble() == 0) {
                    orderLines.getField("ODLQTEPACKAGECROSS3_4").setDouble(1);
                }
                if (maxLvl > packagingLevel) {
                    qteCross = getCrossingQuantity(
                            orderLines.getField("ODLPACKAGE4").asString(),
                            orderLines.getField("ODLPACKAGE5").asString());
                    if (qteCross != 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS4_5").setDouble(qteCross);
                    }
                    if (orderLines.getField("ODLQTEPACKAGECROSS4_5")
                            .asDouble() == 0) {
                        orderLines.getField("ODLQTEPACKAGECROSS4_5").setDouble(1);
                    }
                }
                break;
            // Level 5 is always the top level, so the article packaging is reloaded
            // unconditionally and only the 4-5 crossing remains to refresh.
            case 5:
                qtePackage = getPackageQuantity(articleNo, packagePref);
                rrulePackage = getRoundRule(articleNo, packagePref);

                if (qtePackage != 0) {
                    orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(qtePackage);
                    orderLines.getField("ODLROUNDRULEPACKAGEARTICLE").setInt(rrulePackage);
                }
                if (orderLines.getField("ODLQTEPACKAGEARTICLE")
                        .asDouble() == 0) {
                    orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(1);
                }
                if (orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                        .asInt() == 0) {
                    orderLines.getField("ODLROUNDRULEPACKAGEARTICLE")
                            .setInt(rrulePackage);
                }
                qteCross = getCrossingQuantity(
                        orderLines.getField("ODLPACKAGE4").asString(),
                        orderLines.getField("ODLPACKAGE5").asString());
                if (qteCross != 0) {
                    orderLines.getField("ODLQTEPACKAGECROSS4_5").setDouble(qteCross);
                }
                if (orderLines.getField("ODLQTEPACKAGECROSS4_5").asDouble() == 0) {
                    orderLines.getField("ODLQTEPACKAGECROSS4_5").setDouble(1);
                }
                break;
        }
    }

    /**
     * Returns whether {@code hasPayment} holds for the current order.
     */
    public final boolean checkOrderState() {
        int orderNo = order.getField("ORDNOORDER").asInt();
        return hasPayment(orderNo);
    }

    public final boolean isTabletLayout() {
        // OrderEditor always uses the tablet layout; other editors follow the session display
        // option.
        if (this instanceof OrderEditor) {
            // Always on for this editor
            SessionManager.getInstance(context2);
            return true;
        } else {
            SessionManager session = SessionManager.getInstance(context2);
            return session.displayOptions.tabletLayout;
        }
    }
}

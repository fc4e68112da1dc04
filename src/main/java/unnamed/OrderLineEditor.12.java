package unnamed;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.io.File;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class OrderLineEditor extends BaseController {

    /** Table lignes de commande */
    public ClientDataSet orderLines;

    /** Taxes de type vignette calculées pour la ligne courante */
    public ArrayList<AmountUtil> extraTaxes;

    /** Autres taxes calculées pour la ligne courante */
    public ArrayList<AmountUtil> baseTaxes;

    /** Table en-tête de facture */
    public ClientDataSet headerTable;

    public Boolean cachedFlag;

    public DeliveryHelper cacheHolder2;

    public final HashMap valuesByKey;

    public final HashMap entriesByKey;

    /** Remises et codes TVA des lignes d'assortiment, par numéro de ligne */
    public final HashMap<Integer, AssortmentDiscount> assortmentLines;

    public final SharedPreferences preferences;

    /** Enregistrement de taxe chargé pour la ligne en cours */
    public final LineTaxInfo fidelityInfo;

    /** Table commande */
    public ClientDataSet order;

    /** Table des totaux TVA de la commande */
    public ClientDataSet vatTotalTable;

    /** Table des paramètres */
    public ClientDataSet parameterTable;

    /**
     * Charge l'enregistrement TAXE du code et du type donnés dans la structure de taxe de la ligne.
     *
     * @param datatype     Type de donnée de la taxe
     * @param taxCode      Taxe à utiliser
     */
    public final void loadTaxRecord(int datatype, String taxCode) {

        // Fills the shared fidelityInfo instance in place, so every later reader sees the last
        // loaded tax.
        LineTaxInfo lineTaxInfo = fidelityInfo;

        AppSettings taxParams = settings.taxParams;
        // Nothing is loaded when both taxes and fidelity are disabled. The tax structure then
        // keeps its previous contents.
        if (!taxParams.taxesEnabled && !taxParams.fidelityEnabled) return;

        String query = "SELECT * FROM TAXE WHERE (FATCODETAXE = ?) AND (FATDATATYPE= ?)";
        SQLiteDatabase db = DatabaseHelper.getDatabase(this.context);
        Cursor resultSet = db.rawQuery(query, new String[]{String.valueOf(taxCode), String.valueOf(datatype)});
        try {
            boolean hasTax = resultSet.moveToFirst();
            // If no TAXE row matches, the structure keeps whatever values it held before, so
            // callers reset it first.
            if (hasTax) {
                lineTaxInfo.code = resultSet.getString(resultSet.getColumnIndex("FATCODETAXE"));
                lineTaxInfo.decimals = resultSet.getInt(resultSet.getColumnIndex("FATNBDEC"));
                lineTaxInfo.dataType = resultSet.getInt(resultSet.getColumnIndex("FATDATATYPE"));
                String taxName = resultSet.getString(resultSet.getColumnIndex("FATDESIGNATION"));
                lineTaxInfo.qtyCalcType = resultSet.getInt(resultSet.getColumnIndex("FATCALCTYPEQTY"));
                lineTaxInfo.calcType = resultSet.getInt(resultSet.getColumnIndex("FATCALCTYPE"));
                lineTaxInfo.rate = resultSet.getDouble(resultSet.getColumnIndex("FATTAUX"));
                lineTaxInfo.convertRate = resultSet.getDouble(resultSet.getColumnIndex("FATTAUXCONVERT"));
                lineTaxInfo.remainderDivBy = resultSet.getInt(resultSet.getColumnIndex("FATREMAINDERDIVBY"));
                lineTaxInfo.remainderDivBy = 0;
                Double divideByValue = resultSet.getDouble(resultSet.getColumnIndex("FATDIVIDEBYVALUE"));
                lineTaxInfo.notCalcOnFree = resultSet.getInt(resultSet.getColumnIndex("FATNOTCALCULATEONFREE"));
                Integer discount = resultSet.getInt(resultSet.getColumnIndex("FATDISCOUNT"));
                // Pour le type 14, le code TVA vient de cacheHolder2
                if (datatype == 14) {
                    lineTaxInfo.taxCode = cacheHolder2.vatCode;
                } else {
                    lineTaxInfo.taxCode = resultSet.getString(resultSet.getColumnIndex("FATTVACODE"));
                }
                // A blank VAT code gives a VAT rate of 0 and skips the rate lookup.
                if (!lineTaxInfo.taxCode.trim().isEmpty()) {
                    lineTaxInfo.taxRate = getTvaRate(lineTaxInfo.taxCode);
                } else {
                    lineTaxInfo.taxRate = 0d;
                }
            }
        } finally {
            resultSet.close();
        }

    }

    /**
     * Ajoute une ligne de totaux TVA à la table des totaux.
     */
    public final void saveTotals(int customerNo, String vatCode, double vatRate, double netAmount, double orderHt, double vat) {

        // Appends a new row and posts it. Calling this twice for the same VAT code adds two rows.
        vatTotalTable.append();

        vatTotalTable.field("TTONOTOTALTVAORDER").setInt(customerNo);
        // A null VAT code leaves TTOTVACODE at its default.
        if (vatCode != null) {
            vatTotalTable.field("TTOTVACODE").setString(vatCode);
        }
        vatTotalTable.field("TTOTVARATE").setDouble(vatRate);
        vatTotalTable.field("TTOTOTALHT").setDouble(netAmount);
        vatTotalTable.field("TTOTOTALTTC").setDouble(orderHt);
        vatTotalTable.field("TTOTOTALTVA").setDouble(vat);

        String.valueOf(vatRate);
        String.valueOf(netAmount);
        String.valueOf(orderHt);
        String.valueOf(vat);

        vatTotalTable.post();

    }

    /**
     * Retourne le numéro de client application : client auxiliaire ou société selon le paramétrage,
     * la société par défaut.
     */
    public final int getAppCustomer() {

        // Client app par défaut
        int customerNo = 0;


        // In single-company mode the customer's auxiliary company is used. In multi-company mode
        // the user's company is used, falling back to the society id.
        if (!settings.userParams.multiCompany) {
            FactoryDataMng line = customerTable.field("CUSNOSOCAUX");

            customerNo = line.getInt();
        } else {

            customerNo = settings.societyId;

            if (settings.userParams.companyNo != 0) {
                customerNo = settings.userParams.companyNo;
            }

        }

        // A result of 0 from either branch falls back to the society id, so the value returned is
        // non-zero whenever societyId is.
        if (customerNo == 0) {

            customerNo = settings.societyId;
        }

        return customerNo;
    }

    /**
     * Charge les taxes de famille (accises, vignette, sucre, édulcorant, énergisant) de l'article courant
     * et calcule leur montant pour la quantité de la ligne.
     */
    public final void loadTaxes(LocalDate dateTime) {
        double orderQty = orderLines.field("ODLQUANTITYORDER").getDouble();

        ArticleRecord article = this.article;
        String sql = "SELECT FAMCODE, FAMCODETAXE_ACCISES, FAMCODETAXE_VIGNETTE, FAMCODETAXE_SUCRE,  FAMCODETAXE_EDULCORANT, FAMCODETAXE_ENERGISANT  FROM PRODUIT ";
        String[] args = null;
        // With an article number, the product is joined through ARTICLE, using the article's
        // product code when one is given and otherwise ARTNOCVI. Without an article number, the
        // product code selects the row directly.
        if (article.articleNo != 0) {
            if (!article.productCode.isEmpty()) {
                sql += " INNER JOIN ARTICLE ON PRTCODEPRODUIT = ? ";
                args = new String[]{article.productCode};
            } else {
                sql += " INNER JOIN ARTICLE ON PRTCODEPRODUIT = ARTNOCVI ";
            }
        }

        // The LEFT JOIN keeps products that have no family. Those rows yield no family taxes
        // because FAMCODE is null.
        sql += " LEFT OUTER JOIN FAMILLE ON PRTCODE_FAMILLE = FAMCODE ";
        if (article.articleNo != 0) {
            sql += " WHERE ARTNOARTICLE = " + article.articleNo;
        } else {
            sql += " WHERE PRTCODEPRODUIT = ?";
            args = new String[]{String.valueOf(article.productCode)};
        }

        ArrayList<TaxRate> taxes = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getDatabase(this.context);
        try (CursorWrapper2 resultSet = new CursorWrapper2(db.rawQuery(sql, args))) {
            boolean hasData = resultSet.moveToFirst();
            if (hasData) {
                String codeFamily = resultSet.getString(resultSet.getColumnIndex("FAMCODE"));
                if (codeFamily != null && !codeFamily.isEmpty()) {
                    String accizeCode = resultSet.getStringOrEmpty("FAMCODETAXE_ACCISES");
                    String vignetteCode = resultSet.getStringOrEmpty("FAMCODETAXE_VIGNETTE");
                    String sugarCode = resultSet.getStringOrEmpty("FAMCODETAXE_SUCRE");
                    String edulcorantCode = resultSet.getStringOrEmpty("FAMCODETAXE_EDULCORANT");
                    String energisantCode = resultSet.getStringOrEmpty("FAMCODETAXE_ENERGISANT");
                    if (!accizeCode.isEmpty()) {
                        // Each tax code is looked up for the given date. Codes with no matching
                        // rate are dropped, and only sugar and sweetener pass the article's
                        // quantity.
                        TaxRate tax = findTaxRate(DbConstants.ACCISES, accizeCode, dateTime, 0.0);
                        if (tax != null) {
                            taxes.add(tax);
                        }
                    }
                    if (!vignetteCode.isEmpty()) {
                        TaxRate tax = findTaxRate(DbConstants.VIGNETTE, vignetteCode, dateTime, 0.0);
                        if (tax != null) {
                            taxes.add(tax);
                        }
                    }
                    if (!sugarCode.isEmpty()) {
                        TaxRate tax = findTaxRate(DbConstants.SUCREE, sugarCode, dateTime, article.sugarQuantity);
                        if (tax != null) {
                            taxes.add(tax);
                        }
                    }

                    if (!edulcorantCode.isEmpty()) {
                        TaxRate tax = findTaxRate(DbConstants.EDULCORANT, edulcorantCode, dateTime, article.sweetenerQuantity);
                        if (tax != null) {
                            taxes.add(tax);
                        }
                    }

                    if (!energisantCode.isEmpty()) {
                        TaxRate tax = findTaxRate(DbConstants.ENERGISANT, energisantCode, dateTime, 0.0);
                        if (tax != null) {
                            taxes.add(tax);
                        }
                    }
                }
            }
        }


        extraTaxes = new ArrayList<AmountUtil>();
        baseTaxes = new ArrayList<AmountUtil>();

        for (TaxRate t : taxes) {

            ArticleRecord father = this.article;
            double qty = 0;
            try {
                // For a VAP basis the tax quantity is the unit amount times the percentage, so
                // 0.33 at 40% gives 0.132 per unit; any other basis uses the unit amount alone. A
                // failure leaves the quantity at 0, so the tax amount is 0.
                qty = t.basis == TaxBasis.VAP ? father.unitAmount * father.percentage / 100.0 : father.unitAmount;
            } catch (Exception ignored) {
            }
            // Rounds to 4 decimals before and after applying the tax factor, so 0.132 x 7 = 0.924
            // and then x 1.5 = 1.386. Changing this order changes the result at the fourth
            // decimal.
            double amount = qty * orderQty;
            amount = MathUtil.round(amount, 4, RoundingMode.HALF_UP);
            amount *= t.factor;
            amount = MathUtil.round(amount, 4, RoundingMode.HALF_UP);
            double finalAmount = amount;
            AmountUtil tv = new AmountUtil(t, finalAmount);
            // Taxes whose type is in the vignette group go to extraTaxes and all others to
            // baseTaxes. Both lists are rebuilt on every call, so they hold only the current
            // line's taxes.
            if (TaxGroup.TYPE_VIGNETTE.getTypes().contains(t.type)) {
                extraTaxes.add(tv);
            } else {
                baseTaxes.add(tv);
            }
        }
    }

    /**
     * Recharge dans orderLines les lignes de la commande donnée ; si des quantités sont fournies, seules ces
     * lignes sont reprises avec ces quantités, et en cas d'inversion les quantités changent de signe.
     */
    public final void loadOrderLines(int ODLNOORDER, boolean reversion, HashMap<Integer, Double> quantities) {
        Double price = 0.0;
        int ord = ODLNOORDER;
        String sql = CheckUtil.surround(ord, "SELECT ODLNOORDERLINE, ODLNOARTICLE, ODLQUANTITYORDER, ODLHTCURUPRICE, ODLTTCCURUPRICE, ODLDISCOUNT, ODLPRICECOLUMNREF, "
                    + " ODLLOCK,ODLTVACODE,ODLWHYFREE,ODLARTDESIGN, ODLTYPEASSORTMENT ,ORDCUSCAT, ODLPACKAGE1, ODLPACKAGE2, ODLPACKAGE3, ODLPACKAGE4, ODLPACKAGE5, ODLPTUTILISATEURSAFRAN FROM ORDERLINE" +
                    " INNER JOIN ORDERS ON ORDERS.ORDNOORDER=ODLNOORDER "
                    + " WHERE ODLNOORDER = "
                , " ORDER BY ODLARRANGEMENT"
        );


        Cursor curLine = DatabaseHelper.getDatabase(this.context).rawQuery(sql, null);

        // An empty result leaves orderLines untouched, and nothing is committed.
        if (curLine.getCount() != 0) {

            if (!orderLines.records.isEmpty()) {
                orderLines.clear();
            }

            while (curLine.moveToNext()) {
                int ODLNOORDERLINE = curLine.getInt(curLine.getColumnIndex("ODLNOORDERLINE"));
                // With a quantity map, only lines listed in it are reloaded, and each takes its
                // quantity from the map instead of ODLQUANTITYORDER.
                if (quantities!=null && !quantities.containsKey(ODLNOORDERLINE)){
                    continue;
                }
                int ODLNOARTICLE = curLine.getInt(curLine.getColumnIndex("ODLNOARTICLE"));
                String ODLARTDESIGN = curLine.getString(curLine.getColumnIndex("ODLARTDESIGN"));
                String ORDCUSCAT = curLine.getString(curLine.getColumnIndex("ORDCUSCAT"));

                double ODLHT;
                // Orders of category DET are repriced from the tax-inclusive unit price, and all
                // other orders from the net unit price.
                if (ORDCUSCAT.equals("DET")) {
                    ODLHT = curLine.getDouble(curLine.getColumnIndex("ODLTTCCURUPRICE"));
                } else {
                    ODLHT = curLine.getDouble(curLine.getColumnIndex("ODLHTCURUPRICE"));
                }

                // Création de la ligne
                boolean res;
                // Article 9996 is rebuilt with a zero price, arrangement and flag, then
                // recalculated with a zero quantity. It skips assortment loading and the quantity
                // and packaging handling.
                if (ODLNOARTICLE == 9996) {
                    int arrangement = 0, flag = 0;
                    res = setLineAndApply(ODLNOARTICLE, ODLARTDESIGN, arrangement, flag, price);
                } else {
                    String assortmentType = curLine.getString(curLine.getColumnIndex("ODLTYPEASSORTMENT"));
                    // manualPricing must be set before loadAssortment is called, because it is
                    // passed to it. It is true only for assortment detail lines (type "D").
                    manualPricing = "D".equals(assortmentType);
                    boolean isFreeArticle = isFreeArticle(ODLNOARTICLE);

                    article = loadAssortment(ODLNOARTICLE, isFreeArticle, manualPricing);
                    res = setLineAndApply(ODLNOARTICLE, ODLARTDESIGN, 0, 0, ODLHT);
                }

                if (res) {
                    // La commande est présente et la ligne créée
                    orderLines.field("ODLPRICECOLUMNREF").setInt(curLine.getInt(curLine.getColumnIndex("ODLPRICECOLUMNREF")));

                    orderLines.field("ODLLOCK").setInt(curLine.getInt(curLine.getColumnIndex("ODLLOCK")));

                    ColumnBuilder.copyString(curLine, "ODLTVACODE", orderLines.field("ODLTVACODE"));

                    ColumnBuilder.copyString(curLine, "ODLPTUTILISATEURSAFRAN", orderLines.field("ODLPTUTILISATEURSAFRAN"));

                    // An assortment header line ("A") records its VAT code under its own line
                    // number. Detail lines read that entry back, so a header must be reloaded
                    // before its details; ORDER BY ODLARRANGEMENT is expected to keep that order.
                    if ("A".equals(article.assortmentType.value)) {
                        int arrangement = orderLines.field("ODLNOORDERLINE").getInt();
                        AssortmentDiscount assortmentDiscount = assortmentLines.get(arrangement);
                        if (assortmentDiscount == null) {
                            assortmentDiscount = new AssortmentDiscount();
                        }
                        assortmentDiscount.vatCode = curLine.getString(curLine.getColumnIndex("ODLTVACODE"));
                        assortmentLines.put(arrangement, assortmentDiscount);
                    }else if ("D".equals(article.assortmentType.value) && settings.options.inheritAssortmentVat) {
                        // Expects the header entry to already exist in assortmentLines. The map is
                        // filled only by header lines read earlier in the loop.
                        AssortmentDiscount assortmentDiscount = assortmentLines.get(article.assortmentLineNo);
                        String code = assortmentDiscount.vatCode;
                        orderLines.field("ODLTVACODE").setString(code);
                    }




                    if (ODLNOARTICLE == 9996) {
                        recalculateLine(0, price, 0, ODLARTDESIGN, "");
                    } else {

                        double dEditedQty;

                        if (quantities != null) {
                            orderLines.field("ODLORIGINNOORDER").setInt(ODLNOORDER);
                            orderLines.field("ODLORIGINNOORDERLINE").setInt(ODLNOORDERLINE);
                            dEditedQty = (Double) quantities.get(ODLNOORDERLINE);
                        } else {
                            dEditedQty = curLine.getDouble(curLine.getColumnIndex("ODLQUANTITYORDER"));
                        }

                        // A reversion negates the quantity and restores the original line's
                        // packaging codes. loadPackageArticles may overwrite the ODLPACKAGE
                        // fields, so they are saved first and written back afterwards.
                        if (reversion) {
                            dEditedQty = -1 * dEditedQty;
                            HashMap<String, Object> lastOrderValue = new HashMap<String, Object>();

                            lastOrderValue.put("ODLPACKAGE1", curLine.getString(curLine.getColumnIndex("ODLPACKAGE1")));
                            lastOrderValue.put("ODLPACKAGE2", curLine.getString(curLine.getColumnIndex("ODLPACKAGE2")));
                            lastOrderValue.put("ODLPACKAGE3", curLine.getString(curLine.getColumnIndex("ODLPACKAGE3")));
                            lastOrderValue.put("ODLPACKAGE4", curLine.getString(curLine.getColumnIndex("ODLPACKAGE4")));
                            lastOrderValue.put("ODLPACKAGE5", curLine.getString(curLine.getColumnIndex("ODLPACKAGE5")));

                            loadPackageArticles(ODLNOARTICLE);

                            orderLines.field("ODLPACKAGE1").setString((String) lastOrderValue.get("ODLPACKAGE1"));
                            orderLines.field("ODLPACKAGE2").setString((String) lastOrderValue.get("ODLPACKAGE2"));
                            orderLines.field("ODLPACKAGE3").setString((String) lastOrderValue.get("ODLPACKAGE3"));
                            orderLines.field("ODLPACKAGE4").setString((String) lastOrderValue.get("ODLPACKAGE4"));
                            orderLines.field("ODLPACKAGE5").setString((String) lastOrderValue.get("ODLPACKAGE5"));

                            // Mise à jour des conditionnements
                            String[] packagings;
                            String[] values;
                            // The deepest non-empty packaging level comes first, paired with
                            // PAACODEPACKAGING, and the rest map onto the privileged-package
                            // columns in reverse order. With only ODLPACKAGE1 and ODLPACKAGE2 set,
                            // the seek uses (code=PKG2, privileged=PKG1). When none are set, the
                            // default packaging row is used.
                            if (!CheckUtil.isFieldValue(orderLines,"ODLPACKAGE5", "")) {
                                packagings = new String[]{"PAACODEPACKAGING", "PAAPRIVILEGEDPACKAGE", "PAAPRIVILEGEDPACKAGE2", "PAAPRIVILEGEDPACKAGE3", "PAAPRIVILEGEDPACKAGE4"};
                                values = new String[]{orderLines.field("ODLPACKAGE5").getString(), orderLines.field("ODLPACKAGE4").getString(), orderLines.field("ODLPACKAGE3").getString(), orderLines.field("ODLPACKAGE2").getString(), orderLines.field("ODLPACKAGE1").getString()};
                            } else if (!CheckUtil.isFieldValue(orderLines,"ODLPACKAGE4", "")) {
                                packagings = new String[]{"PAACODEPACKAGING", "PAAPRIVILEGEDPACKAGE", "PAAPRIVILEGEDPACKAGE2", "PAAPRIVILEGEDPACKAGE3"};
                                values = new String[]{orderLines.field("ODLPACKAGE4").getString(), orderLines.field("ODLPACKAGE3").getString(), orderLines.field("ODLPACKAGE2").getString(), orderLines.field("ODLPACKAGE1").getString()};
                            } else if (!CheckUtil.isFieldValue(orderLines,"ODLPACKAGE3", "")) {
                                packagings = new String[]{"PAACODEPACKAGING", "PAAPRIVILEGEDPACKAGE", "PAAPRIVILEGEDPACKAGE2"};
                                values = new String[]{orderLines.field("ODLPACKAGE3").getString(), orderLines.field("ODLPACKAGE2").getString(), orderLines.field("ODLPACKAGE1").getString()};
                            } else if (!CheckUtil.isFieldValue(orderLines,"ODLPACKAGE2", "")) {
                                packagings = new String[]{"PAACODEPACKAGING", "PAAPRIVILEGEDPACKAGE"};
                                values = new String[]{orderLines.field("ODLPACKAGE2").getString(), orderLines.field("ODLPACKAGE1").getString()};
                            } else if (!CheckUtil.isFieldValue(orderLines,"ODLPACKAGE1", "")) {
                                packagings = new String[]{"PAACODEPACKAGING"};
                                values = new String[]{orderLines.field("ODLPACKAGE1").getString()};
                            } else {
                                packagings = new String[]{};
                                values = new String[]{};
                            }
                            if (packagings.length > 0) {
                                packagingTable.seek(packagings, values);
                            } else {
                                packagingTable.seek(new String[]{"PAADEFAULT"}, new String[]{"1"});
                            }

                        }

                        recalculateLine(
                                dEditedQty,
                                ODLHT,
                                curLine.getDouble(curLine.getColumnIndex("ODLDISCOUNT")),
                                ODLARTDESIGN,
                                curLine.getString(curLine.getColumnIndex("ODLWHYFREE"))
                        );
                    }
                }
            }
            // The rebuilt lines are committed once, after the whole cursor has been read.
            orderLines.commit(true);
        } // Fin présence commande

        curLine.close();
    }


    /**
     * Calcule le solde de la commande courante : diminué du solde de facture si la commande est facturée,
     * combiné avec le solde de la commande annulée si c'est une annulation.
     */
    public final double getBalance() {

        double TOTALTTC = this.order.field("ORDBALANCE").getDouble();

        // Invoiced orders subtract the invoice balance. The cancellation branch is used only when
        // the order is not invoiced.
        if (isInvoiced()) {
            double INVBALANCE = this.headerTable.field("INVBALANCE").getDouble();

            TOTALTTC = TOTALTTC - INVBALANCE;

        } else if (isOrderCancelled()) {

            int ORDNOORDER = this.order.field("ORDCANCELLEDORDER").getInt();
            String query = "SELECT ORDBALANCE FROM ORDERS WHERE ORDNOORDER = " + ORDNOORDER;
            SQLiteDatabase db = DatabaseHelper.getDatabase(this.context);
            Cursor cursor = db.rawQuery(query, null);
            Double value = 0d;
            // A missing cancelled order counts as a balance of 0.
            if (cursor.moveToFirst()) {
                value = cursor.getDouble(0);
            }
            cursor.close();

            // Folds this order's balance into the cancelled order's balance: (-T - V) * -1 equals
            // T + V, so a balance of -40 against a cancelled order of 40 gives 0.
            TOTALTTC = (-TOTALTTC - value) * (-1d);
        }

        return TOTALTTC;
    }

    /**
     * Positionne le flag ORDREAD de la commande selon le type d'adresse et le paramètre client CUSINVOICECHARGES.
     */
    public final void updateReadFlag() {

        String stAddress = order.field("ORDND2TYPE").getString();
        // The billing and credit-billing address types choose the billing-address option, and
        // every other type chooses the delivery-address option.
        boolean listingAddress = stAddress.equals(resources.getString(R.string.StValBillAdd)) || stAddress.equals(resources.getString(R.string.StValCreditBillAdd));
        boolean read = !listingAddress ? settings.options.readOnDeliveryAddress : settings.options.readOnBillingAddress;

        // ORDREAD is 1 only when the chosen option is on and the customer's CUSINVOICECHARGES is
        // 1.
        order.field("ORDREAD").setInt(read ? customerTable.field("CUSINVOICECHARGES").getInt() == 1 ? 1 : 0 : 0);
    }


    /**
     * Recalcule la fidélité de la ligne courante (sauf ligne de détail d'assortiment).
     */
    public final void applyFidelityPromo() {
        // Assortment detail lines carry no fidelity of their own.
        if (CheckUtil.fieldMatches(orderLines, "ODLTYPEASSORTMENT", "D")) {
            return;
        }
        // Suppression des montants de fidélité déjà calculés pour la ligne
        String sql = String.format(Locale.getDefault(),
                "DELETE FROM ORDERLINEPRICEDEF " +
                        " WHERE ODPNOORDER = %d AND ODPNOORDERLINE = %d AND ODPDATATYPE IN (%d, %d);",
                orderLines.field("ODLNOORDER").getInt(), orderLines.field("ODLNOORDERLINE").getInt(),
                12, 17
        );
        DatabaseHelper.execute(context, sql);
        OrderTotals totals = (OrderTotals) filter;
        totals.reset();

        // The ticket total sums only the amounts of family-1 taxes that are included in the base
        // for this line. It is 0 when there are none.
        String totalTicketSql = "SELECT SUM(ODPTOTALHT)  FROM ORDERLINEPRICEDEF  LEFT OUTER JOIN TAXE ON FATCODETAXE = ODPCODETAXE "
                + "WHERE ODPNOORDER = " + orderLines.field("ODLNOORDER").getInt() + "  AND ODPNOORDERLINE= " + orderLines.field("ODLNOORDERLINE").getInt()
                + " AND (FATDATAFAM = 1)"
                + " AND (ODPCALCINBASE = 1)";
        SQLiteDatabase db = DatabaseHelper.getDatabase(this.context);
        Cursor ticketTotalCursor = db.rawQuery(totalTicketSql, null);
        Double totalTicket = 0d;
        try {
            boolean hasTicket = ticketTotalCursor.moveToFirst();
            if (hasTicket) {
                totalTicket = ticketTotalCursor.getDouble(0);
            }
        } finally {
            ticketTotalCursor.close();
        }
        double montantTicketExQ = totalTicket;
        totals.lineDiscount = montantTicketExQ;

        fidelityInfo.reset();

        parameterTable.seek(new String[]{"PARCODEPARAM"}, new String[]{orderLines.field("ODLWHYFREE").getString()});
        // A line counts as free when its net price is 0 and its quantity is not 0. A zero quantity
        // line is never free.
        boolean freeLine = orderLines.field("ODLHTNETCURPRICE").getDouble() == 0.0
                && orderLines.field("ODLQUANTITYORDER").getDouble() != 0.0;
        boolean impactsFidelity = parameterTable.field("PARIMPACTFIDELITY").getInt() == 1;

        // Ligne gratuite dont le motif impacte la fidélité : taxe FIG_ de type 17, sinon FID de type 12
        String taxCode = freeLine && impactsFidelity ? "FIG_" : "FID";
        int dataType = freeLine && impactsFidelity ? 17 : 12;
        loadTaxRecord(dataType, taxCode);
        try {
            // Errors from the fidelity computation are ignored, so the line keeps the cleared
            // fidelity state.
            computeFidelityConsumption(dataType, true);
        } catch (Exception e) {
        }

    }



    /**
     * Retourne le libellé du conditionnement suivi de son code entre parenthèses.
     * @param packagingCode code du conditionnement
     * @return le libellé, vide si le conditionnement n'existe pas
     */
    public final String getPackagingLabel(String packagingCode){
        // The packaging code is bound twice: once for the label text and once for the filter.
        String sql = "SELECT  PACDESIGNATION  || '  ('|| ? ||') ' AS PACKDESANDCODE  FROM PACKAGING WHERE PACCODEPACKAGING=?";

        SQLiteDatabase db = DatabaseHelper.getDatabase(this.context);
        Cursor resultSet = db.rawQuery(sql, new String[]{String.valueOf(packagingCode), String.valueOf(packagingCode)});
        String label;
        try {

            // A fresh cursor sits before the first row, so isAfterLast is false only when there is
            // at least one row.
            if (!resultSet.isAfterLast()) {

                resultSet.moveToFirst();

                label = resultSet.getString(resultSet.getColumnIndex("PACKDESANDCODE"));

            } else {
                label = "";
            }
        } finally {
            resultSet.close();

        }
        return label;
    }


    public final void insertLineAt(int place) {
        /*
         * Incrémente le numéro d'arrangement
         * des lignes de commande à partir de la place donnée
         */
        String sql = "UPDATE ORDERLINE SET ODLARRANGEMENT = ODLARRANGEMENT+1 "
                + " WHERE ODLNOORDER = " + order.field("ORDNOORDER").getInt()
                + " AND ODLARRANGEMENT >= " + place;
        DatabaseHelper.execute(context, sql);

        /*
         * Recharge orderLines, la table contenant la commande en cours,
         * pour appliquer le réagencement
         */
        String query = " SELECT * "
                + " FROM ORDERLINE "
                + " WHERE ODLNOORDER = " + order.field("ORDNOORDER").getInt()
                + " ORDER BY ODLNOORDER, ODLARRANGEMENT, ODLNOORDERLINE";
        Cursor refreshedTable = DatabaseHelper.getDatabase(this.context).rawQuery(query, null);
        orderLines.load(refreshedTable);
        refreshedTable.close();
    }


    // Avance la date du nombre de jours donné, par pas de loopbackDay, en ne comptant pas
    // les week-ends et jours spéciaux si le paramétrage l'exige
    public final LocalDate addBusinessDays(LocalDate startDate, int numberOfDaysToAdd, int loopbackDay) {
        LocalDate date = startDate;
        // Each step moves loopbackDay days. A negative value walks backwards, and 0 never ends
        // while days remain. With skipping on, weekends and special days do not count, so adding
        // one day from Friday with a step of 1 gives Monday.
        while (numberOfDaysToAdd > 0) {
            date = date.plusDays(loopbackDay);
            DayOfWeek dayOfWeek = date.getDayOfWeek();
            if (!settings.userParams.skipNonWorkingDays || (!(dayOfWeek == DayOfWeek.SATURDAY || dayOfWeek == DayOfWeek.SUNDAY) && !isSpecialDay(date))) {
                numberOfDaysToAdd--;
            }
        }
        // A count of 0 or less returns the start date unchanged.
        return date;
    }

    /**
     * Retrouve les chemins locaux des images de l'article
     *
     * @param articleId ID de l'article
     * @return chemins des images
     */
    public final ArrayList getImagePaths(int articleId) {
        ArrayList paths = new ArrayList();

        String sqlImageLinks = " SELECT IMAPATH FROM "
                + " IMAGE " + " INNER JOIN "
                + " ARTILINK ON " + " IMAGE.IMANOIMAGE=ARTILINK.AILNOIMAGE WHERE "
                + " AILNOARTICLE =";
        String query = sqlImageLinks + articleId;
        SQLiteDatabase db = DatabaseHelper.getDatabase(this.context);
        Cursor resultSet = db.rawQuery(query, null);
        resultSet.moveToFirst();
        while (!resultSet.isAfterLast()) {
            String systemPath = resultSet.getString(resultSet.getColumnIndex("IMAPATH"));
            // Images with a null path are skipped.
            if (systemPath != null) {
                // Backslashes become slashes so that getName returns the file name for paths of
                // either style. Only the name is kept and joined to the local photo directory.
                systemPath = systemPath.replace('\\', '/');
                File f = new File(systemPath);
                String fileName = f.getName();
                paths.add(settings.getPhotoDirectory(this.context) + fileName);
            }

            resultSet.moveToNext();
        }
        resultSet.close();

        return paths;
    }

    /**
     * Reporte sur la ligne de détail d'assortiment le type et la valeur de remise de la ligne d'assortiment.
     */
    public final void applyDiscountType() {


        // Applies only to assortment detail lines, and only when discounts are inherited from the
        // assortment and the header has an entry.
        if ((article != null && "D".equals(article.assortmentType.value)) || CheckUtil.fieldMatches(orderLines, "ODLTYPEASSORTMENT", "D")) {
            if (settings.options.inheritAssortmentDiscount) {
                int loadedArtCode = article.assortmentLineNo;
                AssortmentDiscount assortmentDiscount = assortmentLines.get(loadedArtCode);

                if (assortmentDiscount != null) {
                    int discountType = assortmentDiscount.discountType;
                    double discountValue = assortmentDiscount.discountValue;
                    // An article with its own price code keeps the header's discount type but with
                    // a zero discount value.
                    if (!article.priceCode.equals("")) {
                        orderLines.field("ODLDISCOUNTTYPE").setInt(discountType);
                        orderLines.field("ODLDISCOUNT").setDouble(0.0);
                    } else {
                        orderLines.field("ODLDISCOUNTTYPE").setInt(discountType);
                        orderLines.field("ODLDISCOUNT").setDouble(discountValue);
                    }
                }

            }
        }

    }

}

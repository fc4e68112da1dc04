package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads an order with its lines and related tables, and derives line pricing and header values
 * from the customer and settings.
 */
public class OrderLineEditor extends ArticlePriceCalculator {
    public final SharedPreferences preferences;
    public final HashMap assortmentLines;
    public ListAdapter2 cachedTaxRequest;
    public double baseAmount;
    public ClientDataSet order;
    public ClientDataSet depositLines;
    public ClientDataSet customerTable2;
    public ClientDataSet orderLinePriceTable;
    public ClientDataSet headerTable;
    public boolean hasPaymentFlag;
    public boolean dirty;
    public boolean isDirty;
    public boolean isSynchronized;
    public boolean applyingPrice;
    public ListAdapter2 cachedDepositTaxRequest;
    /** Arrangement of the last 9996/9997 article line of the order, or -1 **/
    public int lineIndex;
    public ClientDataSet discountTable;
    public ProgressHelper options;
    public String headerText;
    public boolean customerLoaded;
    public boolean dirty2;
    public int selectedIndex = -1;
    public ClientDataSet orderLines;
    public ClientDataSet deliveryTable;

    /**
     * Tells whether a payment is recorded for the given order.
     */
    public final boolean hasPayment(int orderNo) {
        String sql = "SELECT 1 FROM PAYMENT WHERE PAYNOORDER = " + orderNo;
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    /**
     * Adjusts the unit prices of the assortment components so that their weighted sum equals baseAmount.
     *
     * @param item assortment line with its components
     * @param quantity total quantity being priced
     * @param targetTotal not used in the calculation
     * @param outComponentTotals adjusted unit price per component (index -> amount)
     * @param outUnitLimits base unit price per component (index -> amount)
     */
    public final void distributeTotal(OrderLineItem item, double quantity, double targetTotal,
                                      HashMap outComponentTotals, HashMap outUnitLimits) {
        // An assortment with no components leaves both output maps untouched.
        if (item.components.size() <= 0) {
            return;
        }
        double aggregatedWithMax = 0;
        for (int i = 0; i < item.components.size(); i++) {
            double componentMax;
            AssortmentItem stockItem = (AssortmentItem) item.components.get(i);
            // When distribution is off, each component keeps its own unit price as the weight, so
            // the split follows the stored prices.
            if (!settings.settings.distributeAssortmentPrices) {
                // Without specific distribution, use default values
                componentMax = stockItem.unitPrice;
                outUnitLimits.put(i, componentMax);
            } else {
                // The component quantity scales with the quantity being priced, e.g. 2 units per
                // assortment times 5 assortments gives 10.
                double componentQty = stockItem.quantity * quantity;
                AssortmentItem currentStock = (AssortmentItem) item.components.get(i);
                AssortmentData def = loadAssortment(currentStock.articleNo, isFreeArticle(currentStock.articleNo), true);
                applyUnitAmount(componentQty, def.priceRequest);
                updatePriceFromTotal(componentQty, cachedDepositTaxRequest);
                // The flag is raised only around the unit price computation and cleared right
                // after it.
                applyingPrice = true;
                currentStock = (AssortmentItem) item.components.get(i);
                // A component with a non-empty code weighs 0 and so receives no share of
                // baseAmount.
                if (!currentStock.code.equals("")) {
                    componentMax = 0;
                } else {
                    componentMax = computeUnitPrice(currentStock.articleNo, true, false, false);
                }
                outUnitLimits.put(i, componentMax);
                applyingPrice = false;
                // The cached request is cleared so the next component starts without the previous
                // component's data.
                cachedDepositTaxRequest = null;
            }
            AssortmentItem currentStock = (AssortmentItem) item.components.get(i);
            aggregatedWithMax += currentStock.quantity * componentMax;
        }
        double coef;
        // When all weights are 0, every component price becomes 0 and no division by zero occurs.
        if (aggregatedWithMax == 0) {
            coef = 0;
        } else {
            // Example: baseAmount 30 and weighted sum 2*10 + 1*20 = 40 give coef 0.75, so the
            // prices become 7.5 and 15.
            coef = baseAmount / aggregatedWithMax;
        }
        double maxPriceValue = 0;
        double finalAggregated = 0;
        int index2 = 0;
        for (int i = 0; i < item.components.size(); i++) {
            // outUnitLimits must hold an entry for every index here, which the first loop
            // guarantees.
            double componentPrice = ((Double) outUnitLimits.get(i)) * coef;
            // Round to the configured price decimals
            componentPrice = Calcul.round(componentPrice, this.settings.settings.priceDecimals, RoundingMode.HALF_UP);
            outComponentTotals.put(i, componentPrice);
            AssortmentItem currentStock = (AssortmentItem) item.components.get(i);
            finalAggregated += componentPrice * currentStock.quantity;
            // The strict comparison keeps the first component on ties, and index 0 is used when
            // every price is 0 or less.
            if (componentPrice > maxPriceValue) {
                maxPriceValue = componentPrice;
                index2 = i;
            }
        }
        // After rounding, the weighted sum can differ from baseAmount by a few hundredths.
        if (baseAmount != finalAggregated) {
            // The rounding difference goes to the most expensive component
            outComponentTotals.put(index2,
                    Calcul.add(Calcul.subtract((Double) outComponentTotals.get(index2), finalAggregated), baseAmount));
            finalAggregated = 0;
            // The weighted sum is recomputed from the adjusted prices before it is rounded.
            for (int i = 0; i < item.components.size(); i++) {
                finalAggregated += (Double) outComponentTotals.get(i) * ((AssortmentItem) item.components.get(i)).quantity;
            }
            getRoundedPrice(finalAggregated, "");
        }
    }

    /**
     * Sets the effective expiry date of the order to today and saves it,
     * putting the order in edit mode first when it is only browsed.
     */
    public final void setEffectiveDateToday() {
        ClientDataSet ds = this.order;
        // Only a browsed order is switched to edit mode, so an order already being edited keeps
        // its pending changes.
        if (ds.state == EditMode.BROWSE) {
            ds.edit();
        }
        FieldValue effDate = this.order.getField("ORDEFFECTIVEEXPDATE");
        effDate.setDate(LocalDate.now());
        this.order.save(true);
    }

    /**
     * Loads the "TOTALTVAORDER" entries of the current order.
     */
    public final void loadTotalTva() {
        int documentNo = this.order.getField("ORDNOORDER").getInt();
        this.customerTable2.open(" SELECT *  FROM TOTALTVAORDER  WHERE TTONOORDER = " + documentNo);
    }

    /**
     * Loads the order with its lines, assortment discounts, delivery, deposits,
     * VAT totals, price definitions, invoice and scale port limits.
     * @param num order number
     */
    public final void loadOrder(int num) {
        String sql = " SELECT *  FROM ORDERS  WHERE ORDNOORDER = " + num;
        order.open(sql);

        // The header is set from the fiscal type before the lines are loaded.
        int fiscal = order.getField("ORDTYPEFISCALISATION").getInt();
        setHeaderByType(fiscal);

        loadOrderLines();
        String cusCat = order.getField("ORDCUSCAT").getString();
        String type;

        // The loop reads the lines in stored order, which must put the "D" lines right after their
        // "A" line.
        this.orderLines.moveTo(0);
        while (!this.orderLines.isAfterLast()) {
            type = this.orderLines.getField("ODLTYPEASSORTMENT").getString();
            // The value read here is discarded.
            this.orderLines.getField("ODLNOARTICLE").getInt();
            AssortmentDiscount assortmentLine = null;

            if ("A".equals(type)) {
                assortmentLine = new AssortmentDiscount();
                assortmentLine.discountType = this.orderLines.getField("ODLDISCOUNTTYPE").getInt();
                assortmentLine.discount = this.orderLines.getField("ODLDISCOUNT").getInt();
                // Retail ("DET") orders use the price with tax and all others use the price
                // without tax.
                assortmentLine.price = cusCat.equals("DET") ? this.orderLines.getField("ODLTTCCURPRICE").getDouble() : this.orderLines.getField("ODLHTCURPRICE").getDouble();
                assortmentLine.vatCode = this.orderLines.getField("ODLTVACODE").getString();
            }

            // The cursor moves past the "A" line before its "D" lines are read.
            this.orderLines.moveNext();

            if (assortmentLine != null) {
                // Following "D" lines hold the discount of each component
                for (type = this.orderLines.getField("ODLTYPEASSORTMENT").getString(); "D".equals(type); type = this.orderLines.getField("ODLTYPEASSORTMENT").getString()) {
                    assortmentLine.componentDiscounts.put(this.orderLines.getField("ODLNOARTICLE").getInt(), this.orderLines.getField("ODLDISCOUNT").getDouble());
                    this.orderLines.moveNext();
                }

                // The key is the line number of the row after the last "D" line, not the number of
                // the "A" line itself.
                Integer lineno = this.orderLines.getField("ODLNOORDERLINE").getInt();
                assortmentLines.put(lineno, assortmentLine);
            }
        }

        String deliverySql =
                " SELECT *, coalesce(COUNTRY.PARDESIGNATION, '') as DEOCOUNTRYLIBEL, coalesce(EXPZONE.PARDESIGNATION, '') AS DEOZONELIBEL " +
                        " FROM DELIVERYORDER " +
                        " LEFT JOIN COUNTRY ON DELIVERYORDER.DEOCOUNTRY = COUNTRY.PARCODEPARAM " +
                        " LEFT JOIN EXPZONE ON DELIVERYORDER.DEOZONE = EXPZONE.PARCODEPARAM" +
                        " WHERE DEONOORDER = " + num;

        deliveryTable.open(deliverySql);

        // Deposit lines are loaded only when deposits are managed, so depositLines stays as it was
        // otherwise.
        if (this.settings.settings.manageDeposits) {
            sql = " SELECT *  FROM MVTDEPOSITLINE  WHERE MDLNOOPERATION = " + num + " AND MDLTYPE = '" + context.getString(R.string.key_order) + "'";
            this.depositLines.open(sql);
        }

        String totalTvaSql = " SELECT *  FROM TOTALTVAORDER  WHERE TTONOORDER = " + num;
        customerTable2.open(totalTvaSql);

        String depositSql = " SELECT *  FROM ORDERLINEPRICEDEF  WHERE ODPNOORDER = " + num;
        orderLinePriceTable.open(depositSql);

        // The invoice table is opened only for invoiced orders, so headerTable can still hold a
        // previous invoice.
        if (isInvoiced()) {
            sql = " SELECT *  FROM INVOICE  WHERE INVNOINVOICE = " + order.getField("ORDINVOICED").getInt();
            headerTable.open(sql);
        }

        // Arrangement of the last 9996/9997 article line
        String lastLineSql = "SELECT ODLARRANGEMENT " +
                " FROM ORDERLINE " +
                " WHERE ODLNOORDER = " + num + " AND ODLNOARTICLE in (9996, 9997) ORDER BY ODLARRANGEMENT DESC " +
                " LIMIT 1";

        Cursor lastLineCursor = DatabaseProvider.getDatabase(this.context).rawQuery(lastLineSql, null);
        lastLineCursor.moveToFirst();

        // Only the highest arrangement among the 9996/9997 lines is kept, and -1 is used when the
        // order has none.
        lineIndex = lastLineCursor.getCount() > 0 ? lastLineCursor.getInt(0) : -1;
        lastLineCursor.close();

        // The discount table is created lazily the first time it is needed and reused after that.
        if (discountTable == null) {
            initDiscountTable();
        }

        String discountSql =
                "SELECT *" +
                        " FROM SCALEPORTLIMIT " +
                        " JOIN SCALEPORT ON SCPCODE = SPLCODE" +
                        " WHERE SPLCODE = '" + order.getField("ORDSCALEPORTCODE").getString() + "' " +
                        " ORDER BY SPLCODE, SPLLIMIT ";

        discountTable.open(discountSql);
    }

    /**
     * Payments are asked for only when enabled in the preferences, for retail
     * customers alone if so restricted, and for tickets only if enabled for them.
     */
    public final boolean isTicketPaymentRequired() {
        OrderKind kind = OrderKind.from(this.order.getField("ORDND2TYPE").getString());
        String cusCat = this.order.getField("ORDCUSCAT").getString();

        // This check goes first because payments are never required while the main preference is
        // off.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.telecollect_show_payments), false)) return false;
        // With this preference on, only retail ("DET") customers are asked for payment.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.telecollect_show_payments_on_make_invoice), false) && !cusCat.equals("DET")) return false;
        // Tickets and pending tickets also need their own preference to be on.
        if ((kind == OrderKind.Ticket || kind == OrderKind.PendingTicket) && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.telecollect_show_payments_on_pending_ticket), false)) return false;
        // Once every preference check passes, the result depends on whether the session is
        // managed.
        return FileUtils.isTrue(SessionManager.getInstance(context).isManaged(context));
    }

    /**
     * Sums the price definitions of the current order by tax code, optionally filtered by an extra condition.
     */
    public final ClientDataSet loadPriceDefTotals(String where) {
        // The fields are declared so that the summed columns read back as typed values.
        ClientDataSet ds = new ClientDataSet(context);
        ColumnType dtfDouble = ColumnType.dtfDouble;
        FieldDefinition definition = new FieldDefinition("ODPCURTOTALHT", 2, dtfDouble, true);
        ArrayList fields = ds.fields;
        fields.add(definition);
        SqlBuilder.addField("ODPCURTOTALTTC", 2, dtfDouble, true, fields);
        SqlBuilder.addField("ODPCURTOTALTVA", 2, dtfDouble, true, fields);
        SqlBuilder.addField("ODPTOTALTVA", 2, dtfDouble, true, fields);
        SqlBuilder.addField("ODPTOTALHT", 2, dtfDouble, true, fields);
        SqlBuilder.addField("ODPTOTALTTC", 2, dtfDouble, true, fields);
        ColumnRegistry.addSizedField("ODPTOTALQTY", 2, dtfDouble, fields);
        ColumnType dtfString = ColumnType.dtfString;
        fields.add(new FieldDefinition("ODPCODETAXE", dtfString));
        ColumnRegistry.addField("FATDESIGNATION", dtfString, fields);
        ColumnRegistry.addField("ODPCALCINBASE", dtfString, fields);
        fields.add(new FieldDefinition("ODPCALCCOEF", 2, dtfDouble));
        // Only price definitions of the listed data types are summed.
        String sql = "SELECT SUM(ODPCURTOTALTVA) as ODPCURTOTALTVA, SUM(ODPTOTALTVA) as ODPTOTALTVA, SUM(ODPTOTALQTY) as ODPTOTALQTY, SUM(ODPCURTOTALTTC) as ODPCURTOTALTTC,  SUM(ODPTOTALHT) as ODPTOTALHT, SUM(ODPTOTALTTC) as ODPTOTALTTC, ODPCALCCOEF,  SUM(ODPCURTOTALHT) as ODPCURTOTALHT, CASE WHEN ODPCALCINBASE = 1 THEN 'true' else 'false' END as ODPCALCINBASE,  FATDESIGNATION, ODPCODETAXE FROM ORDERLINEPRICEDEF  INNER JOIN TAXE ON TAXE.FATCODETAXE = ORDERLINEPRICEDEF.ODPCODETAXE  WHERE ODPNOORDER = "
                + order.getField("ORDNOORDER").getInt() + " AND (ODPDATATYPE IN " + SqlUtils.inList(PriceDefDataType.getDbConsts()) + ")";
        // An empty where adds no extra condition. Otherwise the condition is joined with AND
        // before the GROUP BY.
        ds.open((!"".equals(where) ? sql + " AND " + where : sql).concat(" GROUP BY ODPCODETAXE, FATDESIGNATION, ODPCALCINBASE"));
        return ds;
    }

    /**
     * Rounding rule of an article for a packaging, 0 when none is defined.
     */
    public final int getPackagingRoundRule(int articleNo, String packaging) {
        // The packaging is bound as a parameter, while the article number is concatenated as an
        // int.
        String sql = " SELECT PAAROUNDRULE FROM PACKAGEARTICLE WHERE PAANOARTICLE =" + articleNo + "  AND PAACODEPACKAGING = ?";
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, new String[]{String.valueOf(packaging)});
        int roundRule;
        try {
            // The cursor starts before its first row, so this check does not tell whether there
            // are rows. When there are none, moveToFirst fails and reading the column throws
            // instead of returning 0.
            if (!cursor.isAfterLast()) {
                cursor.moveToFirst();
                roundRule = cursor.getInt(cursor.getColumnIndex("PAAROUNDRULE"));
            } else {
                roundRule = 0;
            }
        } finally {
            cursor.close();
        }
        return roundRule;
    }

    /**
     * Loyalty and newsletter subscription is proposed when enabled and the customer has subscribed to neither.
     */
    public final boolean shouldProposeLoyalty() {
        String loyaltyDate = customer.getField("CUSDATECLUBFIDELITE").getDateString();
        String newsletterDate = customer.getField("CUSDATENEWSLETTER").getDateString();
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(2132020800), false)
                && StringUtils3.isNullOrEmpty(loyaltyDate) && StringUtils3.isNullOrEmpty(newsletterDate) && !isAnonymousCustomer();
    }

    /**
     * Sums the price definitions of several orders by tax code, optionally filtered by an extra condition.
     */
    public final ClientDataSet loadPriceDefTotalsForOrders(String where, ArrayList orderNos) {
        ClientDataSet ds = new ClientDataSet(context);
        ColumnType dtfDouble = ColumnType.dtfDouble;
        FieldDefinition definition = new FieldDefinition("ODPCURTOTALHT", 2, dtfDouble, true);
        ArrayList fields = ds.fields;
        fields.add(definition);
        SqlBuilder.addField("ODPCURTOTALTTC", 2, dtfDouble, true, fields);
        SqlBuilder.addField("ODPCURTOTALTVA", 2, dtfDouble, true, fields);
        SqlBuilder.addField("ODPTOTALTVA", 2, dtfDouble, true, fields);
        SqlBuilder.addField("ODPTOTALHT", 2, dtfDouble, true, fields);
        SqlBuilder.addField("ODPTOTALTTC", 2, dtfDouble, true, fields);
        ColumnRegistry.addSizedField("ODPTOTALQTY", 2, dtfDouble, fields);
        ColumnType dtfString = ColumnType.dtfString;
        fields.add(new FieldDefinition("ODPCODETAXE", dtfString));
        ColumnRegistry.addField("FATDESIGNATION", dtfString, fields);
        ColumnRegistry.addField("ODPCALCINBASE", dtfString, fields);
        fields.add(new FieldDefinition("ODPCALCCOEF", 2, dtfDouble));
        String sql = "SELECT SUM(ODPCURTOTALTVA) as ODPCURTOTALTVA, SUM(ODPTOTALTVA) as ODPTOTALTVA, SUM(ODPTOTALQTY) as ODPTOTALQTY, SUM(ODPCURTOTALTTC) as ODPCURTOTALTTC,  SUM(ODPTOTALHT) as ODPTOTALHT, SUM(ODPTOTALTTC) as ODPTOTALTTC, ODPCALCCOEF,  SUM(ODPCURTOTALHT) as ODPCURTOTALHT, CASE WHEN ODPCALCINBASE = 1 THEN 'true' else 'false' END as ODPCALCINBASE,  FATDESIGNATION, ODPCODETAXE FROM ORDERLINEPRICEDEF  INNER JOIN TAXE ON TAXE.FATCODETAXE = ORDERLINEPRICEDEF.ODPCODETAXE  WHERE ODPNOORDER IN "
                + SqlUtils.inList(orderNos.toArray()) + " AND (ODPDATATYPE IN " + SqlUtils.inList(PriceDefDataType.getDbConsts()) + ")";
        // The filter is joined the same way as in loadPriceDefTotals, and the list of orders
        // replaces the single order number.
        ds.open((!"".equals(where) ? sql + " AND " + where : sql).concat(" GROUP BY ODPCODETAXE, FATDESIGNATION, ODPCALCINBASE"));
        return ds;
    }

    /**
     * Quantity of a packaging contained in another one, 0 when no crossing is defined.
     */
    public final double getPackagingCrossingQuantity(String packagingIn, String packaging) {
        String sql = "SELECT PCRQTE FROM PACKAGECROSSING WHERE PCRCODEPACKAGING = ? AND PCRCODEPACKAGINGIN = ?";
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql,
                new String[]{String.valueOf(packaging), String.valueOf(packagingIn)});
        try {
            // 0.0 is returned when no row is found.
            return !cursor.isAfterLast() && cursor.moveToFirst() ? cursor.getDouble(cursor.getColumnIndex("PCRQTE")) : 0.0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns true when either a ticket payment or a loyalty proposal is pending.
     */
    public final boolean hasPendingPrompt() {
        return isTicketPaymentRequired() || shouldProposeLoyalty();
    }

    /**
     * Copies the current customer's settings (invoicing, currency, discounts, depot,
     * representatives, criteria, labels, fiscal type, port...) into the order header.
     */
    public void loadFromCustomer() {
        this.order.getField("ORDNOCUSTOMER").setInt(customerNo);

        int custype = customer.getField("CUSTYPE").getInt();
        // A customer type of 0 gives the euro order type, and any other value gives dollar.
        if (custype == 0) {
            this.order.getField("ORDTYPE").setString(this.resources.getString(R.string.edius_currency_euro));
        } else {
            this.order.getField("ORDTYPE").setString(this.resources.getString(R.string.edius_currency_dollar));
        }

        int custmvtdeposit = customer.getField("CUSMVTDEPOSIT").getInt();

        this.order.getField("ORDMVTDEPOSIT").setInt(custmvtdeposit);
        int invAccount = customer.getField("CUSINVACCOUNT").getInt();

        // When there is no separate invoice account (0), the customer invoices itself.
        if (invAccount == 0) {
            this.order.getField("ORDINVOICENOCUS").setInt(this.customerNo);
            this.order.getField("ORDINVOICECUS").setInt(this.customerNo);
        } else {
            this.order.getField("ORDINVOICENOCUS").setInt(invAccount);
            this.order.getField("ORDINVOICECUS").setInt(invAccount);
        }

        FieldValue field65 = this.order.getField("ORDCURRENCY");
        SqlBuilder.copyString(this.customer, "CUSCURRENCY", field65);

        FieldValue field66 = this.order.getField("ORDCURRENCYRATE");
        SqlBuilder.copyDouble(this.customer, "CUREXCHANGERATE", field66);
        int modifPied2 = this.order.getField("ORDMODIFPIED_ND2").getInt();

        // The customer's discount and escompte rates are copied only when the order's mode does
        // not allow changing them. The stored mode is the enum ordinal plus 1.
        if (modifPied2 != RemiseMode.ModifRemise.ordinal() + 1 && modifPied2 != RemiseMode.ModifRemiseEtEscompte.ordinal() + 1) {
            double cusDiscountRate = this.customer.getField("CUSDISCOUNTRATE").getDouble();

            // A zero rate clears the discount type, and any other rate marks it as "R".
            if (cusDiscountRate == 0.0) {
                this.order.getField("ORDDISCOUNTTYPE").setString("");
            } else {
                this.order.getField("ORDDISCOUNTTYPE").setString("R");
            }

            this.order.getField("ORDDISCOUNT").setDouble(cusDiscountRate);
            double cusEscompteRate = this.customer.getField("CUSESCOMPTERATE").getDouble();

            if (cusEscompteRate == 0.0) {
                this.order.getField("ORDESCOMPTETYPE").setString("");
            } else {
                this.order.getField("ORDESCOMPTETYPE").setString("R");
            }

            this.order.getField("ORDESCOMPTERATE").setDouble(cusEscompteRate);
        }

        double cusEscompterate = this.customer.getField("CUSACCOUNTRATE").getDouble();

        if (cusEscompterate == 0.0) {
            this.order.getField("ORDACCOUNTTYPE").setString("");
        } else {
            this.order.getField("ORDACCOUNTTYPE").setString("R");
        }

        this.order.getField("ORDACCOUNTRATE").setDouble(cusEscompterate);
        FieldValue field67 = this.order.getField("ORDACCOUNTSTYLE");
        SqlBuilder.copyString(this.customer, "CUSACCOUNTSTYLE", field67);
        FieldValue field68 = this.order.getField("ORDREGCODE");
        SqlBuilder.copyString(this.customer, "CUSINVREGCODE", field68);
        int cosCategory = this.customer.getField("COSCATEGORY").getInt();

        // Only category 2 counts as retail ("DET"), and everything else is "BIG".
        if (cosCategory == 2) {
            this.order.getField("ORDCUSCAT").setString("DET");
        } else {
            this.order.getField("ORDCUSCAT").setString("BIG");
        }

        FieldValue field69 = this.order.getField("ORDNOCOSTNUMBER");
        SqlBuilder.copyInt(this.customer, "CUSCOSTNUMBER", field69);
        FieldValue field70 = this.order.getField("ORDDEPOT");
        String defCode = "";
        String key = this.context.getString(R.string.fkey_defdepotcode);
        // "..." means the preference is unset. Together with "MANUAL", it lets the depot come from
        // the customer or the user.
        String custDefDepot = this.preferences.getString(key, "...");

        if (custDefDepot.equals("...") || custDefDepot.equals("MANUAL")) {
            custDefDepot = this.customer.getField("CUSDEPOT").getString();
            defCode = this.settings.userParams.depotCode;

            // When forced, OrderEditor uses the user's depot and keeps the customer's depot only
            // if the user has none.
            if (this instanceof OrderEditor && this.settings.settings.forceUserDepot) {
                if (!StringUtils3.isNullOrEmpty(defCode)) {
                    custDefDepot = defCode;
                }
            } else if (custDefDepot.isEmpty() && !this.settings.userParams.noDefaultDepot) {
                custDefDepot = defCode;
            }
        }

        field70.setString(custDefDepot);
        this.order.getField("ORDFINALPACKAGING").setString(this.getFinalPackage());
        FieldValue field71 = this.order.getField("ORDMAKEINVOICE");
        SqlBuilder.copyInt(this.customer, "CUSMAKEINVOICE", field71);
        FieldValue field72 = this.order.getField("ORDREPCODE");
        SqlBuilder.copyString(this.customer, "CUSREPCODE", field72);
        FieldValue field73 = this.order.getField("ORDREPCODE2");
        SqlBuilder.copyString(this.customer, "CUSREPCODE2", field73);
        FieldValue field74 = this.order.getField("ORDREPCODE3");
        SqlBuilder.copyString(this.customer, "CUSREPCODE3", field74);
        FieldValue field75 = this.order.getField("ORDREPCODE4");
        SqlBuilder.copyString(this.customer, "CUSREPCODE4", field75);
        FieldValue field76 = this.order.getField("ORDREPCODE5");
        SqlBuilder.copyString(this.customer, "CUSREPCODE5", field76);
        FieldValue field77 = this.order.getField("ORDREPCODE6");
        SqlBuilder.copyString(this.customer, "CUSREPCODE6", field77);
        FieldValue field78 = this.order.getField("ORDCOMCODEREP1");
        SqlBuilder.copyString(this.customer, "CUSCOMCODEREP1", field78);
        FieldValue field79 = this.order.getField("ORDCOMCODEREP2");
        SqlBuilder.copyString(this.customer, "CUSCOMCODEREP2", field79);
        FieldValue field80 = this.order.getField("ORDCOMCODEREP3");
        SqlBuilder.copyString(this.customer, "CUSCOMCODEREP3", field80);
        FieldValue field81 = this.order.getField("ORDCOMCODEREP4");
        SqlBuilder.copyString(this.customer, "CUSCOMCODEREP4", field81);
        FieldValue field82 = this.order.getField("ORDCOMCODEREP5");
        SqlBuilder.copyString(this.customer, "CUSCOMCODEREP5", field82);
        FieldValue field83 = this.order.getField("ORDCOMCODEREP6");
        SqlBuilder.copyString(this.customer, "CUSCOMCODEREP6", field83);
        FieldValue field84 = this.order.getField("ORDCRITERIA1");
        SqlBuilder.copyString(this.customer, "CUSORDERCRITERIA1", field84);
        FieldValue field85 = this.order.getField("ORDCRITERIA2");
        SqlBuilder.copyString(this.customer, "CUSORDERCRITERIA2", field85);
        FieldValue field86 = this.order.getField("ORDCRITERIA3");
        SqlBuilder.copyString(this.customer, "CUSORDERCRITERIA3", field86);
        int cuslabelsort = this.customer.getField("CUSLABELSORT").getInt();

        // A customer label sort of 0 leaves the order's current value in place.
        if (cuslabelsort != 0) {
            this.order.getField("ORDLABELSORT").setInt(cuslabelsort);
        }

        FieldValue field87 = this.order.getField("ORDLABELRULE");
        SqlBuilder.copyString(this.customer, "CUSLABELCODE", field87);
        String cusroundlabelcoef = this.customer.getField("CUSROUNDLABELCOEF").getString().trim();
        this.order.getField("ORDROUNDLABELCOEF").setString(cusroundlabelcoef);
        double cuspricelabelcoef = this.customer.getField("CUSPRICELABELCOEF").getDouble();

        // Zero or negative coefficients are stored as 0.
        if (cuspricelabelcoef > 0.0) {
            this.order.getField("ORDPRICELABELCOEF").setDouble(cuspricelabelcoef);
        } else {
            this.order.getField("ORDPRICELABELCOEF").setDouble(0.0);
        }

        FieldValue field89 = this.order.getField("ORDNOADDRESS");
        SqlBuilder.copyInt(this.customer, "DLCNOADDRESS", field89);
        int cusnature = this.customer.getField("CUSNATURE").getInt();
        this.order.getField("ORDNATURE").setInt(cusnature);
        int taxCategClient = getCustomerTaxCategory();

        // The header is set again because the fiscal type may change with the customer.
        this.order.getField("ORDTYPEFISCALISATION").setInt(taxCategClient);
        this.setHeaderByType(taxCategClient);

        int custNo = getCustomerNo();
        this.order.getField("ORDNOSOCAUX").setInt(custNo);

        FieldValue field92 = this.order.getField("ORDSCALEPORTCODE");
        SqlBuilder.copyString(this.customer, "CUSSCALEPORTCODE", field92);
        FieldValue field93 = this.order.getField("ORDPORT");
        SqlBuilder.copyString(this.customer, "CUSPORT", field93);

        // For retail customers whose nature is 2 or more, an action runs on the UI thread, and
        // only when the context is an Activity.
        if (this.order.getField("ORDNATURE").getInt() >= 2 && ColumnRegistry.fieldEquals(this.order, "ORDCUSCAT", "DET") && (this.context instanceof Activity)) {
            ((Activity) this.context).runOnUiThread(new ActionRunnable(this, 3));
        }

        this.order.getField("ORDNOREFERENCING").setInt(customer.getField("CUSNOREFERENCING").getInt());

        this.updateReadFlag();
    }
}

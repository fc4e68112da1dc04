package unnamed;
import android.database.Cursor;
import java.math.RoundingMode;
import java.util.HashMap;

public class OrderLineEditor extends BaseController {

    public ClientDataSet orderLines;
    public ClientDataSet depositLines;
    public ClientDataSet lineTotal;
    public boolean isVisible;
    public boolean assortmentMode;
    public boolean hasRoyalty;
    public DeliveryHelper cacheHolder2;

    // Tax code applied to each order line, keyed by line number
    public final HashMap<Integer, AssortmentDiscount> assortmentLines;
    public final LineTaxInfo fidelityState;
    public ClientDataSet order;
    public ClientDataSet taxTable;
    public boolean busy;

    /**
     * Only reads each ordered quantity for the given delivery state; nothing is stored or
     * returned.
     */
    public final void loadQuantities(int noCurDeliveryState) {

        // Quantities to be delivered
        String sql = "  SELECT ODLQUANTITYORDER" +
                " FROM DELIVERYSTATE " +
                "    INNER JOIN ORDERS ON DLSNOAVOIR = ORDNOORDER " +
                "    INNER JOIN ORDERLINE ON ODLNOORDER = ORDNOORDER " +
                "  WHERE DLSNUMEXP = " + noCurDeliveryState;

        Cursor cursor = DatabaseHelper.getDatabase(context).rawQuery(sql, null);

        if (cursor != null && cursor.getCount() != 0) {

            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    double quantityOrder = cursor.getDouble(cursor.getColumnIndex("ODLQUANTITYORDER"));
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }
        }
    }

    public final void loadPackagingDeposits(final String packagingCode, final double sign, final boolean recur) {

        String sql = "SELECT PACDESIGNATION ,PACDEPOSIT, PACHTUNITPRICEDEPOSIT , PACHTUNITPRICEDEPOSITRETURN, " +
                " PACCODEPACDEPOSIT1, PACCODEPACDEPOSIT2, PACCODEPACDEPOSIT3, " +
                " PACQTEPACDEPOSIT1, PACQTEPACDEPOSIT2, PACQTEPACDEPOSIT3 FROM PACKAGING " +
                " WHERE PACCODEPACKAGING = ?";

        try {
            double unitPrice = 0;
            double returnPrice = 0;
            String codeRecur1 = "";
            String codeRecur2 = "";
            String codeRecur3 = "";
            double quantities1 = 0;
            double quantities2 = 0;
            double quantities3 = 0;
            boolean isDeposit = false;

            try (Cursor cursor = DatabaseHelper.getDatabase(context).rawQuery(sql, new String[]{String.valueOf(packagingCode)})) {
                // When the query returns no row, every value keeps its default and isDeposit stays
                // false, so nothing is written for this code.
                if (!cursor.isAfterLast()) {
                    cursor.moveToFirst();
                    isDeposit = cursor.getInt(cursor.getColumnIndex("PACDEPOSIT")) == 1;
                    unitPrice = cursor.getDouble(cursor.getColumnIndex("PACHTUNITPRICEDEPOSIT"));
                    returnPrice = cursor.getDouble(cursor.getColumnIndex("PACHTUNITPRICEDEPOSITRETURN"));
                    codeRecur1 = cursor.getString(cursor.getColumnIndex("PACCODEPACDEPOSIT1"));
                    codeRecur2 = cursor.getString(cursor.getColumnIndex("PACCODEPACDEPOSIT2"));
                    codeRecur3 = cursor.getString(cursor.getColumnIndex("PACCODEPACDEPOSIT3"));
                    quantities1 = cursor.getDouble(cursor.getColumnIndex("PACQTEPACDEPOSIT1"));
                    quantities2 = cursor.getDouble(cursor.getColumnIndex("PACQTEPACDEPOSIT2"));
                    quantities3 = cursor.getDouble(cursor.getColumnIndex("PACQTEPACDEPOSIT3"));
                    cursor.getString(cursor.getColumnIndex("PACDESIGNATION"));
                }
            } catch (Exception e) {
                // values read before the failure are kept, the others keep their defaults
            }

            // Linked packagings are followed one level deep only: nested calls pass recur false,
            // so a chain or cycle of packaging codes cannot recurse further. Each linked quantity
            // is scaled by the caller's sign, e.g. 6 linked units with sign -2 gives -12.
            if (recur) {
                // The codes start as "" and stay so when no row was found, so no linked call is
                // made then. A null column value read from the cursor would fail this equals call.
                if (!codeRecur1.equals("")) {
                    loadPackagingDeposits(codeRecur1, MathUtil.multiply(quantities1, sign), false);
                }
                if (!codeRecur2.equals("")) {
                    loadPackagingDeposits(codeRecur2, MathUtil.multiply(quantities2, sign), false);
                }
                if (!codeRecur3.equals("")) {
                    loadPackagingDeposits(codeRecur3, MathUtil.multiply(quantities3, sign), false);
                }
            }

            // Linked deposits are handled before this packaging's own row, so their lines are
            // written first. A packaging whose PACDEPOSIT is not 1 writes nothing itself, though
            // its linked codes are still followed.
            if (isDeposit) {
                // BEGIN COMPUTING
                if (depositLines.locate(new String[]{"MDLNOOPERATION", "MDLCODEPACKAGING"}, new String[]{String.valueOf(order.field("ORDNOORDER").asInt()), packagingCode})) {
                    depositLines.edit();
                } else {
                    depositLines.append();
                    depositLines.field("MDLCODEPACKAGING").setString(packagingCode);
                    // The current unit price is set only when the line is first appended, using
                    // the deposit price for positive signs and the return price otherwise. Later
                    // calls keep that first price.
                    if (isVisible) {
                        if (sign > 0) {
                            depositLines.field("MDLHTCURUPRICE").setDouble(MathUtil.round(unitPrice, 2, RoundingMode.HALF_UP));
                        } else {
                            depositLines.field("MDLHTCURUPRICE").setDouble(MathUtil.round(returnPrice, 2, RoundingMode.HALF_UP));
                        }
                    }
                }

                // QTE
                double qtyCalc = depositLines.field("MDLQUANTITYCALC").asDouble();
                // Only positive signs add to the calculated quantity, so returns never reduce
                // MDLQUANTITYCALC.
                if (sign > 0) {
                    qtyCalc += sign;
                }

                double vQuantityRestore = 0;

                double vQuantityEstimate = 0;

                // A negative sign means packaging is being returned, so its absolute value is
                // added to the return counter; zero or positive adds to the delivered counter.
                // Each call touches only one of the two counters.
                if (sign < 0) {
                    vQuantityRestore = depositLines.field("MDLQUANTITYGETBACK_TEMP").asDouble();
                    vQuantityRestore = vQuantityRestore + Math.abs(sign);
                    depositLines.field("MDLQUANTITYGETBACK_TEMP").setDouble(vQuantityRestore);
                } else {
                    vQuantityEstimate = depositLines.field("MDLQUANTITYESTIMATE_TEMP").asDouble();
                    vQuantityEstimate += sign;
                    depositLines.field("MDLQUANTITYESTIMATE_TEMP").setDouble(vQuantityEstimate);
                }

                depositLines.field("MDLQUANTITYCALC").setDouble(qtyCalc);
                if (sign < 0) {
                    // Rounds the accumulated return quantity away from zero to a whole count: 2.3
                    // becomes 3, -2.3 becomes -3, and an exact 2.0 stays 2.0. The unrounded
                    // running total stays in MDLQUANTITYGETBACK_TEMP so later calls keep adding
                    // fractions.
                    depositLines.field("MDLQUANTITYGETBACK").setDouble(vQuantityRestore - (int) vQuantityRestore != 0 ? vQuantityRestore > 0 ? (int) vQuantityRestore + 1 : (int) vQuantityRestore - 1 : vQuantityRestore);
                } else {
                    // Same away-from-zero rounding for the delivered quantity: 1.5 becomes 2,
                    // while the fractional running total remains in MDLQUANTITYESTIMATE_TEMP.
                    depositLines.field("MDLQUANTITYESTIMATE").setDouble(vQuantityEstimate - (int) vQuantityEstimate != 0 ? vQuantityEstimate > 0 ? (int) vQuantityEstimate + 1 : (int) vQuantityEstimate - 1 : vQuantityEstimate);
                }

                depositLines.field("MDLHTBASEUPRICERETURN").setDouble(returnPrice);
                depositLines.field("MDLHTBASEUPRICE").setDouble(unitPrice);

                TicketType orderType = TicketType.from(order.field("ORDND2TYPE").asString());

                // Tickets take the delivered quantity as effective. SharedOp leaves the stored
                // effective quantity untouched, and every other type resets it to zero.
                if (orderType == TicketType.Ticket || orderType == TicketType.PendingTicket) {
                    depositLines.field("MDLQUANTITYEFFECTIVE").setDouble(depositLines.field("MDLQUANTITYESTIMATE").asDouble());
                } else if (orderType != TicketType.SharedOp) {
                    depositLines.field("MDLQUANTITYEFFECTIVE").setDouble(0.0);
                }

                if (isVisible) {
                    // The current price is the net of delivered minus returned quantities times
                    // the deposit unit price, e.g. (3 - 1) * 0.25 = 0.50, rounded half up to 2
                    // decimals.
                    depositLines.field("MDLHTCURPRICE").setDouble(MathUtil.round((depositLines.field("MDLQUANTITYESTIMATE").asDouble() - depositLines.field("MDLQUANTITYGETBACK").asDouble()) * unitPrice, 2, RoundingMode.HALF_UP));
                    depositLines.field("MDLHTBASEPRICE").setDouble(MathUtil.round(depositLines.field("MDLQUANTITYEFFECTIVE").asDouble() * unitPrice, 2, RoundingMode.HALF_UP));
                    depositLines.field("MDLHTBASEPRICERETURN").setDouble(MathUtil.round(depositLines.field("MDLQUANTITYGETBACK").asDouble() * returnPrice, 2, RoundingMode.HALF_UP));
                }

                depositLines.save(true);
            }
        }

        catch(final Throwable t) {
            throw reThrow(t);
        }
    }

    public final void applyRoyalties() {
        if(settings.options.royaltiesEnabled) {
            // Any royalty price rows (data type 4) already stored for the current line are removed
            // first, so running this again does not stack them. This happens even when the line's
            // net price is not positive.
            String sql = new StringBuilder("DELETE FROM ORDERLINEPRICEDEF WHERE ((ODPNOORDER= ").append(orderLines.field("ODLNOORDER").asInt()).append(") AND (ODPNOORDERLINE = ").append(orderLines.field("ODLNOORDERLINE").asInt()).append(") AND (ODPDATATYPE=4))").toString();

            DatabaseHelper.execute(context, sql);

           if (orderLines.records.size() != 0) {
                if (orderLines.field("ODLHTNETCURPRICE").asDouble() > 0) {

                    // The royalty tax table is built and queried once, then cached in lineTotal
                    // for later lines. hasRoyalty is set only during that first load.
                    if (lineTotal == null) {

                        hasRoyalty = false;
                        lineTotal = new ClientDataSet(context);
                        lineTotal.fields.add(new ColumnDef("FATUTILISEE", ColumnType.dtfInteger));
                        lineTotal.fields.add(new ColumnDef("FATCODETAXE", ColumnType.dtfString));
                        CheckUtil.addColumn("FATDATATYPE", ColumnType.dtfInteger, lineTotal.fields);
                        CheckUtil.addColumn("FATDESIGNATION", ColumnType.dtfString, lineTotal.fields);
                        CheckUtil.addColumn("FATCALCTYPEQTY", ColumnType.dtfInteger, lineTotal.fields);

                        lineTotal.fields.add(new ColumnDef("FATTAUXCONVERT", ColumnType.dtfDouble));
                        CheckUtil.addColumn("FATTAUX", ColumnType.dtfDouble, lineTotal.fields);
                        CheckUtil.addColumn("FATCALCTYPE", ColumnType.dtfInteger, lineTotal.fields);
                        CheckUtil.addColumn("FATTVACODE", ColumnType.dtfString, lineTotal.fields);
                        lineTotal.fields.add(new ColumnDef("FATCALCTOTALBASEON", ColumnType.dtfInteger));

                        String sql2 = "SELECT FATUTILISEE, FATCODETAXE, FATDATATYPE, FATDESIGNATION," +
                                "FATCALCTYPEQTY, FATTAUXCONVERT," +
                                "FATTAUX, FATCALCTYPE," +
                                "FATTVACODE, FATCALCTOTALBASEON" +
                                " FROM TAXE " +
                                " WHERE FATDATAFAM = " + 2 + " AND FATDATATYPE=" + DbConstants.ROYALTIE.getDbConst() + " AND FATUTILISEE = 1 " +
                                " ORDER BY FATCODETAXE ";
                        lineTotal.open(sql2);
                        lineTotal.moveTo(0);

                        while (!lineTotal.isAfterLast()) {
                            int calcType = lineTotal.field("FATCALCTYPEQTY").asInt();
                            // Only calculation types 8 and 24 mark the order as carrying a
                            // royalty; the scan stops at the first match.
                            if(calcType == 8 || calcType == 24) {
                                hasRoyalty = true;
                                break;
                            }
                            lineTotal.moveNext();
                        }
                    }

                    lineTotal.moveTo(0);
                   OrderTotals totals = (OrderTotals)filter;

                    while (!lineTotal.isAfterLast()) {

                        LineTaxInfo ftl = fidelityState;
                        ftl.clear();
                        loadTaxRecord(4, lineTotal.field("FATCODETAXE").asString());
                        // A tax whose apply mode is 1 is skipped for a zero-priced line. The outer
                        // check already requires a positive price, so this applies only if the
                        // price changes in between.
                        if (orderLines.field("ODLHTNETCURPRICE").asDouble() == 0.0 && fidelityState.applyMode == 1) {
                        } else {
                            totals.load();

                            int royaltyCategory = -1;
                            String sql22 = "SELECT COSWITHROYALTIE FROM COSTIDENT WHERE COSNOCOSTIDENT = " + order.field("ORDNOCOSTNUMBER").asInt();
                            Cursor cr = DatabaseHelper.getDatabase(context).rawQuery(sql22, null);

                            // If no cost row is found, the category stays -1.
                            try {
                                if (cr.moveToFirst()) {
                                    royaltyCategory = cr.getInt(cr.getColumnIndex("COSWITHROYALTIE"));
                                }
                            } finally {
                                cr.close();
                            }

                            totals.royaltyCostCategory = royaltyCategory;
                            int ipos = articleTable.findRow(new String[] {"ARTNOARTICLE"}, new String[] {String.valueOf(orderLines.field("ODLNOARTICLE").asInt())});
                            if (ipos != -1) {
                                articleTable.moveTo(ipos);
                                totals.royaltyValue = articleTable.field("ARTWITHROYALTIE").asInt();
                            }

                            // A failure in one tax's consumption step is ignored, so the loop goes
                            // on to the next tax.
                            try {
                                computeFidelityConsumption(4, true);
                            } catch (Exception ex) {
                                // do nothing
                            }
                        }

                        lineTotal.moveNext();
                    }
                }
            }
        }
    }

    public final double getPaymentTotal() {

        double amount = 0;
        // SUM returns NULL when the order has no payments, and getDouble then reads it as 0.
        String sql = "SELECT SUM(PAYPAYMENTTTCCUR) FROM PAYMENT WHERE PAYNOORDER= " + order.field("ORDNOORDER").asInt();

        Cursor cr = DatabaseHelper.getDatabase(context).rawQuery(sql, null);
        if (cr.moveToFirst()) {
            amount = cr.getDouble(0);
        }

        cr.close();
        return amount;
    }

    public final void applyDiscount(int origin, double unitPrice, double discountRate, Double defaultPrice, double discountValue, String article) {
        // The discount type is set to 1 only for a nonzero discount. A zero discount leaves the
        // previous type in place while still overwriting the amount.
        if (discountValue != 0) {
            orderLines.field("ODLDISCOUNTTYPE").setInt(1);
        }
        orderLines.field("ODLDISCOUNT").setDouble(discountValue);
        applyDiscountType();

        int discountTypeArticle = order.field("ORDNATURE").asInt();
        TaxInfo info = resolveTaxInfo(origin, discountTypeArticle);
        orderLines.field("ODLTVACODE").setString(info.taxCode);

        // In mode "A" the resolved tax code is stored per line number so later "D" lines can reuse
        // it. In mode "D" with reuse enabled, the code stored for the current line number replaces
        // the one just resolved, and an absent entry fails here.
        if ("A".equals(currentLine.mode.value)) {
            int lineNo = orderLines.field("ODLNOORDERLINE").asInt();
            AssortmentDiscount discount = assortmentLines.get(lineNo);
            if (discount == null) {
                discount = new AssortmentDiscount();
            }
            discount.taxCode = info.taxCode;
            assortmentLines.put(lineNo, discount);
        } else if ("D".equals(currentLine.mode.value) && settings.settings.reuseAssortmentTaxCode) {
            AssortmentDiscount discount = assortmentLines.get(currentLine.lineNumber);
            orderLines.field("ODLTVACODE").setString(discount.taxCode);
        }

        boolean isBigCustomer = CheckUtil.fieldEquals(order, "ORDCUSCAT", "BIG");

        // Customers in category BIG are priced excluding tax, all others including tax.
        double basePrice =
                (isBigCustomer) ?
                        orderLines.field("ODLHTCURUPRICE").asDouble() :
                        orderLines.field("ODLTTCCURUPRICE").asDouble();

        // An explicit default price takes priority and skips the unit price recomputation.
        if (defaultPrice != null) {
            basePrice = defaultPrice;
        }
        else if(this.isTabletLayout()) {
            if (orderLines.field("ODLLOCK").asInt() == 1 || !article.equals("")) {
                if (AppContext.getInstance(context).hasSpecialPrinting) {
                    computeUnitPrice(origin, false, !assortmentMode, settings.hasSpecialPrinting);
                }
            } else if (!settings.settings.keepManualPrice && discountRate != unitPrice || busy) {
                basePrice = computeUnitPrice(origin, true, !assortmentMode, settings.hasSpecialPrinting);
            }
        }
        computePrices(info.vat, basePrice, discountRate);
    }
}

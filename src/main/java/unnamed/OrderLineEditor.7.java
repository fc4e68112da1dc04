package unnamed;
import android.content.SharedPreferences;
import android.database.Cursor;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class OrderLineEditor extends ArticlePriceCalculator {

    public final HashMap assortmentLines;
    public double baseAmount;

    public CacheHolder cacheHolder2;
    public PriceContext cachedTaxRequest;
    public PriceContext cachedDepositTaxRequest;

    public boolean dirty2;
    public Boolean optionalFlag;

    public final SharedPreferences preferences;

    public boolean applyingPrice;

    public ClientDataSet order;
    public ClientDataSet orderLines;
    public ClientDataSet headerTable;
    public ArticlePriceCalculator costCalculator;

    public final double getEquivalenceFactor(int portCode, String articleCode, String packagingCode, String article2) {
        double result = 1;
        String sortOrder;
        String equivalenceMode = settings.params.equivalenceMode;

        Cursor cursor;
        PackagingUnit unit;
        if ("1".equals(equivalenceMode)) {
            if (portCode == 1) {
                sortOrder = " AND ETREQUIVALENCE > 0 ";
            } else {
                sortOrder = " AND ETRCOSTEQUIVALENCE > 0";
            }

            // Rows for the specific code and for the 'ZZZ' code are both read, ordered by code.
            // The loop keeps the last row read, so the value from whichever row sorts last wins.
            // Rows whose equivalence is zero or below are filtered out for the chosen port. With
            // no matching row the result stays 1.
            StringBuilder sortClause = SqlBuilder.startSql("SELECT  ETREQUIVALENCE , ETRCOSTEQUIVALENCE  FROM PORTEQUIVALENCE WHERE ETRUNVCODE='", articleCode, "' AND (ETRCARCODE='", article2, "' OR ETRCARCODE='ZZZ') ");
            cursor = DatabaseProvider.getDatabase(context).rawQuery(SqlBuilder.joinSql(sortOrder, "  ORDER BY ETRCARCODE ", sortClause), null);

            try {
                while (cursor.moveToNext()) {
                    if (portCode == 1) {
                        result = cursor.getDouble(cursor.getColumnIndex("ETREQUIVALENCE"));
                    } else {
                        result = cursor.getDouble(cursor.getColumnIndex("ETRCOSTEQUIVALENCE"));
                    }
                }
            } finally {
                cursor.close();
            }

            return result;
        } else if ("2".equals(equivalenceMode)) {
            // The second mode reads the factor from the packaging table, using only the first row.
            // Any other mode, or an unknown packaging code, yields 1.
            String sql = SqlBuilder.buildSql("SELECT CDTCODE,CDTDESIGNATION,CDTNBUNITE,CDTPORTEQUIVALENCE FROM CONDITIONNEMENT WHERE CDTCODE='", packagingCode, "' ");
            ArrayList units = (new ListLoader(0)).load(sql);
            unit = (PackagingUnit) (!units.isEmpty() ? units.get(0) : null);
            if (unit != null) return unit.equivalence;
        }

        return 1;
    }

    public final int countArticleLines() {
        int lineCount = 0;

        if (orderLines.records.isEmpty()) {
            return 0;
        } else {
            for (int i = 0; i < orderLines.records.size(); ++i) {
                int articleNo = Integer.parseInt(orderLines.getRow(i).getColumn("ODLNOARTICLE").asString());
                // Lines whose article number is 9996 to 9999, and assortment component lines of
                // type "D", are not counted as article lines.
                if (articleNo != 9999 && articleNo != 9996 && articleNo != 9998 && articleNo != 9997 && !orderLines.getRow(i).getColumn("ODLTYPEASSORTMENT").asString().equals("D")) {
                    ++lineCount;
                }
            }

            return lineCount;
        }
    }

    public final double getPackageQuantity(int articleNo, String packagingCode) {
        double value = 0;

        String sql = " SELECT PAAQUANTITY FROM PACKAGEARTICLE" +
                " WHERE PAANOARTICLE =" + articleNo +
                "  AND PAACODEPACKAGING = '" + packagingCode + "'";
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);

        try {
            // A missing package row leaves the quantity at 0.
            if (!cursor.isAfterLast()) {
                cursor.moveToFirst();
                value = cursor.getDouble(cursor.getColumnIndex("PAAQUANTITY"));
            }
        } finally {
            cursor.close();
        }

        return value;
    }

    public final double computeTierPrice(double quantity, int step) {
        double currentPrice = quantity;
        boolean found = false;
        this.applyBaseAmount(currentPrice);

        ArrayList breakpoints = new ArrayList();
        costCalculator.loadArticle(orderLines.getField("ODLNOARTICLE").asInt());
        String priceQuery = costCalculator.buildPriceQuery(cachedTaxRequest, -1, false, true);

        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(priceQuery, null);
        // Duplicate (quantity, type) pairs from the query are collapsed here, so each breakpoint
        // is counted once when the index is taken.
        while (cursor.moveToNext()) {
            int breakpointValue = cursor.getInt(cursor.getColumnIndex("TFPQUANTITY"));
            int breakpointType = cursor.getInt(cursor.getColumnIndex("TFPQUANTITYTYPE"));
            found = false;

            for (Object obj : breakpoints) {
                int[] entry = (int[]) obj;
                if (entry[0] == breakpointValue && entry[1] == breakpointType) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                breakpoints.add(new int[]{breakpointValue, breakpointType});
            }
        }

        cursor.close();
        Iterator breakpointIterator = breakpoints.iterator();

        // Make sure a zero-quantity breakpoint of the default type is present
        int[] entry;
        // Scans the distinct breakpoints for a {0, default type} entry and appends one only when
        // the iterator runs out without finding it, so the list always has a floor at quantity
        // zero after this loop.
        do {
            if (!breakpointIterator.hasNext()) {
                breakpoints.add(new int[]{0, resources.getInteger(2131492872)});
                break;
            }

            entry = (int[]) breakpointIterator.next();
        } while (entry[0] != 0 || entry[1] != resources.getInteger(2131492872));

        Collections.sort(breakpoints, new IndexCellRenderer(4));
        int breakpointIndex = 0;

        for (Object obj : breakpoints) {
            int[] entryx = (int[]) obj;
            // The breakpoints are sorted ascending before this loop, so the first one above the
            // quantity ends the search; breakpointIndex keeps the last one at or below it.
            // Example: breakpoints 0, 10, 50 and a quantity of 12 give index 1.
            if (!((double) entryx[0] <= currentPrice)) {
                break;
            }

            breakpointIndex = breakpoints.indexOf(entryx);
        }

        // A positive step moves that many breakpoints up from the current one, minus one, and is
        // clamped to the last entry. Example: index 1 and step 3 give index 3, clamped to 2 when
        // there are three breakpoints. A step of zero or less leaves the index unchanged.
        if (step > 0) {
            breakpointIndex += step - 1;
            if (breakpointIndex >= breakpoints.size()) {
                breakpointIndex = breakpoints.size() - 1;
            }
        }

        double updatedPrice = currentPrice;
        // At index 0 the input quantity is returned as it stands, not the zero breakpoint; from
        // index 1 up the breakpoint quantity itself is returned.
        if (breakpointIndex > 0) {
            updatedPrice = (double) ((int[]) breakpoints.get(breakpointIndex))[0];
        }

        // The cached tax request is used for a single price query and cleared here, so the next
        // call works from whatever request is set before it.
        cachedTaxRequest = null;
        return updatedPrice;
    }

    public final String getFreeReason(int articleNo) {
        String freeReason = "";

        String sql = SqlBuilder.buildIdQuery(articleNo, "SELECT ARTWHYFREE FROM ARTICLE WHERE ARTNOARTICLE = ");
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);

        try {
            // With no article row the reason stays "" and is never null from this branch.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                freeReason = cursor.getString(cursor.getColumnIndex("ARTWHYFREE"));
            }
        } finally {
            cursor.close();
        }

        return freeReason;
    }

    public final boolean taxExists(String taxCode) {
        boolean exists = false;

        String sql = SqlBuilder.buildSql(" SELECT FATCODETAXE FROM TAXE WHERE FATCODETAXE = '", taxCode, "'");
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            exists = true;
        }

        cursor.close();
        return exists;
    }

    public final void applyAssortmentLines(OrderLineItem item, boolean useFreeReason, String freeReason, double discount, int lineIndex, int articleNo) {
        // The component lines of an assortment are expected to sit directly after the parent at
        // lineIndex. The loop walks forward while the rows are type "D", pairing the n-th row with
        // item.assortmentItems[n].
        int nextIndex = lineIndex + 1;
        int lineNo = ColumnHelper.getInt(orderLines, lineIndex, "ODLNOORDERLINE");
        // The parent's accumulated cost is reset before the components add into it. This assumes
        // an entry already exists for this line number, otherwise the next line fails on null.
        OrderLineCost accumulator = (OrderLineCost) assortmentLines.get(lineNo);
        accumulator.cost = 0.0;
        assortmentLines.put(lineNo, accumulator);

        double quantity = ColumnHelper.getDouble(orderLines, lineIndex, "ODLQUANTITYORDER");
        orderLines.moveTo(nextIndex);
        double baseAmount = this.baseAmount;

        HashMap amountsByIndex = new HashMap();
        HashMap taxesByIndex = new HashMap();

        if (settings.params.legacyPricing) {
            distributeTotal(item, quantity, baseAmount, amountsByIndex, taxesByIndex);
        }

        String assortmentType = orderLines.getField("ODLTYPEASSORTMENT").asString();

        // The loop stops at the first row that is not type "D" or at the end of the records. It
        // does not check assortmentItems.size, so there must be at least as many items as "D"
        // rows.
        for (int itemIndex = 0; "D".equals(assortmentType) && nextIndex < orderLines.records.size(); assortmentType = orderLines.getField("ODLTYPEASSORTMENT").asString()) {
            int assortmentArticle = ((AssortmentItem) item.assortmentItems.get(itemIndex)).articleNo;
            OrderLineItem assortmentLine = loadAssortment(assortmentArticle, isFreeArticle(assortmentArticle), true);

            double coefficient = ((AssortmentItem) item.assortmentItems.get(itemIndex)).quantityFactor;
            double unitPrice = ((AssortmentItem) item.assortmentItems.get(itemIndex)).unitPrice;
            String codeD = useFreeReason ? freeReason : ((AssortmentItem) item.assortmentItems.get(itemIndex)).priceCode;
            String codeA = ((AssortmentItem) item.assortmentItems.get(itemIndex)).codeA;
            String codeB = ((AssortmentItem) item.assortmentItems.get(itemIndex)).codeB;
            String codeC = ((AssortmentItem) item.assortmentItems.get(itemIndex)).codeC;

            assortmentLine.parentLineNo = articleNo;
            assortmentLine.coefficient = coefficient;
            assortmentLine.unitPrice = unitPrice;
            assortmentLine.initialCoefficient = coefficient;
            assortmentLine.priceCode = codeD;
            assortmentLine.distributedAmount = amountsByIndex.get(itemIndex) != null ? (Double) amountsByIndex.get(itemIndex) : 0.0;
            // The component becomes the current article, with manual pricing, so the calls that
            // follow price this component rather than the parent.
            this.article = assortmentLine;
            manualPricing = true;

            double lineAmount = quantity * coefficient;
            setLineAmount(lineAmount, assortmentLine.priceContext);
            updatePriceFromTotal(lineAmount, cachedDepositTaxRequest);

            // applyingPrice is raised only around the price computation. A free reason forces the
            // price to 0 and skips the lookup.
            applyingPrice = true;
            double autoPrice = useFreeReason ? 0.0 : computeUnitPrice(assortmentLine.articleNo, true, true, !settings.params.legacyPricing);
            applyingPrice = false;
            cachedDepositTaxRequest = null;

            double discountMultiplier = 1.0;
            double discountRate;
            if (settings.hasSpecialPrinting && !settings.params.legacyPricing) {
                discountRate = computeDiscountPercent(assortmentLine, discount);
                discountMultiplier = 1.0 - discountRate / 100.0;
            } else {
                discountRate = discount;
            }

            String label = getArticleLabel(assortmentArticle);

            // The cost is read from the entry keyed by articleNo, while the reset above used the
            // line number key. When the two keys differ, each component overwrites this total from
            // the reset accumulator instead of adding to it.
            OrderLineCost totalCost = (OrderLineCost) assortmentLines.get(articleNo);
            totalCost.cost = coefficient * autoPrice * discountMultiplier + accumulator.cost;
            assortmentLines.put(articleNo, totalCost);

            assortmentLine.distributedTax = taxesByIndex.get(itemIndex) != null ? (Double) taxesByIndex.get(itemIndex) : 0.0;
            assortmentLine.codeA = codeA;
            assortmentLine.codeB = codeB;
            assortmentLine.codeC = codeC;

            computeLinePriceQuiet(lineAmount, autoPrice, discountRate, label, codeD);
            ++nextIndex;
            ++itemIndex;
            orderLines.moveTo(nextIndex);
        }

        // The parent's totals are rebuilt from its components. After that the cursor is left on
        // the last component row, so the caller's next step moves past the whole assortment.
        updateAssortmentTotals(lineIndex, item);
        orderLines.moveTo(nextIndex - 1);
    }

    public final String getBarcode() {
        String fileName = "";
        if (SessionManager.getInstance(context).defSysFlags.barcodeLookup) {
            int articleNo = orderLines.getField("ODLNOARTICLE").asInt();
            SessionManager session = SessionManager.getInstance(context);
            int referenceNo = order.getField("ORDNOREFERENCING").asInt();

            String sql = SqlBuilder.buildIdQuery(articleNo, " SELECT DISTINCT RFTBARCODE FROM ARTICLEREFERENCING WHERE RFTNOARTICLE = ");
            if (session.userParams.referencingActive && referenceNo != 0) {
                sql = sql + " AND RFTNOREFERENCING = " + referenceNo;
            }

            Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);

            try {
                if (cursor.getCount() > 0) {
                    try {
                        String result = "";
                        cursor.moveToFirst();

                        while (!cursor.isAfterLast()) {
                            result = result + cursor.getString(cursor.getColumnIndex("RFTBARCODE"));
                            if (!cursor.isLast()) {
                                result = result + "\r\n";
                            }

                            cursor.moveToNext();
                        }

                        fileName = result;
                    } finally {
                        cursor.close();
                    }
                }

                // When the lookup by referencing finds no rows, or only empty barcodes, the
                // article's own barcode is used instead. The results are joined with CRLF when
                // there are several.
                if (cursor.getCount() <= 0 || fileName.isEmpty()) {
                    cursor.close();
                    String article = " SELECT DISTINCT ARTBARCODE FROM ARTICLE WHERE ARTNOARTICLE = " + articleNo;
                    cursor = DatabaseProvider.getDatabase(context).rawQuery(article, null);
                    if (cursor.moveToNext()) {
                        fileName = cursor.getString(cursor.getColumnIndex("ARTBARCODE"));
                    }
                }
            } finally {
                cursor.close();
            }

            return fileName;
        } else {
            String article = "SELECT ARTBARCODE  FROM ARTICLE  WHERE ARTNOARTICLE = " + orderLines.getField("ODLNOARTICLE").asInt();
            Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(article, null);
            if (cursor.moveToNext()) {
                String result = cursor.getString(0);
                cursor.close();
                return result;
            } else {
                return "";
            }
        }
    }

    public final ArrayList getTaxTotals(String taxCode) {
        ArrayList summary = new ArrayList();
        double taxHt = 0.0;
        double taxTtc = 0.0;

        // Totals are grouped per tax code, and each group's HT and TTC sums are rounded to 2
        // places HALF_UP before they are added. The final value is rounded again. Example: groups
        // of 1.005 and 2.004 give 1.01 + 2.00 = 3.01. Assortment parents (type 'A') and articles
        // 9996 to 9999 are excluded. The result is always [HT, TTC].
        String sql = SqlBuilder.joinSql(taxCode,
                " GROUP BY ODPCODETAXE",
                new StringBuilder("SELECT SUM(ODPTOTALHT) as TotalTaxHT, SUM(ODPTOTALTTC) as TotalTaxTTC " +
                        " FROM ORDERLINEPRICEDEF INNER JOIN ORDERLINE ON ODLNOORDER = ODPNOORDER AND ODLNOORDERLINE = ODPNOORDERLINE " +
                        " WHERE ODPNOORDER = ")
                        .append(order.getField("ORDNOORDER").asInt())
                        .append(" AND (ODPDATATYPE IN ").append(StringUtils2.toSqlList(DbConstants.getDbConsts()))
                        .append(") AND ODPCALCINBASE = 2 AND (ODLTYPEASSORTMENT <> 'A' OR ODLTYPEASSORTMENT IS NULL ) AND (OdLNoArticle < 9996 OR OdLNoArticle > 9999 )"));

        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);

        try {
            if (!cursor.isAfterLast()) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    double ht = cursor.getDouble(cursor.getColumnIndex("TotalTaxHT"));
                    taxHt = NumberFormatter.add(taxHt, NumberFormatter.round(ht, 2, RoundingMode.HALF_UP));

                    double ttc = cursor.getDouble(cursor.getColumnIndex("TotalTaxTTC"));
                    taxTtc = NumberFormatter.add(taxTtc, NumberFormatter.round(ttc, 2, RoundingMode.HALF_UP));

                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }

        taxHt = NumberFormatter.round(taxHt, 2, RoundingMode.HALF_UP);
        summary.add(taxHt);

        taxTtc = NumberFormatter.round(taxTtc, 2, RoundingMode.HALF_UP);
        summary.add(taxTtc);

        return summary;
    }

    public final void updateAssortmentTotals(int lineIndex, OrderLineItem item) {
        int nextIndex = lineIndex + 1;
        // With no components the parent line is left untouched.
        if (item.assortmentItems.size() <= 0) {
            return;
        }

        double unitHt = 0.0;
        double unitTtc = 0.0;
        double lineHt = 0.0;
        double lineTtc = 0.0;
        double netHt = 0.0;
        double netTtc = 0.0;
        double buyHt = 0.0;

        // Unit prices and buy prices are weighted by each component's quantity coefficient, while
        // line and net prices are summed as they are. Example: coefficients 2 and 1 at unit HT
        // 3.00 and 4.00 give a parent unit HT of 10.00.
        for (int i = 0; i < item.assortmentItems.size(); ++i) {
            double ht = ColumnHelper.getDouble(orderLines, nextIndex, "ODLHTCURUPRICE");
            unitHt += orderLines.getRow(nextIndex).getColumn("ODLCOEFQTYASSORTMENT").asDouble() * ht;

            double ttc = ColumnHelper.getDouble(orderLines, nextIndex, "ODLTTCCURUPRICE");
            unitTtc += orderLines.getRow(nextIndex).getColumn("ODLCOEFQTYASSORTMENT").asDouble() * ttc;

            lineHt += orderLines.getRow(nextIndex).getColumn("ODLHTCURPRICE").asDouble();
            lineTtc += orderLines.getRow(nextIndex).getColumn("ODLTTCCURPRICE").asDouble();

            netHt += orderLines.getRow(nextIndex).getColumn("ODLHTNETCURPRICE").asDouble();
            netTtc += orderLines.getRow(nextIndex).getColumn("ODLTTCNETCURPRICE").asDouble();

            double buy = ColumnHelper.getDouble(orderLines, nextIndex, "ODLHTBASEBUYPRICE");
            buyHt += orderLines.getRow(nextIndex).getColumn("ODLCOEFQTYASSORTMENT").asDouble() * buy;

            ++nextIndex;
        }

        orderLines.moveTo(lineIndex);
        // The parent row is switched into edit mode only if it is browsing, then saved with the
        // summed values.
        if (orderLines.state == EditMode.BROWSE) {
            orderLines.edit();
        }

        orderLines.getField("ODLHTCURUPRICE").setValue(unitHt);
        orderLines.getField("ODLTTCCURUPRICE").setValue(unitTtc);
        orderLines.getField("ODLHTCURPRICE").setValue(lineHt);
        orderLines.getField("ODLTTCCURPRICE").setValue(lineTtc);
        orderLines.getField("ODLHTNETCURPRICE").setValue(netHt);
        orderLines.getField("ODLTTCNETCURPRICE").setValue(netTtc);
        orderLines.getField("ODLHTBASEBUYPRICE").setValue(buyHt);
        orderLines.save(false);
    }

    public final String getDisplayCode(int parameterCode, boolean formatField) {
        String preferenceKey = "";
        boolean usePreference = false;

        // Code 2002 always shows the barcode. Codes 2001 and 2003 to 2005 depend on a boolean
        // preference that defaults to false. Any other code returns "".
        switch (parameterCode) {
            case 2001:
                if (formatField) {
                    preferenceKey = context.getString(2132021141);
                } else {
                    preferenceKey = context.getString(2132021144);
                }

                usePreference = preferences.getBoolean(preferenceKey, false);
                break;
            case 2002:
                usePreference = true;
                break;
            case 2003:
                preferenceKey = context.getString(2132021138);
                usePreference = preferences.getBoolean(preferenceKey, false);
                break;
            case 2004:
                preferenceKey = context.getString(2132021147);
                usePreference = preferences.getBoolean(preferenceKey, false);
                break;
            case 2005:
                preferenceKey = context.getString(2132021150);
                usePreference = preferences.getBoolean(preferenceKey, false);
        }

        if (usePreference) {
            String barcode = getBarcode();
            if (barcode != null) return barcode;
        }

        return "";
    }

    public final Pair computeDeliveryDates() throws Exception {
        if (settings.params.useDeliveryDates) {
            LocalDate pickupDate = findNextWorkingDay();
            LocalDate invoiceDate = findPreviousWorkingDay(pickupDate);
            return new Pair(invoiceDate, pickupDate);
        } else {
            LocalDate startDate = LocalDate.now();
            LocalDate invoiceDate = addBusinessDays(startDate, customerTable.getField("CUSEXPOFFSET").asInt(), 1);
            int index = 0;

            // Moves forward a day at a time to the next working day, giving up after 61 tries with
            // an error. The pickup date gets the same bound and is checked against annual closure
            // and the opening days.
            while (index <= 60 && !isWorkingDay(invoiceDate)) {
                invoiceDate = invoiceDate.plusDays(1L);
                ++index;
            }

            if (index > 60) {
                throw new Exception(context.getString(2132019969));
            } else {
                int pickupIndex = 0;
                LocalDate pickupDate;
                for (pickupDate = addBusinessDays(invoiceDate, customerTable.getField("CUSDELAIEXPEDATE").asInt(), 1); pickupIndex <= 60 && !(isNotInAnnualClosure(pickupDate) && isOpenOnDay(pickupDate)); ++pickupIndex) {
                    pickupDate = pickupDate.plusDays(1L);
                }

                if (pickupIndex > 60) {
                    throw new Exception(context.getString(2132019968));
                } else {
                    return new Pair(invoiceDate, pickupDate);
                }
            }
        }
    }

    public final boolean computeLinePriceQuiet(double lineAmount, Double unitPrice, double discount, String articleNo, String freeReason) {
        // firstOnOpen is held false only while the line is recalculated and is set back to true
        // afterwards, so an exception thrown in between leaves it false.
        orderLines.firstOnOpen = false;
        boolean recalculated = this.recalculateLine(lineAmount, unitPrice, discount, articleNo, freeReason);
        orderLines.firstOnOpen = true;
        return recalculated;
    }

    public final Cursor getCustomerCodeCursor(int customerNo) {
        String sql = SqlBuilder.buildIdQuery(customerNo, "SELECT coalesce(CUSCUSTOMERCODE, '') AS CUSCUSTOMERCODE " +
                " FROM CUSTOMER " +
                " WHERE CUSNOCUSTOMER = ");
        return DatabaseProvider.getDatabase(context).rawQuery(sql, null);
    }

    public void setOrderDeliveryInfo(int orderNo) {
        // Order number 0 appends and saves a new order. Any other number loads that order and
        // rebuilds the cache for its customer.
        if (orderNo == 0) {
            order.append();
            order.save(true);
        } else {
            loadOrder(orderNo);
            int customerNo = order.getField("ORDNOSOCAUX").asInt();
            cacheHolder2 = CacheHolder.create(context, customerNo);
        }
    }
}

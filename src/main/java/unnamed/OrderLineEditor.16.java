package unnamed;
import android.database.Cursor;
import android.util.Log;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Locale;

public class OrderLineEditor extends BaseController
{
    public ClientDataSet orderLines;
    public ClientDataSet articleTable2;
    public ClientDataSet auxiliaryTable;
    public boolean optionFlag;
    public int selectedIndex = -1;
    public boolean stateFlag;
    public ClientDataSet order;

    public final void computePrices(double tva, double price, double cost) {
        double discount = orderLines.getField("ODLDISCOUNT").getAsDouble();
        double costUnit = orderLines.getField("ODLCOSTUNIT").getAsDouble();
        // A zero or negative costUnit is treated as 1.0 so the per-unit division in the totals
        // stays defined.
        if (costUnit <= 0.0) {
            costUnit = 1.0;
        }
        String customerCategory = order.getField("ORDCUSCAT").getAsString();
        // Result is discarded; only the read of the field happens here.
        orderLines.getField("ODLDECIMALCOUNT").getAsInteger();
        int priceColumnRef = orderLines.getField("ODLPRICECOLUMNREF").getAsInteger();
        SessionManager currentSession = session;
        RoundingMode mode = RoundingMode.HALF_UP;
        double htUnitCur;
        double ttcUnitCur;
        double htNetCur;
        double ttcNetCur;
        double htCur;
        double ttcCur;
        // DET prices include tax, BIG prices exclude it
        if (priceColumnRef == 1) {

            // DET prices include tax: HT values are derived by dividing by (1 + tva/100). Example:
            // 12.00 at tva 20 gives 10.00 HT.
            if (customerCategory.equals("DET")) {
                double discounted = NumberFormatter.multiply(price, NumberFormatter.subtract(1.0, NumberFormatter.divide(discount, 100.0)));
                ttcNetCur = NumberFormatter.round(discounted, currentSession.settings.priceDecimals, mode);
                // At a 100% discount the divisor 1 - discount/100 is zero, so the price is left as
                // passed in instead of being divided.
                if (discount != 100.0) {
                    price = NumberFormatter.divide(ttcNetCur, NumberFormatter.subtract(1.0, NumberFormatter.divide(discount, 100.0)));
                }
                ttcUnitCur = NumberFormatter.round(price, currentSession.settings.priceDecimals, mode);
                htUnitCur = NumberFormatter.round(NumberFormatter.divide(price, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), currentSession.settings.priceDecimals, mode);
                htNetCur = NumberFormatter.round(NumberFormatter.divide(ttcNetCur, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), currentSession.settings.priceDecimals, mode);

                // Line total scales the net unit price by cost over costUnit; costUnit was forced
                // to at least 1.0 so this never divides by zero. Example: cost 12, costUnit 6, net
                // 3.00 gives 6.00.
                double ttcTotal = NumberFormatter.multiply(cost, NumberFormatter.divide(ttcNetCur, costUnit));
                ttcCur = NumberFormatter.round(ttcTotal, 2, mode);
                htCur = NumberFormatter.round(NumberFormatter.divide(ttcTotal, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), 2, mode);
            } else {
                double unitPrice = price;
                // BIG prices exclude tax: TTC values are derived by multiplying by (1 + tva/100).
                if (customerCategory.equals("BIG")) {
                    double discounted = NumberFormatter.multiply(price, NumberFormatter.subtract(1.0, NumberFormatter.divide(discount, 100.0)));
                    htNetCur = NumberFormatter.round(discounted, currentSession.settings.priceDecimals, mode);
                    if (discount != 100.0) {
                        unitPrice = NumberFormatter.divide(htNetCur, NumberFormatter.subtract(1.0, NumberFormatter.divide(discount, 100.0)));
                    }
                    htUnitCur = NumberFormatter.round(unitPrice, currentSession.settings.priceDecimals, mode);
                    ttcUnitCur = NumberFormatter.round(NumberFormatter.multiply(unitPrice, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), currentSession.settings.priceDecimals, mode);
                    ttcNetCur = NumberFormatter.round(NumberFormatter.multiply(htNetCur, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), currentSession.settings.priceDecimals, mode);

                    double htTotal = NumberFormatter.multiply(cost, NumberFormatter.divide(htNetCur, costUnit));
                    htCur = NumberFormatter.round(htTotal, 2, mode);
                    ttcCur = NumberFormatter.round(NumberFormatter.multiply(htTotal, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), 2, mode);
                }
                else
                {
                    ttcCur = 0.0;
                    ttcNetCur = 0.0;
                    htCur = 0.0;
                    htNetCur = 0.0;
                    ttcUnitCur = 0.0;
                    htUnitCur = 0.0;
                }

            }
        } else {
            // priceColumnRef 2 means the entered price is the gross unit price and the discount is
            // applied forward, with no back-calculation of the unit price.
            if (orderLines.getField("ODLPRICECOLUMNREF").getAsInteger() == 2) {
                if (customerCategory.equals("DET")) {

                    htUnitCur = NumberFormatter.round(NumberFormatter.divide(price, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), currentSession.settings.priceDecimals, mode);
                    double discounted = NumberFormatter.multiply(price, NumberFormatter.subtract(1.0, NumberFormatter.divide(discount, 100.0)));
                    ttcNetCur = NumberFormatter.round(discounted, currentSession.settings.priceDecimals, mode);
                    htNetCur = NumberFormatter.round(NumberFormatter.divide(discounted, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), currentSession.settings.priceDecimals, mode);

                    // Here the total is built from the unrounded discounted price, so it can
                    // differ by a cent from net price times quantity.
                    double ttcTotal = NumberFormatter.multiply(discounted, NumberFormatter.divide(cost, costUnit));
                    ttcCur = NumberFormatter.round(ttcTotal, 2, mode);
                    htCur = NumberFormatter.round(NumberFormatter.divide(ttcTotal, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), 2, mode);
                    // The unit price is stored unrounded here; the final write below rounds it to
                    // priceDecimals.
                    ttcUnitCur = price;
                } else {
                    if (customerCategory.equals("BIG")) {
                        ttcUnitCur = NumberFormatter.round(NumberFormatter.multiply(price, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), currentSession.settings.priceDecimals, mode);
                        double discounted = NumberFormatter.multiply(price, NumberFormatter.subtract(1.0, NumberFormatter.divide(discount, 100.0)));
                        htNetCur = NumberFormatter.round(discounted, currentSession.settings.priceDecimals, mode);
                        ttcNetCur = NumberFormatter.round(NumberFormatter.multiply(discounted, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), currentSession.settings.priceDecimals, mode);

                        double htTotal = NumberFormatter.multiply(discounted, NumberFormatter.divide(cost, costUnit));
                        htCur = NumberFormatter.round(htTotal, 2, mode);
                        ttcCur = NumberFormatter.round(NumberFormatter.multiply(htTotal, NumberFormatter.add(1.0, NumberFormatter.divide(tva, 100.0))), 2, mode);
                        htUnitCur = price;
                    } else {
                        ttcCur = 0.0;
                        ttcNetCur = 0.0;
                        htCur = 0.0;
                        htNetCur = 0.0;
                        ttcUnitCur = 0.0;
                        htUnitCur = 0.0;
                    }

                }

            }
            else
            {
                ttcCur = 0.0;
                ttcNetCur = 0.0;
                htCur = 0.0;
                htNetCur = 0.0;
                ttcUnitCur = 0.0;
                htUnitCur = 0.0;
            }
        }

        // Unit and net prices use the session's priceDecimals, while line totals always use 2
        // decimals.
        orderLines.getField("ODLHTCURUPRICE").setValue(NumberFormatter.round(htUnitCur, currentSession.settings.priceDecimals, mode));
        orderLines.getField("ODLTTCCURUPRICE").setValue(NumberFormatter.round(ttcUnitCur, currentSession.settings.priceDecimals, mode));
        orderLines.getField("ODLHTNETCURPRICE").setValue(NumberFormatter.round(htNetCur, currentSession.settings.priceDecimals, mode));
        orderLines.getField("ODLTTCNETCURPRICE").setValue(NumberFormatter.round(ttcNetCur, currentSession.settings.priceDecimals, mode));
        orderLines.getField("ODLHTCURPRICE").setValue(NumberFormatter.round(htCur, 2, mode));
        orderLines.getField("ODLTTCCURPRICE").setValue(NumberFormatter.round(ttcCur, 2, mode));

        // Free articles are forced to zero only when the setting asks for it; this runs after
        // rounding so it overrides every computed value.
        if(isFreeArticle(orderLines.getField("ODLNOARTICLE").getAsInteger()) && SessionManager.getInstance(context).settings.freeArticlesAtZero) {
            orderLines.getField("ODLHTCURUPRICE").setValue(0.0);
            orderLines.getField("ODLTTCCURUPRICE").setValue(0.0);
            orderLines.getField("ODLHTNETCURPRICE").setValue(0.0);
            orderLines.getField("ODLTTCNETCURPRICE").setValue(0.0);
            orderLines.getField("ODLHTCURPRICE").setValue(0.0);
            orderLines.getField("ODLTTCCURPRICE").setValue(0.0);
        }

        // Label price is only derived when a positive coefficient is set and the ERP is not
        // Amphora.
        if(currentSession.erpType != ErpSystem.Amphora
                && orderLines.getField("ODLPRICELABELCOEF").getAsDouble() > 0.0)
        {
            String fieldName;
            // The label follows the tax basis of the category: HT fields for BIG, TTC fields
            // otherwise; labelPriceMode 0 picks the gross unit price, any other value the net
            // price.
            if (customerCategory.equals("BIG")) {

                if(currentSession.settings.labelPriceMode == 0) {
                    fieldName = "ODLHTCURUPRICE";
                } else {
                    fieldName = "ODLHTNETCURPRICE";
                }
            } else {
                if(currentSession.settings.labelPriceMode == 0) {
                    fieldName = "ODLTTCCURUPRICE";
                } else {
                    fieldName = "ODLTTCNETCURPRICE";
                }
            }
            double current_price = orderLines.getField(fieldName).getAsDouble();
            String round = orderLines.getField("ODLROUNDPRICELABELCOEF").getAsString();
            // The label is recalculated only when the chosen price has no prior value or has
            // changed, so a manually edited label survives unrelated recalculations.
            if(orderLines.getField(fieldName).getOldValue().equals("") || current_price != Double.valueOf(orderLines.getField(fieldName).getOldValue()).doubleValue()) {
                orderLines.getField("ODLLABELPRICE").setValue(getRoundedPrice(
                        NumberFormatter.multiply(current_price, orderLines.getField("ODLPRICELABELCOEF").getAsDouble()), round));
            }
        }
    }

    /**
     * Returns 0.0 for an empty code, for orders whose ORDNATURE is not 1, or when the code is not
     * found in TVA.
     */
    public final double getTvaRate(String code) {
        if ((code == null) || (code.equals("")))
            return 0.0;
        if (order.getField("ORDNATURE").getAsInteger() != 1)
            return 0.0;

        String Query = " SELECT TVARATE FROM TVA WHERE TVACODE = ?";
        double value = 0.0;

        Cursor cursor = null;
        // The cursor is closed in the finally block even if reading the rate throws.
        cursor = DatabaseProvider.getDatabase(context).rawQuery(Query, new String[]{code});
        try {
            if (cursor.moveToFirst()) {
                value = cursor.getDouble(cursor.getColumnIndex("TVARATE"));
            }
        } finally {
            cursor.close();
        }
        return value;
    }

    /**
     * Order totals are summed from TOTALTVAORDER rows of this order and rounded to 2 decimals; if
     * the query returns no row the order totals are left unchanged.
     */
    public final void updateOrderTotals() {
        double htTotal, ttcTotal, tvaTotal;
        String sql;
        // The order number is an integer, so it is concatenated into the SQL rather than bound.
        sql = "SELECT SUM(TTOTOTALHT) as TotalHT, SUM(TTOTOTALTTC) as TotalTTC, SUM(TTOTOTALTVA) as TotalTVA  FROM TOTALTVAORDER WHERE TTONOORDER = " +  order.getField("ORDNOORDER").getAsInteger();
        Cursor cursor = null;
        cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                htTotal = cursor.getDouble(cursor.getColumnIndex("TotalHT"));
                ttcTotal = cursor.getDouble(cursor.getColumnIndex("TotalTTC"));
                tvaTotal = cursor.getDouble(cursor.getColumnIndex("TotalTVA"));

                Log.i("TotalHT: ", String.valueOf(htTotal));
                Log.i("TotalTTC: ", String.valueOf(ttcTotal) );
                Log.i("TotalTVA: ", String.valueOf(tvaTotal));

                RoundingMode mode = RoundingMode.HALF_UP;
                order.getField("ORDHTTOTAL").setValue(NumberFormatter.round(htTotal, 2, mode));
                order.getField("ORDTTCTOTAL").setValue(NumberFormatter.round(ttcTotal, 2, mode));
                order.getField("ORDTVATOTAL").setValue(NumberFormatter.round(tvaTotal, 2, mode));
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds an in-memory stock table with change notifications off; it replaces any previous
     * articleTable2.
     */
    public final void initStockFields() {
        ClientDataSet stockTable = new ClientDataSet(context);
        articleTable2 = stockTable;
        stockTable.notifyEnabled = false;
        stockTable.fields.add( new ColumnDef("STODEPOT", ColumnType.dtfString));
        ColumnType doubleType = ColumnType.dtfDouble;
        articleTable2.fields.add( new ColumnDef("STOSTOCKDISPO", doubleType));
        ColumnHelper.addColumn("STOSTOCKDISPOPOTENTIEL", doubleType, articleTable2.fields);
        ColumnHelper.addColumn("STOSTOCKPHYSIQUE", doubleType, articleTable2.fields);
        ColumnHelper.addColumn("STOSTOCKDISPOEMB_ND2", doubleType, articleTable2.fields);
        ColumnHelper.addColumn("STOSTOCKDISPOPOTENTIELEMB_ND2", doubleType, articleTable2.fields);
        ColumnHelper.addColumn("STOSTOCKPHYSIQUEEMB_ND2", doubleType, articleTable2.fields);
    }

    /**
     * Returns null when no active tax matches the code on the given date; a null date means today.
     */
    public final NodeSpec findTaxRate(
            TaxType taxVes,
            String taxCode,
            LocalDate taxDate,
            double feature
    )
    {
        // The code is bound as a suffix match, so any FATCODETAXE ending in taxCode qualifies;
        // only the first row is used.
        String sql = DbConstants.concat("SELECT FATCODETAXE, FATTAUXCONVERT, TAPTAUX, FATDESIGNATION, FATCODE_MODECALCUL,  FATTVACODE, FATINVOICEFREE  FROM TAXE  INNER JOIN TAXEPERIOD ON TAXEPERIOD.TAPCODE = TAXE.FATCODETAXE  WHERE FATCODETAXE LIKE '%' || ? AND date('",
                taxDate == null ? "NOW" : DateUtils.format(taxDate, "yyyy-MM-dd"),
                "') BETWEEN TAXEPERIOD.TAPBEGINDATE AND TAXEPERIOD.TAPENDDATE  AND FATUTILISEE = 1 ");
        if (taxVes == TaxType.SUCREE || taxVes == TaxType.EDULCORANT)
            sql = sql.concat(String.format(Locale.US, " AND %1$f >= TAPVESMIN AND %1$f < TAPVESMAX ", Double.valueOf(feature)));
        NodeSpec taxSpec;
        try (CursorWrapper2 cw = new CursorWrapper2(DatabaseProvider.getDatabase(context).rawQuery(sql, new String[]{String.valueOf(taxCode)}))) {
            if (!cw.moveToFirst()) {
                return null;
            }
            taxSpec = new NodeSpec(taxVes, cw.getStringValue("FATCODETAXE"));
            taxSpec.parent = Tag.valueOf(cw.getStringValue("FATCODE_MODECALCUL"));
            double taxConvert = cw.getWrappedCursor().getDouble(cw.getWrappedCursor().getColumnIndex("FATTAUXCONVERT"));
            double taxRate = cw.getWrappedCursor().getDouble(cw.getWrappedCursor().getColumnIndex("TAPTAUX"));
            // A zero conversion rate means the raw rate is used. Example: rate 10 with conversion
            // 100 gives 0.1.
            taxSpec.weight = taxConvert != 0.0 ? (taxRate/taxConvert) : taxRate;
            taxSpec.label = cw.getStringValue("FATTVACODE");
            // FATINVOICEFREE must be exactly 1 to enable the flag.
            taxSpec.enabled = cw.getWrappedCursor().getInt(cw.getWrappedCursor().getColumnIndex("FATINVOICEFREE")) == 1;
        }
        return taxSpec;
    }

 public final void computePackageQuantities(double requiredQuantity)
 {
     // calcule des qté multiples ou équivalence en unités de vente
     article.packaging.quantities.packageSize = orderLines.getField("QteEmbArticle").getAsDouble();
     // The package size must be set before the split, since the per-package quantities below are
     // read from the result.
     updatePriceFromTotal(requiredQuantity, article.packaging);
     orderLines.getField("ODLQTEPACKAGE1").setValue(article.packaging.quantities.qty1); // qte1
     orderLines.getField("ODLQTEPACKAGE2").setValue(article.packaging.quantities.qty2); // qte2
     orderLines.getField("ODLQTEPACKAGE3").setValue(article.packaging.quantities.qty3); // qte3
     orderLines.getField("ODLQTEPACKAGE4").setValue(article.packaging.quantities.qty4); // qte4
     orderLines.getField("ODLQTEPACKAGE5").setValue(article.packaging.quantities.qty5); // qte5
     orderLines.getField("QteEmbArticle").setValue(article.packaging.quantities.packageSize); //  taille d'un package
 }
}

package unnamed;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Editor state for one order: the order record, its lines, deposit lines and the per-TVA total
 * rows built in customerTable2.
 */
public class OrderLineEditor extends BaseController {
    public ClientDataSet orderLines;
    public ClientDataSet order;
    public ClientDataSet depositLines;
    public ClientDataSet customerTable2;
    public ClientDataSet discountTable;
    public boolean isVisible;
    public boolean busy;
    public boolean dirty;
    public CacheHolder cacheHolder2;
    public final SharedPreferences preferences;

    /**
     * BUILD TOTALS FIELDS
     */
    public final void recomputeTotals() {
        double total = 0.0D;
        double totalTTC = 0.0D;
        double totalQTY = 0.0D;
        double totalPKG = 0.0D;
        double qteArt = 0;
        double totalEmbQTY2 = 0.0D;
        double weight = 0.0D;
        int leastNo = 0;

        // Article numbers 9996 to 9999 never count towards any total here. Lines typed "A" are
        // left out of the price totals, and lines typed "D" are left out of quantity and weight.
        for (CursorRecord sd : (ArrayList<CursorRecord>) this.orderLines.records) {
            leastNo = sd.findField("ODLNOARTICLE").getInt();
            if ((leastNo < 9996 || leastNo > 9999)
                    && !SqlBuilder.recordFieldEquals(sd, "ODLTYPEASSORTMENT", "A")) {
                total = NumberFormatter.add(total, sd.findField("ODLHTCURPRICE").getDouble());
                totalTTC = NumberFormatter.add(totalTTC, sd.findField("ODLTTCCURPRICE").getDouble());
                totalQTY = NumberFormatter.add(totalQTY, sd.findField("ODLQUANTITYORDER").getDouble());
                totalPKG = NumberFormatter.add(totalPKG, sd.findField("QteEmbArticle").getDouble());
            }

            if ((leastNo < 9996 || leastNo > 9999) && !SqlBuilder.recordFieldEquals(sd, "ODLTYPEASSORTMENT", "D")) {

                // Only lines with ODLFINALPRODUCTST at 0 add to the article and package quantity
                // totals, but every such line still adds its weight.
                if (sd.findField("ODLFINALPRODUCTST").getInt() == 0) {
                    qteArt = NumberFormatter.add(qteArt, sd.findField("ODLQUANTITYORDER").getDouble());
                    totalEmbQTY2 = NumberFormatter.add(totalEmbQTY2, sd.findField("QteEmbArticle").getDouble());
                }
                if (!"D".equals(sd.findField("ODLTYPEASSORTMENT").getString())) {
                    weight += sd.findField("ODLWEIGHT").getDouble();
                }
            }
        }

        // Set before the carriage step, which reads ORDTOTALWEIGHT back when the port limit type
        // is 2.
        this.order.field("ORDTOTALWEIGHT").setDouble(weight);
        double weightHT = 0.0D;
        double weightTTC = 0.0D;
        String orderCategory = this.order.field("ORDCUSCAT").getString();
        //Compute remise
        this.order.field("ORDDISCOUNT").setDouble(NumberFormatter.round(this.order.field("ORDDISCOUNT").getDouble(), 2, RoundingMode.HALF_UP));
        double presetDiscount = this.order.field("ORDDISCOUNT").getDouble();
        double valueRemiseTotal = presetDiscount;
        // Type "R" means ORDDISCOUNT is a percentage turned into an amount here. Otherwise it is
        // already an amount and is kept as is. Example: total 200 with 10 gives 200 - round(200 *
        // 0.90) = 20.00.
        if (ColumnRegistry.fieldEquals(this.order, "ORDDISCOUNTTYPE", "R")) {
            // A zero percentage or any category other than BIG or DET leaves the preset value
            // unchanged.
            if (this.order.field("ORDDISCOUNT").getDouble() != 0.0D)
                if (orderCategory.equals("BIG")) {
                    valueRemiseTotal = NumberFormatter.subtract(total, NumberFormatter.round(NumberFormatter.multiply(total, NumberFormatter.subtract(1.0D, NumberFormatter.divide(valueRemiseTotal, 100.0D))), 2, RoundingMode.HALF_UP));
                }
                else if (orderCategory.equals("DET")) {
                    valueRemiseTotal = NumberFormatter.subtract(totalTTC, NumberFormatter.round(NumberFormatter.multiply(totalTTC, NumberFormatter.subtract(1.0D, NumberFormatter.divide(valueRemiseTotal, 100.0D))), 2, RoundingMode.HALF_UP));
                }
        }
        this.order.field("ORDDISCOUNTNET").setDouble(NumberFormatter.round(valueRemiseTotal, 2, RoundingMode.HALF_UP));

        //Compute escompte
        this.order.field("ORDESCOMPTERATE").setDouble(NumberFormatter.round(this.order.field("ORDESCOMPTERATE").getDouble(), 2, RoundingMode.HALF_UP));
        double presetEscompte = this.order.field("ORDESCOMPTERATE").getDouble();
        double valueRemiseEscompte = presetEscompte;
        if (ColumnRegistry.fieldEquals(this.order, "ORDESCOMPTETYPE", "R")) {
            if (this.order.field("ORDESCOMPTERATE").getDouble() != 0.0D)

                if (orderCategory.equals("BIG")) {
                    // The escompte is taken on the amount left after the discount. Example: 200 -
                    // 20 = 180, and 2 % gives 180 - 176.40 = 3.60.
                    double amountAfterDiscount = NumberFormatter.subtract(total, this.order.field("ORDDISCOUNTNET").getDouble());
                    valueRemiseEscompte = NumberFormatter.subtract(amountAfterDiscount, NumberFormatter.round(NumberFormatter.multiply(amountAfterDiscount, NumberFormatter.subtract(1.0D, NumberFormatter.divide(valueRemiseEscompte, 100.0D))), 2, RoundingMode.HALF_UP));
                }
                else if (orderCategory.equals("DET")) {
                    double amountAfterDiscount = NumberFormatter.subtract(totalTTC, this.order.field("ORDDISCOUNTNET").getDouble());
                    valueRemiseEscompte = NumberFormatter.subtract(amountAfterDiscount, NumberFormatter.round(NumberFormatter.multiply(amountAfterDiscount, NumberFormatter.subtract(1.0D, NumberFormatter.divide(valueRemiseEscompte, 100.0D))), 2, RoundingMode.HALF_UP));
                }
        }

        this.order.field("ORDESCOMPTENET").setDouble(NumberFormatter.round(valueRemiseEscompte, 2, RoundingMode.HALF_UP));

        // getTaxTotals returns the HT amount at index 0 and the TTC amount at index 1.
        ArrayList taxTotals = new ArrayList();
        taxTotals = getTaxTotals("");
        weightHT = (Double) taxTotals.get(0);
        weightTTC = (Double) taxTotals.get(1);

        // ORDTOTALQUANTITY must be stored before the carriage step reads it for limit type 1.
        this.order.field("ORDTOTALQUANTITY").setDouble(totalQTY);
        this.order.field("ORDQTYARTCUMUL_ND2").setDouble(qteArt);
        this.order.field("ORDQTYEMBCUMUL_ND2").setDouble(totalEmbQTY2);
        this.order.field("ORDTOTALPACKAGE").setDouble(totalPKG);
        // Subtotals add the getTaxTotals amounts to the line totals and are rounded to 2 decimals.
        this.order.field("ORDHTSUBTOTAL").setDouble(NumberFormatter.round(NumberFormatter.add(total, weightHT), 2, RoundingMode.HALF_UP));
        this.order.field("ORDTTCSUBTOTAL").setDouble(NumberFormatter.round(NumberFormatter.add(totalTTC, weightTTC), 2, RoundingMode.HALF_UP));

        // TVA compte for the whole order
        // Builds the vector that contained all the TVA for the lines
        ArrayList<String> tvaVectorLine = new ArrayList<>();

        double tmpPortHT = 0.0d, tmpPortTTC = 0.0d, tmpAmountHT = 0.0d, tmpAmountTTC = 0.0d, portTot = 0.0d;
        double tmpTvaAmount = 0.0d;

        // This query finds TVA codes used by price definitions with ODPCALCINBASE = 2. Line TVA
        // codes are collected first, then these, without duplicates.
        String strSQLDepositTVA = " SELECT ODPTVACODE FROM ORDERLINEPRICEDEF  INNER JOIN ORDERLINE ON ODLNOORDER = ODPNOORDER AND ODLNOORDERLINE = ODPNOORDERLINE  AND ODPNOORDER = " + this.order.field("ORDNOORDER").getInt() + " AND (ODPDATATYPE IN " + StringUtils2.toSqlList(DbConstants.getDbConsts()) + ") AND ODPCALCINBASE = 2 AND ODPTVACODE <> ''  AND (ODLTYPEASSORTMENT <> 'A' OR ODLTYPEASSORTMENT IS NULL ) AND (OdLNoArticle < 9996 OR OdLNoArticle > 9999 ) INNER JOIN ORDERS ON ORDNOORDER = ODLNOORDER  GROUP BY ODPTVACODE  ORDER BY ODPTVACODE ";
        // Uses the same line filter as the in-memory loop: no articles 9996 to 9999, no "A" lines
        // and no empty TVA code.
        String strSQLOrdLineTVA = " SELECT DISTINCT ODLTVACODE FROM ORDERLINE WHERE ODLNOORDER =" + this.order.field("ORDNOORDER").getInt() + " AND  (ODLNOARTICLE < 9996 OR ODLNOARTICLE > 9999) AND ODLTVACODE <> ''  AND (ODLTYPEASSORTMENT <> 'A' OR ODLTYPEASSORTMENT IS NULL ) ORDER BY ODLTVACODE ";
        Cursor c = DatabaseProvider.getDatabase(this.context).rawQuery(strSQLOrdLineTVA, null);
        try {
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                String tvaCode = c.getString(c.getColumnIndex("ODLTVACODE"));
                if (tvaCode != null) {
                    tvaVectorLine.add(tvaCode);
                }
            }
        } finally {
            c.close();
        }
        c = DatabaseProvider.getDatabase(this.context).rawQuery(strSQLDepositTVA, null);
        try {
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                String tvaCode = c.getString(c.getColumnIndex("ODPTVACODE"));
                if (tvaCode != null) {
                    // A code already found on a line is not added again, so each TVA code gets
                    // only one total row.
                    if (!tvaVectorLine.contains(tvaCode)) {
                        tvaVectorLine.add(tvaCode);
                    }
                }
            }
        } finally {
            c.close();
        }
        String customerCategoty = null;
        customerCategoty = this.order.field("ORDCUSCAT").getString();

        double remisePct = 0.0D;
        // Guards against division by zero. remisePct is a fraction: a percent divided by 100 for
        // type "R", or the discount amount divided by the HT total (BIG) or TTC total (other).
        // Example: 20 off 200 gives 0.10.
        if (totalTTC != 0.0D && total != 0.0D) {
            if (ColumnRegistry.fieldEquals(this.order, "ORDDISCOUNTTYPE", "R")) {
                remisePct = NumberFormatter.divide(this.order.field("ORDDISCOUNT").getDouble(), 100.0D);
            }
            else if (customerCategoty.equals("BIG")) {
                remisePct = NumberFormatter.divide(this.order.field("ORDDISCOUNT").getDouble(), total);
            }
            else {
                remisePct = NumberFormatter.divide(this.order.field("ORDDISCOUNT").getDouble(), totalTTC);
            }
        }

        double valEscompte = 0.0D;

        // Calculate discount && Escompte percentage on Ht and TTC percentage
        double htAfterRemise = NumberFormatter.multiply(total, NumberFormatter.subtract(1.0D, remisePct));

        // Round discount value
        htAfterRemise = NumberFormatter.round(htAfterRemise, 2, RoundingMode.HALF_UP);
        double ttcAfterRemise = NumberFormatter.multiply(totalTTC, NumberFormatter.subtract(1.0D, remisePct));
        ttcAfterRemise = NumberFormatter.round(ttcAfterRemise, 2, RoundingMode.HALF_UP);
        // The escompte fraction is worked out on the already discounted base the same way. With a
        // zero base it stays 0.
        if (ttcAfterRemise != 0.0D && htAfterRemise != 0.0D) {
            if (ColumnRegistry.fieldEquals(this.order, "ORDESCOMPTETYPE", "R")) {
                valEscompte = NumberFormatter.divide(this.order.field("ORDESCOMPTERATE").getDouble(), 100.0D);
            }
            else if (customerCategoty.equals("BIG")) {
                valEscompte = NumberFormatter.divide(this.order.field("ORDESCOMPTERATE").getDouble(), htAfterRemise);
            }
            else {
                valEscompte = NumberFormatter.divide(this.order.field("ORDESCOMPTERATE").getDouble(), ttcAfterRemise);
            }
        }

        // Delete all the row that contained in the database
        DatabaseProvider.getDatabase(this.context).delete("TOTALTVAORDER", "TTONOORDER = ?", new String[]{String.valueOf(this.order.field("ORDNOORDER").getInt())});
        double htDiscountAndDeposit = 0d, ttcDiscountAndDeposit = 0d;

        // customerTable2 is emptied here and then only receives the carriage row further down.
        this.customerTable2.clear();
        double tva = 0;
        double rate = 0.d;
        int i = 0;
        double htTmp = 0.d;
        // TVA line with the highest HT amount, it takes the rounding difference
        double maxLineHT = 0.0D, maxLineTTC = 0.0D, maxLineRate = 0.0D;
        int maxLineId = 0;
        for (int k = 0; k < tvaVectorLine.size(); k++) {
            String tvaCode = tvaVectorLine.get(k);
            rate = getTvaRate(tvaCode);
            //por cada tva hacemos la suma total amount HT
            tmpAmountHT = 0.0D;
            tmpAmountTTC = 0.0D;
            tmpTvaAmount = 0.0D;
            String query = "SELECT SUM(ODLHTCURPRICE) as TotalHT, SUM(ODLTTCCURPRICE) as TotalTTC  FROM ORDERLINE WHERE ODLNOORDER = " + this.order.field("ORDNOORDER").getInt() + " AND ODLTVACODE = ? AND  (ODLNOARTICLE < 9996 OR ODLNOARTICLE > 9999) AND (ODLTYPEASSORTMENT <> 'A' OR ODLTYPEASSORTMENT IS NULL )";
            double tmpPortHT2 = 0.0D, tmpPortTTC2 = 0.0D;
            //Get the next autoincrement ID
            int idTotalTVA = nextId("TOTALTVAORDER", "TTONOTOTALTVAORDER", this.settings.currentUser.id);
            // Per-code amounts from getTaxTotals are added after discount and escompte, so they
            // are never discounted.
            ArrayList<Double> portHTTTC = getTaxTotals(" AND ODPTVACODE = '" + tvaCode + "'");
            tmpPortHT2 = portHTTTC.get(0);
            tmpPortTTC2 = portHTTTC.get(1);
            c = DatabaseProvider.getDatabase(this.context).rawQuery(query, new String[]{tvaCode});
            try {
                if (c.moveToFirst()) {
                    tmpAmountHT = c.getDouble(c.getColumnIndex("TotalHT"));
                    tmpAmountTTC = c.getDouble(c.getColumnIndex("TotalTTC"));
                    if (customerCategoty.equals("BIG")) {
                        // BIG works from HT: discount, then escompte, each rounded to 2 decimals.
                        // TVA then comes from HT. Example: HT 100.00 at 20 gives TVA 20.00 and TTC
                        // 120.00.
                        htAfterRemise = NumberFormatter.multiply(tmpAmountHT, NumberFormatter.subtract(1.0D, remisePct));
                        htAfterRemise = NumberFormatter.round(htAfterRemise, 2, RoundingMode.HALF_UP);
                        // apply the escompte
                        htAfterRemise = NumberFormatter.multiply(htAfterRemise, NumberFormatter.subtract(1.0D, valEscompte));
                        htAfterRemise = NumberFormatter.round(htAfterRemise, 2, RoundingMode.HALF_UP);
                        htAfterRemise = NumberFormatter.add(htAfterRemise, tmpPortHT2);
                        // Stocker le total HT
                        tmpAmountHT = htAfterRemise;
                        tmpTvaAmount = NumberFormatter.round(NumberFormatter.multiply(tmpAmountHT, NumberFormatter.divide(rate, 100.0D)), 2, RoundingMode.HALF_UP);
                        tmpAmountTTC = NumberFormatter.add(tmpAmountHT, tmpTvaAmount);
                    }
                    else if (customerCategoty.equals("DET")) {
                        // DET works from TTC, and TVA is taken out of it. Example: TTC 120.00 at
                        // 20 gives 120 / 1.20 * 0.20 = 20.00, so HT is 100.00.
                        ttcAfterRemise = NumberFormatter.multiply(tmpAmountTTC, NumberFormatter.subtract(1.0D, remisePct));
                        ttcAfterRemise = NumberFormatter.round(ttcAfterRemise, 2, RoundingMode.HALF_UP);
                        // apply the escompte
                        ttcAfterRemise = NumberFormatter.multiply(ttcAfterRemise, NumberFormatter.subtract(1.0D, valEscompte));
                        ttcAfterRemise = NumberFormatter.round(ttcAfterRemise, 2, RoundingMode.HALF_UP);
                        ttcAfterRemise = NumberFormatter.add(ttcAfterRemise, tmpPortTTC2);
                        tmpAmountTTC = ttcAfterRemise;
                        tmpTvaAmount = NumberFormatter.divide(tmpAmountTTC, NumberFormatter.add(1.0D, NumberFormatter.divide(rate, 100.0D)));
                        tmpTvaAmount = NumberFormatter.multiply(tmpTvaAmount, NumberFormatter.divide(rate, 100.0D));
                        tmpTvaAmount = NumberFormatter.round(tmpTvaAmount, 2, RoundingMode.HALF_UP);
                        tmpAmountHT = NumberFormatter.subtract(tmpAmountTTC, tmpTvaAmount);
                    }
                    htDiscountAndDeposit = NumberFormatter.add(htDiscountAndDeposit, tmpAmountHT);
                    ttcDiscountAndDeposit = NumberFormatter.add(ttcDiscountAndDeposit, tmpAmountTTC);
                    // The comparison is strict, so the first code with the largest HT wins a tie.
                    // If no row has a positive HT, maxLineId stays 0.
                    if (maxLineHT < tmpAmountHT) {
                        maxLineTTC = tmpAmountTTC;
                        maxLineHT = tmpAmountHT;
                        maxLineRate = rate;
                        maxLineId = idTotalTVA;
                    }
                }
            } finally {
                c.close();
            }
            // Remember the line that has the TVA code of the invoice charges
            if (tvaVectorLine.get(k).equals(this.cacheHolder2.tvaCode)) {
                htTmp = tmpAmountHT;
                tva = rate;
                i = idTotalTVA;
            }
            // Calculate Total HT & TTC & Tva Amount
            tmpAmountHT = NumberFormatter.round(tmpAmountHT, 2, RoundingMode.HALF_UP);
            tmpAmountTTC = NumberFormatter.round(tmpAmountTTC, 2, RoundingMode.HALF_UP);
            tmpTvaAmount = NumberFormatter.round(tmpTvaAmount, 2, RoundingMode.HALF_UP);
            saveTotals(idTotalTVA, tvaCode, rate, tmpAmountHT, tmpAmountTTC, tmpTvaAmount); // INSERT
        }

        double invoiceCharges = 0.0D;
        if (this.order.field("ORDREAD").getInt() == 1) {
            // Invoice charges apply only when ORDREAD is 1 and the discounted HT is above 0 and
            // below the minimum amount.
            if (htDiscountAndDeposit > 0d && htDiscountAndDeposit < this.cacheHolder2.minimumAmount) {
                invoiceCharges = this.cacheHolder2.chargeAmount;
            }
            if (invoiceCharges != 0.0D) {
                this.order.field("ORDINVOICECHARGESVALUECUR").setDouble(this.cacheHolder2.chargeAmount);
                if (this.cacheHolder2.tvaCode != null) {
                    this.order.field("ORDINVOICECHARGESTVACODE").setString(this.cacheHolder2.tvaCode);
                }
                //if tva code for invoiceCharge is not in tvaVectorLine,It create new entry in @TOTALTVAORDER table
                if (this.cacheHolder2.tvaCode != null && !tvaVectorLine.contains(this.cacheHolder2.tvaCode)) {
                    rate = getTvaRate(this.cacheHolder2.tvaCode);
                    tmpTvaAmount = NumberFormatter.multiply(invoiceCharges, NumberFormatter.divide(rate, 100.0D));
                    tmpTvaAmount = NumberFormatter.round(tmpTvaAmount, 2, RoundingMode.HALF_UP);
                    tmpAmountTTC = NumberFormatter.add(tmpTvaAmount, invoiceCharges);
                    saveTotals(nextId("TOTALTVAORDER", "TTONOTOTALTVAORDER", this.settings.currentUser.id), this.cacheHolder2.tvaCode, rate, NumberFormatter.round(invoiceCharges, 2, RoundingMode.HALF_UP), NumberFormatter.round(tmpAmountTTC, 2, RoundingMode.HALF_UP), NumberFormatter.round(tmpTvaAmount, 2, RoundingMode.HALF_UP));

                    //Add invoiceCharges & its Tva to the order totals
                    htDiscountAndDeposit = NumberFormatter.add(htDiscountAndDeposit, invoiceCharges);
                    ttcDiscountAndDeposit = NumberFormatter.add(ttcDiscountAndDeposit, tmpAmountTTC);
                }
                else {
                    // The charges are added to the remembered row's HT. TTC is rebuilt, and then
                    // HT and TVA are split back out of TTC.
                    tmpAmountHT = NumberFormatter.add(htTmp, invoiceCharges);
                    tmpTvaAmount = NumberFormatter.multiply(tmpAmountHT, NumberFormatter.divide(tva, 100.0D));
                    tmpAmountTTC = NumberFormatter.add(tmpAmountHT, NumberFormatter.round(tmpTvaAmount, 2, RoundingMode.HALF_UP));

                    // If the updated row is the largest one, its figures are updated too, so the
                    // rounding difference is worked out on the new amounts.
                    if (maxLineId == i) {
                        maxLineTTC = tmpAmountTTC;
                        maxLineHT = tmpAmountHT;
                    }
                    tmpTvaAmount = NumberFormatter.divide(tmpAmountTTC, NumberFormatter.add(1.0D, NumberFormatter.divide(tva, 100.0D)));
                    tmpTvaAmount = NumberFormatter.multiply(tmpTvaAmount, NumberFormatter.divide(tva, 100.0D));
                    tmpTvaAmount = NumberFormatter.round(tmpTvaAmount, 2, RoundingMode.HALF_UP);
                    tmpAmountHT = NumberFormatter.subtract(tmpAmountTTC, tmpTvaAmount);

                    tmpAmountHT = NumberFormatter.round(tmpAmountHT, 2, RoundingMode.HALF_UP);
                    tmpAmountTTC = NumberFormatter.round(tmpAmountTTC, 2, RoundingMode.HALF_UP);
                    tmpTvaAmount = NumberFormatter.round(tmpTvaAmount, 2, RoundingMode.HALF_UP);
                    ContentValues values = new ContentValues();
                    values.put("TTOTOTALHT", tmpAmountHT);
                    values.put("TTOTOTALTTC", tmpAmountTTC);
                    values.put("TTOTOTALTVA", tmpTvaAmount);
                    DatabaseProvider.getDatabase(this.context).update("TOTALTVAORDER", values, SqlBuilder.concat(i, "TTONOTOTALTVAORDER ="), null);
                    //Add invoiceCharges & its Tva to the order totals
                    htDiscountAndDeposit = NumberFormatter.add(htDiscountAndDeposit, invoiceCharges);
                    // The charges' TTC is rounded on its own before it is added, the same way the
                    // DET expected total adds it later.
                    ttcAfterRemise = NumberFormatter.add(invoiceCharges, NumberFormatter.multiply(invoiceCharges, NumberFormatter.divide(tva, 100.0d)));
                    ttcDiscountAndDeposit = NumberFormatter.add(ttcDiscountAndDeposit, NumberFormatter.round(ttcAfterRemise, 2, RoundingMode.HALF_UP));
                }
            }
            else {
                // When no charges apply, any charge value and code stored earlier are cleared.
                this.order.field("ORDINVOICECHARGESVALUECUR").setDouble(0.0D);
                this.order.field("ORDINVOICECHARGESTVACODE").setString("");
            }
        }
        // Gets the amount for port carriage tax calculation
        if (ColumnRegistry.fieldEquals(this.order, "ORDCUSCAT", "BIG")) {
            this.order.field("ORDPORTBASEAMOUNT").setDouble(NumberFormatter.round(htDiscountAndDeposit, 2, RoundingMode.HALF_UP));
        }
        else {
            this.order.field("ORDPORTBASEAMOUNT").setDouble(NumberFormatter.round(ttcDiscountAndDeposit, 2, RoundingMode.HALF_UP));
        }

        //Carriage port price
        if (ColumnRegistry.fieldEquals(this.order, "ORDPORT", "D")) {
            // For a cancelled order the stored carriage value is reused and not recalculated from
            // the scale.
            if (isOrderCancelled()) {
                if (ColumnRegistry.fieldEquals(this.order, "ORDCUSCAT", "BIG")) {
                    portTot = NumberFormatter.round(this.order.field("ORDVALUEPORTHT").getDouble(), 2, RoundingMode.HALF_UP);
                }
                else {
                    portTot = NumberFormatter.round(this.order.field("ORDVALUEPORTTTC").getDouble(), 2, RoundingMode.HALF_UP);
                }
            }
            else if (ColumnRegistry.fieldEquals(this.order, "ORDSCALEPORTCODE", "")) {
                this.order.field("ORDPORTRATE").setDouble(0.0D);
                this.order.field("ORDPORTTYPE").setString("");
            }
            else {
                // The "TRAN" code skips the scale lookup and keeps whatever ORDPORTRATE and
                // ORDPORTTYPE already hold.
                if (!ColumnRegistry.fieldEquals(this.order, "ORDSCALEPORTCODE", "TRAN")) {
                    if (this.discountTable.field("SCPMODEOFCALCUL").getInt() == 0) {
                        double valueForPort = 0.0;
                        int checkData = 0;
                        // Limit type 0 uses the amount, 1 the quantity and 2 the weight. Any other
                        // value leaves checkData at 0, which forces the rate to 0.
                        switch (this.order.field("ORDPORTLIMITTYPE").getInt()) {
                            case 0:
                                if (ColumnRegistry.fieldEquals(this.order, "ORDCUSCAT", "BIG")) {
                                    valueForPort = NumberFormatter.round(htDiscountAndDeposit, 2, RoundingMode.HALF_UP);
                                }
                                else {
                                    valueForPort = NumberFormatter.round(ttcDiscountAndDeposit, 2, RoundingMode.HALF_UP);
                                }
                                checkData = 1;
                                break;
                            case 1:
                                valueForPort = this.order.field("ORDTOTALQUANTITY").getDouble();
                                checkData = 1;
                                break;
                            case 2:
                                valueForPort = this.order.field("ORDTOTALWEIGHT").getDouble();
                                checkData = 1;
                                break;
                        }
                        if (this.discountTable.field("SCPROUNDUP").getInt() == 1) {
                            // Rounds to 1 decimal and then to a whole number. Example: 12.45
                            // becomes 12.5, then 13.
                            valueForPort = Math.round(NumberFormatter.round(valueForPort, 1, RoundingMode.HALF_UP));
                        }
                        // Finds the first scale row whose limit is at least the value. This
                        // depends on the scale rows being in ascending limit order.
                        this.discountTable.moveTo(0);
                        while (!this.discountTable.isEof()) {
                            double val = this.discountTable.field("SPLLIMIT").getDouble();
                            if (val >= valueForPort) break;
                            this.discountTable.next();
                        }
                        if (checkData == 1) {
                            this.order.field("ORDPORTRATE").setDouble(this.discountTable.field("SPLVALUE").getDouble());
                        }
                        else {
                            this.order.field("ORDPORTRATE").setDouble(0.0D);
                        }
                        SqlBuilder.copyText(this.discountTable, "SPLVALUETYPE", this.order.field("ORDPORTTYPE"));
                    }
                }
                // A zero rate means no carriage, whatever the type.
                if (this.order.field("ORDPORTRATE").getDouble() == 0.0D) {
                    portTot = 0.0D;
                }
                else {
                    OrderKind kind = OrderKind.from(this.order.field("ORDND2TYPE").getString());
                    // Tickets and pending tickets never get carriage.
                    if (kind == OrderKind.Ticket || kind == OrderKind.PendingTicket) {
                        portTot = 0.0D;
                    }
                    else {
                        String typeCal = this.order.field("ORDPORTTYPE").getString();
                        // "R" is a percentage of the order amount and is used only with limit type
                        // 0. Example: rate 5 on 300.00 gives 15.00.
                        if (typeCal.equals("R") && this.order.field("ORDPORTLIMITTYPE").getInt() == 0) {
                            double orderTotal = 0.0D;
                            if (ColumnRegistry.fieldEquals(this.order, "ORDCUSCAT", "BIG")) {
                                orderTotal = htDiscountAndDeposit;
                            }
                            else {
                                orderTotal = ttcDiscountAndDeposit;
                            }
                            portTot = NumberFormatter.multiply(this.order.field("ORDPORTRATE").getDouble(), NumberFormatter.divide(orderTotal, 100.0D));
                            portTot = NumberFormatter.round(portTot, 2, RoundingMode.HALF_UP);
                        }
                        else if (typeCal.equals("U")) {
                            int limitType = this.order.field("ORDPORTLIMITTYPE").getInt();
                            if (limitType == 1) {
                                portTot = NumberFormatter.multiply(this.order.field("ORDPORTRATE").getDouble(), this.order.field("ORDTOTALQUANTITY").getDouble());
                                portTot = NumberFormatter.round(portTot, 2, RoundingMode.HALF_UP);
                            }
                            else if (limitType == 2) {
                                portTot = NumberFormatter.multiply(this.order.field("ORDPORTRATE").getDouble(), this.order.field("ORDTOTALWEIGHT").getDouble());
                                portTot = NumberFormatter.round(portTot, 2, RoundingMode.HALF_UP);
                            }
                        }
                        else if (typeCal.equals("P")) {
                            portTot = NumberFormatter.round(this.order.field("ORDPORTRATE").getDouble(), 2, RoundingMode.HALF_UP);
                        }
                    }
                }
            }
            // Carriage gets its own TVA row with the code "PRT".
            if (portTot != 0.0D) {
                this.customerTable2.insert();
                int idTotalTVA = nextId("TOTALTVAORDER", "TTONOTOTALTVAORDER", this.settings.currentUser.id);
                this.customerTable2.field("TTONOTOTALTVAORDER").setInt(idTotalTVA);
                SqlBuilder.copyValue(this.order, "ORDNOORDER", this.customerTable2.field("TTONOORDER"));
                this.customerTable2.field("TTOTVACODE").setString("PRT");

                // The order's own carriage TVA rate is used first. Only when it is 0 is the rate
                // looked up for "PRT".
                double tvaRate = this.order.field("ORDPRTTVARATE").getDouble();
                if (tvaRate != 0.0D) {
                    this.customerTable2.field("TTOTVARATE").setDouble(tvaRate);
                }
                else {
                    this.customerTable2.field("TTOTVARATE").setDouble(getTvaRate("PRT"));
                }

                // For BIG the carriage value is HT: 50.00 at 20 gives TVA 10.00 and TTC 60.00. For
                // others it is TTC: 60.00 gives TVA 10.00 and HT 50.00.
                if (ColumnRegistry.fieldEquals(this.order, "ORDCUSCAT", "BIG")) {
                    this.customerTable2.field("TTOTOTALHT").setDouble(portTot);
                    this.customerTable2.field("TTOTOTALTVA").setDouble(NumberFormatter.round(NumberFormatter.multiply(portTot, NumberFormatter.divide(this.customerTable2.field("TTOTVARATE").getDouble(), 100.0D)), 2, RoundingMode.HALF_UP));
                    this.customerTable2.field("TTOTOTALTTC").setDouble(NumberFormatter.add(portTot, this.customerTable2.field("TTOTOTALTVA").getDouble()));
                    tmpPortHT = this.customerTable2.field("TTOTOTALHT").getDouble();
                    this.order.field("ORDVALUEPORTHT").setDouble(tmpPortHT);
                    tmpPortTTC = this.customerTable2.field("TTOTOTALTTC").getDouble();
                    this.order.field("ORDVALUEPORTTTC").setDouble(tmpPortTTC);
                }
                else {
                    this.customerTable2.field("TTOTOTALTTC").setDouble(portTot);
                    this.customerTable2.field("TTOTOTALTVA").setDouble(NumberFormatter.round(NumberFormatter.multiply(NumberFormatter.divide(portTot, NumberFormatter.add(1.0D, NumberFormatter.divide(this.customerTable2.field("TTOTVARATE").getDouble(), 100.0D))), NumberFormatter.divide(this.customerTable2.field("TTOTVARATE").getDouble(), 100.0D)), 2, RoundingMode.HALF_UP));
                    this.customerTable2.field("TTOTOTALHT").setDouble(NumberFormatter.subtract(portTot, this.customerTable2.field("TTOTOTALTVA").getDouble()));
                    tmpPortTTC = this.customerTable2.field("TTOTOTALTTC").getDouble();
                    this.order.field("ORDVALUEPORTTTC").setDouble(tmpPortTTC);
                    tmpPortHT = this.customerTable2.field("TTOTOTALHT").getDouble();
                    this.order.field("ORDVALUEPORTHT").setDouble(tmpPortHT);
                }
                // Carriage is added to the row sums because the expected order total below also
                // includes it. Otherwise the whole carriage would show up as a rounding
                // difference.
                htDiscountAndDeposit = NumberFormatter.add(htDiscountAndDeposit, this.customerTable2.field("TTOTOTALHT").getDouble());
                ttcDiscountAndDeposit = NumberFormatter.add(ttcDiscountAndDeposit, this.customerTable2.field("TTOTOTALTTC").getDouble());
                this.customerTable2.post(true);
            }
            else {
                this.order.field("ORDVALUEPORTHT").setDouble(0.0D);
                this.order.field("ORDVALUEPORTTTC").setDouble(0.0D);
            }
        }
        else {
            // When carriage is not "D", the type, scale code and HT value are reset.
            this.order.field("ORDPORTTYPE").setString("P");
            this.order.field("ORDSCALEPORTCODE").setString("");
            this.order.field("ORDVALUEPORTHT").setDouble(0.0D);
        }

        // Compute HT and TTC totals (after discount)
        String vatOnTotal = null, rebate = null;
        double vatAmount = 0.0d, htAmountWithVAT = 0.0d, ttcAmountWithVAT = 0.0d;
        // Difference between the order total and the sum of the TVA lines
        double roundingDiff = 0.0d;

        vatOnTotal = this.order.field("ORDDISCOUNTTYPE").getString();
        rebate = this.order.field("ORDESCOMPTETYPE").getString();
        valEscompte = this.order.field("ORDESCOMPTERATE").getDouble();
        htAmountWithVAT = this.order.field("ORDDISCOUNT").getDouble();

        String transportCode = this.order.field("ORDPORT").getString();
        if (customerCategoty.equals("BIG")) {

            // Rebuilds the expected order total straight from the order-level discount and
            // escompte, separately from the per-code rounding. The difference between the two is
            // then pushed onto the largest row.
            if (valEscompte == 0) {
                //calculate value remise 2 decimals in ht
                if (vatOnTotal.equals("R") && htAmountWithVAT != 0) {
                    // The total is rounded to 4 decimals before the percentage is applied, and
                    // then to 2 decimals after adding the getTaxTotals amount.
                    htAmountWithVAT = NumberFormatter.multiply(NumberFormatter.round(total, 4, RoundingMode.HALF_UP), NumberFormatter.subtract(1,
                            NumberFormatter.divide(htAmountWithVAT, 100)));
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.add(htAmountWithVAT, weightHT), 2, RoundingMode.HALF_UP);
                }
                else {
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.add(NumberFormatter.subtract(total,
                            htAmountWithVAT), weightHT), 2, RoundingMode.HALF_UP);
                }
            }
            else {
                //calculate value remise 2 decimals in ht
                if (vatOnTotal.equals("R") && htAmountWithVAT != 0) {
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.multiply(NumberFormatter.round(total, 4, RoundingMode.HALF_UP), NumberFormatter.subtract(1
                            , NumberFormatter.divide(htAmountWithVAT, 100))), 2, RoundingMode.HALF_UP);
                }
                else {
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.subtract(total, htAmountWithVAT), 2, RoundingMode.HALF_UP);
                }
                //calculate value escompte 2 decimals in ht
                if (rebate.equals("R") && valEscompte != 0) {
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.multiply(NumberFormatter.round(htAmountWithVAT, 4, RoundingMode.HALF_UP),
                            NumberFormatter.subtract(1, NumberFormatter.divide(valEscompte, 100))), 2, RoundingMode.HALF_UP);
                }
                else {
                    // When the escompte is not a percentage, ORDESCOMPTERATE is taken off as an
                    // amount.
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.subtract(htAmountWithVAT, valEscompte), 2, RoundingMode.HALF_UP);
                }
                htAmountWithVAT = NumberFormatter.round(NumberFormatter.add(htAmountWithVAT, weightHT), 2, RoundingMode.HALF_UP);
            }

            if (transportCode.equals("D")) {
                htAmountWithVAT = NumberFormatter.add(htAmountWithVAT,
                        this.order.field("ORDVALUEPORTHT").getDouble());
            }
            // invoiceCharges is 0 unless the charges applied above.
            htAmountWithVAT = NumberFormatter.add(htAmountWithVAT, invoiceCharges);

            // Example: expected HT 100.00 against row sum 99.99 gives a difference of 0.01. The
            // largest row then gets its HT plus 0.01, and its TVA is recomputed.
            roundingDiff = NumberFormatter.round(NumberFormatter.subtract(htAmountWithVAT, htDiscountAndDeposit), 2, RoundingMode.HALF_UP);
            htAmountWithVAT = NumberFormatter.add(maxLineHT, roundingDiff);
            vatAmount = NumberFormatter.round(NumberFormatter.multiply(htAmountWithVAT, NumberFormatter.divide(maxLineRate, 100.0D)), 2, RoundingMode.HALF_UP);
            ttcAmountWithVAT = NumberFormatter.add(htAmountWithVAT, vatAmount);
        }
        else if (customerCategoty.equals("DET")) {
            if (valEscompte == 0) {
                //calculate value remise 2 decimals in ht
                if (vatOnTotal.equals("R") && htAmountWithVAT != 0) {
                    ttcAmountWithVAT = NumberFormatter.multiply(NumberFormatter.round(totalTTC, 4, RoundingMode.HALF_UP), NumberFormatter.subtract(1,
                            NumberFormatter.divide(htAmountWithVAT, 100)));
                    ttcAmountWithVAT = NumberFormatter.round(NumberFormatter.add(ttcAmountWithVAT, weightTTC), 2, RoundingMode.HALF_UP);

                }
                else {
                    ttcAmountWithVAT = NumberFormatter.round(NumberFormatter.add(NumberFormatter.subtract(totalTTC,
                            htAmountWithVAT), weightTTC), 2, RoundingMode.HALF_UP);
                }
            }
            else {
                //calculate value remise 2 decimals in ht
                if (vatOnTotal.equals("R") && htAmountWithVAT != 0) {
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.multiply(NumberFormatter.round(totalTTC, 4, RoundingMode.HALF_UP), NumberFormatter.subtract(1
                            , NumberFormatter.divide(htAmountWithVAT, 100))), 2, RoundingMode.HALF_UP);

                }
                else {
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.subtract(totalTTC, htAmountWithVAT), 2, RoundingMode.HALF_UP);
                }
                //calculate value escompte 2 decimals in ht
                if (rebate.equals("R") && valEscompte != 0) {
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.multiply(NumberFormatter.round(htAmountWithVAT, 4, RoundingMode.HALF_UP),
                            NumberFormatter.subtract(1, NumberFormatter.divide(valEscompte, 100))), 2, RoundingMode.HALF_UP);

                }
                else {
                    htAmountWithVAT = NumberFormatter.round(NumberFormatter.subtract(htAmountWithVAT, valEscompte), 2, RoundingMode.HALF_UP);
                }
                ttcAmountWithVAT = NumberFormatter.round(NumberFormatter.add(htAmountWithVAT, weightTTC), 2, RoundingMode.HALF_UP);

            }

            if (transportCode.equals("D")) {
                ttcAmountWithVAT = NumberFormatter.add(ttcAmountWithVAT, this.order.field("ORDVALUEPORTTTC").getDouble());
            }

            // The charges' TTC is added here even when invoiceCharges is 0, in which case it adds
            // nothing.
            ttcAmountWithVAT = NumberFormatter.add(ttcAmountWithVAT,
                    NumberFormatter.round(NumberFormatter.add(invoiceCharges, NumberFormatter.multiply(invoiceCharges, NumberFormatter.divide(getTvaRate(this.cacheHolder2.tvaCode),
                            100))), 2, RoundingMode.HALF_UP));
            // The same correction on TTC: the difference is added to the largest row's TTC, and HT
            // and TVA are split back out of it.
            roundingDiff = NumberFormatter.subtract(ttcAmountWithVAT, ttcDiscountAndDeposit);
            roundingDiff = NumberFormatter.round(roundingDiff, 2, RoundingMode.HALF_UP);

            ttcAmountWithVAT = NumberFormatter.add(maxLineTTC, roundingDiff);
            vatAmount = NumberFormatter.divide(ttcAmountWithVAT, NumberFormatter.add(1.0D, NumberFormatter.divide(maxLineRate, 100.0D)));
            vatAmount = NumberFormatter.multiply(vatAmount, NumberFormatter.divide(maxLineRate, 100.0D));
            vatAmount = NumberFormatter.round(vatAmount, 2, RoundingMode.HALF_UP);
            htAmountWithVAT = NumberFormatter.subtract(ttcAmountWithVAT, vatAmount);
        }
        // The largest row is rewritten only when there is a difference, and then the TVA totals
        // are reloaded.
        if (roundingDiff != 0d) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("TTOTOTALHT", String.valueOf(NumberFormatter.round(htAmountWithVAT, 2, RoundingMode.HALF_UP)));
            contentValues.put("TTOTOTALTTC", String.valueOf(NumberFormatter.round(ttcAmountWithVAT, 2, RoundingMode.HALF_UP)));
            contentValues.put("TTOTOTALTVA", String.valueOf(NumberFormatter.round(vatAmount, 2, RoundingMode.HALF_UP)));
            DatabaseProvider.getDatabase(this.context).update("TOTALTVAORDER", contentValues, "TTONOTOTALTVAORDER = ?", new String[]{String.valueOf(maxLineId)});
            loadTotalTva();
        }
        // Compute deposit lines
        double depositAmount = 0;
        if (this.settings.settings.depositsEnabled) {
            // Deposit lines of the order are deleted and rebuilt every time, so repeated runs do
            // not pile up.
            DatabaseProvider.getDatabase(this.context).delete("MVTDEPOSITLINE", "MDLNOOPERATION = ?", new String[]{String.valueOf(this.order.field("ORDNOORDER").getInt())});
            this.depositLines.clear();

            if (this.order.field("ORDMVTDEPOSIT").getInt() == 1) {
                // For each line in order add the deposit lines of its packages
                for (CursorRecord line : (ArrayList<CursorRecord>) this.orderLines.records) {
                    leastNo = line.findField("ODLNOARTICLE").getInt();
                    // Up to five package slots per line are read. An empty package code is
                    // skipped.
                    if (leastNo < 9996 || leastNo > 9999) { // Normal line
                        String strPackage1 = line.findField("ODLPACKAGE1").getString();

                        if (!strPackage1.equals("")) {
                            double packageQty = line.findField("ODLQTEPACKAGE1").getDouble();
                            loadPackagingDeposits(strPackage1, packageQty, true);
                        }

                        strPackage1 = line.findField("ODLPACKAGE2").getString();
                        if (!strPackage1.equals("")) {
                            double packageQty = line.findField("ODLQTEPACKAGE2").getDouble();
                            loadPackagingDeposits(strPackage1, packageQty, true);
                        }

                        strPackage1 = line.findField("ODLPACKAGE3").getString();
                        if (!strPackage1.equals("")) {
                            double packageQty = line.findField("ODLQTEPACKAGE3").getDouble();
                            loadPackagingDeposits(strPackage1, packageQty, true);
                        }

                        strPackage1 = line.findField("ODLPACKAGE4").getString();
                        if (!strPackage1.equals("")) {
                            double packageQty = line.findField("ODLQTEPACKAGE4").getDouble();
                            loadPackagingDeposits(strPackage1, packageQty, true);
                        }

                        strPackage1 = line.findField("ODLPACKAGE5").getString();
                        if (!strPackage1.equals("")) {
                            double packageQty = line.findField("ODLQTEPACKAGE5").getDouble();
                            loadPackagingDeposits(strPackage1, packageQty, true);
                        }
                    }
                }
            }

            if (this.isVisible) {
                // The deposit amount counts towards the balance only when the editor is visible
                // and the customer does not keep deposits on account.
                if (this.customer.field("CUSDEPOSITINACCOUNT").getInt() == 0)
                    depositAmount = sumDepositPrice();
            }
        }

        // Must run before the balance, which reads ORDTTCTOTAL.
        updateOrderTotals();
        recalculateDiscounts(total, totalTTC, this.order.field("ORDVALUEPORTHT").getDouble(), this.order.field("ORDVALUEPORTTTC").getDouble());

        // L'acompte payé est déduit du montant total brut pour calculer le net à payer
        double netToPay = NumberFormatter.add(this.order.field("ORDTTCTOTAL").getDouble(), depositAmount);
        double paidAmount = getPaymentTotal();
        netToPay = NumberFormatter.subtract(netToPay, paidAmount);

        this.order.field("ORDBALANCE").setDouble(NumberFormatter.round(netToPay, 2, RoundingMode.HALF_UP));
    }
}

package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Iterator;

// This file is part of OrderLineEditor. It holds the code that recalculates order-line
// discounts and escomptes, and the tax-inclusive price helper. Members it uses that are declared elsewhere:
//   public final boolean isFidelityActive()
//   public final void applyFidelityPromo()
//   public final void applyRoyalties()
//   public final double getTvaRate(String tvaCode)
//   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
public class OrderLineEditor extends ArticlePriceCalculator {
    public ClientDataSet orderLines;
    public boolean hasRoyalty;
    public CacheHolder cacheHolder;
    public final HashMap vatRateCache;
    public ClientDataSet order;
    public ClientDataSet resultSet;
    public boolean busy;

    /**
     * Spreads the order-level discount and escompte over the lines as HT and TTC amounts, writes
     * them to ORDERLINE, then puts any rounding remainder on the line with the largest absolute HT
     * price. When both order rates are zero, every line of the order is reset to zero instead.
     */
    public final void recalculateDiscounts(double orderHTTotal, double orderTTCTotal, double portHT, double portTTC) {
        try {
            // The values read before any work are kept so the fidelity and royalty passes below
            // can tell whether a discount or escompte existed at the start or exists now.
            double initialDiscount = order.getField("ORDDISCOUNT").asDouble();
            double initialEscompteRate = order.getField("ORDESCOMPTERATE").asDouble();
            double discount = order.getField("ORDDISCOUNT").asDouble();
            if (discount != 0.0d || order.getField("ORDESCOMPTERATE").asDouble() != 0.0d) {
                double orderHTTotal2;
                double orderTTCTotal2;
                // A zero total would make the amount-type quotient divide by zero, so the totals
                // are carried over unchanged in that case.
                if (orderTTCTotal != 0.0d && orderHTTotal != 0.0d) {
                    double discountQuotient;
                    // Type "R" holds a percentage, so 10 gives a quotient of 0.10. Any other type
                    // holds an amount, which is divided by the HT total for the BIG category and
                    // by the TTC total otherwise.
                    if (ColumnRegistry.matches(order, "ORDDISCOUNTTYPE", "R")) {
                        discountQuotient = NumberFormatter.divide(order.getField("ORDDISCOUNT").asDouble(), 100.0d);
                    } else if (ColumnRegistry.matches(order, "ORDCUSCAT", "BIG")) {
                        discountQuotient = NumberFormatter.divide(order.getField("ORDDISCOUNT").asDouble(), orderHTTotal);
                    } else {
                        discountQuotient = NumberFormatter.divide(order.getField("ORDDISCOUNT").asDouble(), orderTTCTotal);
                    }
                    // Example: HT total 200 with a quotient of 0.10 gives a discounted HT total of
                    // 180.00.
                    double quoOrdDiscountHT = NumberFormatter.multiply(orderHTTotal, NumberFormatter.subtract(1.0d, discountQuotient));
                    orderHTTotal2 = NumberFormatter.round(quoOrdDiscountHT, 2, RoundingMode.HALF_UP);
                    orderTTCTotal2 = NumberFormatter.round(NumberFormatter.multiply(orderTTCTotal, NumberFormatter.subtract(1.0d, discountQuotient)), 2, RoundingMode.HALF_UP);
                } else {
                    orderHTTotal2 = orderHTTotal;
                    orderTTCTotal2 = orderTTCTotal;
                }
                // The escompte base is the total after the discount, so an escompte amount of 9 on
                // a discounted TTC total of 180 gives a quotient of 0.05.
                double escompteQuotient;
                if (ColumnRegistry.matches(order, "ORDESCOMPTETYPE", "R")) {
                    escompteQuotient = NumberFormatter.divide(order.getField("ORDESCOMPTERATE").asDouble(), 100.0d);
                } else if (orderTTCTotal2 != 0.0d && orderHTTotal2 != 0.0d) {
                    if (ColumnRegistry.matches(order, "ORDCUSCAT", "BIG")) {
                        escompteQuotient = NumberFormatter.divide(order.getField("ORDESCOMPTERATE").asDouble(), orderHTTotal2);
                    } else {
                        escompteQuotient = NumberFormatter.divide(order.getField("ORDESCOMPTERATE").asDouble(), orderTTCTotal2);
                    }
                } else {
                    escompteQuotient = 0.0d;
                }
                double FAT_TOTAL_HT_ESCOMPTE;
                // For the BIG category the expected escompte HT is taken as stored on the order
                // rather than being recomputed from the quotient.
                if (ColumnRegistry.matches(order, "ORDCUSCAT", "BIG")) {
                    FAT_TOTAL_HT_ESCOMPTE = order.getField("ORDESCOMPTENET").asDouble();
                } else {
                    FAT_TOTAL_HT_ESCOMPTE = NumberFormatter.round(NumberFormatter.multiply(orderHTTotal2, escompteQuotient), 2, RoundingMode.HALF_UP);
                }
                SQLiteStatement stmtOrderUpdate = DatabaseProvider.getDatabase(context).compileStatement("UPDATE ORDERLINE SET  ODLORDERDISCOUNTHT = ?, ODLORDERDISCOUNTTTC = ?, ODLESCOMPTEHT=?, ODLESCOMPTETTC=? WHERE ODLNOORDERLINE = ? AND ODLNOORDER = ?");
                // All per-line updates run in one transaction. endTransaction in the finally block
                // rolls them back if any line throws.
                DatabaseProvider.getDatabase(context).beginTransaction();
                // Line with the largest absolute HT price; it absorbs the rounding remainder afterwards.
                int maxLineNo = 0;
                double maxLineHT = 0.0d;
                double maxDiscountHT = 0.0d;
                double maxEscompteHT = 0.0d;
                double maxDiscountTTC = 0.0d;
                double maxEscompteTTC = 0.0d;
                double linesTotalHT = 0.0d;
                double linesTotalTTC = 0.0d;
                double sumEscompteHT = 0.0d;
                double sumEscompteTTC = 0.0d;
                double sumDiscountHT = 0.0d;
                double sumDiscountTTC = 0.0d;
                double discountHT = 0.0d;
                double discountTTC = 0.0d;
                double escompteHT = 0.0d;
                double escompteTTC = 0.0d;
                try {
                    Iterator iterator = orderLines.records.iterator();
                    while (iterator.hasNext()) {
                        CursorRecord record = (CursorRecord) iterator.next();
                        int articleNo = record.findField("ODLNOARTICLE").asInt();
                        // Article numbers 9996 to 9999 and lines of assortment type "A" take no
                        // share and are never updated here.
                        if (articleNo == 9999 || articleNo == 9996 || articleNo == 9997 || articleNo == 9998
                                || record.findField("ODLTYPEASSORTMENT").asString().equals("A")) {
                            continue;
                        }
                        double tvaRate = getTvaRate(record.findField("ODLTVACODE").asString());
                        // The order totals are the ones passed in, not the discounted ones, so a
                        // line's share of an amount discount is its price times the discount
                        // divided by the order total.
                        if (order.getField("ORDDISCOUNT").asDouble() != 0.0d && orderHTTotal != 0.0d && orderTTCTotal != 0.0d) {
                            // For type "P" the discount is an amount spread in proportion to the
                            // price. Example: line TTC 50, discount 20, order TTC 200 gives a line
                            // discount of 5.00. Any other type is a percentage of the line price.
                            boolean equals = order.getField("ORDDISCOUNTTYPE").asString().equals("P");
                            if (equals) {
                                if (order.getField("ORDCUSCAT").asString().equals("BIG")) {
                                    discountHT = NumberFormatter.divide(NumberFormatter.multiply(record.findField("ODLHTCURPRICE").asDouble(), order.getField("ORDDISCOUNT").asDouble()), orderHTTotal);
                                } else {
                                    discountTTC = NumberFormatter.divide(NumberFormatter.multiply(record.findField("ODLTTCCURPRICE").asDouble(), order.getField("ORDDISCOUNT").asDouble()), orderTTCTotal);
                                }
                            } else if (order.getField("ORDCUSCAT").asString().equals("BIG")) {
                                discountHT = NumberFormatter.divide(NumberFormatter.multiply(record.findField("ODLHTCURPRICE").asDouble(), order.getField("ORDDISCOUNT").asDouble()), 100.0d);
                            } else {
                                discountTTC = NumberFormatter.divide(NumberFormatter.multiply(record.findField("ODLTTCCURPRICE").asDouble(), order.getField("ORDDISCOUNT").asDouble()), 100.0d);
                            }
                            // BIG works from HT and derives TTC by multiplying by 1 + rate/100.
                            // Other categories go the other way. Example: TTC 6.00 at a rate of 20
                            // gives HT 5.00.
                            if (order.getField("ORDCUSCAT").asString().equals("BIG")) {
                                discountTTC = NumberFormatter.multiply(discountHT, NumberFormatter.add(1.0d, NumberFormatter.divide(tvaRate, 100.0d)));
                            } else {
                                discountHT = NumberFormatter.divide(discountTTC, NumberFormatter.add(1.0d, NumberFormatter.divide(tvaRate, 100.0d)));
                            }
                            discountHT = NumberFormatter.round(discountHT, 2, RoundingMode.HALF_UP);
                            discountTTC = NumberFormatter.round(discountTTC, 2, RoundingMode.HALF_UP);
                        } else {
                            discountTTC = 0.0d;
                            discountHT = 0.0d;
                        }
                        // The zero-total guard matches the discount branch and keeps the
                        // proportional split from dividing by zero.
                        if (order.getField("ORDESCOMPTERATE").asDouble() == 0.0d || orderHTTotal == 0.0d || orderTTCTotal == 0.0d) {
                            escompteTTC = 0.0d;
                            escompteHT = 0.0d;
                        } else {
                            boolean equals2 = order.getField("ORDESCOMPTETYPE").asString().equals("P");
                            // A proportional escompte divides by the discounted totals. A
                            // percentage escompte applies to the line price minus this line's
                            // discount just computed, so the discount must be calculated first.
                            if (equals2) {
                                if (order.getField("ORDCUSCAT").asString().equals("BIG")) {
                                    escompteHT = NumberFormatter.divide(NumberFormatter.multiply(record.findField("ODLHTCURPRICE").asDouble(), order.getField("ORDESCOMPTERATE").asDouble()), orderHTTotal2);
                                } else {
                                    escompteTTC = NumberFormatter.divide(NumberFormatter.multiply(record.findField("ODLTTCCURPRICE").asDouble(), order.getField("ORDESCOMPTERATE").asDouble()), orderTTCTotal2);
                                }
                            } else if (order.getField("ORDCUSCAT").asString().equals("BIG")) {
                                escompteHT = NumberFormatter.multiply(NumberFormatter.subtract(record.findField("ODLHTCURPRICE").asDouble(), discountHT), NumberFormatter.divide(order.getField("ORDESCOMPTERATE").asDouble(), 100.0d));
                            } else {
                                escompteTTC = NumberFormatter.multiply(NumberFormatter.subtract(record.findField("ODLTTCCURPRICE").asDouble(), discountTTC), NumberFormatter.divide(order.getField("ORDESCOMPTERATE").asDouble(), 100.0d));
                            }
                            if (order.getField("ORDCUSCAT").asString().equals("BIG")) {
                                escompteTTC = NumberFormatter.multiply(escompteHT, NumberFormatter.add(1.0d, NumberFormatter.divide(tvaRate, 100.0d)));
                            } else {
                                escompteHT = NumberFormatter.divide(escompteTTC, NumberFormatter.add(1.0d, NumberFormatter.divide(tvaRate, 100.0d)));
                            }
                            escompteHT = NumberFormatter.round(escompteHT, 2, RoundingMode.HALF_UP);
                            escompteTTC = NumberFormatter.round(escompteTTC, 2, RoundingMode.HALF_UP);
                        }
                        // Values are bound as text. Parameters 5 and 6 select the single line by
                        // line and order number.
                        stmtOrderUpdate.bindString(1, String.valueOf(discountHT));
                        stmtOrderUpdate.bindString(2, String.valueOf(discountTTC));
                        stmtOrderUpdate.bindString(3, String.valueOf(escompteHT));
                        stmtOrderUpdate.bindString(4, String.valueOf(escompteTTC));
                        stmtOrderUpdate.bindString(5, record.findField("ODLNOORDERLINE").asString());
                        stmtOrderUpdate.bindString(6, record.findField("ODLNOORDER").asString());
                        stmtOrderUpdate.executeUpdateDelete();
                        linesTotalHT = NumberFormatter.add(linesTotalHT, NumberFormatter.subtract(NumberFormatter.subtract(record.findField("ODLHTCURPRICE").asDouble(), discountHT), escompteHT));
                        sumEscompteHT = NumberFormatter.add(sumEscompteHT, escompteHT);
                        sumDiscountHT = NumberFormatter.add(sumDiscountHT, discountHT);
                        linesTotalTTC = NumberFormatter.add(linesTotalTTC, NumberFormatter.subtract(NumberFormatter.subtract(record.findField("ODLTTCCURPRICE").asDouble(), discountTTC), escompteTTC));
                        sumEscompteTTC = NumberFormatter.add(sumEscompteTTC, escompteTTC);
                        sumDiscountTTC = NumberFormatter.add(sumDiscountTTC, discountTTC);
                        // The comparison uses >=, so when prices tie the last such line seen takes
                        // the remainder.
                        if (Math.abs(record.findField("ODLHTCURPRICE").asDouble()) >= maxLineHT) {
                            maxLineHT = Math.abs(record.findField("ODLHTCURPRICE").asDouble());
                            maxLineNo = record.findField("ODLNOORDERLINE").asInt();
                            maxEscompteTTC = escompteTTC;
                            maxDiscountTTC = discountTTC;
                            maxDiscountHT = discountHT;
                            maxEscompteHT = escompteHT;
                        }
                        // For a line of type "D", the line whose number equals this line's
                        // ODLIDLINEASSORTMENT gets the sums of all lines sharing that assortment
                        // id. This runs inside the loop, so those sums include only the lines
                        // already written.
                        if ("D".equals(record.findField("ODLTYPEASSORTMENT").asString())) {
                            String sql = " UPDATE ORDERLINE SET " +
                                    " OdlOrderDiscountHT = (SELECT SUM(OdlOrderDiscountHT) FROM ORDERLINE WHERE ODLNOORDER = " + record.findField("ODLNOORDER").asString() + " AND ODLIDLINEASSORTMENT = " + record.findField("ODLIDLINEASSORTMENT").asString() + ")," +
                                    "  OdlOrderDiscountTTC = (SELECT SUM(OdlOrderDiscountTTC) FROM ORDERLINE WHERE ODLNOORDER = " + record.findField("ODLNOORDER").asString() + " AND ODLIDLINEASSORTMENT = " + record.findField("ODLIDLINEASSORTMENT").asString() + ")," +
                                    "  OdlEscompteHT  = (SELECT SUM( coalesce( OdlEscompteHT,0) )  FROM ORDERLINE WHERE ODLNOORDER = " + record.findField("ODLNOORDER").asString() + " AND ODLIDLINEASSORTMENT = " + record.findField("ODLIDLINEASSORTMENT").asString() + ")," +
                                    "  OdlEscompteTTC = (SELECT SUM( coalesce( OdlEscompteTTC,0)) FROM ORDERLINE WHERE ODLNOORDER = " + record.findField("ODLNOORDER").asString() + " AND ODLIDLINEASSORTMENT = " + record.findField("ODLIDLINEASSORTMENT").asString() + ")" +
                                    "   WHERE ODLNOORDER = " + record.findField("ODLNOORDER").asString() + " AND ODLNOORDERLINE = " + record.findField("ODLIDLINEASSORTMENT").asString();
                            DatabaseProvider.getDatabase(context).execSQL(sql);
                        }
                    }
                    DatabaseProvider.getDatabase(context).setTransactionSuccessful();
                } finally {
                    DatabaseProvider.getDatabase(context).endTransaction();
                }
                // Adds the order's extra price rows, those with ODPCALCINBASE = 2 and the listed
                // data types, rounding each tax group to 2 decimals before summing.
                String htTotalSql = "SELECT SUM(ODPTOTALHT) AS SOMME_HT, SUM(ODPTOTALTTC) AS SOMME_TTC  FROM ORDERLINEPRICEDEF  LEFT JOIN TAXE ON ODPCODETAXE=FATCODETAXE  WHERE (ODPNOORDER= " + order.getField("ORDNOORDER").asInt() + ") AND (ODPCALCINBASE = 2)  AND ODPDATATYPE IN " + StringUtils2.toInList(DbConstants.getDbConsts()) + " GROUP BY ODPCODETAXE, ODPTVACODE";
                Cursor htTotalCursor = DatabaseProvider.getDatabase(context).rawQuery(htTotalSql, null);
                double total_ht = 0.0d;
                double total_ttc = 0.0d;
                try {
                    // An empty result leaves both extra totals at 0.
                    htTotalCursor.moveToFirst();
                    while (!htTotalCursor.isAfterLast()) {
                        total_ht += NumberFormatter.round(htTotalCursor.getDouble(htTotalCursor.getColumnIndex("SOMME_HT")), 2, RoundingMode.HALF_UP);
                        total_ttc += NumberFormatter.round(htTotalCursor.getDouble(htTotalCursor.getColumnIndex("SOMME_TTC")), 2, RoundingMode.HALF_UP);
                        htTotalCursor.moveToNext();
                    }
                } finally {
                    htTotalCursor.close();
                }
                double[] totals = {total_ht, total_ttc};
                double FAT_TOTAL_HT = NumberFormatter.add(linesTotalHT, totals[0]);
                // Shipping is only counted when ORDPORT is "D". Invoice charges are always added,
                // taken as HT.
                double portHT2 = ColumnRegistry.matches(order, "ORDPORT", "D") ? NumberFormatter.add(FAT_TOTAL_HT, portHT) : FAT_TOTAL_HT;
                double FAT_TOTAL_HT2 = NumberFormatter.add(portHT2, order.getField("ORDINVOICECHARGESVALUECUR").asDouble());
                // Any gap between the stored order HT total and the rebuilt total, beyond a float
                // tolerance, is moved onto the largest line.
                if (Math.abs(NumberFormatter.subtract(order.getField("ORDHTTOTAL").asDouble(), FAT_TOTAL_HT2)) > 1.0E-10d) {
                    if (order.getField("ORDDISCOUNT").asDouble() != 0.0d && order.getField("ORDESCOMPTERATE").asDouble() != 0.0d) {
                        // With both a discount and an escompte, the escompte is first corrected to
                        // its expected total, and the discount takes what is left of the gap.
                        double remainingDiscountHT = NumberFormatter.subtract(FAT_TOTAL_HT_ESCOMPTE, sumEscompteHT);
                        maxEscompteHT = NumberFormatter.round(NumberFormatter.add(maxEscompteHT, remainingDiscountHT), 2, RoundingMode.HALF_UP);
                        maxDiscountHT = NumberFormatter.round(NumberFormatter.subtract(NumberFormatter.subtract(maxDiscountHT, remainingDiscountHT), NumberFormatter.subtract(order.getField("ORDHTTOTAL").asDouble(), FAT_TOTAL_HT2)), 2, RoundingMode.HALF_UP);
                    } else if (order.getField("ORDDISCOUNT").asDouble() != 0.0d) {
                        maxDiscountHT = NumberFormatter.round(NumberFormatter.subtract(maxDiscountHT, NumberFormatter.subtract(order.getField("ORDHTTOTAL").asDouble(), FAT_TOTAL_HT2)), 2, RoundingMode.HALF_UP);
                    } else {
                        maxEscompteHT = NumberFormatter.round(NumberFormatter.subtract(maxEscompteHT, NumberFormatter.subtract(order.getField("ORDHTTOTAL").asDouble(), FAT_TOTAL_HT2)), 2, RoundingMode.HALF_UP);
                    }
                    // Only the HT columns of the chosen line are rewritten here. With no eligible
                    // line, maxLineNo is 0.
                    DatabaseProvider.execute(context, "UPDATE ORDERLINE SET ODLORDERDISCOUNTHT = '" + maxDiscountHT + "',  ODLESCOMPTEHT = '" + maxEscompteHT + "'  WHERE ODLNOORDERLINE = " + maxLineNo + " AND ODLNOORDER = " + order.getField("ORDNOORDER").asInt());
                }
                // The TTC reconciliation runs only for non-BIG orders, where TTC is the base of
                // the split.
                if (!ColumnRegistry.matches(order, "ORDCUSCAT", "BIG")) {
                    double FAT_TOTAL_TTC = NumberFormatter.add(linesTotalTTC, totals[1]);
                    if (ColumnRegistry.matches(order, "ORDPORT", "D")) {
                        FAT_TOTAL_TTC = NumberFormatter.add(FAT_TOTAL_TTC, portTTC);
                    }
                    double invoiceCharges = order.getField("ORDINVOICECHARGESVALUECUR").asDouble();
                    // Invoice charges are turned into TTC with their own tax code. Example: 10 at
                    // a rate of 20 gives 12.00.
                    double invoiceChargesTTC = NumberFormatter.add(invoiceCharges, NumberFormatter.divide(NumberFormatter.multiply(invoiceCharges, getTvaRate(order.getField("ORDINVOICECHARGESTVACODE").asString())), 100.0d));
                    double FAT_TOTAL_TTC2 = NumberFormatter.add(FAT_TOTAL_TTC, NumberFormatter.round(invoiceChargesTTC, 2, RoundingMode.HALF_UP));
                    if (Math.abs(NumberFormatter.subtract(order.getField("ORDTTCTOTAL").asDouble(), FAT_TOTAL_TTC2)) > 1.0E-10d) {
                        if (order.getField("ORDDISCOUNT").asDouble() != 0.0d && order.getField("ORDESCOMPTERATE").asDouble() != 0.0d) {
                            // Here the expected escompte TTC is the rounded ORDESCOMPTENET.
                            double remainingDiscountTTC = NumberFormatter.subtract(NumberFormatter.round(order.getField("ORDESCOMPTENET").asDouble(), 2, RoundingMode.HALF_UP), sumEscompteTTC);
                            maxEscompteTTC = NumberFormatter.round(NumberFormatter.add(maxEscompteTTC, remainingDiscountTTC), 2, RoundingMode.HALF_UP);
                            maxDiscountTTC = NumberFormatter.round(NumberFormatter.subtract(maxDiscountTTC, NumberFormatter.subtract(remainingDiscountTTC, NumberFormatter.subtract(order.getField("ORDTTCTOTAL").asDouble(), FAT_TOTAL_TTC2))), 2, RoundingMode.HALF_UP);
                        } else if (order.getField("ORDDISCOUNT").asDouble() != 0.0d) {
                            maxDiscountTTC = NumberFormatter.round(NumberFormatter.subtract(maxDiscountTTC, NumberFormatter.subtract(order.getField("ORDTTCTOTAL").asDouble(), FAT_TOTAL_TTC2)), 2, RoundingMode.HALF_UP);
                        } else {
                            maxEscompteTTC = NumberFormatter.round(NumberFormatter.subtract(maxEscompteTTC, NumberFormatter.subtract(order.getField("ORDTTCTOTAL").asDouble(), FAT_TOTAL_TTC2)), 2, RoundingMode.HALF_UP);
                        }
                        DatabaseProvider.execute(context, "UPDATE ORDERLINE SET ODLORDERDISCOUNTTTC = '" + maxDiscountTTC + "',  ODLESCOMPTETTC = '" + maxEscompteTTC + "'  WHERE ODLNOORDERLINE = " + maxLineNo + " AND ODLNOORDER = " + order.getField("ORDNOORDER").asInt());
                    }
                }
            } else {
                DatabaseProvider.execute(context, "UPDATE ORDERLINE SET ODLORDERDISCOUNTHT = 0, ODLORDERDISCOUNTTTC = 0,  ODLESCOMPTEHT = 0, ODLESCOMPTETTC = 0  WHERE ODLNOORDER = " + order.getField("ORDNOORDER").asInt());
            }
            // Reloads the lines from the database so later steps see the written amounts, ordered
            // by arrangement and then line number.
            String orderLinesSql = "SELECT * FROM ORDERLINE WHERE ODLNOORDER = " + order.getField("ORDNOORDER").asInt() + " ORDER BY ODLNOORDER, ODLARRANGEMENT, ODLNOORDERLINE";
            orderLines.open(orderLinesSql);
            // True when the discount or escompte was non-zero before or after, so removing a
            // discount also triggers the passes.
            boolean discountOrEscompte = !(initialDiscount == 0.0d && order.getField("ORDDISCOUNT").asDouble() == 0.0d
                    && initialEscompteRate == 0.0d && order.getField("ORDESCOMPTERATE").asDouble() == 0.0d);
            if (isFidelityActive() && discountOrEscompte && orderLines.records.size() != 0) {
                // The cursor position is saved and restored so callers keep their current line.
                int savedIndex = orderLines.currentIndex;
                orderLines.moveTo(0);
                while (!orderLines.isAfterLast()) {
                    // Special articles are left out of the fidelity promotion, like the article
                    // numbers skipped in the split.
                    if (!OrderLineItem.isSpecialArticle(orderLines.getField("ODLNOARTICLE").asInt())) {
                        applyFidelityPromo();
                    }
                    orderLines.moveNext();
                }
                orderLines.moveTo(savedIndex);
            }
            // Royalties are recomputed under the same conditions, plus the royalties setting and
            // hasRoyalty.
            if (session.settings.royaltiesEnabled && hasRoyalty && discountOrEscompte && orderLines.records.size() != 0) {
                int savedIndex2 = orderLines.currentIndex;
                orderLines.moveTo(0);
                while (!orderLines.isAfterLast()) {
                    if (!OrderLineItem.isSpecialArticle(orderLines.getField("ODLNOARTICLE").asInt())) {
                        applyRoyalties();
                    }
                    orderLines.moveNext();
                }
                orderLines.moveTo(savedIndex2);
            }
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, leaves through rethrow without being wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the amount including tax, rounded to 4 decimals HALF_UP. The rate comes from the tax
     * code and the order's ORDNATURE. Example: 100 at a rate of 5.5 gives 105.5.
     */
    public final double addTax(double amount, int taxCode) {
        return NumberFormatter.round((findTax(taxCode, order.getField("ORDNATURE").asInt()).rate / 100.0d + 1.0d) * amount, 4, RoundingMode.HALF_UP);
    }
}

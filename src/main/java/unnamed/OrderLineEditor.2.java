package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
import java.util.ArrayList;
import java.util.HashMap;
import androidx.appcompat.app.AlertDialog;

public class OrderLineEditor extends ArticlePriceCalculator {
    public final String deviceId;
    public ImportMode documentState;
    public boolean assortmentMode;
    public ArticlePriceCalculator costCalculator;
    public boolean arrangementOk;
    public final HashMap assortmentLines;
    public int lineIndex;
    public ClientDataSet headerTable;
    public ListAdapter2 cachedTaxRequest;
    public ClientDataSet order;
    public ClientDataSet orderLines;

    /**
     * Opens target with the quantity and price sums of the deposit movements for the given
     * operation numbers, restricted to the deposit type held in the string resource.
     */
    public static void buildDepositQuery(Context context, ClientDataSet target, ArrayList ids) {
        String query = " SELECT MDLTYPE, MDLNOOPERATION, MDLCODEPACKAGING, " +
                "SUM(MDLQUANTITYCALC) AS MDLQUANTITYCALC, " +
                "SUM(MDLQUANTITYESTIMATE) AS MDLQUANTITYESTIMATE, " +
                "SUM(MDLQUANTITYEFFECTIVE) AS MDLQUANTITYEFFECTIVE, " +
                " SUM(MDLQUANTITYGETBACK) AS MDLQUANTITYGETBACK, " +
                "SUM(MDLQUANTITYGETBACK_ND2) AS MDLQUANTITYGETBACK_ND2, " +
                " SUM(MDLQUANTITY_ND2) AS MDLQUANTITY_ND2, " +
                "GROUP_CONCAT(MDLCOMMENT) AS MDLCOMMENT, " +
                "GROUP_CONCAT (MDLNOORDERLOAD) AS MDLNOORDERLOAD, " +
                " SUM(MDLHTBASEUPRICE) AS MDLHTBASEUPRICE, " +
                "SUM(MDLHTBASEUPRICERETURN) AS MDLHTBASEUPRICERETURN, " +
                "SUM(MDLHTCURUPRICE) AS MDLHTCURUPRICE, " +
                " SUM(MDLHTCURUPRICERETURN) AS MDLHTCURUPRICERETURN, " +
                "SUM(MDLHTBASEPRICE) AS MDLHTBASEPRICE, " +
                "SUM(MDLHTBASEPRICERETURN) AS MDLHTBASEPRICERETURN, " +
                "SUM(MDLHTCURPRICE) AS MDLHTCURPRICE, " +
                "SUM(MDLHTCURPRICERETURN) AS MDLHTCURPRICERETURN, " +
                "SUM(MDLQTYLOADDEPOSIT) AS MDLQTYLOADDEPOSIT,  " +
                "SUM(MDLQTYLOADDEPOSITRETURN) AS MDLQTYLOADDEPOSITRETURN  " +
                "FROM MVTDEPOSITLINE  " +
                "WHERE MDLNOOPERATION IN " + StringUtils2.toSqlList(ids.toArray()) + " " +
                "AND MDLTYPE = '" + context.getString(2132018418) + "'";
        target.open(query);
    }

    /**
     * Stock modes 0 and 1 select physical and available stock. Any other value falls back to
     * potential available stock.
     */
    public static String stockLabel(SessionManager session) {
        switch (session.userParams.stockMode) {
            case 0:
                return "STOSTOCKPHYSIQUE";
            case 1:
                return "STOSTOCKDISPO";
            default:
                return "STOSTOCKDISPOPOTENTIEL";
        }
    }

    /**
     * Uses the highest filled packaging level that the selected depot allows. Depot n allows
     * levels 1 to n, and depot 0 allows all five. For example, depot 3 with levels 4 and 2 filled
     * picks level 2. When no level qualifies, the quantity is 0 and the code is empty.
     */
    public static void applyPackagePrice(OrderLineEditor editor) {
        String str;
        double qty;
        SessionManager session = editor.settings;
        ClientDataSet table = editor.orderLines;

        // Take the highest filled packaging level that the selected depot allows (0 allows all)
        if (!ColumnRegistry.fieldEquals(table, "ODLPACKAGE5", "") && (session.selectedDepot > 4 || session.selectedDepot == 0)) {
            qty = editor.orderLines.getField("ODLQTEPACKAGE5").asDouble();
            str = editor.orderLines.getField("ODLPACKAGE5").asString();
        } else if (!ColumnRegistry.fieldEquals(editor.orderLines, "ODLPACKAGE4", "") && (session.selectedDepot > 3 || session.selectedDepot == 0)) {
            qty = editor.orderLines.getField("ODLQTEPACKAGE4").asDouble();
            str = editor.orderLines.getField("ODLPACKAGE4").asString();
        } else if (!ColumnRegistry.fieldEquals(editor.orderLines, "ODLPACKAGE3", "") && (session.selectedDepot > 2 || session.selectedDepot == 0)) {
            qty = editor.orderLines.getField("ODLQTEPACKAGE3").asDouble();
            str = editor.orderLines.getField("ODLPACKAGE3").asString();
        } else if (!ColumnRegistry.fieldEquals(editor.orderLines, "ODLPACKAGE2", "") && (session.selectedDepot > 1 || session.selectedDepot == 0)) {
            qty = editor.orderLines.getField("ODLQTEPACKAGE2").asDouble();
            str = editor.orderLines.getField("ODLPACKAGE2").asString();
        } else if (!ColumnRegistry.fieldEquals(editor.orderLines, "ODLPACKAGE1", "") && (session.selectedDepot > 0 || session.selectedDepot == 0)) {
            qty = editor.orderLines.getField("ODLQTEPACKAGE1").asDouble();
            str = editor.orderLines.getField("ODLPACKAGE1").asString();
        } else {
            qty = 0.0d;
            str = "";
        }

        editor.orderLines.getField("QteEmbArticle").setDouble(qty);
        editor.orderLines.getField("CodePackaging").setString(str);
        ArticleLine article = editor.article;
        // The article's base price is set to the packaging quantity only when an article is
        // loaded.
        if (article != null) {
            article.pricing.line.basePrice = qty;
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: the positive button runs runnable
     * and the negative button goes to the dialog.
     */
    public static void showConfirmDialog(Context context, DatePickerDialog dialog, String message, Runnable runnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(2132019210);
        builder.setMessage(message);
        builder.setPositiveButton(2132018328, new PositiveClickListener(runnable, 4));
        builder.setNegativeButton(2132018327, new DialogClickListener(dialog, 3));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * The header row must be appended and posted first. If either step fails, nothing is locked
     * and false is returned.
     */
    public boolean lockOrderLinePrice() {
        if (headerTable.append() == null || !headerTable.post()) {
            return false;
        }
        // Every line of the current order is locked, not only the current one.
        String query = "UPDATE ORDERLINE SET ODLLOCKEDPRICE = 1 WHERE ODLNOORDER = " + order.getField("ORDNOORDER").asInt();
        DatabaseProvider.execSql(context, query);
        return true;
    }

    /**
     * The inner join leaves out price rows whose tax code has no TAXE entry. The caller owns the
     * cursor and must close it.
     */
    public final Cursor queryOrderLinePriceDef() {
        String query = "SELECT ODPCURTOTALTVA, ODPTOTALTVA, ODPTOTALQTY, ODPCURTOTALTTC,  " +
                "ODPTOTALHT, ODPTOTALTTC, ODPCALCCOEF, " +
                " ODPCURTOTALHT, ODPCALCINBASE, " +
                " FATDESIGNATION, ODPCODETAXE" +
                " FROM ORDERLINEPRICEDEF " +
                " INNER JOIN TAXE ON TAXE.FATCODETAXE = ORDERLINEPRICEDEF.ODPCODETAXE " +
                " WHERE ODPNOORDER = " + orderLines.getField("ODLNOORDER").asInt() +
                " AND ODPNOORDERLINE = " + orderLines.getField("ODLNOORDERLINE").asInt() +
                " AND (ODPDATATYPE IN " + StringUtils2.toSqlList(DbConstants.getDbConsts()) + ")";

        return DatabaseProvider.getDatabase(context).rawQuery(query, null);
    }

    /**
     * Reprices every line of the given order from its total equivalence quantity. The first pass
     * sums per-line equivalence into the order total and into one total per group. The second pass
     * derives each line's quantity from those totals and applies the matching price.
     */
    public final void computeAssortmentLines(int orderNo) {
        String sql;
        String sqlWithStatus;

        Context context = this.context;
        SessionManager session = this.settings;
        HashMap map = new HashMap<>();

        // The cached tax request is released whether pricing succeeds or fails
        try {
            // Get setting
            GroupingCriteria criteria = GroupingCriteria.fromValue(session.settings.criteriaCode);
            OrderSettings orderSettings = session.settings;
            int pricingMode = orderSettings.pricingMode;
            String packaging = orderSettings.packagingType;
            boolean isTierPricing = orderSettings.tierPricing;

            // Get engine
            this.costCalculator = new ArticlePriceCalculator(context, this.order.getField("ORDNOCOSTNUMBER").asInt());

            // Prepare fields and join
            String fields = (criteria == GroupingCriteria.Const_TotalQtyDiscountGroupingCriteriaNone) ? "" : ", ";
            String joinSectionPart2 = "";
            String joinManager = "";

            switch (criteria) {
                case Const_TotalQtyDiscountGroupingCriteriaArtUnderFamily:
                    joinSectionPart2 = "ArtUnderFamily";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtFamily:
                    joinSectionPart2 = "ArtFamilyCode";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCostGroup:
                    joinSectionPart2 = "ArtCostGroup";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria1:
                    joinSectionPart2 = "ArtCriteria";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria2:
                    joinSectionPart2 = "ArtCriteria2";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria3:
                    joinSectionPart2 = "ArtCriteria3";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria4:
                    joinSectionPart2 = "ArtCriteria4";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria5:
                    joinSectionPart2 = "ArtCriteria5";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria6:
                    joinSectionPart2 = "ArtCriteria6";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria7:
                    joinSectionPart2 = "ArtCriteria7";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria8:
                    joinSectionPart2 = "ArtCriteria8";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria9:
                    joinSectionPart2 = "ArtCriteria9";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria10:
                    joinSectionPart2 = "ArtCriteria10";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria11:
                    joinSectionPart2 = "ArtCriteria11";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria12:
                    joinSectionPart2 = "ArtCriteria12";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria13:
                    joinSectionPart2 = "ArtCriteria13";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria14:
                    joinSectionPart2 = "ArtCriteria14";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria15:
                    joinSectionPart2 = "ArtCriteria15";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria16:
                    joinSectionPart2 = "ArtCriteria16";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria17:
                    joinSectionPart2 = "ArtCriteria17";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria18:
                    joinSectionPart2 = "ArtCriteria18";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria19:
                    joinSectionPart2 = "ArtCriteria19";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria20:
                    joinSectionPart2 = "ArtCriteria20";
                    break;
                case Const_TotalQtyDiscountGroupingCriteriaArtCriteria21:
                    joinSectionPart2 = "ArtCriteria21";
                    break;
                // The upper family lives on the family table, so it needs an extra outer join from
                // the article's family code.
                case Const_TotalQtyDiscountGroupingCriteriaArtUpperFamily:
                    joinSectionPart2 = "ParUpperFamilyCode";
                    joinManager = " LEFT OUTER JOIN ArtFamily ON ArtFamily.ParCodeParam = Article.ArtFamilyCode ";
                    break;
                default:
                    break;
            }

            String label = joinSectionPart2.toUpperCase();
            sql = " SELECT ARTSIZE, ARTPORTEQUIVALENCE, DEOCARRIER, ODLCONDITIONNEMENT, " +
                    " ODLQUANTITYORDER, ODLNOORDER, ODLNOORDERLINE, ODLTYPEASSORTMENT, ODLNBCONDITIONNEMENT, " +
                    " ODLNOARTICLE, ODLNOLOTSTOCK, ODLTVACODE, ODLWHYFREE  " + fields + label + " FROM ORDERLINE " +
                    " INNER JOIN ORDERS ON ODLNOORDER=ORDNOORDER INNER JOIN DELIVERYORDER ON ORDNOORDER=DEONOORDER" +
                    " INNER JOIN ARTICLE ON ODLNOARTICLE=ARTNOARTICLE " + joinManager
                    + " WHERE ODLNOORDER=" + orderNo;
            // With assortments enabled, only one kind of assortment line is priced, A or D
            // depending on order synchronisation, plus lines with no assortment type.
            if (!session.defSysFlags.assortmentEnabled) {
                sqlWithStatus = sql;
            } else if (session.settings.synchronizedOrders) {
                sqlWithStatus = sql + " AND (ODLTYPEASSORTMENT = 'A' OR ODLTYPEASSORTMENT IS NULL OR ODLTYPEASSORTMENT ='')";
            } else {
                sqlWithStatus = sql + " AND (ODLTYPEASSORTMENT = 'D' OR ODLTYPEASSORTMENT IS NULL OR ODLTYPEASSORTMENT ='')";
            }

            // Article numbers 9996 to 9999 are always left out of repricing.
            String finalSql = sqlWithStatus + " AND (ODLNOARTICLE NOT IN (" + 9996 + "," + 9997 + "," + 9998 + "," + 9999 + ")) " +
                    "ORDER BY ODLNOORDER, ODLARRANGEMENT";

            Cursor lines = DatabaseProvider.getDatabase(context).rawQuery(finalSql, null);

            double currentQty = 0.0d;

            // If auto equivalence calc
            if (this.order.getField("ORDPORTEQUIVALCALCULAUTO").asInt() == 1) {
                while (true) {
                    if (lines.moveToNext()) {
                        // Only cursor rows that still have a matching record in orderLines count
                        // toward the total; others are skipped without adding to it.
                        if (this.orderLines.locate(new String[]{"ODLNOORDER", "ODLNOORDERLINE"}, new String[]{
                                lines.getString(lines.getColumnIndex("ODLNOORDER")),
                                lines.getString(lines.getColumnIndex("ODLNOORDERLINE"))})) {
                            this.costCalculator.loadArticle(this.orderLines.getField("ODLNOARTICLE").asInt());

                            // Calculation of equivalence
                            double eqv;
                            // When free lines are to be skipped, a line with a non-blank
                            // ODLWHYFREE reason gets factor 0, so it adds nothing to the total or
                            // to its group.
                            if (!session.settings.skipFreeLines || lines.getString(lines.getColumnIndex("ODLWHYFREE")).trim().equals("")) {
                                // Lines of type A take the factor stored on the article; all other
                                // lines derive it from the pricing mode, size, packaging and
                                // carrier.
                                if ("A".equals(lines.getString(lines.getColumnIndex("ODLTYPEASSORTMENT")))) {
                                    eqv = lines.getDouble(lines.getColumnIndex("ARTPORTEQUIVALENCE"));
                                } else {
                                    eqv = getEquivalenceFactor(pricingMode,
                                            lines.getString(lines.getColumnIndex("ARTSIZE")),
                                            lines.getString(lines.getColumnIndex("ODLCONDITIONNEMENT")),
                                            lines.getString(lines.getColumnIndex("DEOCARRIER")));
                                }
                            } else {
                                eqv = 0.0d;
                            }

                            // Calc
                            double lineQty;
                            // Packaging type "2" counts packages rather than ordered units; for
                            // example 3 packages at factor 0.75 add 2.25 to the total.
                            if ("2".equals(packaging)) {
                                lineQty = lines.getDouble(lines.getColumnIndex("ODLNBCONDITIONNEMENT")) * eqv;
                            } else {
                                lineQty = lines.getDouble(lines.getColumnIndex("ODLQUANTITYORDER")) * eqv;
                            }
                            currentQty += lineQty;

                            // Group handling
                            if (criteria != GroupingCriteria.Const_TotalQtyDiscountGroupingCriteriaNone
                                    && !lines.getString(lines.getColumnIndex(label)).trim().equals("")) {
                                Double groupQty = (Double) map.get(lines.getString(lines.getColumnIndex(label)));
                                if (groupQty == null) {
                                    groupQty = lineQty;
                                } else {
                                    groupQty += lineQty;
                                }
                                map.put(lines.getString(lines.getColumnIndex(label)), groupQty);
                            }
                        }
                    } else {
                        break;
                    }
                }
                // The stored equivalence is overwritten with the computed total; the order record
                // is left in edit mode.
                if (this.order.getField("ORDPORTEQUIVALCALCULAUTO").asInt() == 1) {
                    ClientDataSet ord = this.order;
                    ord.edit();
                    ord.getField("ORDPORTEQUIVALENCE").setDouble(currentQty);
                }
            } else {
                // Without auto calculation, the stored equivalence is the starting quantity for
                // every line.
                currentQty = this.order.getField("ORDPORTEQUIVALENCE").asDouble();
            }
            // If auto equivalence calc (end)

            // Second loop
            if (!lines.moveToFirst()) {
                return;
            }
            // Carried over from one line to the next
            double localQty = currentQty;
            // In this do/while, each continue still runs lines.moveToNext(), so a skipped line
            // moves on to the next row rather than repeating.
            do {
                // Locate record
                if (!this.orderLines.locate(new String[]{"ODLNOORDER", "ODLNOORDERLINE"}, new String[]{
                        lines.getString(lines.getColumnIndex("ODLNOORDER")),
                        lines.getString(lines.getColumnIndex("ODLNOORDERLINE"))})) {
                    continue;
                }

                this.costCalculator.loadArticle(this.orderLines.getField("ODLNOARTICLE").asInt());

                // Category BIG is priced on the excluding-tax unit price; every other category
                // uses the including-tax price.
                boolean isBig = "BIG".equals(this.order.getField("ORDCUSCAT").asString());
                double lineVal;
                if (isBig) {
                    lineVal = this.orderLines.getField("ODLHTCURUPRICE").asDouble();
                } else {
                    lineVal = this.orderLines.getField("ODLTTCCURUPRICE").asDouble();
                }

                // Checks for skip
                boolean skip = false;
                GroupingCriteria grpNone = GroupingCriteria.Const_TotalQtyDiscountGroupingCriteriaNone;
                // A group value that is blank or missing from the result set fails this check
                // whenever grouping is active.
                boolean groupOk = criteria == grpNone
                        || !(lines.getString(lines.getColumnIndex(label)).trim().equals("") || lines.getColumnIndex(label) == -1);

                // Lines with a zero price or a free reason are never repriced.
                if (lineVal == 0.0d) {
                    skip = true;
                } else if (!"".equals(lines.getString(lines.getColumnIndex("ODLWHYFREE")).trim())) {
                    skip = true;
                } else if (!groupOk) {
                    skip = true;
                }

                double tierQty;

                if (skip) {
                    continue;
                }

                // Only lines with the total-quantity discount enabled reset localQty; other lines
                // keep the value left by the previous line.
                if (this.orderLines.getField("ODLDISCOUNTTOTALQTYENABLED") != null
                        && 1 == this.orderLines.getField("ODLDISCOUNTTOTALQTYENABLED").asInt()) {
                    if (criteria == grpNone) {
                        localQty = this.order.getField("ORDPORTEQUIVALENCE").asDouble();
                    } else if (this.order.getField("ORDPORTEQUIVALCALCULAUTO").asInt() == 1) {
                        // With grouping and auto calculation, the line uses its own group's total
                        // from the first loop.
                        localQty = (Double) map.get(lines.getString(lines.getColumnIndex(label)));
                    } else {
                        localQty = this.order.getField("ORDPORTEQUIVALENCE").asDouble();
                    }
                }

                // Divide logic
                if (pricingMode != 0) {
                    if ("A".equals(lines.getString(lines.getColumnIndex("ODLTYPEASSORTMENT")))) {
                        tierQty = lines.getDouble(lines.getColumnIndex("ARTPORTEQUIVALENCE"));
                    } else {
                        tierQty = getEquivalenceFactor(pricingMode,
                                lines.getString(lines.getColumnIndex("ARTSIZE")),
                                lines.getString(lines.getColumnIndex("ODLCONDITIONNEMENT")),
                                lines.getString(lines.getColumnIndex("DEOCARRIER")));
                    }
                    // A zero factor yields 0 instead of dividing, and the check below then skips
                    // the line.
                    if (tierQty == 0.0d) {
                        localQty = 0.0d;
                    } else {
                        localQty /= tierQty;
                    }
                }

                // Tier price
                if (criteria != grpNone && isTierPricing && map.size() > 1) {
                    localQty = computeTierPrice(localQty, map.size());
                }

                // This also skips NaN and negative quantities.
                if (!(localQty > 0.0d)) {
                    continue;
                }

                int artNo = this.orderLines.getField("ODLNOARTICLE").asInt();
                String type = this.orderLines.getField("ODLTYPEASSORTMENT").asString();
                String why = this.orderLines.getField("ODLWHYFREE").asString();
                ArticleLine assortment = this.article = loadAssortment(artNo, !"".equals(why), "D".equals(type));

                double dist = 0.0d;
                int idx = -1;
                int lineNo = -1;
                boolean convArt = false;

                // Assortment heads (A) keep their discount, record number and position so their
                // detail lines can be rebuilt after repricing.
                if (type.equals("A")) {
                    dist = this.orderLines.getField("ODLDISCOUNT").asDouble();
                    this.orderLines.getField("ODLARTDESIGN").asString();
                    lineNo = this.orderLines.getField("ODLNOORDERLINE").asInt();
                    idx = this.orderLines.currentIndex;
                    convArt = true;
                } else if (type.equals("D")) {
                    // Detail lines (D) keep their current unit price and are marked as manually
                    // priced, so the price set here is the one recalculated below.
                    double price = 0.0d;
                    if ("BIG".equals(this.order.getField("ORDCUSCAT").asString())) {
                        price = this.orderLines.getField("ODLHTCURUPRICE").asDouble();
                    } else {
                        price = this.orderLines.getField("ODLTTCCURUPRICE").asDouble();
                    }
                    this.article.unitPrice = price;
                    this.article.amount = price;
                    this.article.type = ArticleType.ASSORTMENT_DETAIL;
                    this.article.whyFree = why;
                    this.manualPricing = true;
                }

                double applied = localQty;

                boolean statusFree = !"".equals(why);

                // Apply
                applyLinePrice(applied);

                this.costCalculator.setQuantityPrice(applied,
                        this.resources.getInteger(2131492872), this.cachedTaxRequest);

                // The record is put into edit mode only from browse; a record already being edited
                // is left as it is.
                if (this.orderLines.state == EditMode.BROWSE) {
                    this.orderLines.edit();
                }

                double computed = computeUnitPrice(this.orderLines.getField("ODLNOARTICLE").asInt(), true, true, session.hasSpecialPrinting);
                recalculateLine(this.orderLines.getField("ODLQUANTITYORDER").asDouble(),
                        computed,
                        this.orderLines.getField("ODLDISCOUNT").asDouble(),
                        this.orderLines.getField("ODLARTDESIGN").asString(),
                        "");

                // The tax request is cleared after each line so the next line does not reuse it.
                this.cachedTaxRequest = null;
                this.manualPricing = false;

                if (convArt) {
                    applyAssortmentLines(assortment, statusFree, why, dist, idx, lineNo);
                }

            } while (lines.moveToNext());
        } finally {
            // This runs on every exit, including the early return and any exception.
            this.cachedTaxRequest = null;
        }
    }

    /**
     * Deletes the run of detail (D) lines starting at index, stopping at the first other row or at
     * the end. Then it moves to the same position, clamped to the last row, and drops recordId
     * from the assortment map. If no rows are left, the clamped position is -1.
     */
    public final void removeLineAt(int index, int recordId) {
        int current = index;

        // Remove till needed
        while (this.orderLines.moveTo(current) && ColumnRegistry.fieldHasValue(this.orderLines, "ODLTYPEASSORTMENT", "D")) {
            ClientDataSet lines = this.orderLines;
            lines.deleteRecord();
        }

        ClientDataSet lines = this.orderLines;
        int size = lines.records.size();
        int newIdx = index;
        if (newIdx >= size) {
            newIdx = lines.records.size() - 1;
        }
        this.orderLines.moveTo(newIdx);
        this.assortmentLines.remove(Integer.valueOf(recordId));
    }

    /**
     * Sums the current excluding-tax deposit price for this order. The result is 0 when no row is
     * returned, and the cursor is always closed.
     */
    public final double sumDepositPrice() {
        StringBuilder builder = new StringBuilder("SELECT sum(MDLHTCURPRICE) FROM MVTDEPOSITLINE ");
        builder.append(" WHERE MDLNOOPERATION = ").append(this.order.getField("ORDNOORDER").asInt());
        builder.append(" AND MDLTYPE = '");

        // The quote opened above is closed by the "'" passed after the resource text.
        String query = MessageFormatter.format(this.context, 2132018418, builder, "'");

        double result = 0.0d;
        Cursor cursor = DatabaseProvider.getDatabase(this.context).rawQuery(query, null);
        try {
            if (cursor.moveToFirst()) {
                result = cursor.getDouble(0);
            }
            return result;
        } finally {
            cursor.close();
        }
    }

}

package unnamed;

import android.database.Cursor;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderLineEditor extends BaseController {

    public static final int LINE_KIND_DEPOT = 9996;

    public static final int LINE_KIND_TEXTS = 9998;

    public int lineIndex;

    public int displayMode = 1;

    public ClientDataSet order;

    public ClientDataSet orderLines;

    public ClientDataSet closureTable;

    public ClientDataSet depositTable;

    public ClientDataSet headerTable;

    public boolean arrangementOk;

    public ImportMode documentState;

    public int cachedType = -2;

    public ListAdapter2 cachedTaxRequest;

    public ListAdapter2 cachedDepositTaxRequest;

    public final HashMap byCodeCache;

    public final DesignationColumns cacheHolder;

    /**
     * Fills the current order line's packaging columns from the article's price context. It
     * applies only when order type 0 has a non-"D" assortment or order type 1 has a non-"A"
     * assortment; any other order type leaves the line untouched.
     */
    public final void applyPackagingLines() {
        String assortType = article.assortmentType.value;
        SessionManager session = settings;
        boolean applicable = (
            (session.settings.orderType == 0 && !"D".equals(assortType)) ||
            (session.settings.orderType == 1 && !"A".equals(assortType)) 
        );

        if (applicable) {
            // The shared price context is reused. The article number is set on it before loading,
            // so loadPackaging works on the current line's article.
            ListAdapter2 processor = article.priceContext;
            processor.articleNo = orderLines.getField("ODLNOARTICLE").asInt();

            // This reference is taken before loadPackaging, but its fields are read only
            // afterwards, so the copied values are the freshly loaded ones.
            PriceLine packaging = processor.priceLine;
            String finalPackaging = order.getField("ORDFINALPACKAGING").asString();
            processor.finalPackaging = finalPackaging;

            loadPackaging(processor);
            orderLines.getField("ODLQTEPACKAGEARTICLE").setDouble(packaging.articleQty);
            orderLines.getField("ODLROUNDRULEPACKAGEARTICLE").setInt(packaging.roundRule);
            orderLines.getField("ODLPACKAGE1").setString(packaging.package1);
            orderLines.getField("ODLPACKAGE2").setString(packaging.package2);
            orderLines.getField("ODLPACKAGE3").setString(packaging.package3);
            orderLines.getField("ODLPACKAGE4").setString(packaging.package4);
            orderLines.getField("ODLPACKAGE5").setString(packaging.package5);
            orderLines.getField("ODLQTEPACKAGECROSS1_2").setDouble(packaging.crossQty12);
            orderLines.getField("ODLQTEPACKAGECROSS2_3").setDouble(packaging.crossQty23);
            orderLines.getField("ODLQTEPACKAGECROSS3_4").setDouble(packaging.crossQty34);
            orderLines.getField("ODLQTEPACKAGECROSS4_5").setDouble(packaging.crossQty45);

            // "D" assortments always store a PCB of 0, whatever the price context holds.
            if ("D".equals(article.assortmentType.value)) {
                orderLines.getField("ODLPCB").setInt(0);
            } else {
                orderLines.getField("ODLPCB").setInt(processor.pcb);
            }

            // Picks the largest packaging level (5 down to 1) that is filled on the line and
            // allowed by the selected depot. A depot value of 0 means no limit. For example, with
            // depot 3 and packages 4 and 5 both filled, level 3 is used if it is filled, otherwise
            // level 2.
            if (useFixedPackaging) {

                if (!ColumnRegistry.fieldMatches(orderLines, "ODLPACKAGE5", "") &&
                    (session.selectedDepot > 4 || session.selectedDepot == 0)) {
                    article.packaging.code = article.priceContext.priceLine.package5;
                } else if (!ColumnRegistry.fieldMatches(orderLines, "ODLPACKAGE4", "") &&
                        (session.selectedDepot > 3 || session.selectedDepot == 0)) {
                    article.packaging.code = article.priceContext.priceLine.package4;
                } else if (!ColumnRegistry.fieldMatches(orderLines, "ODLPACKAGE3", "") &&
                        (session.selectedDepot > 2 || session.selectedDepot == 0)) {
                    article.packaging.code = article.priceContext.priceLine.package3;
                } else if (!ColumnRegistry.fieldMatches(orderLines, "ODLPACKAGE2", "") &&
                        (session.selectedDepot > 1 || session.selectedDepot == 0)) {
                    article.packaging.code = article.priceContext.priceLine.package2;
                } else if (!ColumnRegistry.fieldMatches(orderLines, "ODLPACKAGE1", "") &&
                        (session.selectedDepot > 0 || session.selectedDepot == 0)) {
                    article.packaging.code = article.priceContext.priceLine.package1;
                }

                // Runs even when no level matched, in which case the packaging code keeps its
                // previous value.
                article.packaging.apply(session.selectedDepot, article.priceContext.priceLine);
            }
        }
    }

    /**
     * Returns the PARDESIGNATION for a code in the given parameter table, or "" when no row
     * matches. The table name is concatenated into the SQL, so only the code is bound.
     */
    public final String getDesignation(String table, String code) {
        String query = "SELECT PARCODEPARAM, PARDESIGNATION FROM " + table + " WHERE PARCODEPARAM = ?";
        Cursor result = DatabaseProvider.getDatabase(context).rawQuery(query, new String[] {code});
        String designation = "";

        if (result.moveToFirst()) {
            designation = result.getString(1);
        }

        result.close();
        return designation;
    }

    /**
     * Builds the tax request for a deposit line and caches it in cachedDepositTaxRequest. Order
     * data supplies the customer and cost context, the closure table supplies zone and carrier,
     * and the deposit line supplies the quantities and packaging.
     */
    public final void buildDepositTaxRequest(double depositAmount, ListAdapter2 depositLine) {
        ListAdapter2 request = new ListAdapter2();
        cachedDepositTaxRequest = request;

        // Writes go into the new request's own price line. The amount is set first, and the
        // remaining packaging fields follow from the deposit line.
        PriceLine packaging = request.priceLine;
        packaging.amount = depositAmount;
        request.articleNo = depositLine.articleNo;
        request.customerCategory = order.getField("ORDCUSCAT").asString();
        request.costNumber = order.getField("ORDNOCOSTNUMBER").asInt();
        request.costNumberAlt = order.getField("ORDNOCOSTNUMBER").asInt();
        request.nature = order.getField("ORDNATURE").asInt();
        request.socAuxiliary = order.getField("ORDNOSOCAUX").asInt();
        request.repCode = order.getField("ORDREPCODE").asString();
        request.zone = closureTable.getField("DEOZONE").asString();
        request.carrier = closureTable.getField("DEOCARRIER").asString();
        request.repCode = order.getField("ORDREPCODE").asString();
        PriceLine packageLine = depositLine.priceLine;
        packaging.articleQty = packageLine.articleQty;
        packaging.packageQty1 = packageLine.packageQty1;
        packaging.packageQty2 = packageLine.packageQty2;
        packaging.packageQty3 = packageLine.packageQty3;
        packaging.packageQty4 = packageLine.packageQty4;
        packaging.packageQty5 = packageLine.packageQty5;
        packaging.package1 = packageLine.package1;
        packaging.package2 = packageLine.package2;
        packaging.package3 = packageLine.package3;
        packaging.package4 = packageLine.package4;
        packaging.package5 = packageLine.package5;
        request.pcb = depositLine.pcb;
        packaging.crossQty12 = packageLine.crossQty12;
        packaging.crossQty23 = packageLine.crossQty23;
        packaging.crossQty34 = packageLine.crossQty34;
        packaging.crossQty45 = packageLine.crossQty45;
        packaging.roundRule = packageLine.roundRule;
    }

    /**
     * Counts stored sales whose delivery name matches this customer together with either the phone
     * number or the e-mail. Quotes are doubled because the values are inlined into the SQL text.
     */
    public final int countMatchingSales() {

        String customerName = closureTable.getField("DEONAME").asString().toUpperCase().replace("'", "''");

        String customerPhone = closureTable.getField("DEOPHONE").asString();
        String customerEmail = closureTable.getField("DEOMAIL").asString();

        String trimmedPhone = customerPhone.replace("'", "''").trim();
        String trimmedEmail = customerEmail.replace("'", "''").trim();

        StringBuilder builder = new StringBuilder(" WHERE ORDNOCUSTOMER = ");
        String condition = SqlBuilder.appendWhere(SessionManager.getInstance(context).moduleAccess.customerFilter.code, " AND ", builder);

        // When both phone and e-mail are present, the result is "( (name AND phone) OR (name AND
        // mail) )". When only one is present, just its single group is added. When both are empty,
        // no name condition is added at all.
        if (!trimmedPhone.equals("")) {
            if (!trimmedEmail.equals("")) {
                condition = condition.concat(" ( ");
            }
            condition = MessageFormatter.format(condition, " ( UPPER(DEONAME) = '", customerName, "' AND DEOPHONE = '", trimmedPhone).append("') ").toString();
        }

        if (!trimmedEmail.equals("")) {
            if (!trimmedPhone.equals("")) {
                condition = condition.concat(" OR ");
            }
            condition = MessageFormatter.format(condition, " ( UPPER(DEONAME) = '", customerName, "' AND DEOMAIL = '", trimmedEmail).append("') ").toString();
            if (!trimmedPhone.equals("")) {
                condition = condition.concat(" ) ");
            }
        }

        String query = "SELECT count(*) AS NB_VENTES FROM MSTAT_DELIVERYORDER  INNER JOIN MSTAT_ORDERS ON ORDNOORDER = DEONOORDER ".concat(condition);
        // The count column is read by its alias. A missing row leaves the result at 0.
        Cursor result = DatabaseProvider.getDatabase(context).rawQuery(query, null);
        int count = 0;
        if (result.moveToFirst()) {
            count = result.getInt(result.getColumnIndex("NB_VENTES"));
        }
        result.close();
        return count;
    }

    /**
     * Same shape as the deposit request, but the quantities and packaging come from the current
     * order line. The result is cached in cachedTaxRequest.
     */
    public final void buildTaxRequest(double lineAmount) {
        ListAdapter2 request = new ListAdapter2();
        cachedTaxRequest = request;

        PriceLine packaging = request.priceLine;
        packaging.amount = lineAmount;
        request.articleNo = orderLines.getField("ODLNOARTICLE").asInt();
        request.customerCategory = order.getField("ORDCUSCAT").asString();
        request.costNumber = order.getField("ORDNOCOSTNUMBER").asInt();
        request.costNumberAlt = order.getField("ORDNOCOSTNUMBER").asInt();
        request.nature = order.getField("ORDNATURE").asInt();
        request.socAuxiliary = order.getField("ORDNOSOCAUX").asInt();
        request.repCode = order.getField("ORDREPCODE").asString();
        request.zone = closureTable.getField("DEOZONE").asString();
        request.carrier = closureTable.getField("DEOCARRIER").asString();
        request.repCode = order.getField("ORDREPCODE").asString();
        packaging.articleQty = orderLines.getField("ODLQTEPACKAGEARTICLE").asDouble();
        packaging.packageQty1 = orderLines.getField("ODLQTEPACKAGE1").asDouble();
        packaging.packageQty2 = orderLines.getField("ODLQTEPACKAGE2").asDouble();
        packaging.packageQty3 = orderLines.getField("ODLQTEPACKAGE3").asDouble();
        packaging.packageQty4 = orderLines.getField("ODLQTEPACKAGE4").asDouble();
        packaging.packageQty5 = orderLines.getField("ODLQTEPACKAGE5").asDouble();
        packaging.package1 = orderLines.getField("ODLPACKAGE1").asString();
        packaging.package2 = orderLines.getField("ODLPACKAGE2").asString();
        packaging.package3 = orderLines.getField("ODLPACKAGE3").asString();
        packaging.package4 = orderLines.getField("ODLPACKAGE4").asString();
        packaging.package5 = orderLines.getField("ODLPACKAGE5").asString();
        request.pcb = orderLines.getField("ODLPCB").asInt();
        packaging.crossQty12 = orderLines.getField("ODLQTEPACKAGECROSS1_2").asDouble();
        packaging.crossQty23 = orderLines.getField("ODLQTEPACKAGECROSS2_3").asDouble();
        packaging.crossQty34 = orderLines.getField("ODLQTEPACKAGECROSS3_4").asDouble();
        packaging.crossQty45 = orderLines.getField("ODLQTEPACKAGECROSS4_5").asDouble();
        packaging.roundRule = orderLines.getField("ODLROUNDRULEPACKAGEARTICLE").asInt();
    }

    public String getLabelText() {
        return resources.getString(R.string.Medics_Document);
    }

    /**
     * Initialises the current order line for an article. Article numbers 9996 to 9999 are special
     * line kinds: they set only the label, cost and designation fields and skip all
     * article-specific work (kindId 1).
     */
    public final void loadArticleLine(int articleNo, String designation, int orderNumber, int lineNo, Double overridePrice) {

        int kindId = 0;

        switch (articleNo) {
            case LINE_KIND_DEPOT:
            case LINE_KIND_TEXTS:
            case 9997:
            case LINE_KIND_OTHER:
                // Only the "other" kind clears arrangementOk. For ordinary articles the flag keeps
                // whatever value it already had.
                arrangementOk = (articleNo != LINE_KIND_OTHER);
                kindId             = 1;

                // cachedType tracks the highest order-line index that has held a depot line. It
                // starts at -2, so the first depot line always updates it.
                if (articleNo == LINE_KIND_DEPOT && cachedType < orderLines.currentIndex) {
                    cachedType = orderLines.currentIndex;
                }

                break;
            default:
                break;
        }

        if (arrangementOk) {
            lineIndex = orderLines.getField("ODLARRANGEMENT").asInt();
        }

        orderLines.getField("ODLNOARTICLE").setInt(articleNo);

        // The article is loaded only if it cannot be located in the article table already.
        if (!articleTable.locate(new String[] {"ARTNOARTICLE"}, new String[] {Integer.toString(articleNo)})) {
            loadArticle(articleNo);
        }

        SessionManager session = settings;
        // With referencing or televente active, the label sort, coefficient, price and rounding
        // come from one query over ARTICLE, optionally left-joined to ARTICLEREFERENCING and
        // TELEVENTE.
        if (session.defSysFlags.referencingEnabled || session.settings.televente) {

            int lineArticleNo = orderLines.getField("ODLNOARTICLE").asInt();
            int labelSort;

            double labelPrice = 0;
            double priceCoef = 0;
            String where = "";
            String referencing = "";
            int socauxCol = 0;

            if (session.defSysFlags.referencingEnabled) {
                referencing = referencing.concat("SELECT ARTNOARTICLE, ARTLABELPRICE, ARTLABELSORT, ARTCONDITIONNEMENT, ARTALCOOLPUR, ARTCODETYPEFISCAL, ARTBARCODE  ");
                referencing = referencing.concat(",RFTNOARTICLE, RFTPRICERESALE,RFTLABELSORT, RFTPRICELABELCOEF, RFTROUND, RFTREFDESIGNATION, RFTBARCODE, RFTARTDESIGN ");

            } else {
                referencing = referencing.concat("SELECT ARTNOARTICLE, ARTLABELPRICE, ARTLABELSORT, ARTCONDITIONNEMENT, ARTALCOOLPUR, ARTCODETYPEFISCAL, ARTBARCODE ");
            }

            if (session.settings.televente) {
                referencing = referencing.concat(" ,TELNOCUSTOMER, TELNOARTICLE, TELNOSOCAUX, TELLASTLABELPRICE ");
            }

            referencing = referencing.concat(" FROM ARTICLE ");

            // Apply referencing join if enabled
            if (session.defSysFlags.referencingEnabled) {
                referencing = SqlBuilder.appendClause(referencing,"LEFT OUTER JOIN ARTICLEREFERENCING ON (ARTNOARTICLE=RFTNOARTICLE) AND (RFTNOREFERENCING = ").append(order.getField("ORDNOREFERENCING").asInt()).append(")").toString();

            }

            // Check if televente mode is enabled
            if (session.settings.televente) {

                // The auxiliary company only narrows the televente join when it is enabled and
                // non-zero. Otherwise rows for every auxiliary company are joined.
                if (session.settings.socAuxEnabled)
                    socauxCol =  order.getField("ORDNOSOCAUX").asInt();

                if (socauxCol!=0) {
                    referencing = SqlBuilder.appendClause(referencing," LEFT OUTER JOIN TELEVENTE ON TELNOCUSTOMER = ").append(order.getField("ORDNOCUSTOMER").asInt())
                            .append(" AND ARTNOARTICLE=TELNOARTICLE  AND (TELNOSOCAUX=").append(socauxCol).append(" OR TELNOSOCAUX=0)").toString();
                }else {
                    referencing = SqlBuilder.appendClause(referencing," LEFT OUTER JOIN TELEVENTE ON TELNOCUSTOMER = ").append(order.getField("ORDNOCUSTOMER").asInt())
                            .append(" AND ARTNOARTICLE=TELNOARTICLE ").toString();
                }

            }

            // The WHERE text is appended directly, so each joined clause above must leave a
            // trailing space or a closing parenthesis before it.
            referencing = referencing + "WHERE ARTNOARTICLE= " + lineArticleNo;

            Cursor alcoholResult = DatabaseProvider.getDatabase(context).rawQuery(referencing, null);


            try {
                if (alcoholResult.moveToFirst()) {

                    // Check televente price logic
                    if ((session.settings.televente) &&
                            (alcoholResult.getInt(alcoholResult.getColumnIndex("TELNOCUSTOMER")) == order.getField("ORDNOCUSTOMER").asInt()) &&
                            (alcoholResult.getInt(alcoholResult.getColumnIndex("TELNOARTICLE")) == lineArticleNo) &&
                            (alcoholResult.getInt(alcoholResult.getColumnIndex("TELNOSOCAUX")) == socauxCol) &&
                            (alcoholResult.getInt(alcoholResult.getColumnIndex("TELLASTLABELPRICE")) != 0)) {
                        // Use televente label price
                        if (session.defSysFlags.referencingEnabled) {
                            if (alcoholResult.getInt(alcoholResult.getColumnIndex("RFTNOARTICLE")) == lineArticleNo) {
                                labelPrice = alcoholResult.getDouble(alcoholResult.getColumnIndex("TELLASTLABELPRICE"));
                                if (alcoholResult.getInt(alcoholResult.getColumnIndex("RFTLABELSORT")) != 0) {
                                    labelSort = alcoholResult.getInt(alcoholResult.getColumnIndex("RFTLABELSORT"));
                                    priceCoef = 0.0;
                                    where = "";
                                } else {
                                    // Label sort precedence: the order's value when it is
                                    // non-zero, otherwise the article's.
                                    labelSort = order.getField("ORDLABELSORT").asInt() != 0  ? order.getField("ORDLABELSORT").asInt() : alcoholResult.getInt(alcoholResult.getColumnIndex("ARTLABELSORT"));
                                    priceCoef = 0.0;
                                    where = alcoholResult.getString(alcoholResult.getColumnIndex("RFTROUND"));
                                }
                            } else {
                                labelPrice = alcoholResult.getDouble(alcoholResult.getColumnIndex("TELLASTLABELPRICE"));
                                labelSort = order.getField("ORDLABELSORT").asInt() != 0 ? order.getField("ORDLABELSORT").asInt() : alcoholResult.getInt(alcoholResult.getColumnIndex("ARTLABELSORT"));
                                priceCoef = 0.0;
                                where = order.getField("ORDROUNDLABELCOEF").asString();
                            }
                        } else  {
                            labelPrice = alcoholResult.getDouble(alcoholResult.getColumnIndex("TELLASTLABELPRICE"));
                            labelSort = order.getField("ORDLABELSORT").asInt() != 0 ? order.getField("ORDLABELSORT").asInt() : alcoholResult.getInt(alcoholResult.getColumnIndex("ARTLABELSORT"));
                            priceCoef = 0.0;
                            where = order.getField("ORDROUNDLABELCOEF").asString();

                        }
                    } else if (session.defSysFlags.referencingEnabled && (alcoholResult.getInt(alcoholResult.getColumnIndex("RFTNOARTICLE")) == lineArticleNo)) {
                        // Use referenced article price
                        if (alcoholResult.getDouble(alcoholResult.getColumnIndex("RFTPRICERESALE")) == 0.0) {
                            if (alcoholResult.getDouble(alcoholResult.getColumnIndex("RFTPRICELABELCOEF")) != 0.0) {
                                priceCoef = alcoholResult.getDouble(alcoholResult.getColumnIndex("RFTPRICELABELCOEF"));
                                labelPrice = 0.0;
                                where = alcoholResult.getString(alcoholResult.getColumnIndex("RFTROUND"));

                            } else {
                                labelPrice = alcoholResult.getDouble(alcoholResult.getColumnIndex("ARTLABELPRICE"));
                                priceCoef = 0.0;
                                where = alcoholResult.getString(alcoholResult.getColumnIndex("RFTROUND"));
                            }
                        } else{
                            labelPrice = alcoholResult.getDouble(alcoholResult.getColumnIndex("RFTPRICERESALE"));
                            priceCoef = 0.0;
                            where = alcoholResult.getString(alcoholResult.getColumnIndex("RFTROUND"));
                        }
                        // Determine label sort
                        if (alcoholResult.getInt(alcoholResult.getColumnIndex("RFTLABELSORT")) != 0)
                            labelSort = alcoholResult.getInt(alcoholResult.getColumnIndex("RFTLABELSORT"));
                        else if (order.getField("ORDLABELSORT").asInt() != 0)
                            labelSort = order.getField("ORDLABELSORT").asInt();
                        else
                            labelSort = alcoholResult.getInt(alcoholResult.getColumnIndex("ARTLABELSORT"));
                    } else {
                        // Default logic for price and label
                        labelPrice = alcoholResult.getDouble(alcoholResult.getColumnIndex("ARTLABELPRICE"));
                        labelSort  = order.getField("ORDLABELSORT").asInt() != 0  ? order.getField("ORDLABELSORT").asInt() : alcoholResult.getInt(alcoholResult.getColumnIndex("ARTLABELSORT"));
                        // Only this default branch takes its coefficient from the order. Every
                        // other branch stores 0.
                        priceCoef = order.getField("ORDPRICELABELCOEF").asDouble();
                        where = order.getField("ORDROUNDLABELCOEF").asString();
                    }
                } else {
                    // When no article row is found, the label price stays 0 and the rounding stays
                    // "".
                    labelSort = 0;
                    priceCoef = 0;
                }
            } finally {
                alcoholResult.close();
            }

            // Set label sort and label price
            orderLines.getField("ODLLABELSORT").setInt(labelSort);
            orderLines.getField("ODLPRICELABELCOEF").setDouble(priceCoef);
            orderLines.getField("ODLLABELPRICE").setDouble(labelPrice);
            // Trimmed because the rounding code may come back padded from the database.
            orderLines.getField("ODLROUNDPRICELABELCOEF").setString(where.trim());

        } else {
            // Default article label price logic
            int orderLabelSort = order.getField("ORDLABELSORT").asInt();
            int labelSort = (orderLabelSort != 0) ? orderLabelSort : articleTable.getField("ARTLABELSORT").asInt();
            double orderPriceCoef = order.getField("ORDPRICELABELCOEF").asDouble();
            // Both outcomes equal the order's coefficient. A value of 0 stays 0.
            double priceCoef = (orderPriceCoef != 0) ? orderPriceCoef : 0;

            orderLines.getField("ODLLABELSORT").setInt(labelSort);
            orderLines.getField("ODLPRICELABELCOEF").setDouble(priceCoef);
            SqlBuilder.copyField(articleTable, "ARTLABELPRICE", orderLines.getField("ODLLABELPRICE"));
            SqlBuilder.copyFieldRef(order, "ORDROUNDLABELCOEF", orderLines.getField("ODLROUNDPRICELABELCOEF"));
        }

        // Cost unit defaults to 1
        double cost = articleTable.getField("ARTCOSTUNIT").asDouble();
        // A cost unit of 0 is stored as 1, so later calculations by cost unit never see 0.
        orderLines.getField("ODLCOSTUNIT").setDouble(cost == 0 ? 1 : cost);

        // Set article designation
        orderLines.getField("ODLARTDESIGN").setString(designation);

        // Only for regular article lines
        if (kindId != 1) {

            ArrayList imagePaths = getImagePaths(articleNo);
            if (!imagePaths.isEmpty()) {
                orderLines.getField("IMAPATH").setString((String) imagePaths.get(0));
            }

            int taxFiscalisation = getTaxFiscalisation(articleNo);
            orderLines.getField("ODLTYPEFISCALISATION").setInt(taxFiscalisation);
            String fiscalCode = getFiscalCode(articleNo);
            orderLines.getField("ODLCODETYPEFISCAL").setString(fiscalCode);

            if (orderNumber != 0) {

                // For a line copied from an order, the origin reads "order-line", for example
                // 1234-5. The same pair is stored as the N1, update and origin references.
                String origineEstimate = orderNumber + "-" + lineNo;
                orderLines.getField("ODLORIGINESTIMATE").setString(origineEstimate);
                orderLines.getField("ODLN1NOORDER").setInt(orderNumber);
                orderLines.getField("ODLN1NOORDERLINE").setInt(lineNo);
                orderLines.getField("ODLUPDATENOORDER").setInt(orderNumber);
                orderLines.getField("ODLUPDATENOORDERLINE").setInt(lineNo);
                orderLines.getField("ODLORIGINNOORDER").setInt(orderNumber);
                orderLines.getField("ODLORIGINNOORDERLINE").setInt(lineNo);

            }

            if (article != null )
                orderLines.getField("ODLTYPEASSORTMENT").setString(article.assortmentType.value);

            // Load article details
            OrderLineItem oldArticle = null;
            // With manual pricing on a "D" assortment, the article is reloaded only if it already
            // belongs to this line. Its order, line and source identifiers are then carried over
            // so the line keeps its identity.
            if ( (article != null) && (manualPricing) && ("D".equals(article.assortmentType.value)) ) {
                if (article.noOrderLine == orderLines.getField("ODLNOORDERLINE").asInt()) {
                    oldArticle = article;
                    article = loadAssortment(articleNo, isFreeArticle(articleNo), manualPricing);
                    article.noOrderLine = oldArticle.noOrderLine;
                    article.noOrder = oldArticle.noOrder;
                    article.sourceNo = oldArticle.sourceNo;
                    article.sourceLine = oldArticle.sourceLine;
                    article.sourceOrigin = oldArticle.sourceOrigin;
                    article.extraFlag = oldArticle.extraFlag;
                }
            }else {

                // Otherwise the article is always reloaded without manual pricing. An "A"
                // assortment keeps the rounding rule of the previous article.
                oldArticle = loadAssortment(articleNo, isFreeArticle(articleNo), false);
                if (article != null && "A".equals(article.assortmentType.value) ) {

                    oldArticle.roundRule = article.roundRule;

                }
                article = oldArticle;
            }
            // A null article can only reach these lines if loadAssortment returns null.
            orderLines.getField("ODLUNITWEIGHT").setDouble(article.unitWeight);
            orderLines.getField("ODLUNITNETWEIGHT").setDouble(article.unitNetWeight);

            double unitPrice = 0;
            boolean unitPriceNeeded = false; // Default
            PackagingUnit packagingUnit = null;

            if (useFixedPackaging)
                computePackageQuantities(0.0);

            // Apply customer discount if applicable
            double customerDiscountCoef = customerTable.getField("CUSDISCOUNTCOEF").asDouble();

            // A non-zero customer coefficient marks discount type 1. The coefficient itself is
            // written even when it is 0.
            if ( customerDiscountCoef != 0 ) {
                orderLines.getField("ODLDISCOUNTTYPE").setInt(1);

            }
            orderLines.getField("ODLDISCOUNT").setDouble(customerDiscountCoef);

            // Apply discount type logic
            applyDiscountType();

            // Update unitPrice if overridden
            if (overridePrice != null) {
                unitPrice = overridePrice;
                unitPriceNeeded = true;
            } else {
                // Compute the unit price on tablet layout when no free reason is set
                if (isTabletLayout() && (ColumnRegistry.fieldMatches(orderLines, "ODLWHYFREE", ""))) {

                    unitPrice = computeUnitPrice(articleNo, false, true, session.hasSpecialPrinting);
                    unitPriceNeeded = true;

                }
            }

            if  (unitPriceNeeded)
                computePrices(getPriceCategory(articleNo, order.getField("ORDNATURE").asInt()).value, unitPrice, 0);

            // Handle package logic
            String conditioningCode = articleTable.getField("ARTCONDITIONNEMENT").asText();
            // The conditioning code is quoted into SQL with its quotes doubled. Only the first
            // matching unit is used.
            ArrayList packagingUnits = new ListLoader(0).load(SqlBuilder.concat("SELECT CDTCODE,CDTDESIGNATION,CDTNBUNITE,CDTPORTEQUIVALENCE FROM CONDITIONNEMENT WHERE CDTCODE='", conditioningCode.replace("'", "''"), "' "));
            if (!packagingUnits.isEmpty()) {
                packagingUnit = (PackagingUnit) packagingUnits.get(0);
            }

            // An empty code or a missing unit leaves the line's conditioning fields as they were.
            if (!"".equals(conditioningCode) && packagingUnit != null) {
                orderLines.getField("ODLCONDITIONNEMENT").setString(packagingUnit.label);
                orderLines.getField("ODLUNITECONDITIONNEMENT").setInt(packagingUnit.unitCount);
            }

            // Clear package table
            packageTable.clear();

            // Call applyPackagingLines
            applyPackagingLines();
        }
    }

    /**
     * Returns the access path and file name, concatenated, of the last document attached to a task
     * whose subject is the article's formatted PDF name. Returns "" when none exists.
     */
    public final String getDocumentPath(int articleNo) {
        String pdfCode = SqlBuilder.pad(articleNo, "");
        String path = "";

        String query = "SELECT DOCCHEMINACCES, DOCNOMFICHIER  FROM DOCUMENT  INNER JOIN  DOCUMENTTASKS ON  DOCUMENT.DOCNODOCUMENT = DOCUMENTTASKS.DORNODOCUMENT  INNER JOIN  TASKS ON  DOCUMENTTASKS.DORNOTASK = TASKS.TASNOTASKS  WHERE TASKS.TASSUBJECT = '" + context.getString(R.string.MEDICS_PDF_NAME, pdfCode) + "'";

        Cursor documentCursor = DatabaseProvider.getDatabase(context).rawQuery(query, null);
        try {
            // moveToLast selects the last matching row. With no ORDER BY, which row comes last is
            // left to the database.
            if (documentCursor.moveToLast()) {
                path += documentCursor.getString(documentCursor.getColumnIndex("DOCCHEMINACCES"));
                path += documentCursor.getString(documentCursor.getColumnIndex("DOCNOMFICHIER"));
            }
        } finally {
            documentCursor.close();
        }

        return path;
    }

    /**
     * True when the article exists with ARTSTOCKMODE 1.
     */
    public final boolean isStockManaged(int noArticle) {
        String sql = "SELECT ARTSTOCKMODE FROM ARTICLE WHERE ARTNOARTICLE=";
        sql = ColumnRegistry.formatQuery(noArticle,sql," AND ARTSTOCKMODE=1");

        Cursor c = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
        boolean b = c.getCount() > 0;
        c.close();
        return b;
    }

    /**
     * The cache key is "articleNo/packageCode", for example "123/PK", or "123/" with no packaging.
     * The default price is returned when special printing is off or the cached entry is blank or
     * 0.
     */
    public final double getCachedPrice(OrderLineItem article, double defaultPrice) {
        SessionManager session = SessionManager.getInstance(context);
        boolean hasHumanPrices = session.hasSpecialPrinting;

        String packageCode = (article.packaging == null) ? "" : article.packaging.code;
        String key = String.valueOf(article.articleNo).concat("/").concat(packageCode);
        String cachedPrice = (String) byCodeCache.get(key);

        if (!hasHumanPrices || StringUtils2.isBlank(cachedPrice) || Double.parseDouble(cachedPrice) == 0) {
            return defaultPrice;
        }

        return Double.parseDouble(cachedPrice);
    }

    /**
     * An article is eligible for a free line only when free lines are allowed, its computed unit
     * price is exactly 0, and it is not already a free article.
     */
    public final boolean isFreeEligible(int articleNo) {
        boolean freeArticle = isFreeArticle(articleNo);
        SessionManager session = SessionManager.getInstance(context);

        return session.settings.freeLinesAllowed &&
                (computeUnitPrice(articleNo, false, true, session.hasSpecialPrinting) == 0) &&
                !freeArticle;
    }

    /**
     * Returns the first row of the configured presentation expression for the article, or "" when
     * there is none. The column list and join text are inserted into the SQL as they stand.
     */
    public final String getPresentationArticle(int articleNo) {

        String query = "SELECT " + cacheHolder.selectColumns + " as PRESENTATIONARTICLE  FROM ARTICLE " + cacheHolder.joinClause + " WHERE ARTNOARTICLE = " + articleNo + "  ORDER BY ARTNOARTICLE";
        Cursor c = DatabaseProvider.getDatabase(context).rawQuery(query, null);

        String presentationArticle = "";
        if (c.moveToNext()) {
            presentationArticle = c.getString(0);

        }

        c.close();
        return presentationArticle;
    }

    public static final int LINE_KIND_OTHER = 9999;
}

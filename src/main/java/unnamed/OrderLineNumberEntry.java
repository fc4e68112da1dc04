/*
 * Takes the values validated in a number-entry dialog for one order line and writes them into the
 * controller's orderLines dataset as paying and free order lines. matches() does the main work: it
 * logs the input, then branches on whether the mode is UPDATE and on the ArticleKind it receives.
 * Each branch either merges the quantity into a matching existing row found with findFrom, or adds
 * a new row and, for assortment headers, its packaging and child lines. All work goes through
 * state held on the activity's order controller: the orderLines cursor and edit state, article,
 * baseAmount, cachedType, barcode and the manual-pricing flag. Because of this, each block reads
 * the fields it needs before the next cursor move. setValues forwards to applyDiscount, and clear
 * refreshes the dialog header from the current article's packaging.
 */
package unnamed;

import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.R;

import java.util.ArrayList;
import java.util.HashMap;

import static fr.fendato.android.nd2.Act_StoreOrder.getActivity;
import static fr.fendato.android.nd2.Act_StoreOrder.getAppConfig;
import static fr.fendato.android.nd2.Act_StoreOrder.getCartAdapter;
import static fr.fendato.android.nd2.Act_StoreOrder.getOrderController;
import static fr.fendato.android.nd2.Act_StoreOrder.updateLineTotal;

/**
 * Implements NumberEntryCallback for one order line. All five fields are final and set in the
 * constructor. Every callback reaches the order data through the activity, either through its
 * orderController field or through the statically imported getOrderController, so this object
 * keeps no order state of its own between calls.
 */
public final class OrderLineNumberEntry implements NumberEntryCallback {

    /**
     * Host screen. The static helpers imported from Act_StoreOrder take it to reach the
     * controller, the app configuration, the cart adapter and the Android activity used for the
     * session and the log.
     */
    public final Act_StoreOrder activity;
    /**
     * Dialog whose header is refreshed. clear() and the free part of the All branch write its
     * package coefficient, and clear() also sets its packaging label.
     */
    public final OrderLineDialog editor;
    /**
     * Only compared against NumberEntryMode.UPDATE. Any other value sends matches() to the branch
     * that creates lines rather than edits the current one.
     */
    public final NumberEntryMode mode;
    /**
     * Despite its name, this value is written as the ODLNOARTICLE search key and passed as the
     * article number to loadAssortment, isFreeArticle, computeUnitPrice, setLineAndApply and
     * addOrderLine.
     */
    public final int lineIndex;
    /**
     * Read only in the Free branch of UPDATE mode. A value of 0.0 makes setLineAndApply receive an
     * explicit zero price, and any other value makes it receive null.
     */
    public final double priceOverride;

    public OrderLineNumberEntry(Act_StoreOrder activity, OrderLineDialog editor,
                                NumberEntryMode mode, int lineIndex, double priceOverride) {
        this.activity = activity;
        this.editor = editor;
        this.mode = mode;
        this.lineIndex = lineIndex;
        this.priceOverride = priceOverride;
    }

    @Override
    public final void finish() {
    }

    /**
     * Passes the five values unchanged to the controller's applyDiscount, with an empty string as
     * the last argument. It does not touch orderLines or the cart itself.
     */
    @Override
    public final void setValues(int value, double checkBoxOnPressed, double id, Double imageId,
                             double holoEditText) {
        this.activity.orderController.applyDiscount(value, checkBoxOnPressed, id, imageId, holoEditText, "");
    }

    @Override
    public final void reset() {
    }

    /**
     * Returns true when the selected branch completes and false as soon as a price check, a line
     * set-up or a save step fails. checkBoxOnPressed (logged as QtyUnitPay) is the paid quantity
     * and id (logged as QtyUnitFree) is the free quantity. imageId is the optional tariff and
     * holoEditText the discount. The cart is refreshed only on success. The barcode is cleared on
     * every path that reaches the end, but the early return-false exits leave it as it is.
     */
    @Override
    public final boolean matches(double checkBoxOnPressed, double id, Double imageId, double holoEditText, ArticleKind notifyDataSetChanged, String keepPosition) {
        // A boxed explicit zero, used as the price for free lines. It is kept apart from null,
        // which setLineAndApply receives instead when priceOverride is non-zero.
        Double zero = 0.0;
        boolean saveOk;
        // The log entry is written before any check, so input that is then rejected with an error
        // dialog is still recorded with the current user.
        EventLogger2.log(getActivity(this.activity), "DialogNumberEntry", "onClickValidate", "QtyUnitPay: " + checkBoxOnPressed + ",QtyUnitFree: " + id + ", Tarif: " + imageId + ", Discount: " + holoEditText + ", DisplayMode: " + notifyDataSetChanged + ", ArtDesign: " + keepPosition + ", ModVouverture: " + this.mode, SessionManager.getInstance(getActivity(this.activity)).currentUser);
        // The session's hasPackaging flag. Together with a non-compact configuration, it decides
        // whether matches() may look up or add a separate row through findFrom or addOrderLine.
        // Without it, every branch falls back to editing or appending through setLineAndApply and
        // addOrderLineAndLog.
        final boolean canSaveOrder = SessionManager.getInstance(getActivity(this.activity)).defSysFlags.hasPackaging;
        // When no tariff was entered, the price labels and the ODLHTBASEBUYPRICE search value
        // below come from computeUnitPrice formatted with priceDecimals, instead of from the
        // tariff.
        final boolean tariffSet = imageId != null;
        // Read from the free-reason dataset's PARCODEPARAM field. It is the ODLWHYFREE search
        // value and the reason argument for every free line. Paid lines get an empty string
        // instead.
        final String currentLinePayStock = getOrderController(this.activity).freeReasons.getField("PARCODEPARAM").asString();
        // Captured before any cursor move, so that after setLineAndApply repositions or rebuilds a
        // row the original line type can be written back into ODLLINETYPE.
        final String lineType = getOrderController(this.activity).orderLines.getField("ODLLINETYPE").asString();
        // -2 marks the cached start position as not yet computed. It is filled once from findLast
        // on the fixed ODLNOARTICLE value and stays on the controller, and every findFrom call
        // below then takes it as its third argument.
        if (getOrderController(this.activity).cachedType == -2) {
            getOrderController(this.activity).cachedType = getOrderController(this.activity).orderLines.findLast(new String[]{"ODLNOARTICLE"}, new String[]{"9996"});
        }
        // Read from the column that codeColumn names while the cursor is still on the edited row.
        // It serves as a search key and is restored on newly built rows, whose code label is then
        // blanked.
        final String currentLineCode = getOrderController(this.activity).orderLines.getField(getOrderController(this.activity).codeColumn).asString();
        // UPDATE mode adjusts the row already under the cursor and may add a second row for the
        // other quantity. The else branch builds rows from the dialog values.
        if (this.mode == NumberEntryMode.UPDATE) {
            switch (notifyDataSetChanged) {
                case FreeArticle:
                case Paying: {
                    // In UPDATE mode an explicit tariff of zero is refused for paying lines. A
                    // null tariff passes and the computed unit price is used later.
                    if (imageId != null && imageId == 0.0) {
                        DialogUtils.showError(this.activity, R.string.error_title_dialog_msg, R.string.error_line_price_zero);
                        return false;
                    }
                    // Example: paid 0 and free 3 saves the current row as it is, without
                    // repricing, and the free quantity is handled in the block below.
                    if (checkBoxOnPressed == 0.0 && id != 0.0) {
                        getOrderController(this.activity).saveOrderLine();
                        saveOk = true;
                    } else {
                        // These four values are read before computeLinePriceQuiet runs, so that
                        // applyAssortmentChildren receives the parent row's position, line number
                        // and article as they were on the edited row.
                        String assortmentType = getOrderController(this.activity).orderLines.getField("ODLTYPEASSORTMENT").asString();
                        int assortmentParentLineIndex = getOrderController(this.activity).orderLines.getCurrentIndex();
                        int assortmentIid = ColumnRegistry.intAt(getOrderController(this.activity).orderLines, assortmentParentLineIndex, "ODLNOORDERLINE");
                        OrderLineItem parentItemLine = getOrderController(this.activity).getArticle();
                        saveOk = getOrderController(this.activity).computeLinePriceQuiet(checkBoxOnPressed, imageId, holoEditText, keepPosition, "");
                        // For an "A" assortment row with price distribution on, a non-zero tariff
                        // becomes the controller's baseAmount before the children are applied. The
                        // false and "" arguments mark this as the paid side.
                        if ("A".equals(assortmentType)) {
                            if (getAppConfig(this.activity).settings.isPriceDistributionEnabled()) {
                                if (!(imageId == null || imageId == 0.0)) {
                                    getOrderController(this.activity).baseAmount = imageId;
                                }
                            }
                            saveOk = Act_StoreOrder.applyAssortmentChildren(this.activity, parentItemLine, false, "", holoEditText, saveOk, assortmentParentLineIndex, assortmentIid);
                        }
                        // A failed reprice stops here, before any free line is looked up or added.
                        if (!saveOk) {
                            return false;
                        }
                    }
                    // A non-zero free quantity is merged into an existing free row when one
                    // matches, or otherwise added as a new row.
                    if (id != 0.0) {
                        int queryInc;
                        // The free quantity is non-zero here, so the flag is 1 for a positive
                        // quantity and 0 for a negative one. For example, id 4 gives 1 and id -2
                        // gives 0. It is matched against ODLQuantityOrderType.
                        if (id >= 0.0) {
                            queryInc = 1;
                        } else {
                            queryInc = 0;
                        }
                        String tariffLabel = String.valueOf(imageId);
                        // When tariffSet is true the label is the tariff's string form. Otherwise
                        // it is the computed unit price formatted with the configured number of
                        // decimals, so that it compares with the stored ODLHTBASEBUYPRICE text.
                        String priceLabel = !tariffSet
                                ? String.valueOf(NumberFormatter.format(getOrderController(this.activity).computeUnitPrice(this.lineIndex, false, false, getAppConfig(this.activity).hasSpecialPrinting),
                                getAppConfig(this.activity).settings.priceDecimals)) : tariffLabel;
                        // The six column names and values are paired by position: article number,
                        // free reason, buy price, order-type flag, code and assortment type.
                        // findFrom starts from cachedType.
                        String[] values = new String[6];
                        ClientDataSet clientDataSet = getOrderController(this.activity).orderLines;
                        String[] data = {"ODLNOARTICLE", "ODLWHYFREE", "ODLHTBASEBUYPRICE", "ODLQuantityOrderType", getOrderController(this.activity).codeColumn, "ODLTYPEASSORTMENT"};
                        values[0] = String.valueOf(this.lineIndex);
                        values[1] = currentLinePayStock;
                        values[2] = priceLabel;
                        values[3] = String.valueOf(queryInc);
                        values[4] = currentLineCode;
                        values[5] = getOrderController(this.activity).getArticle().getType().value;
                        int packageArticleAdded = clientDataSet.findFrom(data, values, getOrderController(this.activity).cachedType);
                        // For assortment type "A", the search is repeated without the buy-price
                        // column and its result replaces the first one, so an assortment row
                        // matches whatever its stored price.
                        if (getOrderController(this.activity).getArticle().getType().value.equals("A")) {
                            packageArticleAdded = getOrderController(this.activity).orderLines.findFrom(new String[]{"ODLNOARTICLE", "ODLWHYFREE", "ODLQuantityOrderType", getOrderController(this.activity).codeColumn, "ODLTYPEASSORTMENT"},
                                    new String[]{String.valueOf(this.lineIndex), currentLinePayStock, String.valueOf(queryInc), currentLineCode, getOrderController(this.activity).getArticle().getType().value}, getOrderController(this.activity).cachedType);
                        }
                        // Only a row other than the one under the cursor counts as a match. -1
                        // means nothing matched.
                        boolean lineFound = packageArticleAdded != getOrderController(this.activity).orderLines.getCurrentIndex() && packageArticleAdded != -1;
                        if (canSaveOrder && lineFound && !getAppConfig(this.activity).isCompact) {
                            // An uncommitted edit on the current row is discarded, but only when
                            // the dataset is not in BROWSE state, before the cursor moves to the
                            // matched free row.
                            if (getOrderController(this.activity).orderLines.state != EditMode.BROWSE) {
                                getOrderController(this.activity).orderLines.cancelEdit();
                            }
                            getOrderController(this.activity).orderLines.moveTo(packageArticleAdded);
                            // These values are read after moveTo, so they describe the matched
                            // free row and not the row that was edited.
                            String freeAssortmentType = getOrderController(this.activity).orderLines.getField("ODLTYPEASSORTMENT").asString();
                            int freeLineIndex = getOrderController(this.activity).orderLines.getCurrentIndex();
                            int assortmentIid2 = ColumnRegistry.intAt(getOrderController(this.activity).orderLines, freeLineIndex, "ODLNOORDERLINE");
                            OrderLineItem freeItemLine = getOrderController(this.activity).getArticle();
                            // The matched row is recomputed with the quantity from
                            // ColumnRegistry.plusField over its ODLQUANTITYORDER and id, and with
                            // the free reason as the last argument.
                            saveOk = getOrderController(this.activity).recalculateLine(ColumnRegistry.plusField(getOrderController(this.activity).orderLines, "ODLQUANTITYORDER", id), imageId, holoEditText, keepPosition, currentLinePayStock);
                            if ("A".equals(freeAssortmentType)) {
                                if (getAppConfig(this.activity).settings.isPriceDistributionEnabled()) {
                                    if (!(imageId == null || imageId == 0.0)) {
                                        getOrderController(this.activity).baseAmount = imageId;
                                    }
                                }
                                // Here true and the free reason are passed, which marks the
                                // children as belonging to a free line, unlike the paid-side call
                                // above.
                                saveOk = Act_StoreOrder.applyAssortmentChildren(this.activity, freeItemLine, true, currentLinePayStock, holoEditText, saveOk, freeLineIndex, assortmentIid2);
                            }
                            if (!saveOk) {
                                return false;
                            }
                            // A successful merge leaves the switch straight away, which skips
                            // building a new row and goes to the cart refresh.
                            break;
                        }
                        // No row to merge into, so a new free row is built. The article is
                        // reloaded from the article number and set as the controller's current
                        // article before setLineAndApply uses it.
                        OrderLineItem parentItemLine2 = getOrderController(this.activity).loadAssortment(this.lineIndex, getOrderController(this.activity).isFreeArticle(this.lineIndex), false);
                        getOrderController(this.activity).article = parentItemLine2;
                        boolean lineSet = getOrderController(this.activity).setLineAndApply(this.lineIndex, keepPosition, 0, 0, zero);
                        // The saved line type is written back before the result is checked, so the
                        // field is reset even when the set-up failed.
                        getOrderController(this.activity).orderLines.getField("ODLLINETYPE").setValue(lineType);
                        if (!lineSet) {
                            return false;
                        }
                        getOrderController(this.activity).orderLines.getField(getOrderController(this.activity).codeColumn).setValue(currentLineCode);
                        getOrderController(this.activity).orderLines.getField(getOrderController(this.activity).codeLabelColumn).setValue("");
                        getOrderController(this.activity).setManualPricing(false);
                        // The row is added with the free quantity, an explicit zero price and the
                        // discount currently in ODLDISCOUNT. That discount is read again straight
                        // after the add and passed on to the product lines.
                        saveOk = getOrderController(this.activity).addOrderLineAndLog(id, zero, getOrderController(this.activity).orderLines.getField("ODLDISCOUNT").asDouble(), keepPosition, currentLinePayStock);
                        double discount = getOrderController(this.activity).orderLines.getField("ODLDISCOUNT").asDouble();
                        // The default header position is the last row. For example, with 7 rows it
                        // is 6. It is replaced when a packaging line is added below.
                        int headerLineIndex = getOrderController(this.activity).orderLines.size() - 1;
                        if (parentItemLine2.getType() == ArticleType.ASSORTMENT_HEADER) {
                            if (getAppConfig(this.activity).settings.isPriceDistributionEnabled()) {
                                if (!(imageId == null || imageId == 0.0)) {
                                    getOrderController(this.activity).baseAmount = imageId;
                                }
                            }
                            // Without packaging the code is empty. The barcode label is used only
                            // for an EAN-128 barcode that has a non-null label.
                            String packagingCode = parentItemLine2.getPackaging() != null ? parentItemLine2.getPackaging().code : "";
                            String barcode = getOrderController(this.activity).isEan128Barcode() && getOrderController(this.activity).barcode.label != null
                                    ? getOrderController(this.activity).barcode.label : "";
                            if (SessionManager.getInstance(getActivity(this.activity)).defSysFlags.hasPackaging && !getAppConfig(this.activity).isCompact) {
                                HashMap<String, String> priceParams = new HashMap<>();
                                priceParams.put("CodePackaging", packagingCode);
                                // Adds the assortment header's packaging row with CodePackaging as
                                // a price parameter and 1 in the position where other calls pass
                                // the order-type flag.
                                headerLineIndex = getOrderController(this.activity).addOrderLine(parentItemLine2.articleNo, currentLinePayStock, getOrderController(this.activity).getArticle().discount, 1, barcode, parentItemLine2.getType().value, priceParams);
                            }
                            // A negative index from addOrderLine falls back to the last row. On
                            // success, the OrderLineCost stored under the new row's ODLNOORDERLINE
                            // has its cost set to 0.0 and is put back under the same key.
                            if (headerLineIndex < 0) {
                                headerLineIndex = getOrderController(this.activity).orderLines.size() - 1;
                            } else if (SessionManager.getInstance(getActivity(this.activity)).defSysFlags.hasPackaging && !getAppConfig(this.activity).isCompact) {
                                int headerLineNo = ColumnRegistry.intAt(getOrderController(this.activity).orderLines, headerLineIndex, "ODLNOORDERLINE");
                                OrderLineCost orderLineCost = (OrderLineCost) getOrderController(this.activity).assortmentLines.get(headerLineNo);
                                orderLineCost.cost = 0.0;
                                getOrderController(this.activity).assortmentLines.put(headerLineNo, orderLineCost);
                            }
                            // Builds the assortment's product lines under the header row, using
                            // the free quantity, the free reason and the discount read after the
                            // add.
                            Act_StoreOrder.applyProductLines(this.activity, headerLineIndex, id, currentLinePayStock, parentItemLine2, discount);
                        }
                        if (!saveOk) {
                            return false;
                        }
                    }
                    break;
                }
                case Free: {
                    // In the Free kind a zero tariff is refused only when a paid quantity was also
                    // entered, because a free-only row may carry no price.
                    if (imageId != null && imageId == 0.0 && checkBoxOnPressed != 0.0) {
                        DialogUtils.showError(this.activity, R.string.error_title_dialog_msg, R.string.error_line_price_zero);
                        return false;
                    }
                    // 1 when the paid quantity is positive, 0 when it is zero, -1 otherwise
                    int payQtySign = checkBoxOnPressed > 0.0 ? 1 : checkBoxOnPressed == 0.0 ? 0 : -1;
                    boolean lockLine;
                    // Example: paid 2 and free 0 sets lockLine without repricing. The current row
                    // is then saved, or removed, in the price check below instead of being
                    // recomputed as a free row.
                    if (payQtySign != 0 && id == 0.0) {
                        lockLine = true;
                        saveOk = true;
                    } else {
                        String assortmentType = getOrderController(this.activity).orderLines.getField("ODLTYPEASSORTMENT").asString();
                        int assortmentParentLineIndex = getOrderController(this.activity).orderLines.getCurrentIndex();
                        int assortmentIid = ColumnRegistry.intAt(getOrderController(this.activity).orderLines, assortmentParentLineIndex, "ODLNOORDERLINE");
                        OrderLineItem orderLineItem2 = getOrderController(this.activity).getArticle();
                        // The current row is repriced as a free row: the free quantity, the
                        // explicit zero price, the discount and the free reason.
                        saveOk = getOrderController(this.activity).computeLinePriceQuiet(id, zero, holoEditText, keepPosition, currentLinePayStock);
                        if ("A".equals(assortmentType)) {
                            if (getAppConfig(this.activity).settings.isPriceDistributionEnabled()) {
                                if (!(imageId == null || imageId == 0.0)) {
                                    getOrderController(this.activity).baseAmount = imageId;
                                }
                            }
                            saveOk = Act_StoreOrder.applyAssortmentChildren(this.activity, orderLineItem2, true, currentLinePayStock, holoEditText, saveOk, assortmentParentLineIndex, assortmentIid);
                        }
                        if (!saveOk) {
                            return false;
                        }
                        lockLine = false;
                    }
                    // The paid part goes ahead only when there is a usable price, either a
                    // non-zero tariff or a non-zero unit price computed for the article. Otherwise
                    // the else branch below handles it.
                    if (imageId != null && imageId != 0.0
                            || getOrderController(this.activity).computeUnitPrice(this.lineIndex, false, true, getAppConfig(this.activity).hasSpecialPrinting) != 0.0) {
                        if (lockLine) {
                            // A locked row was not repriced above, so it is saved here as it is
                            // before any paying row is touched.
                            getOrderController(this.activity).saveOrderLine();
                        }
                        if (payQtySign != 0) {
                            // payQtySign is non-zero here, so a positive paid quantity gives 1 and
                            // a negative one gives 0.
                            int quantityOrderType = payQtySign >= 0 ? 1 : 0;
                            int addedLineIndex;
                            // addOrderLine is tried only with packaging enabled and a non-compact
                            // configuration. Otherwise -1 forces the fallback that builds a paying
                            // row through setLineAndApply.
                            if (canSaveOrder && !getAppConfig(this.activity).isCompact) {
                                OrderEditor orderEditor = getOrderController(this.activity);
                                String currentLineType = getOrderController(this.activity).getArticle().getType().value;
                                addedLineIndex = orderEditor.addOrderLine(this.lineIndex, "", holoEditText, quantityOrderType, currentLineCode, currentLineType, null);
                            } else {
                                addedLineIndex = -1;
                            }
                            // A separate paying row was returned, so the cursor moves onto it and
                            // its quantity is recomputed with the paid quantity and an empty free
                            // reason.
                            if (addedLineIndex != getOrderController(this.activity).orderLines.getCurrentIndex() && addedLineIndex != -1) {
                                getOrderController(this.activity).orderLines.moveTo(addedLineIndex);
                                String assortmentType = getOrderController(this.activity).orderLines.getField("ODLTYPEASSORTMENT").asString();
                                int packageArticleAdded = getOrderController(this.activity).orderLines.getCurrentIndex();
                                int assortmentIid2 = ColumnRegistry.intAt(getOrderController(this.activity).orderLines, packageArticleAdded, "ODLNOORDERLINE");
                                OrderLineItem parentItemLine = getOrderController(this.activity).getArticle();
                                saveOk = getOrderController(this.activity).recalculateLine(ColumnRegistry.plusField(getOrderController(this.activity).orderLines, "ODLQUANTITYORDER", checkBoxOnPressed), imageId, holoEditText, keepPosition, "");
                                if ("A".equals(assortmentType)) {
                                    if (getAppConfig(this.activity).settings.isPriceDistributionEnabled()) {
                                        if (!(imageId == null || imageId == 0.0)) {
                                            getOrderController(this.activity).baseAmount = imageId;
                                        }
                                    }
                                    saveOk = Act_StoreOrder.applyAssortmentChildren(this.activity, parentItemLine, false, "", holoEditText, saveOk, packageArticleAdded, assortmentIid2);
                                }
                                if (!saveOk) {
                                    return false;
                                }
                            } else {
                                // priceOverride decides whether setLineAndApply gets an explicit
                                // zero price or null.
                                boolean lineSet = this.priceOverride == 0.0
                                        ? getOrderController(this.activity).setLineAndApply(this.lineIndex, keepPosition, 0, 0, zero)
                                        : getOrderController(this.activity).setLineAndApply(this.lineIndex, keepPosition, 0, 0, null);
                                getOrderController(this.activity).orderLines.getField("ODLLINETYPE").setValue(lineType);
                                if (!lineSet) {
                                    // This path returns false when setting the line fails, so
                                    // callers do not treat it as done.
                                    return false;
                                }
                                getOrderController(this.activity).orderLines.getField(getOrderController(this.activity).codeColumn).setValue(currentLineCode);
                                getOrderController(this.activity).orderLines.getField(getOrderController(this.activity).codeLabelColumn).setValue("");
                                getOrderController(this.activity).setManualPricing(false);
                                // The paying row is added with the paid quantity, the tariff and
                                // the discount, and an empty free reason.
                                saveOk = getOrderController(this.activity).addOrderLineAndLog(checkBoxOnPressed, imageId, holoEditText, keepPosition, "");
                                // The article is reloaded after the add. Only an assortment header
                                // goes on to get a packaging row and product lines.
                                OrderLineItem parentItemLine3 = getOrderController(this.activity).loadAssortment(this.lineIndex, getOrderController(this.activity).isFreeArticle(this.lineIndex), false);
                                if (parentItemLine3.getType() == ArticleType.ASSORTMENT_HEADER) {
                                    if (getAppConfig(this.activity).settings.isPriceDistributionEnabled()) {
                                        if (!(imageId == null || imageId == 0.0)) {
                                            getOrderController(this.activity).baseAmount = imageId;
                                        }
                                    }
                                    int packageArticleAdded = getOrderController(this.activity).orderLines.size() - 1;
                                    String packagingCode = parentItemLine3.getPackaging() != null ? parentItemLine3.getPackaging().code : "";
                                    String barcode = getOrderController(this.activity).isEan128Barcode() && getOrderController(this.activity).barcode.label != null
                                            ? getOrderController(this.activity).barcode.label : "";
                                    if (SessionManager.getInstance(getActivity(this.activity)).defSysFlags.hasPackaging && !getAppConfig(this.activity).isCompact) {
                                        HashMap<String, String> productIdParam = new HashMap<>();
                                        productIdParam.put("CodePackaging", packagingCode);
                                        // The free reason goes onto the packaging row only for an
                                        // article that comes from an assortment. Otherwise it is
                                        // empty.
                                        packageArticleAdded = getOrderController(this.activity).addOrderLine(parentItemLine3.articleNo, parentItemLine3.fromAssortment ? parentItemLine3.freeReason : "", getOrderController(this.activity).getArticle().discount, 1, barcode, parentItemLine3.getType().value, productIdParam);
                                    }
                                    if (packageArticleAdded < 0) {
                                        packageArticleAdded = getOrderController(this.activity).orderLines.size() - 1;
                                    } else if (SessionManager.getInstance(getActivity(this.activity)).defSysFlags.hasPackaging && !getAppConfig(this.activity).isCompact) {
                                        int headerLineNo = ColumnRegistry.intAt(getOrderController(this.activity).orderLines, packageArticleAdded, "ODLNOORDERLINE");
                                        OrderLineCost orderLineCost = (OrderLineCost) getOrderController(this.activity).assortmentLines.get(headerLineNo);
                                        orderLineCost.cost = 0.0;
                                        getOrderController(this.activity).assortmentLines.put(headerLineNo, orderLineCost);
                                    }
                                    // The product lines get the paid quantity, an empty free
                                    // reason and the discount entered in the dialog.
                                    Act_StoreOrder.applyProductLines(this.activity, packageArticleAdded, checkBoxOnPressed, "", parentItemLine3, holoEditText);
                                }
                                if (!saveOk) {
                                    return false;
                                }
                            }
                        }
                    } else {
                        // No usable price with a paid quantity: the row is put back into edit mode
                        // so the user can correct it, the error is shown, and the break returns
                        // false without refreshing the cart.
                        if (payQtySign != 0) {
                            if (getOrderController(this.activity).orderLines.state == EditMode.BROWSE) {
                                getOrderController(this.activity).orderLines.edit();
                            }
                            DialogUtils.showError(this.activity, R.string.error_title_dialog_msg, R.string.error_line_price_zero);
                            saveOk = false;
                            break;
                        }
                        if (lockLine) {
                            getOrderController(this.activity).orderLines.deleteRecord();
                        }
                    }
                    break;
                }
                default:
                    saveOk = true;
                    break;
            }
        } else {
            // Creation mode. Each kind first tries to fold the quantity into a row returned by
            // addOrderLine, and otherwise appends through addOrderLineAndLog.
            switch (notifyDataSetChanged) {
                case FreeArticle:
                case Paying: {
                    int lockValue;
                    // Example: a paid quantity of 0 or 5 gives 1, and -3 gives 0. The value goes
                    // into addOrderLine's order-type position.
                    if (checkBoxOnPressed >= 0.0) {
                        lockValue = 1;
                    } else {
                        lockValue = 0;
                    }
                    // String.valueOf of the tariff is kept only when a tariff was given. Otherwise
                    // it is replaced by the formatted computed unit price.
                    String priceReturn = String.valueOf(imageId);
                    if (!tariffSet) {
                        priceReturn = String.valueOf(NumberFormatter.format(getOrderController(this.activity).computeUnitPrice(this.lineIndex, false, false, getAppConfig(this.activity).hasSpecialPrinting), getAppConfig(this.activity).settings.priceDecimals));
                    }
                    int c;
                    if (canSaveOrder && !getAppConfig(this.activity).isCompact) {
                        // Assortment type "A" is added without price parameters. Other types carry
                        // the buy price in ODLHTBASEBUYPRICE.
                        if (getOrderController(this.activity).getArticle().getType().value.equals("A")) {
                            OrderEditor orderEditor = getOrderController(this.activity);
                            String currentLineType = getOrderController(this.activity).getArticle().getType().value;
                            c = orderEditor.addOrderLine(this.lineIndex, "", holoEditText, lockValue, currentLineCode, currentLineType, null);
                        } else {
                            HashMap<String, String> priceParams = new HashMap<>();
                            priceParams.put("ODLHTBASEBUYPRICE", priceReturn);
                            OrderEditor orderEditor = getOrderController(this.activity);
                            String currentLineType = getOrderController(this.activity).getArticle().getType().value;
                            c = orderEditor.addOrderLine(this.lineIndex, "", holoEditText, lockValue, currentLineCode, currentLineType, priceParams);
                        }
                    } else {
                        c = -1;
                    }
                    if (c != getOrderController(this.activity).orderLines.getCurrentIndex() && c != -1) {
                        // Unlike the UPDATE branch, the pending edit is cancelled here without
                        // checking the dataset state, before the cursor moves to the returned row.
                        getOrderController(this.activity).orderLines.cancelEdit();
                        getOrderController(this.activity).orderLines.moveTo(c);
                        String assortmentType = getOrderController(this.activity).orderLines.getField("ODLTYPEASSORTMENT").asString();
                        int assortmentQtyIndex = getOrderController(this.activity).orderLines.getCurrentIndex();
                        int assortmentQtyLineNo = ColumnRegistry.intAt(getOrderController(this.activity).orderLines, assortmentQtyIndex, "ODLNOORDERLINE");
                        OrderLineItem assortmentItemLine = getOrderController(this.activity).getArticle();
                        saveOk = getOrderController(this.activity).recalculateLine(ColumnRegistry.plusField(getOrderController(this.activity).orderLines, "ODLQUANTITYORDER", checkBoxOnPressed), imageId, holoEditText, keepPosition, "");
                        if ("A".equals(assortmentType)) {
                            if (getAppConfig(this.activity).settings.isPriceDistributionEnabled()) {
                                if (imageId != null) {
                                    if (imageId != 0.0) {
                                        getOrderController(this.activity).baseAmount = imageId;
                                    }
                                }
                            }
                            saveOk = Act_StoreOrder.applyAssortmentChildren(this.activity, assortmentItemLine, false, "", holoEditText, saveOk, assortmentQtyIndex, assortmentQtyLineNo);
                        }
                        if (!saveOk) {
                            return false;
                        }
                        break;
                    }
                    // Manual pricing is switched off before the add, so the paying row is priced
                    // by the controller. The assortment header lines are then applied for the
                    // article with an empty free reason.
                    getOrderController(this.activity).setManualPricing(false);
                    saveOk = getOrderController(this.activity).addOrderLineAndLog(checkBoxOnPressed, imageId, holoEditText, keepPosition, "");
                    Act_StoreOrder.applyAssortmentHeaderLines(this.activity, this.lineIndex, imageId, holoEditText, "");
                    if (!saveOk) {
                        return false;
                    }
                    break;
                }
                case Free: {
                    // In the Free kind a positive paid quantity is refused with the zero-price
                    // error. For example, paid 2 is rejected, while 0 or a negative value passes.
                    if (checkBoxOnPressed > 0.0) {
                        DialogUtils.showError(this.activity, R.string.error_title_dialog_msg, R.string.error_line_price_zero);
                        return false;
                    }
                    int lockValue;
                    // Example: free 0 or 3 gives 1, and -1 gives 0. It is used as the
                    // ODLQuantityOrderType search value below.
                    if (id >= 0.0) {
                        lockValue = 1;
                    } else {
                        lockValue = 0;
                    }
                    // Looks for a free row with the same article, free reason, order-type flag,
                    // code and assortment type, starting from cachedType.
                    int idx = getOrderController(this.activity).orderLines.findFrom(new String[]{"ODLNOARTICLE", "ODLWHYFREE", "ODLQuantityOrderType", getOrderController(this.activity).codeColumn, "ODLTYPEASSORTMENT"},
                            new String[]{String.valueOf(this.lineIndex), currentLinePayStock, String.valueOf(lockValue), currentLineCode, getOrderController(this.activity).getArticle().getType().value}, getOrderController(this.activity).cachedType);
                    boolean lineFound = idx != getOrderController(this.activity).orderLines.getCurrentIndex() && idx != -1;
                    // A match other than the current row is merged: the edit is cancelled, the
                    // cursor moves, and the row is recomputed with the free quantity and the free
                    // reason.
                    if (canSaveOrder && lineFound && !getAppConfig(this.activity).isCompact) {
                        getOrderController(this.activity).orderLines.cancelEdit();
                        getOrderController(this.activity).orderLines.moveTo(idx);
                        String assortmentType = getOrderController(this.activity).orderLines.getField("ODLTYPEASSORTMENT").asString();
                        int assortmentQtyIndex = getOrderController(this.activity).orderLines.getCurrentIndex();
                        int assortmentQtyLineNo = ColumnRegistry.intAt(getOrderController(this.activity).orderLines, assortmentQtyIndex, "ODLNOORDERLINE");
                        OrderLineItem assortmentItemLine = getOrderController(this.activity).getArticle();
                        saveOk = getOrderController(this.activity).recalculateLine(ColumnRegistry.plusField(getOrderController(this.activity).orderLines, "ODLQUANTITYORDER", id), imageId, holoEditText, keepPosition, currentLinePayStock);
                        if ("A".equals(assortmentType)) {
                            if (getAppConfig(this.activity).settings.isPriceDistributionEnabled()) {
                                if (imageId != null) {
                                    if (imageId != 0.0) {
                                        getOrderController(this.activity).baseAmount = imageId;
                                    }
                                }
                            }
                            saveOk = Act_StoreOrder.applyAssortmentChildren(this.activity, assortmentItemLine, true, currentLinePayStock, holoEditText, saveOk, assortmentQtyIndex, assortmentQtyLineNo);
                        }
                        if (!saveOk) {
                            return false;
                        }
                        break;
                    }
                    // No mergeable row, so a free row is appended with the free quantity, the
                    // tariff and the free reason, and the header lines are applied with the same
                    // reason.
                    getOrderController(this.activity).setManualPricing(false);
                    saveOk = getOrderController(this.activity).addOrderLineAndLog(id, imageId, holoEditText, keepPosition, currentLinePayStock);
                    Act_StoreOrder.applyAssortmentHeaderLines(this.activity, this.lineIndex, imageId, holoEditText, currentLinePayStock);
                    if (!saveOk) {
                        return false;
                    }
                    break;
                }
                case All: {
                    int lockValue;
                    // Example: paid 0 or 2 gives 1, and -1 gives 0. It is passed to addOrderLine
                    // for the paid row.
                    if (checkBoxOnPressed >= 0.0) {
                        lockValue = 1;
                    } else {
                        lockValue = 0;
                    }
                    boolean paidLineHandled;
                    // In the All case the paid part is processed first, then the free part.
                    // paidLineHandled records that a paid line was handled.
                    if (checkBoxOnPressed != 0.0) {
                        String priceReturn = String.valueOf(imageId);
                        if (!tariffSet) {
                            priceReturn = String.valueOf(NumberFormatter.format(getOrderController(this.activity).computeUnitPrice(this.lineIndex, false, false, getAppConfig(this.activity).hasSpecialPrinting), getAppConfig(this.activity).settings.priceDecimals));
                        }
                        int c;
                        if (canSaveOrder && !getAppConfig(this.activity).isCompact) {
                            if (getOrderController(this.activity).getArticle().getType().value.equals("A")) {
                                OrderEditor orderEditor = getOrderController(this.activity);
                                String currentLineType = getOrderController(this.activity).getArticle().getType().value;
                                c = orderEditor.addOrderLine(this.lineIndex, "", holoEditText, lockValue, currentLineCode, currentLineType, null);
                            } else {
                                HashMap<String, String> priceParams = new HashMap<>();
                                priceParams.put("ODLHTBASEBUYPRICE", priceReturn);
                                OrderEditor orderEditor = getOrderController(this.activity);
                                String currentLineType = getOrderController(this.activity).getArticle().getType().value;
                                c = orderEditor.addOrderLine(this.lineIndex, "", holoEditText, lockValue, currentLineCode, currentLineType, priceParams);
                            }
                        } else {
                            c = -1;
                        }
                        // A separate paid row was returned. Here it is repriced with
                        // computeLinePriceQuiet, not recalculateLine, using the quantity from
                        // plusField over the paid quantity.
                        if (c != getOrderController(this.activity).orderLines.getCurrentIndex() && c != -1) {
                            getOrderController(this.activity).orderLines.cancelEdit();
                            getOrderController(this.activity).orderLines.moveTo(c);
                            String assortmentType = getOrderController(this.activity).orderLines.getField("ODLTYPEASSORTMENT").asString();
                            int assortmentQtyIndex = getOrderController(this.activity).orderLines.getCurrentIndex();
                            int assortmentQtyLineNo = ColumnRegistry.intAt(getOrderController(this.activity).orderLines, assortmentQtyIndex, "ODLNOORDERLINE");
                            OrderLineItem assortmentItemLine = getOrderController(this.activity).getArticle();
                            saveOk = getOrderController(this.activity).computeLinePriceQuiet(ColumnRegistry.plusField(getOrderController(this.activity).orderLines, "ODLQUANTITYORDER", checkBoxOnPressed), imageId, holoEditText, keepPosition, "");
                            if ("A".equals(assortmentType)) {
                                if (getAppConfig(this.activity).settings.isPriceDistributionEnabled()) {
                                    if (!(imageId == null || imageId == 0.0)) {
                                        getOrderController(this.activity).baseAmount = imageId;
                                    }
                                }
                                saveOk = Act_StoreOrder.applyAssortmentChildren(this.activity, assortmentItemLine, false, "", holoEditText, saveOk, assortmentQtyIndex, assortmentQtyLineNo);
                            }
                            if (!saveOk) {
                                return false;
                            }
                        } else {
                            getOrderController(this.activity).setManualPricing(false);
                            OrderEditor orderEditor = getOrderController(this.activity);
                            // firstOnOpen is cleared only for the duration of addOrderLineAndLog
                            // and set back to true right after, so the flag stays true outside
                            // this call.
                            orderEditor.orderLines.firstOnOpen = false;
                            saveOk = orderEditor.addOrderLineAndLog(checkBoxOnPressed, imageId, holoEditText, keepPosition, "");
                            orderEditor.orderLines.firstOnOpen = true;
                            OrderLineItem orderLineItem = getOrderController(this.activity).loadAssortment(this.lineIndex, getOrderController(this.activity).isFreeArticle(this.lineIndex), false);
                            if (orderLineItem.getType() == ArticleType.ASSORTMENT_HEADER) {
                                // When the assortment header reports missing articles, the user is
                                // shown them in a message, but the header is still expanded.
                                if (!orderLineItem.missingArticles.equals("")) {
                                    DialogUtils.showMessage(this.activity, this.activity.getString(R.string.order_assortment_message) + orderLineItem.missingArticles);
                                }
                                if (getAppConfig(this.activity).settings.isPriceDistributionEnabled()) {
                                    if (!(imageId == null || imageId == 0.0)) {
                                        getOrderController(this.activity).baseAmount = imageId;
                                    }
                                }
                                // headerQuantity is read from the last row, which
                                // addOrderLineAndLog has just appended, and it scales every child
                                // quantity below.
                                int packageArticleAdded = getOrderController(this.activity).orderLines.size() - 1;
                                double headerQuantity = ColumnRegistry.doubleAt(getOrderController(this.activity).orderLines, packageArticleAdded, "ODLQUANTITYORDER");
                                double total = getOrderController(this.activity).baseAmount;
                                // Both maps are keyed by the child's position in the assortment
                                // list. They stay empty when price distribution is off, so each
                                // child then falls back to 0.0.
                                HashMap<Integer, Double> readValue = new HashMap<>();
                                HashMap<Integer, Double> percentages = new HashMap<>();
                                if (getAppConfig(this.activity).settings.isPriceDistributionEnabled()) {
                                    // distributeTotal receives the header quantity and the
                                    // baseAmount total and fills readValue and percentages.
                                    getOrderController(this.activity).distributeTotal(orderLineItem, headerQuantity, total, readValue, percentages);
                                }
                                // The header's ODLNOORDERLINE becomes each child's
                                // assortmentLineId. It is re-read when a packaging row replaces
                                // the header index.
                                int assortmentItem = ColumnRegistry.intAt(getOrderController(this.activity).orderLines, packageArticleAdded, "ODLNOORDERLINE");
                                String packagingCode = orderLineItem.getPackaging() != null ? orderLineItem.getPackaging().code : "";
                                String barcode = getOrderController(this.activity).isEan128Barcode() && getOrderController(this.activity).barcode.label != null
                                        ? getOrderController(this.activity).barcode.label : "";
                                if (SessionManager.getInstance(getActivity(this.activity)).defSysFlags.hasPackaging && !getAppConfig(this.activity).isCompact) {
                                    HashMap<String, String> priceParams = new HashMap<>();
                                    priceParams.put("CodePackaging", packagingCode);
                                    packageArticleAdded = getOrderController(this.activity).addOrderLine(orderLineItem.articleNo, orderLineItem.fromAssortment ? orderLineItem.freeReason : "", getOrderController(this.activity).getArticle().discount, 1, barcode, orderLineItem.getType().value, priceParams);
                                }
                                if (packageArticleAdded < 0) {
                                    packageArticleAdded = getOrderController(this.activity).orderLines.size() - 1;
                                } else if (SessionManager.getInstance(getActivity(this.activity)).defSysFlags.hasPackaging && !getAppConfig(this.activity).isCompact) {
                                    assortmentItem = ColumnRegistry.intAt(getOrderController(this.activity).orderLines, packageArticleAdded, "ODLNOORDERLINE");
                                    OrderLineCost orderLineCost2 = (OrderLineCost) getOrderController(this.activity).assortmentLines.get(assortmentItem);
                                    orderLineCost2.cost = 0.0;
                                    getOrderController(this.activity).assortmentLines.put(assortmentItem, orderLineCost2);
                                }
                                // The loop works on a copy of the assortment items, while each
                                // child is set as the controller's current article and added as a
                                // row.
                                ArrayList<AssortmentItem> assortmentItemLines = new ArrayList<>(orderLineItem.getAssortmentItems());
                                for (int moveInc = 0; moveInc < assortmentItemLines.size(); moveInc++) {
                                    int articleId = assortmentItemLines.get(moveInc).getArticleNo();
                                    OrderLineItem childLine = getOrderController(this.activity).loadAssortment(articleId, getOrderController(this.activity).isFreeArticle(articleId), true);
                                    double itemQuantity = assortmentItemLines.get(moveInc).getQuantity();
                                    double buyPrice = assortmentItemLines.get(moveInc).getTotalValuePercent();
                                    String label = assortmentItemLines.get(moveInc).getWhyFree();
                                    String packaging = assortmentItemLines.get(moveInc).getNumeric01();
                                    String design = assortmentItemLines.get(moveInc).getText01();
                                    String note = assortmentItemLines.get(moveInc).getText02();
                                    // The child takes the header link, the item quantity as both
                                    // quantity and ratio, the item's value percent as unit price,
                                    // the item's free reason, and the distributed price for its
                                    // position or 0.0.
                                    childLine.assortmentLineId = assortmentItem;
                                    childLine.quantity = itemQuantity;
                                    childLine.unitPrice = buyPrice;
                                    childLine.quantityRatio = itemQuantity;
                                    childLine.freeReason = label;
                                    childLine.priceOverride = readValue.get(moveInc) != null ? readValue.get(moveInc) : 0.0;
                                    getOrderController(this.activity).article = childLine;
                                    // Manual pricing stays on for every child until the loop ends.
                                    getOrderController(this.activity).setManualPricing(true);
                                    // Example: header quantity 3 and item quantity 2 give a child
                                    // row quantity of 6, which drives both the line amount and the
                                    // price-from-total update.
                                    double lineQuantity = headerQuantity * itemQuantity;
                                    getOrderController(this.activity).setLineAmount(lineQuantity, childLine.priceTarget);
                                    getOrderController(this.activity).updatePriceFromTotal(lineQuantity, getOrderController(this.activity).cachedDepositTaxRequest);
                                    // applyingPrice is true only around this computeUnitPrice
                                    // call. The cached deposit-tax request is cleared right after,
                                    // so no later child reuses it.
                                    getOrderController(this.activity).applyingPrice = true;
                                    double computedPrice = getOrderController(this.activity).computeUnitPrice(childLine.articleNo, true, true, !getAppConfig(this.activity).settings.isPriceDistributionEnabled());
                                    getOrderController(this.activity).applyingPrice = false;
                                    getOrderController(this.activity).cachedDepositTaxRequest = null;
                                    boolean specialPrinting = getAppConfig(this.activity).hasSpecialPrinting;
                                    double totalDiscountHT = 1.0;
                                    double discountAmountCalculated;
                                    // Example: with special printing and no distribution, a
                                    // computed rate of 15 gives a factor of 1 - 15/100 = 0.85 for
                                    // the line total. In the other case the dialog discount is
                                    // passed on and the factor stays 1.0.
                                    if (specialPrinting && !getAppConfig(this.activity).settings.isPriceDistributionEnabled()) {
                                        discountAmountCalculated = getOrderController(this.activity).computeDiscountRate(childLine, holoEditText);
                                        totalDiscountHT = 1.0 - discountAmountCalculated / 100.0;
                                    } else {
                                        discountAmountCalculated = holoEditText;
                                    }
                                    double distributed;
                                    // The child's extraAmount is the distribution percentage for
                                    // its position, or 0.0 when distributeTotal set none.
                                    if (percentages.get(moveInc) != null) {
                                        distributed = percentages.get(moveInc);
                                    } else {
                                        distributed = 0.0;
                                    }
                                    childLine.extraAmount = distributed;
                                    childLine.codeA = packaging;
                                    childLine.codeB = design;
                                    childLine.codeC = note;
                                    // The presentation article code is used both for
                                    // setLineAndApply and as the design argument of the add, in
                                    // place of the dialog's value.
                                    String articleCode = getOrderController(this.activity).getPresentationArticle(articleId);
                                    getOrderController(this.activity).setLineAndApply(articleId, articleCode, 0, 0, zero);
                                    OrderEditor childEditor = getOrderController(this.activity);
                                    Double childPrice = computedPrice;
                                    childEditor.orderLines.firstOnOpen = false;
                                    // The child row is added with firstOnOpen turned off around
                                    // the call, like the header add above.
                                    childEditor.addOrderLineAndLog(lineQuantity, childPrice, discountAmountCalculated, articleCode, label);
                                    childEditor.orderLines.firstOnOpen = true;
                                    // Updates the header row's total with the child's item
                                    // quantity, its computed price and the discount factor.
                                    updateLineTotal(this.activity, packageArticleAdded, itemQuantity, computedPrice, totalDiscountHT);
                                }
                                // Manual pricing is turned off again only after the whole loop,
                                // and then the header's totals are recomputed from its assortment
                                // item.
                                getOrderController(this.activity).setManualPricing(false);
                                getOrderController(this.activity).updateAssortmentTotals(packageArticleAdded, orderLineItem);
                            }
                            if (!saveOk) {
                                return false;
                            }
                        }
                        // paidLineHandled stays true even when no row was added, because the paid
                        // quantity was non-zero.
                        paidLineHandled = true;
                    } else {
                        // A paid quantity of zero skips the paid part and counts as success, so
                        // only the free quantity below can still fail.
                        paidLineHandled = false;
                        saveOk = true;
                    }
                    // The free part looks up a row with the same article, free reason, order-type
                    // flag, code and assortment type, starting from cachedType.
                    if (id != 0.0) {
                        int freeQuantityOrderType = id >= 0.0 ? 1 : 0;
                        ClientDataSet packageQtyList = getOrderController(this.activity).orderLines;
                        String[] columns = {"ODLNOARTICLE", "ODLWHYFREE", "ODLQuantityOrderType", getOrderController(this.activity).codeColumn,
                                "ODLTYPEASSORTMENT"};
                        String[] values = new String[5];
                        values[0] = String.valueOf(this.lineIndex);
                        String qtySaleForward = String.valueOf(freeQuantityOrderType);
                        String currentLineType = getOrderController(this.activity).getArticle().getType().value;
                        values[1] = currentLinePayStock;
                        values[2] = qtySaleForward;
                        values[3] = currentLineCode;
                        values[4] = currentLineType;
                        int assortmentQtyIndex = packageQtyList.findFrom(columns, values, getOrderController(this.activity).cachedType);
                        // once the paid line was just added, any matching free line is reused
                        boolean lineFound = paidLineHandled
                                ? assortmentQtyIndex != -1
                                : assortmentQtyIndex != getOrderController(this.activity).orderLines.getCurrentIndex() && assortmentQtyIndex != -1;
                        // The edit is cancelled only when no paid row was just handled, because
                        // after the paid part the cursor sits on the row that was just written.
                        if (canSaveOrder && lineFound && !getAppConfig(this.activity).isCompact) {
                            if (!paidLineHandled) {
                                getOrderController(this.activity).orderLines.cancelEdit();
                            }
                            getOrderController(this.activity).orderLines.moveTo(assortmentQtyIndex);
                            String assortmentType = getOrderController(this.activity).orderLines.getField("ODLTYPEASSORTMENT").asString();
                            int freeLineIndex = getOrderController(this.activity).orderLines.getCurrentIndex();
                            int assortmentQtyLineNo = ColumnRegistry.intAt(getOrderController(this.activity).orderLines, freeLineIndex, "ODLNOORDERLINE");
                            OrderLineItem assortmentItemLine = getOrderController(this.activity).getArticle();
                            // The matched free row is recomputed with the quantity from plusField
                            // over the free quantity, and with the free reason.
                            saveOk = getOrderController(this.activity).recalculateLine(ColumnRegistry.plusField(getOrderController(this.activity).orderLines, "ODLQUANTITYORDER", id), imageId, holoEditText, keepPosition, currentLinePayStock);
                            if ("A".equals(assortmentType)) {
                                if (getAppConfig(this.activity).settings.isPriceDistributionEnabled()) {
                                    if (!(imageId == null || imageId == 0.0)) {
                                        getOrderController(this.activity).baseAmount = imageId;
                                    }
                                }
                                saveOk = Act_StoreOrder.applyAssortmentChildren(this.activity, assortmentItemLine, true, currentLinePayStock, holoEditText, saveOk, freeLineIndex, assortmentQtyLineNo);
                            }
                            if (!saveOk) {
                                return false;
                            }
                            break;
                        }
                        // After a paid row, the free row is built from the ODLARTDESIGN of the row
                        // under the cursor. The dialog header is then refreshed with that row's
                        // ODLQTEPACKAGEARTICLE coefficient.
                        if (paidLineHandled) {
                            String artDesign = getOrderController(this.activity).orderLines.getField("ODLARTDESIGN").asString();
                            boolean lineSet = getOrderController(this.activity).setLineAndApply(this.lineIndex, artDesign, 0, 0, zero);
                            getOrderController(this.activity).orderLines.getField("ODLLINETYPE").setValue(lineType);
                            if (!lineSet) {
                                return false;
                            }
                            double packageQuantity = getOrderController(this.activity).orderLines.getField("ODLQTEPACKAGEARTICLE").asDouble();
                            OrderLineDialog dialog = this.editor;
                            dialog.setPackageCoefficient(packageQuantity);
                            dialog.refreshHeader();
                        }
                        getOrderController(this.activity).orderLines.getField(getOrderController(this.activity).codeColumn).setValue(currentLineCode);
                        getOrderController(this.activity).orderLines.getField(getOrderController(this.activity).codeLabelColumn).setValue("");
                        getOrderController(this.activity).setManualPricing(false);
                        // The free row is added with the free quantity, an explicit zero price and
                        // the discount now in ODLDISCOUNT, which is read again afterwards for the
                        // product lines.
                        saveOk = getOrderController(this.activity).addOrderLineAndLog(id, zero, getOrderController(this.activity).orderLines.getField("ODLDISCOUNT").asDouble(), keepPosition, currentLinePayStock);
                        OrderLineItem parentItemLine = getOrderController(this.activity).loadAssortment(this.lineIndex, getOrderController(this.activity).isFreeArticle(this.lineIndex), false);
                        double discount = getOrderController(this.activity).orderLines.getField("ODLDISCOUNT").asDouble();
                        if (parentItemLine.getType() == ArticleType.ASSORTMENT_HEADER) {
                            if (getAppConfig(this.activity).settings.isPriceDistributionEnabled()) {
                                if (!(imageId == null || imageId == 0.0)) {
                                    getOrderController(this.activity).baseAmount = imageId;
                                }
                            }
                            int packageArticleAdded = getOrderController(this.activity).orderLines.size() - 1;
                            String packagingCode = parentItemLine.getPackaging() != null ? parentItemLine.getPackaging().code : "";
                            String barcode = getOrderController(this.activity).isEan128Barcode() && getOrderController(this.activity).barcode.label != null
                                    ? getOrderController(this.activity).barcode.label : "";
                            // With packaging enabled, the free assortment header gets its
                            // packaging row with the free reason, and the stored cost under its
                            // line number is reset to 0.0.
                            if (SessionManager.getInstance(getActivity(this.activity)).defSysFlags.hasPackaging && !getAppConfig(this.activity).isCompact) {
                                HashMap<String, String> readonlyParams = new HashMap<>();
                                readonlyParams.put("CodePackaging", packagingCode);
                                packageArticleAdded = getOrderController(this.activity).addOrderLine(parentItemLine.articleNo, currentLinePayStock, getOrderController(this.activity).getArticle().discount, 1, barcode, parentItemLine.getType().value, readonlyParams);
                            }
                            if (packageArticleAdded < 0) {
                                packageArticleAdded = getOrderController(this.activity).orderLines.size() - 1;
                            } else if (SessionManager.getInstance(getActivity(this.activity)).defSysFlags.hasPackaging && !getAppConfig(this.activity).isCompact) {
                                int headerLineNo = ColumnRegistry.intAt(getOrderController(this.activity).orderLines, packageArticleAdded, "ODLNOORDERLINE");
                                OrderLineCost orderLineCost3 = (OrderLineCost) getOrderController(this.activity).assortmentLines.get(headerLineNo);
                                orderLineCost3.cost = 0.0;
                                getOrderController(this.activity).assortmentLines.put(headerLineNo, orderLineCost3);
                            }
                            // The product lines use the free quantity, the free reason and the
                            // discount read after the free row was added.
                            Act_StoreOrder.applyProductLines(this.activity, packageArticleAdded, id, currentLinePayStock, parentItemLine, discount);
                        }
                        if (!saveOk) {
                            return false;
                        }
                    }
                    break;
                }
                default:
                    saveOk = true;
                    break;
            }
        }
        // The cart view is told to redraw only after a successful save. A false result leaves the
        // list as it is.
        if (saveOk) {
            getCartAdapter(this.activity).notifyDataSetChanged();
        }
        // The barcode is cleared here, on every path that reaches the end, so it is not carried
        // over into the next entry.
        getOrderController(this.activity).barcode = null;
        return saveOk;
    }

    /**
     * Sets the dialog's packaging label from the current article's packaging code, using an empty
     * code when the article has no packaging. It then refreshes the header and sets the package
     * coefficient from ODLQTEPACKAGEARTICLE.
     */
    @Override
    public final void clear() {
        Act_StoreOrder activity = this.activity;
        OrderEditor orderEditor = activity.orderController;
        String packagingLabel = orderEditor.getPackagingLabel(orderEditor.article.packaging != null ? orderEditor.article.packaging.code : "");
        OrderLineDialog dialog = this.editor;
        dialog.packagingLabel = packagingLabel;
        String articleCode = activity.orderController.article.packaging != null ? activity.orderController.article.packaging.code : "";
        dialog.refreshHeader();
        // The coefficient is read from the orderLines field after the header refresh.
        dialog.setPackageCoefficient(activity.orderController.orderLines.getField("ODLQTEPACKAGEARTICLE").asDouble());
    }
}

/*
 * Extends the order-line editor into a till-ticket editor that holds the ticket's article search
 * results, payments, checked payments and payment codes as in-memory datasets beside the inherited
 * `order` and `orderLines`. The constructor builds those datasets and loads the payments of the
 * current order; `lockOrderLinePrice` then writes a running-total record with one row per VAT code
 * once the superclass has saved. Article search builds an SQLite query that pages by 80 rows.
 * `addArticleLine` either merges the article into an existing line or appends a new one. Payments
 * are checked by `validatePayment`, cancelled by writing a reversing row in `deletePayment`, and
 * summed into `ORDBALANCE` by `updateBalance`. A CSV import runs `loadAllTables` → `loadTable` →
 * the header, line, payment and customer updaters, section by section in a fixed order.
 */
package unnamed;

import fr.ralrevex.android.fwk.utilitaires.ParseUtils;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import android.content.ContentValues;
import fr.fendato.android.nd2.R;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import fr.fendato.android.splio.entities.CustomerRewardsToBurn;

public final class OrderEditor extends OrderLineEditor {
    /**
     * Result rows of `searchArticles`: each call appends one page, and `buildArticleQuery` uses
     * the row count already held as the offset of the next page.
     */
    public final ClientDataSet articleTable3;
    /**
     * The ticket's rows of the PAYMENT table, cancelled ones and their reversing rows included,
     * loaded newest first by `loadPayments` and changed through `PaymentListener`.
     */
    public ClientDataSet paymentTable;
    // The till's refresh hand-back (Act_StoreOrder gives an OrderRowListener).
    public Runnable recordCallback;
    /**
     * Filled by `loadCheckedPayments` with the ticket's payments that are not cancelled, each with
     * an `IsChecked` flag that starts at '0'.
     */
    public ClientDataSet checkedPaymentTable;
    /**
     * Payment codes allowed in the store, built and opened lazily by `loadPaymentCodes`;
     * `validatePayment` reads its ceiling columns from here.
     */
    public ClientDataSet codeTable;
    /**
     * Set by `loadTable` to the dataset returned by `importCustomer` while the customer section of
     * an import file is read.
     */
    public ClientDataSet customerTable3;
    /**
     * Built empty by `initFileFields`; nothing else here opens it.
     */
    public ClientDataSet fileTable;
    public EditorState editorState;
    // Set while a shared order is imported into this editor (ImportShareOrderTask).
    public boolean isNewRecord;
    // The till screen's holder (ArticleCache with the Act_StoreOrder as owner): the payment listener's follow-up dialogs run through it.
    public ArticleCache articleCache;
    /**
     * Number written to `HTTNOSOCAUX` of each running-total record; it also filters the query that
     * finds the previous record.
     */
    public final int socauxId;
    /**
     * Store id from `ExportHelper`, written to `HTTIDSTATE` of each running-total record.
     */
    public final int stateId;

    /**
     * Defines the columns of every dataset before anything is opened. The payment codes must be
     * loaded before a payment can be checked. The last step opens the payments of the order number
     * that the superclass constructor left in `order`.
     */
    public OrderEditor(Context context, int customerNo, int ordertype) {
        super(context, customerNo, ordertype);
        int storeId = ExportHelper.getStoreId(context);
        this.stateId = storeId;
        this.socauxId = ExportHelper.getSocauxId(context, storeId);
        articleTable3 = new ClientDataSet(context);
        ColumnType dtfInteger = ColumnType.dtfInteger;
        articleTable3.fields.add(new ColumnDef("ARTNOARTICLE", dtfInteger));
        ColumnType dtfString = ColumnType.dtfString;
        articleTable3.fields.add(new ColumnDef("DESIGNARTICLE", dtfString));
        ColumnRegistry.register("Designation_Search", dtfString, articleTable3.fields);
        articleTable3.fields.add(new ColumnDef("ARTBARCODE", dtfString));
        // The calculated price column and the article listener exist only while this preference
        // (key from string resource 2132021365) is true, and it defaults to true; when it is off,
        // search rows carry no `ARTICLE_CALCULATED_PRICE`.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(2132021365), true)) {
            ColumnDef field = new ColumnDef("ARTICLE_CALCULATED_PRICE", TypeField.ftCalculated, ColumnType.dtfDouble);
            field.formatter = new PriceCalculator(this, 5);
            articleTable3.fields.add(field);
            articleTable3.listener = new ArticleListener(this, context, 2);
        }
        paymentTable = new ClientDataSet(context);
        paymentTable.tableName = "PAYMENT";
        // Loads the payment codes here so that `codeTable` is ready before any payment is checked.
        loadPaymentCodes();
        // Columns written on insert, in this order; `updateFields` lists the columns written on
        // update.
        paymentTable.insertFields = new String[]{"PAYNUMPAYMENT", "PAYNOSOCAUX", "PAYNOORDER", "PAYCREATIONDATE", "PAYNOCUSTOMER", "PAYNOCURRENCY", "PAYCURRENCYRATE", "PAYDATEPAYMENT", "PAYDUEDATE", "PAYPAYMENTTTCCUR", "PAYDESIGNATION", "PAYCONTREPARTIE", "PAYCREATOR", "PAYCONTREPARTIE", "PAYNOFIDELITYCHEQUE", "PAYRENDUMONNAIE", "PAYTOTALPAYMENTESP", "PAYANNULMENT", "PAYSTATE"};
        paymentTable.updateFields = new String[]{"PAYCREATIONDATE", "PAYNOCURRENCY", "PAYCURRENCYRATE", "PAYDATEPAYMENT", "PAYDUEDATE", "PAYPAYMENTTTCCUR", "PAYCREATOR", "PAYCONTREPARTIE", "PAYNOFIDELITYCHEQUE", "PAYRENDUMONNAIE", "PAYTOTALPAYMENTESP", "PAYNUMPAYMENT", "PAYANNULMENT", "PAYSTATE"};
        // Updates and deletes find the stored row by payment number. The update binds the value
        // named `OLD_PAYNUMPAYMENT`, while the delete binds the current `PAYNUMPAYMENT`.
        paymentTable.updateWhere = "PAYNUMPAYMENT = ?";
        paymentTable.keyFields = new String[]{"OLD_PAYNUMPAYMENT"};
        paymentTable.deleteWhere = "PAYNUMPAYMENT = ?";
        paymentTable.deleteKeyFields = new String[]{"PAYNUMPAYMENT"};
        ColumnRegistry.register("PAYANNULMENT", dtfInteger, paymentTable.fields);
        ColumnRegistry.register("PAYNUMPAYMENT", dtfInteger, paymentTable.fields);
        ColumnRegistry.register("PAYNOSOCAUX", dtfInteger, paymentTable.fields);
        ColumnRegistry.register("PAYNOORDER", dtfInteger, paymentTable.fields);
        paymentTable.fields.add(new ColumnDef("PAYCREATIONDATE", ColumnType.dtfDateTime));
        ColumnRegistry.register("PAYNOCUSTOMER", dtfInteger, paymentTable.fields);
        ColumnRegistry.register("PAYNOCURRENCY", dtfString, paymentTable.fields);
        ColumnRegistry.register("PAYNOFIDELITYCHEQUE", dtfInteger, paymentTable.fields);
        ColumnType dtfDouble = ColumnType.dtfDouble;
        paymentTable.fields.add(new ColumnDef("PAYCURRENCYRATE", dtfDouble));
        ColumnType dtfDate = ColumnType.dtfDate;
        paymentTable.fields.add(new ColumnDef("PAYDATEPAYMENT", dtfDate));
        ColumnRegistry.register("PAYDESIGNATION", dtfString, paymentTable.fields);
        ColumnRegistry.register("PAYCONTREPARTIE", dtfString, paymentTable.fields);
        ColumnRegistry.register("PAYDUEDATE", dtfDate, paymentTable.fields);
        ColumnRegistry.register("PAYCREATOR", dtfString, paymentTable.fields);
        ColumnRegistry.register("PAYPAYMENTTTCCUR", dtfDouble, paymentTable.fields);
        // The change and cash-total amounts are registered with size 2, like the other amount
        // columns of the checked-payment table below.
        ColumnRegistry.registerSized("PAYRENDUMONNAIE", 2, dtfDouble, paymentTable.fields);
        ColumnRegistry.registerSized("PAYTOTALPAYMENTESP", 2, dtfDouble, paymentTable.fields);
        paymentTable.fields.add(new ColumnDef("PAYSTATE", dtfInteger));
        // `RENDUMONNAIE_DISPLAY` is internal and appears in neither `insertFields` nor
        // `updateFields`, so it is never written to PAYMENT.
        ColumnDef field2 = new ColumnDef("RENDUMONNAIE_DISPLAY", 2, dtfDouble);
        field2.type = TypeField.ftInternal;
        paymentTable.fields.add(field2);
        paymentTable.listener = new PaymentListener(this, context);
        // These columns mirror the select list of `loadCheckedPayments`, including the computed
        // `MONTANT_PAYMENT` and the `IsChecked` column.
        checkedPaymentTable = new ClientDataSet(context);
        ColumnRegistry.registerSized("PAYPAYMENTTTCCUR", 2, dtfDouble, checkedPaymentTable.fields);
        ColumnRegistry.registerSized("PAYRENDUMONNAIE", 2, dtfDouble, checkedPaymentTable.fields);
        ColumnRegistry.registerSized("PAYTOTALPAYMENTESP", 2, dtfDouble, checkedPaymentTable.fields);
        ColumnRegistry.register("PAYCONTREPARTIE", dtfString, checkedPaymentTable.fields);
        ColumnRegistry.register("PAYDESIGNATION", dtfString, checkedPaymentTable.fields);
        ColumnRegistry.registerSized("MONTANT_PAYMENT", 2, dtfDouble, checkedPaymentTable.fields);
        // `IsChecked` is hidden from display. `PAYNUMPAYMENT` is created as an integer column
        // through the same call.
        ColumnDef checkedField = ColumnRegistry.addAndCreateColumn(checkedPaymentTable.fields, new ColumnDef("IsChecked", ColumnType.dtfBoolean), "PAYNUMPAYMENT", dtfInteger);
        checkedField.visible = false;
        checkedPaymentTable.fields.add(checkedField);
        // Opens the payments of the order number currently in `order`, newest first.
        loadPayments(order.getField("ORDNOORDER").getInt());
    }

    /**
     * Adds to the superclass save, and only when that save returned true. It writes one
     * `STOREHUGETOTAL` record for the invoice, one `STOREHTVAT` row for deposits if there are
     * deposit lines, and one row per VAT code. It then signs the record and moves the `STOREHISTO`
     * entries of the order onto the invoice number. When the superclass returns false, nothing
     * here runs and false is returned.
     */
    @Override
    public final boolean lockOrderLinePrice() {
        boolean saved = super.lockOrderLinePrice();
        if (saved) {
            Integer zero = 0;
            // A new `HTTID` is drawn for each record, and every VAT row below uses it as
            // `HTVVATID`.
            int hugeTotalId = nextSecureId("STOREHUGETOTAL", "HTTID", settings.currentUser.name);
            ContentValues values = new ContentValues();
            values.put("HTTID", Integer.valueOf(hugeTotalId));
            values.put("HTTTYPE", resources.getString(2132019824));
            values.put("HTTNOSOCAUX", Integer.valueOf(socauxId));
            values.put("HTTNUMBER", Integer.valueOf(headerTable.getField("INVINVOICENUMBER").getInt()));
            double depositTotal;
            // Deposits count only when deposit calculation is on and the customer has deposits
            // valorized but not held in account. Each `MDLHTCURPRICE` is added to the running
            // total, and the total is rounded to 2 places after each addition; for example 1.25,
            // 0.50 and 2.00 give 1.75 and then 3.75. In every other case the deposit total is 0.
            if (settings.settings.depositTypeCalc && customerTable.getField("CUSDEPOSITVALORIZED").getInt() == 1 && customerTable.getField("CUSDEPOSITINACCOUNT").getInt() == 0) {
                depositTotal = 0.0d;
                for (int i = 0; i < depositLines.records.size(); i++) {
                    depositTotal = NumberFormatter.round(depositLines.recordAt(i).findField("MDLHTCURPRICE").getDouble() + depositTotal, 2, RoundingMode.HALF_UP);
                }
            } else {
                depositTotal = 0.0d;
            }
            // The deposit total is added to both the TTC and the HT totals of the order before
            // rounding, so the record covers the goods and the deposits together.
            double totalTtc = ColumnRegistry.plusField(order, "ORDTTCTOTAL", depositTotal);
            RoundingMode mode = RoundingMode.HALF_UP;
            double totalTtcRounded = NumberFormatter.round(totalTtc, 2, mode);
            double totalHt = NumberFormatter.round(ColumnRegistry.plusField(order, "ORDHTTOTAL", depositTotal), 2, mode);
            // Takes the sum and the cumulative total of the latest record of this type, the one
            // with the highest `HTTID`, restricted to this `socauxId`. `MAX` returns a row even
            // when nothing matches, and `coalesce` turns that row's NULLs into 0, so a first
            // record starts from zero.
            String query = "SELECT coalesce(MAX(HTTSUMTAXEINCLUDED),'0') AS HTTSUMTAXEINCLUDED, coalesce(MAX(HTTCUMULATIVEPERPETUALTAXEINCLUDED),'0') AS HTTCUMULATIVEPERPETUALTAXEINCLUDED  FROM STOREHUGETOTAL  WHERE  HTTID IN ( SELECT MAX(HTTID) FROM STOREHUGETOTAL WHERE HTTTYPE ='"
                    + resources.getString(2132019824) + "')  AND HTTNOSOCAUX = " + socauxId;
            Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(query, null);
            double lastSum;
            double lastCumulative;
            if (cursor.moveToFirst()) {
                lastSum = NumberFormatter.round(cursor.getDouble(cursor.getColumnIndex("HTTSUMTAXEINCLUDED")), 2, mode);
                lastCumulative = NumberFormatter.round(cursor.getDouble(cursor.getColumnIndex("HTTCUMULATIVEPERPETUALTAXEINCLUDED")), 2, mode);
            } else {
                lastCumulative = 0.0d;
                lastSum = 0.0d;
            }
            cursor.close();
            // The sum follows the signed ticket total, while the cumulative total always grows by
            // its absolute value. For example, a last sum of 100.00 and a cumulative of 150.00
            // followed by a -20.00 ticket give 80.00 and 170.00.
            double newSum = NumberFormatter.round(lastSum + totalTtcRounded, 2, mode);
            double newCumulative = NumberFormatter.round(Math.abs(totalTtcRounded) + lastCumulative, 2, mode);
            values.put("HTTTAXEEXCLUDED", Double.valueOf(totalHt));
            values.put("HTTTAXEINCLUDED", Double.valueOf(totalTtcRounded));
            values.put("HTTSUMTAXEINCLUDED", Double.valueOf(newSum));
            values.put("HTTCUMULATIVEPERPETUALTAXEINCLUDED", Double.valueOf(newCumulative));
            values.put("HTTIDSTATE", Integer.valueOf(stateId));
            values.put("HTTNOINVOICE", Integer.valueOf(headerTable.getField("INVNOINVOICE").getInt()));
            values.put("HTTCREATIONDATE", DateUtils.now());
            DatabaseProvider.getDatabase(context).insertOrThrow("STOREHUGETOTAL", null, values);
            EventLogger2.log(context, "STOREHUGETOTAL", "" + hugeTotalId, resources.getString(2132017418), SessionManager.getInstance(context).currentUser);
            // A deposit row at rate 0 and tax 0 is written whenever deposit lines exist. Its
            // amount is the deposit total above, which is 0 when the deposit condition did not
            // hold.
            if (depositLines.records.size() > 0) {
                ContentValues depositValues = new ContentValues();
                depositValues.put("HTVVATID", Integer.valueOf(hugeTotalId));
                depositValues.put("HTVVATCODE", context.getString(2132018091));
                depositValues.put("HTVVATRATE", zero);
                depositValues.put("HTVTAXEEXCLUDED", Double.valueOf(depositTotal));
                depositValues.put("HTVTAXEAMOUNT", zero);
                depositValues.put("HTVTAXEINCLUDED", Double.valueOf(depositTotal));
                DatabaseProvider.getDatabase(context).insertOrThrow("STOREHTVAT", null, depositValues);
            }
            // `customerTable2` holds one row per VAT code. The loop walks it from the first row,
            // and the position it had before is put back afterwards.
            int savedIndex = customerTable2.currentIndex;
            customerTable2.moveTo(0);
            while (!customerTable2.isEof()) {
                String vatCode = customerTable2.getField("TTOTVACODE").getString();
                double vatRate = customerTable2.getField("TTOTVARATE").getDouble();
                double totalHtValue = customerTable2.getField("TTOTOTALHT").getDouble();
                RoundingMode vatMode = RoundingMode.HALF_UP;
                double vatHt = NumberFormatter.round(totalHtValue, 2, vatMode);
                double vatAmount = NumberFormatter.round(customerTable2.getField("TTOTOTALTVA").getDouble(), 2, vatMode);
                double vatTtc = NumberFormatter.round(customerTable2.getField("TTOTOTALTTC").getDouble(), 2, vatMode);
                ContentValues vatValues = new ContentValues();
                vatValues.put("HTVVATID", Integer.valueOf(hugeTotalId));
                vatValues.put("HTVVATCODE", vatCode);
                vatValues.put("HTVVATRATE", Double.valueOf(vatRate));
                vatValues.put("HTVTAXEEXCLUDED", Double.valueOf(vatHt));
                vatValues.put("HTVTAXEAMOUNT", Double.valueOf(vatAmount));
                vatValues.put("HTVTAXEINCLUDED", Double.valueOf(vatTtc));
                DatabaseProvider.getDatabase(context).insertOrThrow("STOREHTVAT", null, vatValues);
                customerTable2.next();
            }
            // The record is signed only after the record and all of its VAT rows have been
            // inserted.
            SignedRecordStore.signHugeTotal(context, hugeTotalId);
            customerTable2.moveTo(savedIndex);
            int invoiceNumber = headerTable.getField("INVINVOICENUMBER").getInt();
            // History rows recorded under the order number with the operation from string resource
            // 2132019816 are moved to the invoice number, under the operation from string resource
            // 2132019817 and the order's `ORDNOSOCAUX`.
            DatabaseProvider.execute(context, "UPDATE STOREHISTO SET SHIOPERATION = '" + resources.getString(2132019817) + "', SHIIDOPERATION = " + invoiceNumber
                    + ", SHINOSOCAUX = " + order.getField("ORDNOSOCAUX").getInt() + " where SHIIDOPERATION = " + order.getField("ORDNOORDER").getInt()
                    + " AND SHIOPERATION ='" + resources.getString(2132019816) + "'");
            return saved;
        }
        return saved;
    }

    /**
     * Runs the superclass customer load first, then applies store-level values on top of it.
     */
    @Override
    public final void loadFromCustomer() {
        super.loadFromCustomer();
        // A positive default tariff of the store replaces the order's tariff when it differs, and
        // the customer category is set to that tariff's category. A value of 0 or less leaves the
        // customer's tariff as it is.
        int costNumber = SessionManager.getInstance(context).moduleAccess.storeParams.defaultTariff;
        if (costNumber > 0 && costNumber != order.getField("ORDNOCOSTNUMBER").getInt()) {
            order.getField("ORDNOCOSTNUMBER").setInt(costNumber);
            order.getField("ORDCUSCAT").setString(getCostCategory(costNumber));
        }
        String nd2Type = order.getField("ORDND2TYPE").getString();
        String[] types = new String[2];
        types[0] = resources.getString(2132017853);
        types[1] = resources.getString(2132017852);
        // For the two header types named by string resources 2132017853 and 2132017852,
        // `ORDNOSOCAUX` is reset to the store's number, which `ExportHelper` looks up again from
        // the store id.
        if (StringUtils3.isOneOf(nd2Type, types)) {
            order.getField("ORDNOSOCAUX").setInt(ExportHelper.getSocauxId(context, ExportHelper.getStoreId(context)));
        }
    }

    /**
     * The till's line dialog in update mode: the article loaded for the dialog takes the identity of
     * the line being edited (its line and order numbers), as a reloaded article of a line keeps them.
     */
    public final void refreshAssortment() {
        article.noOrderLine = orderLines.getField("ODLNOORDERLINE").asInt();
        article.noOrder = orderLines.getField("ODLNOORDER").asInt();
    }

    /**
     * Rewards of the ticket's customer are waiting to be burnt: the 360 view left the chosen ones
     * (CustomerRewardsToBurn) in LocalParcelManager under the customer's number, where
     * Act_StoreOrder.handleRewardsBurn takes them.
     */
    public final boolean hasRewardItems() {
        LocalParcelManager cache = LocalParcelManager.instance;
        if (cache == null || cache.objects == null) {
            return false;
        }
        // The key is built from `customerNo` alone. The id check on the stored object makes sure
        // the rewards found belong to this customer.
        String key = SqlBuilder.appendNumberAndBuild(customerNo, "", new StringBuilder());
        Object rewards = cache.objects.get(key);
        return rewards instanceof CustomerRewardsToBurn && ((CustomerRewardsToBurn) rewards).getCustomerId() == customerNo;
    }

    /** A payment of the ticket is by the loyalty card (the store's card payment code, storeParams.fidPayment). */
    public final boolean hasRewardPayment() {
        String cardCode = settings.moduleAccess.storeParams.fidPayment;
        // Only payments with `PAYANNULMENT` at 0 count. `deletePayment` sets that column on both
        // the cancelled payment and its reversing row, so neither of those two can make this true.
        for (int i = 0; i < paymentTable.records.size(); i++) {
            if (ColumnRegistry.intAt(paymentTable, i, "PAYANNULMENT") == 0
                    && paymentTable.getRow(i).findField("PAYCONTREPARTIE").asString().equals(cardCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A preparation document (Store_Act_BonPrep) can be made of this ticket: its ORDND2TYPE is the
     * preparation header code (cod_entetedoc_cdeprepa, the pending ticket's type).
     */
    public final boolean isPreparationEnabled() {
        return order.getField("ORDND2TYPE").asString().equals(context.getString(R.string.cod_entetedoc_cdeprepa));
    }

    /**
     * The columns are built only on the first call and the query runs only while the table is
     * empty, so later calls do not reload codes that were already read. The codes come from the
     * store's `paymentList`, quoted into an `IN (...)` list and sorted by code.
     */
    public final void loadPaymentCodes() {
        if (codeTable == null) {
            codeTable = new ClientDataSet(context);
            codeTable.tableName = "PAYMENTCODE";
            ColumnType dtfString = ColumnType.dtfString;
            codeTable.fields.add(new ColumnDef("CPACODEPARAM", dtfString));
            ColumnRegistry.register("CPADESIGNATION", dtfString, codeTable.fields);
            ColumnType dtfInteger = ColumnType.dtfInteger;
            codeTable.fields.add(new ColumnDef("CPACEILLINGSOCCOUNTRY", dtfInteger));
            ColumnRegistry.register("CPACEILLINGFOREIGN", dtfInteger, codeTable.fields);
        }
        if (codeTable.records.isEmpty()) {
            codeTable.open(SqlBuilder.concatWith(StringUtils3.quoteList(SessionManager.getInstance(context).moduleAccess.storeParams.paymentList), ") ORDER BY CPACODEPARAM ;", new StringBuilder("SELECT CPACODEPARAM, CPADESIGNATION,CPACEILLINGSOCCOUNTRY,CPACEILLINGFOREIGN FROM PAYMENTCODE WHERE CPACODEPARAM IN (")));
        }
    }

    /**
     * Selects every payment whose `PAYNOORDER` is the given order number, with the highest payment
     * number first.
     */
    public final void loadPayments(int order) {
        paymentTable.open(ColumnRegistry.numberBetween(order, "SELECT DISTINCT PAYMENT.*  FROM PAYMENT  WHERE PAYNOORDER = ", " ORDER BY PAYNUMPAYMENT DESC "));
    }

    /** Number of payments of the ticket (the rows loadPayments loaded). */
    public final int getPaymentCount() {
        // The count includes cancelled payments and their reversing rows.
        return paymentTable.records.size();
    }

    /**
     * The amount column differs by payment code. Cash payments (the store's `espPayment`) show
     * `PAYTOTALPAYMENTESP`, and all other codes show `PAYPAYMENTTTCCUR`. Cancelled payments are
     * left out, the code's label comes from PAYMENTCODE through a left join, and the order number
     * is compared as a quoted literal.
     */
    public final void loadCheckedPayments(int i) {
        String query = "SELECT PAYNUMPAYMENT, PAYCONTREPARTIE, PAYPAYMENTTTCCUR, CPADESIGNATION AS PAYDESIGNATION,PAYTOTALPAYMENTESP ,  PAYRENDUMONNAIE,CASE  WHEN (PAYCONTREPARTIE == '"
                + SessionManager.getInstance(context).moduleAccess.storeParams.espPayment
                + "' ) THEN PAYTOTALPAYMENTESP ELSE PAYPAYMENTTTCCUR  END  AS MONTANT_PAYMENT , '0' AS IsChecked  FROM PAYMENT  LEFT JOIN PAYMENTCODE ON PAYMENTCODE.CPACODEPARAM = PAYMENT.PAYCONTREPARTIE WHERE  PAYNOORDER= '"
                + i + "'   AND PAYANNULMENT == 0";
        checkedPaymentTable.open(query);
    }

    /**
     * Returns the number of rows this call added. Clearing has to happen before the query is
     * built, because the offset of the query is the row count at that moment. For example, with 80
     * rows held and no clearing, the query asks for rows 80 to 159, and the call returns 23 when
     * only 23 more rows exist.
     */
    public final synchronized int searchArticles(CharSequence searchText, String customFilter, boolean filterByStock, boolean clearPreviousResults) {
        if (clearPreviousResults) {
            articleTable3.clear();
        }
        int previousCount = articleTable3.records.size();
        String query = buildArticleQuery(searchText, customFilter, filterByStock);
        articleTable3.appendQuery(query);
        return articleTable3.records.size() - previousCount;
    }

    /**
     * Puts one scanned or picked article on the ticket. When packaging is enabled, the shop is not
     * compact and the article is not one of 9996 to 9999, a line with the same key fields is
     * searched for and its quantity is raised. Otherwise, or when no such line exists, a new line
     * is created. `customerLoaded` stays true for the length of the call.
     */
    public final void addArticleLine(OrderLineItem lineItem, boolean isPackageFinal) {
        int selectedLine;
        customerLoaded = true;
        boolean hasCustomPrice = false;
        // A price read from the scanned barcode marks the line as locked (`ODLLOCK` 1) further
        // down, and it also replaces the computed unit price.
        if (barcode != null && barcode.price != null) {
            hasCustomPrice = true;
        }
        boolean packagingEnabled = SessionManager.getInstance(context).defSysFlags.hasPackaging;
        // Article numbers 9996 to 9999 never go through the search for a line to merge with, so
        // each scan of one of them creates its own line.
        boolean isSpecialArticle = Arrays.asList(9996, 9997, 9998, 9999).contains(lineItem.articleNo);
        double unitPrice = computeUnitPrice(lineItem.articleNo, false, true, settings.hasSpecialPrinting);
        if (barcode != null && barcode.price != null) {
            unitPrice = barcode.price;
        }
        // -2 means the start index has not been looked up yet. It then becomes the index of the
        // last line holding article 9996, and `addOrderLine` starts its search from there.
        if (cachedType == -2) {
            cachedType = orderLines.findLast(new String[]{"ODLNOARTICLE"}, new String[]{"9996"});
        }
        // When the article has no free reason of its own, the user's default reason is used.
        String reason = getFreeReason(lineItem.articleNo);
        if (StringUtils3.isBlank(reason)) {
            reason = SessionManager.getInstance(context).userParams.defaultWhyFree;
        }
        String designation = "";
        // A label from an EAN-128 barcode becomes the designation, and the designation is one of
        // the fields a line must match to be merged.
        if (isEan128Barcode() && barcode.label != null) {
            designation = barcode.label;
        }
        double discount = customerTable.getField("CUSDISCOUNTCOEF").getDouble();
        String packagingCode = "";
        if (lineItem.packaging != null) {
            packagingCode = lineItem.packaging.code;
        }
        double lineDiscount = computeDiscountRate(lineItem, discount);
        // A component of a "D" assortment takes the discount stored for it on the assortment's
        // cost entry, but only when line discounts and special printing are both on.
        if ("D".equals(article.assortmentType.value) && settings.settings.orderLineDiscount && settings.hasSpecialPrinting) {
            OrderLineCost orderLineCost = assortmentLines.get(article.assortmentLineId);
            if (orderLineCost != null && orderLineCost.componentDiscounts != null && orderLineCost.componentDiscounts.containsKey(lineItem.articleNo)) {
                lineDiscount = orderLineCost.componentDiscounts.get(lineItem.articleNo);
            }
        }
        // Type "A" and other types match on packaging code, and other types also match on the
        // rounded base buy price. Type "D" matches on packaging code, the assortment line id and
        // the item's own free reason. For "A" and other types, the free reason taken into the
        // match is empty unless the item comes from an assortment.
        if (packagingEnabled && !settings.isCompact && !isSpecialArticle) {
            HashMap<String, String> extraFields = new HashMap<>();
            String whyFree;
            if (lineItem.assortmentType.value.equals("A")) {
                extraFields.put("CodePackaging", packagingCode);
                if (!lineItem.fromAssortment) {
                    whyFree = "";
                } else {
                    whyFree = reason;
                }
            } else if (lineItem.assortmentType.value.equals("D")) {
                extraFields.put("CodePackaging", packagingCode);
                extraFields.put("ODLIDLINEASSORTMENT", String.valueOf(lineItem.assortmentLineId));
                whyFree = lineItem.freeReason;
            } else {
                extraFields.put("ODLHTBASEBUYPRICE", Double.toString(NumberFormatter.round(unitPrice, settings.settings.priceDecimalCount, RoundingMode.HALF_UP)));
                extraFields.put("CodePackaging", packagingCode);
                if (!lineItem.fromAssortment) {
                    whyFree = "";
                } else {
                    whyFree = reason;
                }
            }
            selectedLine = addOrderLine(lineItem.articleNo, whyFree, lineDiscount, 1, designation, lineItem.assortmentType.value, extraFields);
        } else {
            selectedLine = -1;
        }
        // Assortment components enter at price 0. Other items take the barcode price, or the
        // item's own override for a "D" item when special printing and line discounts are on;
        // otherwise the price stays null, which leaves it to the price calculation.
        Double priceOverride = lineItem.fromAssortment ? 0.0d : null;
        if (!lineItem.fromAssortment) {
            if (barcode != null && barcode.price != null) {
                priceOverride = barcode.price;
            } else if ("D".equals(lineItem.assortmentType.value) && settings.hasSpecialPrinting && settings.settings.orderLineDiscount) {
                priceOverride = lineItem.priceOverride;
            }
        }
        boolean printingDisabled = SessionManager.getInstance(context).isPrintingDisabled;
        // A factor of 1 becomes the default quantity, which is -1 on a compact till, so a plain
        // scan there takes one unit back. A factor of 0 is later replaced by the article's package
        // quantity, or by the default when that quantity is 0.
        double defaultQuantity = settings.isCompact ? -1.0d : 1.0d;
        double quantityFactor = lineItem.quantityFactor;
        if (quantityFactor == 1.0d) {
            quantityFactor = defaultQuantity;
        }
        Double quantity = quantityFactor;
        // In the merge case the new quantity is added to the line's current quantity. For example,
        // 3 on the line and a package quantity of 6 with factor 0 give a line quantity of 9.
        if (selectedLine != -1) {
            orderLines.moveTo(selectedLine);
            applyPackaging(lineItem, isPackageFinal, barcode);
            if (hasCustomPrice) {
                if (orderLines.state == EditMode.BROWSE) {
                    orderLines.edit();
                }
                orderLines.getField("ODLLOCK").setInt(1);
            }
            if (quantityFactor == 0.0d) {
                double articlePackageMultiplier = orderLines.getField("ODLQTEPACKAGEARTICLE").getDouble();
                quantity = articlePackageMultiplier != 0.0d ? articlePackageMultiplier : defaultQuantity;
            }
            String free = lineItem.fromAssortment ? reason : "";
            // In assortment mode a "D" component's quantity is multiplied by its ratio, so 2
            // header units with a ratio of 3 give 6, and the component's own free reason replaces
            // the computed one.
            if (lineItem.assortmentType.value.equals("D") && assortmentMode) {
                quantity = quantity * lineItem.quantityRatio;
                free = lineItem.freeReason;
            }
            double currentQuantity = orderLines.getField("ODLQUANTITYORDER").getDouble();
            recalculateLine(quantity + currentQuantity, priceOverride, orderLines.getField("ODLDISCOUNT").getDouble(), orderLines.getField("ODLARTDESIGN").getString(), free);
        } else {
            // A new line is created through `setLineAndApply`. Packaging is applied to it before
            // the quantity is set, and the quantity and price are applied only when the line was
            // really added.
            String lineCode = getPresentationArticle(lineItem.articleNo);
            boolean isAdded = setLineAndApply(lineItem.articleNo, lineCode, 0, 0, priceOverride);
            applyPackaging(lineItem, isPackageFinal, barcode);
            if (hasCustomPrice) {
                orderLines.getField("ODLLOCK").setInt(1);
            }
            if (isAdded) {
                // A zero tariff price or an assortment origin gives the line the free reason found
                // above.
                if (orderLines.getField("ODLHTCURUPRICE").getDouble() == 0.0d || lineItem.fromAssortment) {
                    orderLines.getField("ODLWHYFREE").setString(reason);
                }
                double discountRate = orderLines.getField("ODLDISCOUNT").getDouble();
                String free2 = orderLines.getField("ODLWHYFREE").getString();
                if (quantityFactor == 0.0d) {
                    double articlePackageMultiplier = orderLines.getField("ODLQTEPACKAGEARTICLE").getDouble();
                    quantity = articlePackageMultiplier != 0.0d ? articlePackageMultiplier : defaultQuantity;
                }
                if (lineItem.assortmentType.value.equals("D") && assortmentMode) {
                    quantity = quantity * lineItem.quantityRatio;
                    free2 = lineItem.freeReason;
                }
                addOrderLineAndLog(quantity, priceOverride, discountRate, lineCode, free2);
            }
        }
        customerLoaded = false;
    }

    /**
     * Returns the text of string resource 2132017852, one of the two header types that
     * `loadFromCustomer` checks.
     */
    @Override
    public final String getLabelText() {
        return resources.getString(2132017852);
    }

    /**
     * Builds the SQLite query for the next page of article search results. The query has the
     * selected columns, the joins for stock and referencing, a WHERE clause built from the search
     * words and the settings, an optional UNION over the referencing table, a sort taken from a
     * preference, and `LIMIT offset,80`, where the offset is the number of rows `articleTable3`
     * already holds.
     */
    public final String buildArticleQuery(CharSequence searchText, String customFilter, boolean filterByStock) {
        SessionManager manager = SessionManager.getInstance(context);
        String normalizedSearchText = StringUtils2.normalizeQuery(context, searchText);
        // The sort column comes from a preference and falls back to `ARTNOARTICLE` when the
        // preference is missing or empty.
        String sortField = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(2132020332), "ARTNOARTICLE");
        String emptyUnion = "";
        if (sortField.equals("")) {
            sortField = "ARTNOARTICLE";
        }
        // The article number is always selected. For example, a sort on `DESIGNARTICLE` selects
        // "ARTNOARTICLE, DESIGNARTICLE", while a sort value that already contains `ARTNOARTICLE`
        // is used as it stands.
        String selectedFields = !sortField.contains("ARTNOARTICLE") ? "ARTNOARTICLE, ".concat(sortField) : sortField;
        String stockHeader = getStockQuantityExpression(settings);
        StringBuilder query = new StringBuilder(" ARTICLE.*, ");
        String designationExpr = cacheHolder.designationExpr;
        String articleJoin = cacheHolder.joinClause;
        query.append(designationExpr);
        query.append(" AS DESIGNARTICLE,  ");
        ColumnRegistry.appendAll(query, cacheHolder.searchExpr, " AS Designation_Search, ", selectedFields, " ,(select sum(");
        // The select list ends with a subquery that adds up the stock expression over the
        // article's `LOTSTOCK` rows under the name `sumStokDispo`, which the stock filter uses
        // when no depot is set.
        String selectClause = SqlBuilder.concatWith(stockHeader, ") from LOTSTOCK where article.artnoarticle = LOTSTOCK.stonoarticle) as sumStokDispo", query);
        String stockJoin;
        // A false `filterByStock` is the case that adds the `LOTSTOCK` join here and the stock
        // condition further down; true leaves both out. The two depot-type cumulation modes also
        // join `DEPOT`, so that stock is matched on the depot type.
        if (!filterByStock) {
            CumulMode cumulMode = SessionManager.getInstance(context).settings.cumulMode;
            stockJoin = " LEFT JOIN LOTSTOCK ON ARTICLE.ARTNOARTICLE = LOTSTOCK.STONOARTICLE ";
            switch (cumulMode) {
                case Cumul_depot:
                case Cumul_totalisateur_depot:
                case Cumul_article:
                case Cumul_totalisateur_article:
                    break;
                case Cumul_type_depot:
                case Cumul_totalisateur_type_depot:
                    stockJoin = " LEFT JOIN LOTSTOCK ON ARTICLE.ARTNOARTICLE = LOTSTOCK.STONOARTICLE AND LOTSTOCK.STODEPOT = DEPOT.PARTYPEOFDEPOT  LEFT JOIN DEPOT ON LOTSTOCK.STODEPOT = DEPOT.PARTYPEOFDEPOT ";
                    break;
            }
        } else {
            stockJoin = "";
        }
        String referencingJoin;
        String referencingUnion;
        // In restrict mode only referenced articles are found, through an inner join that also
        // limits them to the order's referencing when the setting asks for it and the order has
        // one. Otherwise, when referencing search by barcode or designation is on, referenced
        // articles are added through a UNION branch instead.
        if (manager.defSysFlags.hasReferencing && manager.userParams.searchOnReferencing) {
            int currentReferencing = order.getField("ORDNOREFERENCING").getInt();
            if (manager.userParams.searchOnReferencingRestrict) {
                if (manager.userParams.searchOnReferencingOrderSell && currentReferencing != 0) {
                    referencingJoin = SqlBuilder.appendId(currentReferencing, "INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE AND RFTNOREFERENCING = ");
                } else {
                    referencingJoin = "INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE";
                }
                referencingUnion = "";
            } else if (manager.settings.refDesignationSearch || manager.settings.refBarcodeSearch) {
                referencingUnion = SqlBuilder.concat(" UNION SELECT DISTINCT ", selectClause, " FROM ARTICLEREFERENCING INNER JOIN ARTICLE ON ARTNOARTICLE = RFTNOARTICLE ");
                if (manager.userParams.searchOnReferencingOrderSell && currentReferencing != 0) {
                    referencingUnion = referencingUnion + "AND RFTNOREFERENCING = " + currentReferencing + " ";
                }
                referencingJoin = "";
            } else {
                referencingJoin = "";
                referencingUnion = "";
            }
        } else {
            referencingJoin = "";
            referencingUnion = "";
        }
        StringBuilder whereClause = new StringBuilder();
        StringBuilder referencingWhere = new StringBuilder();
        // Quotes are doubled for SQL, and every space-separated word must appear in
        // `Designation_Search`. For example, "red pen" gives `GLOB '*red*' AND ... GLOB '*pen*'`.
        // The other columns are tried with the whole text, joined by OR.
        if (normalizedSearchText != null && normalizedSearchText.length() > 0) {
            String text = normalizedSearchText.toString().replace("'", "''");
            for (String part : text.split(" ")) {
                if (part != null && !part.isEmpty()) {
                    if (whereClause.length() > 0) {
                        whereClause.append(" AND ");
                    }
                    ColumnRegistry.appendParts(whereClause, "LOWER(Designation_Search) GLOB '*", part, "*'");
                }
            }
            // The result has the form `WHERE ((word terms) OR complement OR local name [OR
            // codes...])`, so the word terms and the alternatives form a single group that later
            // conditions are ANDed to.
            if (whereClause.length() > 0) {
                whereClause.insert(0, " WHERE ((").append(')');
                whereClause.append(" OR LOWER(ARTCOMPLEMENT) GLOB '*");
                ColumnRegistry.appendAll(whereClause, text, "*'", " OR LOWER(ARTLOCALNAME) GLOB '*", text);
                whereClause.append("*'");
                if (manager.settings.barcodeSearch) {
                    ColumnRegistry.appendParts(whereClause, " OR LOWER(ARTNOFNPHP) GLOB '", text, "*'");
                }
                if (manager.settings.articleNoSearch) {
                    whereClause.append(" OR ARTNOARTICLE = '");
                    whereClause.append(text);
                    whereClause.append('\'');
                }
                if (manager.settings.barcodeSearch) {
                    whereClause.append(" OR ARTBARCODE = '");
                    whereClause.append(text);
                    whereClause.append('\'');
                }
                // Conditions on `RFTBARCODE` and `RFTREFDESIGNATION` go into the main query only
                // when the referencing table is joined, which happens in restrict mode.
                if (manager.settings.refBarcodeSearch && !referencingJoin.isEmpty()) {
                    whereClause.append(" OR RFTBARCODE = '");
                    whereClause.append(text);
                    whereClause.append('\'');
                }
                if (manager.settings.refDesignationSearch && !referencingJoin.isEmpty()) {
                    ColumnRegistry.appendParts(whereClause, " OR LOWER(RFTREFDESIGNATION) GLOB '", text, "*'");
                }
                whereClause.append(')');
            }
            // A separate condition for the UNION branch, holding only the referencing barcode and
            // designation tests, joined by OR when both are on.
            if (manager.settings.refBarcodeSearch) {
                referencingWhere.append("RFTBARCODE = '");
                referencingWhere.append(text);
                referencingWhere.append('\'');
            }
            if (manager.settings.refDesignationSearch) {
                if (manager.settings.refBarcodeSearch) {
                    referencingWhere.append(" OR ");
                }
                ColumnRegistry.appendParts(referencingWhere, "LOWER(RFTREFDESIGNATION) GLOB '", text, "*'");
            }
        }
        // The stock condition is added to both queries. Articles without stock management
        // (`ARTSTOCKMODE` 0 or NULL) always pass. Other articles need stock above 0, taken from
        // the order's depot or depot type when one is known and from `sumStokDispo` when it is
        // not.
        if (!filterByStock) {
            if (whereClause.length() > 0) {
                whereClause.append(" AND ");
            } else {
                whereClause.append(" WHERE ");
            }
            if (referencingWhere.length() > 0) {
                // The referencing condition is closed in parentheses before the stock condition is
                // ANDed to it.
                referencingWhere.insert(0, "(").append(" )AND ");
            }
            CumulMode cumulMode2 = SessionManager.getInstance(context).settings.cumulMode;
            StringBuilder stockFilter = new StringBuilder("((ARTSTOCKMODE = 0 OR ARTSTOCKMODE IS NULL) OR ");
            if (cumulMode2 == CumulMode.Cumul_type_depot || cumulMode2 == CumulMode.Cumul_totalisateur_type_depot) {
                if (!"".equals(getDepotType(order.getField("ORDDEPOT").getString()))) {
                    stockFilter.append(" ( " + stockHeader + "> 0 AND STODEPOT = '");
                    stockFilter.append(getDepotType(order.getField("ORDDEPOT").getString()));
                    stockFilter.append("'))");
                } else {
                    stockFilter.append(" ( sumStokDispo> 0))");
                }
            } else if (cumulMode2 == CumulMode.Cumul_depot || cumulMode2 == CumulMode.Cumul_totalisateur_depot) {
                if (!ColumnRegistry.isBlankField(order, "ORDDEPOT", "")) {
                    stockFilter.append(" ( " + stockHeader + "> 0 AND STODEPOT = '");
                    ColumnRegistry.appendField(order, "ORDDEPOT", stockFilter, "'))");
                } else {
                    stockFilter.append(" ( sumStokDispo> 0))");
                }
            } else {
                stockFilter.append(" ( " + stockHeader + "> 0 ))");
            }
            whereClause.append(stockFilter);
            referencingWhere.append(stockFilter);
        }
        // The UNION branch gets its WHERE only if it has a condition, so an empty one stays empty.
        int length = referencingWhere.length();
        String whereOpen = " WHERE (";
        if (length > 0) {
            referencingWhere.insert(0, " WHERE (").append(')');
        }
        // A caller's filter is ANDed to both queries in parentheses, or opens their WHERE when
        // they have none.
        if (customFilter != null && !customFilter.isEmpty()) {
            whereClause.append(whereClause.length() > 0 ? " AND (" : " WHERE (");
            whereClause.append(customFilter);
            whereClause.append(')');
            referencingWhere.append(referencingWhere.length() > 0 ? " AND (" : whereOpen);
            referencingWhere.append(customFilter);
            referencingWhere.append(')');
        }
        // The offset of the page is the number of rows already loaded, which is 0 right after
        // `searchArticles` clears the table.
        int start = articleTable3.records.size();
        StringBuilder query2 = SqlBuilder.buildSelect("SELECT ", selectClause, " FROM ARTICLE ", referencingJoin, articleJoin);
        query2.append(stockJoin);
        query2.append(whereClause);
        query2.append(" GROUP BY ARTNOARTICLE ");
        // The UNION branch is appended only when referencing search built one, with the same
        // article and stock joins as the main query. The sort field and the limit follow after it.
        ColumnRegistry.appendAll(query2, !referencingUnion.isEmpty() ? referencingUnion + articleJoin + stockJoin + referencingWhere + " GROUP BY ARTNOARTICLE " : emptyUnion, " ORDER BY ", sortField, " LIMIT ");
        return SqlBuilder.limitClause(start, ",80", query2);
    }

    /**
     * The balance is the TTC total plus deposits, minus the sum of every payment row. Deposits are
     * counted only while `isVisible` is true and the customer's deposits are not held in account.
     * A cancelled payment and its negative reversing row cancel out in the sum. For example, a
     * total of 50.00, deposits of 2.00 and payment rows of 30, -30 and 20 give 32.00, which is
     * saved into the order.
     */
    public final void updateBalance() {
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery("SELECT SUM(PAYPAYMENTTTCCUR) From PAYMENT Where PAYNOORDER=".concat(order.getField("ORDNOORDER").getString()), null);
        double totalPayment = cursor.moveToNext() ? cursor.getDouble(0) : 0.0d;
        double deposit = (!isVisible || customerTable.getField("CUSDEPOSITINACCOUNT").getInt() != 0) ? 0.0d : sumDepositPrice();
        double orderTotal = order.getField("ORDTTCTOTAL").getDouble() + deposit;
        cursor.close();
        double columnValue = orderTotal - totalPayment;
        order.edit();
        order.getField("ORDBALANCE").setDouble(NumberFormatter.round(columnValue, 2, RoundingMode.HALF_UP));
        order.save(true);
    }

    /**
     * Fills the order being edited as the cancellation of ticket `canceledOrderNumber`. The source
     * ticket must have an invoice and a delivery row, or the method throws with a not-found
     * message. Delivery fields and header fields are copied over, carriage values and the signs of
     * discounts are reversed, the ticket's lines are loaded, and each loyalty-card payment is
     * repeated as a negative payment before the balance is recomputed.
     */
    public final void cancelOrder(int canceledOrderNumber) throws Exception {
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(SqlBuilder.appendId(canceledOrderNumber, "SELECT ORDPORT,ORDSCALEPORTCODE,ORDPORTTYPE,ORDPORTRATE,ORDDISCOUNT,ORDDISCOUNTTYPE,  ORDACCOUNTRATE, ORDACCOUNTSTYLE, ORDACCOUNTTYPE, ORDCOMMENT, ORDCURRENCYRATE, ORDDEPOT, ORDDESIGNATION, ORDCOMCODEREP1, ORDCOMCODEREP2, ORDCOMCODEREP3, ORDCOMCODEREP4, ORDCOMCODEREP5, ORDCOMCODEREP6, ORDCRITERIA1, ORDCRITERIA2, ORDCRITERIA3, ORDCURRENCY,  ORDFINALPACKAGING, ORDINVOICECHARGESTVACODE, ORDINVOICENOCUS, ORDLABELRULE, ORDLABELSORT, ORDMAKEINVOICE,  ORDNATURE, ORDNOCOSTNUMBER, ORDND2TYPE, ORDNOSOCAUX, ORDPORTLIMITTYPE, ORDPORTTYPE, ORDPRICELABELCOEF,  ORDPRTTVARATE, ORDREFCUSORDER, ORDREGCODE, ORDREPCODE, ORDREPCODE2, ORDREPCODE3, ORDREPCODE4, ORDREPCODE5, ORDREPCODE6, ORDROUNDLABELCOEF, ORDTYPEFISCALISATION,  ORDESCOMPTERATE,ORDESCOMPTETYPE,ORDINVOICECHARGESVALUECUR,ORDCUSCAT, ORDVALUEPORTHT, ORDVALUEPORTTTC, ORDINVOICED,  INVBALANCE, INVINVOICENUMBER, ORDMODIFPIED_ND2, ORDREAD  FROM ORDERS  JOIN INVOICE ON INVNOINVOICE = ORDINVOICED  WHERE ORDNOORDER = "), null);
        double factor = -1.0d;
        if (!cursor.moveToNext()) {
            cursor.close();
            throw new Exception("Ticket à annuler non trouvé");
        }
        // The delivery row of the source ticket is required as well; both cursors are closed
        // before the method throws.
        Cursor query = DatabaseProvider.getDatabase(context).rawQuery(SqlBuilder.appendId(canceledOrderNumber, "SELECT DEOFIRSTNAME, DEONAME, DEOORDRETOURNEE, DEOSALESPOINTTYPE, DEOSUNDAY, DEOSATURDAY, DEOFRIDAY, DEOTHURSDAY, DEOWEDNESDAY, DEOTUESDAY, DEOMONDAY, DEOREFUSEDDRIVER, DEOFAVOURITEDRIVER, DEOANNUALCLOSURETO, DEOANNUALCLOSUREFROM, DEOFAVOURITEHOUR, DEOHOURTO2, DEOHOURFROM2, DEOHOURTO1, DEOHOURFROM1, DEOLATITUDE, DEOLONGITUDE, DEOCOMMENT, DEOGARANTIE, DEOADDRESS1, DEOADDRESS2, DEOPHONE, DEOPHONEPORTABLE, DEOFAX, DEOZONE, DEOZIPCODE, DEOCITY, DEOMAIL, DEOCOUNTRY, DEODELIVONHOLIDAYS, DEOCARRIER FROM DELIVERYORDER WHERE DEONOORDER = "), null);
        if (!query.moveToNext()) {
            query.close();
            cursor.close();
            throw new Exception("Ticket à annuler non trouvé");
        }
        closureTable.edit();
        closureTable.getField("DEOFIRSTNAME").value = query.getString(query.getColumnIndex("DEOFIRSTNAME"));
        closureTable.getField("DEONAME").value = query.getString(query.getColumnIndex("DEONAME"));
        closureTable.getField("DEOORDRETOURNEE").value = query.getString(query.getColumnIndex("DEOORDRETOURNEE"));
        closureTable.getField("DEOSALESPOINTTYPE").value = query.getString(query.getColumnIndex("DEOSALESPOINTTYPE"));
        closureTable.getField("DEOSUNDAY").value = query.getString(query.getColumnIndex("DEOSUNDAY"));
        closureTable.getField("DEOSATURDAY").value = query.getString(query.getColumnIndex("DEOSATURDAY"));
        closureTable.getField("DEOFRIDAY").value = query.getString(query.getColumnIndex("DEOFRIDAY"));
        closureTable.getField("DEOTHURSDAY").value = query.getString(query.getColumnIndex("DEOTHURSDAY"));
        closureTable.getField("DEOWEDNESDAY").value = query.getString(query.getColumnIndex("DEOWEDNESDAY"));
        closureTable.getField("DEOTUESDAY").value = query.getString(query.getColumnIndex("DEOTUESDAY"));
        closureTable.getField("DEOMONDAY").value = query.getString(query.getColumnIndex("DEOMONDAY"));
        closureTable.getField("DEOREFUSEDDRIVER").value = query.getString(query.getColumnIndex("DEOREFUSEDDRIVER"));
        closureTable.getField("DEOFAVOURITEDRIVER").value = query.getString(query.getColumnIndex("DEOFAVOURITEDRIVER"));
        closureTable.getField("DEOANNUALCLOSURETO").value = query.getString(query.getColumnIndex("DEOANNUALCLOSURETO"));
        closureTable.getField("DEOANNUALCLOSUREFROM").value = query.getString(query.getColumnIndex("DEOANNUALCLOSUREFROM"));
        closureTable.getField("DEOFAVOURITEHOUR").value = query.getString(query.getColumnIndex("DEOFAVOURITEHOUR"));
        closureTable.getField("DEOHOURTO2").value = query.getString(query.getColumnIndex("DEOHOURTO2"));
        closureTable.getField("DEOHOURFROM2").value = query.getString(query.getColumnIndex("DEOHOURFROM2"));
        closureTable.getField("DEOHOURTO1").value = query.getString(query.getColumnIndex("DEOHOURTO1"));
        closureTable.getField("DEOHOURFROM1").value = query.getString(query.getColumnIndex("DEOHOURFROM1"));
        closureTable.getField("DEOLATITUDE").value = query.getString(query.getColumnIndex("DEOLATITUDE"));
        closureTable.getField("DEOLONGITUDE").value = query.getString(query.getColumnIndex("DEOLONGITUDE"));
        closureTable.getField("DEOCOMMENT").value = query.getString(query.getColumnIndex("DEOCOMMENT"));
        closureTable.getField("DEOGARANTIE").value = query.getString(query.getColumnIndex("DEOGARANTIE"));
        closureTable.getField("DEOADDRESS1").value = query.getString(query.getColumnIndex("DEOADDRESS1"));
        closureTable.getField("DEOADDRESS2").value = query.getString(query.getColumnIndex("DEOADDRESS2"));
        closureTable.getField("DEOPHONE").value = query.getString(query.getColumnIndex("DEOPHONE"));
        closureTable.getField("DEOPHONEPORTABLE").value = query.getString(query.getColumnIndex("DEOPHONEPORTABLE"));
        closureTable.getField("DEOFAX").value = query.getString(query.getColumnIndex("DEOFAX"));
        closureTable.getField("DEOZONE").value = query.getString(query.getColumnIndex("DEOZONE"));
        closureTable.getField("DEOZIPCODE").value = query.getString(query.getColumnIndex("DEOZIPCODE"));
        closureTable.getField("DEOCITY").value = query.getString(query.getColumnIndex("DEOCITY"));
        closureTable.getField("DEOMAIL").value = query.getString(query.getColumnIndex("DEOMAIL"));
        closureTable.getField("DEOCOUNTRY").value = query.getString(query.getColumnIndex("DEOCOUNTRY"));
        closureTable.getField("DEODELIVONHOLIDAYS").value = query.getString(query.getColumnIndex("DEODELIVONHOLIDAYS"));
        closureTable.getField("DEOCARRIER").value = query.getString(query.getColumnIndex("DEOCARRIER"));
        query.close();
        closureTable.save(true);
        order.edit();
        order.getField("ORDCANCELLEDORDER").setInt(canceledOrderNumber);
        order.getField("ORDACCOUNTRATE").value = cursor.getString(cursor.getColumnIndex("ORDACCOUNTRATE"));
        order.getField("ORDACCOUNTSTYLE").value = cursor.getString(cursor.getColumnIndex("ORDACCOUNTSTYLE"));
        order.getField("ORDACCOUNTTYPE").value = cursor.getString(cursor.getColumnIndex("ORDACCOUNTTYPE"));
        order.getField("ORDCOMMENT").value = cursor.getString(cursor.getColumnIndex("ORDCOMMENT"));
        order.getField("ORDCURRENCYRATE").value = cursor.getString(cursor.getColumnIndex("ORDCURRENCYRATE"));
        order.getField("ORDDEPOT").value = cursor.getString(cursor.getColumnIndex("ORDDEPOT"));
        order.getField("ORDCOMCODEREP1").value = cursor.getString(cursor.getColumnIndex("ORDCOMCODEREP1"));
        order.getField("ORDCOMCODEREP2").value = cursor.getString(cursor.getColumnIndex("ORDCOMCODEREP2"));
        order.getField("ORDCOMCODEREP3").value = cursor.getString(cursor.getColumnIndex("ORDCOMCODEREP3"));
        order.getField("ORDCOMCODEREP4").value = cursor.getString(cursor.getColumnIndex("ORDCOMCODEREP4"));
        order.getField("ORDCOMCODEREP5").value = cursor.getString(cursor.getColumnIndex("ORDCOMCODEREP5"));
        order.getField("ORDCOMCODEREP6").value = cursor.getString(cursor.getColumnIndex("ORDCOMCODEREP6"));
        order.getField("ORDCRITERIA1").value = cursor.getString(cursor.getColumnIndex("ORDCRITERIA1"));
        order.getField("ORDCRITERIA2").value = cursor.getString(cursor.getColumnIndex("ORDCRITERIA2"));
        order.getField("ORDCRITERIA3").value = cursor.getString(cursor.getColumnIndex("ORDCRITERIA3"));
        order.getField("ORDCURRENCY").value = cursor.getString(cursor.getColumnIndex("ORDCURRENCY"));
        order.getField("ORDFINALPACKAGING").value = cursor.getString(cursor.getColumnIndex("ORDFINALPACKAGING"));
        order.getField("ORDINVOICECHARGESTVACODE").value = cursor.getString(cursor.getColumnIndex("ORDINVOICECHARGESTVACODE"));
        order.getField("ORDINVOICENOCUS").value = cursor.getString(cursor.getColumnIndex("ORDINVOICENOCUS"));
        order.getField("ORDLABELRULE").value = cursor.getString(cursor.getColumnIndex("ORDLABELRULE"));
        order.getField("ORDLABELSORT").value = cursor.getString(cursor.getColumnIndex("ORDLABELSORT"));
        order.getField("ORDMAKEINVOICE").value = cursor.getString(cursor.getColumnIndex("ORDMAKEINVOICE"));
        order.getField("ORDNATURE").value = cursor.getString(cursor.getColumnIndex("ORDNATURE"));
        order.getField("ORDNOCOSTNUMBER").value = cursor.getString(cursor.getColumnIndex("ORDNOCOSTNUMBER"));
        order.getField("ORDND2TYPE").value = cursor.getString(cursor.getColumnIndex("ORDND2TYPE"));
        order.getField("ORDNOSOCAUX").value = cursor.getString(cursor.getColumnIndex("ORDNOSOCAUX"));
        order.getField("ORDPORTLIMITTYPE").value = cursor.getString(cursor.getColumnIndex("ORDPORTLIMITTYPE"));
        order.getField("ORDPORTTYPE").value = cursor.getString(cursor.getColumnIndex("ORDPORTTYPE"));
        order.getField("ORDPRICELABELCOEF").value = cursor.getString(cursor.getColumnIndex("ORDPRICELABELCOEF"));
        order.getField("ORDPRTTVARATE").value = cursor.getString(cursor.getColumnIndex("ORDPRTTVARATE"));
        order.getField("ORDREFCUSORDER").value = cursor.getString(cursor.getColumnIndex("ORDREFCUSORDER"));
        order.getField("ORDREGCODE").value = cursor.getString(cursor.getColumnIndex("ORDREGCODE"));
        order.getField("ORDREPCODE").value = cursor.getString(cursor.getColumnIndex("ORDREPCODE"));
        order.getField("ORDREPCODE2").value = cursor.getString(cursor.getColumnIndex("ORDREPCODE2"));
        order.getField("ORDREPCODE3").value = cursor.getString(cursor.getColumnIndex("ORDREPCODE3"));
        order.getField("ORDREPCODE4").value = cursor.getString(cursor.getColumnIndex("ORDREPCODE4"));
        order.getField("ORDREPCODE5").value = cursor.getString(cursor.getColumnIndex("ORDREPCODE5"));
        order.getField("ORDREPCODE6").value = cursor.getString(cursor.getColumnIndex("ORDREPCODE6"));
        order.getField("ORDROUNDLABELCOEF").value = cursor.getString(cursor.getColumnIndex("ORDROUNDLABELCOEF"));
        order.getField("ORDTYPEFISCALISATION").value = cursor.getString(cursor.getColumnIndex("ORDTYPEFISCALISATION"));
        // The designation names the invoice number of the cancelled ticket.
        order.getField("ORDDESIGNATION").setString("Annulation facture MobilStore " + cursor.getString(cursor.getColumnIndex("INVINVOICENUMBER")));
        ColumnRegistry.copyColumn(cursor, "ORDPORT", order.getField("ORDPORT"));
        // Both carriage amounts are negated, while the carriage rate is copied unchanged.
        order.getField("ORDVALUEPORTHT").setDouble(cursor.getDouble(cursor.getColumnIndex("ORDVALUEPORTHT")) * -1.0d);
        order.getField("ORDVALUEPORTTTC").setDouble(cursor.getDouble(cursor.getColumnIndex("ORDVALUEPORTTTC")) * -1.0d);
        ColumnRegistry.copyColumn(cursor, "ORDSCALEPORTCODE", order.getField("ORDSCALEPORTCODE"));
        ColumnRegistry.copyColumn(cursor, "ORDPORTTYPE", order.getField("ORDPORTTYPE"));
        order.getField("ORDPORTRATE").setDouble(cursor.getDouble(cursor.getColumnIndex("ORDPORTRATE")));
        String discountType = cursor.getString(cursor.getColumnIndex("ORDDISCOUNTTYPE"));
        double discount = cursor.getDouble(cursor.getColumnIndex("ORDDISCOUNT"));
        order.getField("ORDDISCOUNTTYPE").setString(discountType);
        // The discount keeps its sign only for type "R"; for any other type, 5 becomes -5. The
        // escompte rate below follows the same rule.
        if (discountType.equals("R")) {
            factor = 1.0d;
        }
        order.getField("ORDDISCOUNT").setDouble(factor * discount);
        String escompteType = cursor.getString(cursor.getColumnIndex("ORDESCOMPTETYPE"));
        double escompteRate = cursor.getDouble(cursor.getColumnIndex("ORDESCOMPTERATE"));
        order.getField("ORDESCOMPTETYPE").setString(escompteType);
        order.getField("ORDESCOMPTERATE").setDouble(!escompteType.equals("R") ? escompteRate * -1.0d : escompteRate);
        order.getField("ORDINVOICECHARGESVALUECUR").setDouble(cursor.getDouble(cursor.getColumnIndex("ORDINVOICECHARGESVALUECUR")));
        ColumnRegistry.copyColumn(cursor, "ORDCUSCAT", order.getField("ORDCUSCAT"));
        order.getField("ORDMODIFPIED_ND2").setInt(cursor.getInt(cursor.getColumnIndex("ORDMODIFPIED_ND2")));
        order.getField("ORDREAD").setInt(cursor.getInt(cursor.getColumnIndex("ORDREAD")));
        order.save(true);
        // The lines of the source ticket are loaded only after the header has been saved, and the
        // header cursor is closed after that.
        loadOrderLines(canceledOrderNumber, true, null);
        cursor.close();
        String fidPayment = settings.moduleAccess.storeParams.fidPayment;
        // Loyalty-card payments of the source ticket are matched by the store's `fidPayment` code.
        // Without any such payment the method ends here, and the balance is not recomputed.
        Cursor query2 = DatabaseProvider.getDatabase(context).rawQuery(" SELECT * FROM PAYMENT WHERE PAYCONTREPARTIE = '" + fidPayment + "' AND PAYNOORDER = " + canceledOrderNumber, null);
        if (!query2.moveToFirst()) {
            query2.close();
            return;
        }
        int orderNumber = order.getField("ORDNOORDER").getInt();
        List<Integer> listPayToDelete = new ArrayList<>();
        while (!query2.isAfterLast()) {
            listPayToDelete.add(Integer.valueOf(query2.getInt(query2.getColumnIndex("PAYNUMPAYMENT"))));
            double paidValue = query2.getDouble(query2.getColumnIndex("PAYPAYMENTTTCCUR"));
            String designation = query2.getString(query2.getColumnIndex("PAYDESIGNATION"));
            // Each loyalty payment is repeated on the new order with its amount negated and
            // rounded to 2 places, and with state 1.
            paymentTable.append();
            paymentTable.getField("PAYNOORDER").setInt(orderNumber);
            paymentTable.getField("PAYPAYMENTTTCCUR").setDouble(NumberFormatter.round(paidValue * -1.0d, 2, RoundingMode.HALF_UP));
            paymentTable.getField("PAYDESIGNATION").setString(designation);
            paymentTable.getField("PAYCONTREPARTIE").setString(fidPayment);
            paymentTable.getField("PAYSTATE").setInt(1);
            paymentTable.save(false);
            query2.moveToNext();
        }
        query2.close();
        // The balance is recomputed first. Then the loyalty cheques of the source payments are
        // released, their payment numbers having been collected in the loop.
        updateBalance();
        deleteFidelityCheques(listPayToDelete);
    }

    /**
     * Creates a new dataset with its four columns. Nothing is loaded into it.
     */
    public final void initFileFields() {
        fileTable = new ClientDataSet(context);
        fileTable.fields.add(new ColumnDef("FILE_ID", ColumnType.dtfInteger));
        ColumnType dtfString = ColumnType.dtfString;
        fileTable.fields.add(new ColumnDef("FILE_NAME", dtfString));
        fileTable.fields.add(new ColumnDef("FILE_CLIENT_ID", ColumnType.dtfDateTime));
        ColumnRegistry.register("FILE_BARCODE", dtfString, fileTable.fields);
    }

    /**
     * Adds a task for the given customer, with its subject from a resource and its text formatted
     * from the loyalty club value, the newsletter value and today's date. The task is saved. A
     * document row is appended but not saved, and the document table is returned with that row
     * current, for the caller to fill and save.
     */
    public final ClientDataSet createCustomerTask(ClientDataSet customerTable4) {
        TaskListController taskListController = new TaskListController(context, customerTable4.getField("CUSNOCUSTOMER").getInt());
        taskListController.tasksTable.append();
        taskListController.tasksTable.getField("TASSUBJECT").setString(context.getString(2132022070));
        taskListController.tasksTable.getField("TASTEXT").setString(context.getString(2132020030, customerTable4.getField("CUSCLUBFIDELITE").getString(), customerTable4.getField("CUSNEWSLETTER").getString(), DateUtils.today()));
        taskListController.documentTable.append();
        taskListController.tasksTable.save(true);
        return taskListController.documentTable;
    }

    /**
     * Cancels the current payment row by writing a reversing row rather than deleting it. The
     * original row gets `PAYANNULMENT` set to the new number and `PAYSTATE` set to `paymentType`.
     * The new row carries the negated amount, with `PAYANNULMENT` pointing back at the original
     * and state 1. For example, payment 120 of 25.00 with new number 121 leaves row 120 with
     * annulment 121, and row 121 with -25.00 and annulment 120.
     */
    public final void deletePayment(int paymentType) {
        int paymentNumber = paymentTable.getField("PAYNUMPAYMENT").getInt();
        int newPaymentNumber = nextSecureId("PAYMENT", "PAYNUMPAYMENT", settings.currentUser.name);
        int orderNumber = paymentTable.getField("PAYNOORDER").getInt();
        String paymentCounterpart = paymentTable.getField("PAYCONTREPARTIE").getString();
        String paymentDesignation = paymentTable.getField("PAYDESIGNATION").getString();
        double paymentValue = paymentTable.getField("PAYPAYMENTTTCCUR").getDouble();
        paymentTable.edit();
        // For a loyalty payment the linked cheques are released first, and the original row's
        // cheque number is cleared.
        if (paymentCounterpart.equals(settings.moduleAccess.storeParams.fidPayment)) {
            deleteFidelityCheques(Collections.singletonList(Integer.valueOf(paymentNumber)));
            paymentTable.getField("PAYNOFIDELITYCHEQUE").setInt(0);
        }
        paymentTable.getField("PAYANNULMENT").setInt(newPaymentNumber);
        paymentTable.getField("PAYSTATE").setInt(paymentType);
        paymentTable.save(false);
        paymentTable.append();
        paymentTable.getField("PAYNOORDER").setInt(orderNumber);
        paymentTable.getField("PAYNUMPAYMENT").setInt(newPaymentNumber);
        // For cash, the cash total of the reversing row is also negated (without rounding), so
        // that `MONTANT_PAYMENT` in `loadCheckedPayments` reverses as well.
        if (paymentCounterpart.equals(SessionManager.getInstance(context).moduleAccess.storeParams.espPayment)) {
            paymentTable.getField("PAYTOTALPAYMENTESP").setDouble(paymentValue * -1.0d);
        }
        paymentTable.getField("PAYPAYMENTTTCCUR").setDouble(NumberFormatter.round(paymentValue * -1.0d, 2, RoundingMode.HALF_UP));
        paymentTable.getField("PAYDESIGNATION").setString(paymentDesignation);
        paymentTable.getField("PAYCONTREPARTIE").setString(paymentCounterpart);
        paymentTable.getField("PAYANNULMENT").setInt(paymentNumber);
        paymentTable.getField("PAYSTATE").setInt(1);
        paymentTable.save(false);
        // The number is read back after saving and written to the log next to the original number.
        int newPaymentNumber2 = paymentTable.getField("PAYNUMPAYMENT").getInt();
        EventLogger2.log(context, "PAYMENT", "" + paymentNumber, SqlBuilder.appendId(newPaymentNumber2, "deletePayment: "), settings.currentUser);
    }

    /**
     * After the superclass releases its own tables, every dataset held here is closed. All of them
     * except the final `articleTable3` are set to null, so methods that use them must not run
     * after this.
     */
    @Override
    public final void close() {
        super.close();
        ClientDataSet payments = paymentTable;
        if (payments != null) {
            payments.close();
            paymentTable = null;
        }
        ClientDataSet checkedPayments = checkedPaymentTable;
        if (checkedPayments != null) {
            checkedPayments.close();
            checkedPaymentTable = null;
        }
        ClientDataSet codes = codeTable;
        if (codes != null) {
            codes.close();
            codeTable = null;
        }
        ClientDataSet articles = articleTable3;
        if (articles != null) {
            articles.close();
        }
        ClientDataSet files = fileTable;
        if (files != null) {
            files.close();
            fileTable = null;
        }
        ClientDataSet customer = customerTable3;
        if (customer != null) {
            customer.close();
            customerTable3 = null;
        }
    }

    /**
     * Returns the index of the first line, searched from `cachedType`, whose article, free reason,
     * discount, quantity order type, designation column, assortment type and optional fields all
     * equal the given values. `addArticleLine` treats -1 as "no line to merge with". `keySet` and
     * `values` of the same unchanged map iterate in matching order, which keeps each name paired
     * with its value.
     */
    public final int addOrderLine(int idArticle, String whyFree, double discount, int quantityOrderType, String designation, String typeAssortment, HashMap<String, String> optionalFields) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("ODLNOARTICLE", String.valueOf(idArticle));
        fields.put("ODLWHYFREE", whyFree);
        fields.put("ODLDISCOUNT", String.valueOf(discount));
        fields.put("ODLQuantityOrderType", String.valueOf(quantityOrderType));
        fields.put(codeColumn, designation);
        fields.put("ODLTYPEASSORTMENT", typeAssortment);
        if (optionalFields != null) {
            fields.putAll(optionalFields);
        }
        return orderLines.findFrom((String[]) fields.keySet().toArray(new String[0]), (String[]) fields.values().toArray(new String[0]), cachedType);
    }

    /**
     * The export path is a base path, then the details folder or the summary folder, then "/user"
     * only for a summary export with a configured user name. Any failure is printed and rethrown
     * with its message only.
     */
    public final ArrayList exportFile(String customerType, boolean exportDetails) throws Exception {
        try {
            String username = ZipUtils.readSetting(context, context.getString(2132020569), "");
            String usernameBlock = "";
            if (!username.isEmpty() && !exportDetails) {
                usernameBlock = "/" + username;
            }
            String exportPath = context.getString(2132017567) + context.getString(exportDetails ? 2132017547 : 2132017546) + usernameBlock;
            return ExportHelper.writeExport(context, ExportHelper.getExportTarget(context, true), exportPath, customerType, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Applies one CSV row of an imported order header. A new order is appended when the caller
     * asks for it, when the order type or header type differs, or when the order is invoiced,
     * either already or by a non-empty `ORDINVOICED` other than "0" in the row. Otherwise the
     * current order is edited. Every listed column except the order number and entry date is then
     * copied, except when the row names the store's default customer.
     */
    public final void updateOrderHeader(ArrayList fieldNames, ArrayList values, boolean newOrderCreated) {
        boolean sameOrderType = order.getField("ORDTYPE").getString().equals(values.get(fieldNames.indexOf("ORDTYPE")));
        boolean sameNd2Type = order.getField("ORDND2TYPE").getText().equals(values.get(fieldNames.indexOf("ORDND2TYPE")));
        String currentCustomerCode = order.getField("ORDNOCUSTOMER").getText();
        boolean hasInvoice = isInvoiced();
        if (!hasInvoice && fieldNames.contains("ORDINVOICED")) {
            hasInvoice = !((String) values.get(fieldNames.indexOf("ORDINVOICED"))).isEmpty() && !((String) values.get(fieldNames.indexOf("ORDINVOICED"))).equals("0");
        }
        if (newOrderCreated || !sameOrderType || !sameNd2Type || hasInvoice) {
            order.append();
        } else {
            order.edit();
        }
        int index = fieldNames.indexOf("ORDNOCUSTOMER");
        SessionManager sessionManager = settings;
        // the store's own customer only takes the discounts, no other header field
        boolean copyFields = true;
        // A row for the store's default customer that replaces another customer copies only a
        // non-zero discount and escompte together with their types. Any other non-zero customer
        // change reloads the customer, its default delivery address and, outside order import, the
        // line prices.
        if (index != -1) {
            String customerCode = (String) values.get(index);
            if (customerCode.equals(String.valueOf(sessionManager.moduleAccess.storeParams.defaultCustomer)) && !currentCustomerCode.equals(customerCode)) {
                int discountIndex = fieldNames.indexOf("ORDDISCOUNT");
                if (discountIndex != -1 && ParseUtils.integer((CharSequence) values.get(discountIndex)) != 0) {
                    order.getField("ORDDISCOUNT").setString((String) values.get(discountIndex));
                    order.getField("ORDDISCOUNTTYPE").setString((String) values.get(fieldNames.indexOf("ORDDISCOUNTTYPE")));
                }
                int escompteIndex = fieldNames.indexOf("ORDESCOMPTERATE");
                if (escompteIndex != -1 && ParseUtils.integer((CharSequence) values.get(escompteIndex)) != 0) {
                    order.getField("ORDESCOMPTERATE").setString((String) values.get(escompteIndex));
                    order.getField("ORDESCOMPTETYPE").setString((String) values.get(fieldNames.indexOf("ORDESCOMPTETYPE")));
                }
                copyFields = false;
            } else {
                int parsedCustomerCode = ParseUtils.integer(customerCode);
                if (!currentCustomerCode.equals(customerCode) && parsedCustomerCode != 0) {
                    customerNo = parsedCustomerCode;
                    loadCustomer();
                    loadFromCustomer();
                    loadDeliveryAddress(" DLCDEFAULTADDRESS = 1");
                    if (documentState != ImportMode.importOrder) {
                        recalculateOrderLines(false, true);
                    }
                }
            }
        }
        if (copyFields) {
            for (ColumnDef columnDef : order.fields) {
                String fieldName = columnDef.name;
                if (!fieldName.equals("ORDNOORDER") && !fieldName.equals("ORDENTRYDATE")) {
                    int fieldIndex = fieldNames.indexOf(fieldName);
                    if (fieldIndex != -1) {
                        String value = (String) values.get(fieldIndex);
                        // Columns whose type has ordinal 0 are read as dd/MM/yyyy dates, those
                        // with ordinal 1 as dd/MM/yyyy HH:mm:ss date-times, and all others as
                        // strings.
                        switch (columnDef.columnType.ordinal()) {
                            case 0:
                                order.getField(fieldName).setDate(DateUtils.parseDate(value, "dd/MM/yyyy"));
                                continue;
                            case 1:
                                order.getField(fieldName).setDateTime(DateUtils.parseDateTime(value, "dd/MM/yyyy HH:mm:ss"));
                                continue;
                            default:
                                order.getField(fieldName).setString(value);
                                continue;
                        }
                    }
                }
            }
        }
        // The status is reset to 0 on every import. The creator becomes the current user followed
        // by the tablet id only when the preference (key from string resource 2132021366, default
        // "1") is something other than 1.
        order.getField("ORDSTATUS").setInt(0);
        if (Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(2132021366), "1")) != 1) {
            order.getField("ORDCREATOR").setString(sessionManager.currentUser.name + " (" + StringUtils3.getTabletId(sessionManager.appContext) + ")");
        }
        // A missing expedition date, or one already in the past, becomes today; for example,
        // yesterday's date is moved to today.
        LocalDate orderExpeDate = DateUtils.parseLocalDate(order.getField("ORDEXPEDATE").value);
        if (orderExpeDate == null || orderExpeDate.isBefore(LocalDate.now())) {
            order.getField("ORDEXPEDATE").setDate(LocalDate.now());
        }
        order.save(true);
    }

    /**
     * Applies one CSV row of an imported order line. Nothing happens without an `ODLNOARTICLE`
     * column. A new line is created for the article at price 0, the row's columns are copied onto
     * it, and the line is then recalculated with the imported price. When the article is an
     * assortment header, one component line is added for each of its items, and the header's cost
     * is rebuilt from them.
     */
    public final void updateOrderLine(ArrayList fieldNames, ArrayList values) {
        Double noPrice = 0.0d;
        int articleNo = -1;
        int articleIndex = fieldNames.indexOf("ODLNOARTICLE");
        if (articleIndex != -1) {
            articleNo = Integer.parseInt((String) values.get(articleIndex));
        }
        if (articleNo != -1) {
            OrderLineItem headerLine = loadAssortment(articleNo, isFreeArticle(articleNo), false);
            article = headerLine;
            if (setLineAndApply(articleNo, "", 0, 0, noPrice)) {
                int lineNumber = orderLines.getField("ODLNOORDERLINE").getInt();
                for (ColumnDef columnDef : orderLines.fields) {
                    String fieldName = columnDef.name;
                    // The file carries the lock flag under the name `ODLPRICEMODIFY`, so `ODLLOCK`
                    // is looked up under that name and written back under its own.
                    if (fieldName != null && fieldName.equals("ODLLOCK")) {
                        fieldName = "ODLPRICEMODIFY";
                    }
                    int fieldIndex = fieldNames.indexOf(fieldName);
                    if (fieldIndex != -1) {
                        if (fieldName != null && fieldName.equals("ODLPRICEMODIFY")) {
                            fieldName = "ODLLOCK";
                        }
                        orderLines.getField(fieldName).setString((String) values.get(fieldIndex));
                    }
                }
                // The order number and the line number of the new line are put back after the
                // copy, so values from the file cannot replace them.
                ColumnRegistry.copyValue(order, "ORDNOORDER", orderLines.getField("ODLNOORDER"));
                orderLines.getField("ODLNOORDERLINE").setInt(lineNumber);
                boolean isDetailedCustomerCategory = ColumnRegistry.valueIs(order, "ORDCUSCAT", "DET");
                // Customers of category "DET" are priced on the TTC unit price and all others on
                // the HT unit price.
                Double importedPrice = isDetailedCustomerCategory ? Double.valueOf(orderLines.getField("ODLTTCCURUPRICE").getDouble()) : Double.valueOf(orderLines.getField("ODLHTCURUPRICE").getDouble());
                assortmentMode = false;
                int oldLine = orderLines.currentIndex;
                addOrderLineAndLog(orderLines.getField("ODLQUANTITYORDER").getDouble(), importedPrice, orderLines.getField("ODLDISCOUNT").getDouble(), orderLines.getField("ODLARTDESIGN").getString(), orderLines.getField("ODLWHYFREE").getString());
                // For an assortment header, the imported price becomes the base amount when line
                // discounts are on and the price is not 0. That base is then split over the items
                // by `distributeTotal`, into a price and an extra amount per item index.
                if (headerLine.assortmentType == ArticleType.ASSORTMENT_HEADER) {
                    if (settings.settings.orderLineDiscount && importedPrice.doubleValue() != 0.0d) {
                        baseAmount = importedPrice;
                    }
                    double assortmentQuantity = ColumnRegistry.doubleAt(orderLines, oldLine, "ODLQUANTITYORDER");
                    String headerReason = orderLines.recordAt(oldLine).findField("ODLWHYFREE").getString();
                    double basePrice = baseAmount;
                    HashMap<Integer, Double> assortmentPrices = new HashMap<>();
                    HashMap<Integer, Double> assortmentExtras = new HashMap<>();
                    if (settings.settings.orderLineDiscount) {
                        distributeTotal(headerLine, assortmentQuantity, basePrice, assortmentPrices, assortmentExtras);
                    }
                    int assortmentLineId = ColumnRegistry.intAt(orderLines, oldLine, "ODLNOORDERLINE");
                    OrderLineCost orderLineCost = assortmentLines.get(Integer.valueOf(assortmentLineId));
                    // The header's cost starts from 0 and is built up again as each component is
                    // added.
                    orderLineCost.cost = 0.0d;
                    assortmentLines.put(Integer.valueOf(assortmentLineId), orderLineCost);
                    List<AssortmentItem> importedAssortmentItems = new ArrayList<>(headerLine.assortmentItems);
                    for (int itemIndex = 0; itemIndex < importedAssortmentItems.size(); itemIndex++) {
                        int articleId = importedAssortmentItems.get(itemIndex).articleNo;
                        OrderLineItem assortmentLine = loadAssortment(articleId, isFreeArticle(articleId), true);
                        double quantity = importedAssortmentItems.get(itemIndex).quantity;
                        double extraCost = importedAssortmentItems.get(itemIndex).totalValuePercent;
                        String reason = !headerReason.equals("") ? headerReason : importedAssortmentItems.get(itemIndex).whyFree;
                        String refA = importedAssortmentItems.get(itemIndex).numeric01;
                        String refB = importedAssortmentItems.get(itemIndex).text01;
                        String refC = importedAssortmentItems.get(itemIndex).text02;
                        assortmentLine.assortmentLineId = assortmentLineId;
                        assortmentLine.quantity = quantity;
                        assortmentLine.unitPrice = extraCost;
                        assortmentLine.quantityRatio = quantity;
                        assortmentLine.freeReason = reason;
                        assortmentLine.priceOverride = assortmentPrices.get(Integer.valueOf(itemIndex)) != null ? assortmentPrices.get(Integer.valueOf(itemIndex)).doubleValue() : 0.0d;
                        article = assortmentLine;
                        assortmentMode = true;
                        // A component's line quantity is the header quantity times the item
                        // quantity; for example, 2 headers of 3 items give 6.
                        double subLineQuantity = assortmentQuantity * quantity;
                        double savedQuantity = orderLines.getField("ODLQUANTITYORDER").getDouble();
                        // `computeUnitPrice` runs while the current line holds the sub-line
                        // quantity, and the saved quantity is put back before the component line
                        // is created.
                        if (orderLines.state == EditMode.BROWSE) {
                            orderLines.edit();
                        }
                        orderLines.getField("ODLQUANTITYORDER").setDouble(subLineQuantity);
                        Double unitPrice = computeUnitPrice(assortmentLine.articleNo, true, true, !settings.settings.orderLineDiscount);
                        orderLines.getField("ODLQUANTITYORDER").setDouble(savedQuantity);
                        double orderLineDiscount = ColumnRegistry.doubleAt(orderLines, oldLine, "ODLDISCOUNT");
                        double discountCoef = 1.0d;
                        // With special printing on and line discounts off, the component's
                        // discount is recomputed, and the cost uses 1 − discount/100, so 10 %
                        // gives 0.9.
                        if (settings.hasSpecialPrinting && !settings.settings.orderLineDiscount) {
                            orderLineDiscount = computeDiscountRate(assortmentLine, orderLineDiscount);
                            discountCoef = 1.0d - (orderLineDiscount / 100.0d);
                        }
                        assortmentLine.extraAmount = assortmentExtras.get(itemIndex) != null ? assortmentExtras.get(itemIndex) : 0.0d;
                        assortmentLine.codeA = refA;
                        assortmentLine.codeB = refB;
                        assortmentLine.codeC = refC;
                        String lineCode = getPresentationArticle(articleId);
                        setLineAndApply(articleId, lineCode, 0, 0, noPrice);
                        // `firstOnOpen` is switched off only while the component line is added,
                        // and switched back on right after.
                        orderLines.firstOnOpen = false;
                        addOrderLineAndLog(subLineQuantity, unitPrice, orderLineDiscount, lineCode, reason);
                        orderLines.firstOnOpen = true;
                        int currentAssortmentLineId = ColumnRegistry.intAt(orderLines, oldLine, "ODLNOORDERLINE");
                        OrderLineCost currentAssortment = assortmentLines.get(currentAssortmentLineId);
                        if (currentAssortment != null) {
                            // The cost grows by item quantity × unit price × coefficient; for
                            // example, 3 × 1.50 × 0.9 adds 4.05.
                            currentAssortment.cost = quantity * unitPrice.doubleValue() * discountCoef + currentAssortment.cost;
                            assortmentLines.put(currentAssortmentLineId, currentAssortment);
                        }
                    }
                    assortmentMode = false;
                    updateAssortmentTotals(oldLine, headerLine);
                }
            }
        }
    }

    /**
     * Appends one imported payment. The number the append assigned is put back after the file's
     * columns are copied, and the payment is attached to the current order, so a payment number or
     * order number in the file is not kept.
     */
    public final void updatePayment(ArrayList fieldNames, ArrayList values) {
        paymentTable.append();
        int paymentNumber = paymentTable.getField("PAYNUMPAYMENT").getInt();
        for (ColumnDef columnDef : paymentTable.fields) {
            String fieldName = columnDef.name;
            int fieldIndex = fieldNames.indexOf(fieldName);
            if (fieldIndex != -1) {
                paymentTable.getField(fieldName).setString((String) values.get(fieldIndex));
            }
        }
        ColumnRegistry.copyValue(order, "ORDNOORDER", paymentTable.getField("PAYNOORDER"));
        paymentTable.getField("PAYNUMPAYMENT").setInt(paymentNumber);
        paymentTable.save(true);
    }

    /**
     * Creates or updates one customer from an imported CSV row. A customer number that cannot be
     * parsed becomes -1. An existing customer is loaded and edited in place; otherwise a new row
     * is appended. Every column named in the header is copied as a string before saving.
     */
    public final ClientDataSet importCustomer(ArrayList fieldNames, ArrayList values) {
        String customerCode = (String) values.get(fieldNames.indexOf("CUSNOCUSTOMER"));
        CustomerDeliveryStore customerData = new CustomerDeliveryStore(context, false);
        int customerNumber = -1;
        try {
            customerNumber = Integer.parseInt(customerCode);
        } catch (Exception ignored) {
        }
        boolean exists = CommonUtils.customerExists(context, customerNumber);
        ClientDataSet customerTable = customerData.customerTable;
        if (!exists) {
            customerTable.append();
        } else {
            customerData.queryCustomers("WHERE CUSNOCUSTOMER = ".concat(String.valueOf(customerNumber)));
            customerTable.moveTo(0);
            customerTable.edit();
        }
        for (ColumnDef columnDef : customerTable.fields) {
            String fieldName = columnDef.name;
            int fieldIndex = fieldNames.indexOf(fieldName);
            if (fieldIndex != -1) {
                customerTable.getField(fieldName).setString((String) values.get(fieldIndex));
            }
        }
        customerTable.save(true);
        return customerTable;
    }

    /**
     * Reads the same file four times, once per section, in this order: customer, order header,
     * order lines, then payments. The header is applied before the lines because the lines take
     * their order number from it. The third argument of each call is the header key of the section
     * that ends the current one. Line prices are recalculated at the end unless the file is an
     * invoice.
     */
    public final void loadAllTables(String whichOrderExportDetails, boolean orderOrInvoice, boolean isInvoice) throws Exception {
        loadTable(whichOrderExportDetails, "CUSTOMER", "CUSNOCUSTOMER", "ORDNOORDER", orderOrInvoice);
        loadTable(whichOrderExportDetails, "ORDERS", "ORDNOORDER", "ODLNOORDER", orderOrInvoice);
        loadTable(whichOrderExportDetails, "ORDERLINE", "ODLNOORDER", "PAYNUMPAYMENT", orderOrInvoice);
        loadTable(whichOrderExportDetails, "PAYMENT", "PAYNUMPAYMENT", "", orderOrInvoice);
        if (!isInvoice) {
            recalculateOrderLines(true, false);
        }
    }

    /**
     * Reads one section of the CSV file. It first skips rows until a header containing
     * `keyColumn`, or until a blank line or the end of the file. It then applies each data row
     * until a row containing `nextKeyColumn`, a blank line or the end of the file. Any failure is
     * rethrown with the table name and the last data line read added to the message.
     */
    public final void loadTable(String fileName, String tableName, String keyColumn, String nextKeyColumn, boolean newOrder) throws Exception {
        InputStreamReader streamReader = FileUtils.openReader(context, fileName);
        String lastLine = null;
        try {
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            ArrayList header = null;
            String line;
            // skip rows until the header of this table, recognised by its key column
            while ((line = bufferedReader.readLine()) != null && !line.equals("")) {
                header = StringUtils2.parseCsvLine(line);
                if (header.contains(keyColumn)) {
                    break;
                }
            }
            try {
                while ((line = bufferedReader.readLine()) != null && !line.isEmpty()) {
                    lastLine = line;
                    ArrayList values = StringUtils2.parseCsvLine(line);
                    if (header == null || header.isEmpty()) {
                        break;
                    }
                    // The payment section is checked before the section-end test, so payments are
                    // read until a blank line or the end of the file.
                    if (keyColumn.equals("PAYNUMPAYMENT")) {
                        updatePayment(header, values);
                        continue;
                    }
                    // a row holding the next table's key column is that table's header
                    if (values.contains(nextKeyColumn)) {
                        break;
                    }
                    switch (keyColumn) {
                        case "ODLNOORDER":
                            updateOrderLine(header, values);
                            break;
                        case "ORDNOORDER":
                            updateOrderHeader(header, values, newOrder);
                            break;
                        case "CUSNOCUSTOMER":
                            customerTable3 = importCustomer(header, values);
                            break;
                    }
                }
            } finally {
                bufferedReader.close();
            }
        } catch (Exception e) {
            String message = SqlBuilder.appendMessage(e, SqlBuilder.startBuilder(tableName, "Erreur sur la table ", " : "));
            throw new Exception(lastLine != null ? ColumnRegistry.join(message, " : ", lastLine) : message);
        }
    }

    /**
     * True when the ticket already holds the editor's maximum number of lines (maxLineCount), so
     * the article picked in the search cannot be added as one more line.
     */
    public final boolean cannotAddArticle(int articleNo) {
        return orderLines.records.size() >= maxLineCount;
    }

    /**
     * The till may ask the article's price to be typed: the same rule as the line dialog's price
     * field (the sale price right, and a composed article only when its price is not locked).
     */
    public final boolean isPriceAllowed(int articleNo) {
        return AccessManager.getInstance(context).hasAccess(CustomerRight.Order_EditVentePrice)
                && (!isCompose(articleNo) || !SessionManager.getInstance(context).settings.lockComposePrice);
    }

    /** The ticket can no longer change: it is invoiced or cancelled. */
    public final boolean isLocked() {
        return isInvoiced() || isOrderCancelled();
    }

    /**
     * Goods can be taken back unless the ticket sells a line at a discount: a line with a
     * discount (ODLDISCOUNT) and no free reason, as the cart shows its discount block.
     */
    public final boolean isReturnAllowed() {
        for (int i = 0; i < orderLines.records.size(); i++) {
            CursorRecord line = orderLines.getRow(i);
            if (line.findField("ODLDISCOUNT").asDouble() != 0.0 && line.findField("ODLWHYFREE").asString().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The price check of a line before it is invoiced: its net price (ODLHTNETCURPRICE) may not go
     * below the line's control price (ODLPRICECTRLVALUE), the floor under which the order dialog
     * asks for a "CTL" reason. The range runs from the control price to the tariff unit price
     * (ODLHTCURUPRICE); a line without control price, or no line, is always permitted.
     */
    public final PriceInfo checkPriceRange(int lineIndex) {
        if (lineIndex < 0 || lineIndex >= orderLines.records.size()) {
            return new PriceInfo(0.0, 0.0, ResultType.PERMIT);
        }
        CursorRecord line = orderLines.getRow(lineIndex);
        double control = line.findField("ODLPRICECTRLVALUE").asDouble();
        double price = line.findField("ODLHTNETCURPRICE").asDouble();
        // A control price of 0 always permits the line. With a control price of 10.00, a net price
        // of 9.50 is forbidden and 10.00 is permitted.
        PriceInfo info = new PriceInfo(control, price, control > 0.0 && price < control ? ResultType.FORBID : ResultType.PERMIT);
        info.rangeStart = control;
        info.rangeEnd = line.findField("ODLHTCURUPRICE").asDouble();
        return info;
    }

    /** True when the order is itself a shared operation (ORDND2TYPE "SO"), so it is not shared again. */
    public final boolean isAlreadyShared() {
        return order.getField("ORDND2TYPE").asString().equals(context.getString(R.string.Mode_CreateOrder_SharedOp));
    }

    /**
     * Always valid when `hasAccessRight` is false. Otherwise the delivery name must not be blank;
     * the same right makes `validatePayment` read the country from the delivery row.
     */
    public final boolean isDeliveryNameValid() {
        return !hasAccessRight() || !StringUtils3.isBlank(closureTable.getField("DEONAME").getString());
    }

    /**
     * Recalculates the current line, then writes a log entry with the line number and article
     * number of the last line in `orderLines`, and logs whether or not the recalculation
     * succeeded.
     */
    public final boolean addOrderLineAndLog(double quantity, Double unitPriceHt, double discount, String label, String whyFree) {
        boolean ret = recalculateLine(quantity, unitPriceHt, discount, label, whyFree);
        StringBuilder sb = new StringBuilder();
        ColumnRegistry.appendResource(context, 2132017418, sb, "[ODLNOORDERLINE: ");
        ClientDataSet clientDataSet = orderLines;
        StringBuilder message = sb.append(clientDataSet.recordAt(clientDataSet.records.size() - 1).findField("ODLNOORDERLINE").getString()).append(", ODLNOARTICLE: ");
        ClientDataSet clientDataSet2 = orderLines;
        EventLogger2.log(context, "validateNewOrderLine", "ORDERLINE", message.append(clientDataSet2.recordAt(clientDataSet2.records.size() - 1).findField("ODLNOARTICLE").getString()).append("]").toString(), SessionManager.getInstance(context).currentUser);
        return ret;
    }

    /**
     * Does nothing for a null or empty list. For payment numbers such as 120 and 121, it detaches
     * the loyalty cheques tied to those payments (their payment number and company set to 0) and
     * clears the cheque number on the payments themselves.
     */
    public final void deleteFidelityCheques(List paymentNumbers) {
        if (paymentNumbers != null && !paymentNumbers.isEmpty()) {
            DatabaseProvider.execute(context, "UPDATE FIDELITY SET FIDNUMPAYMENT = 0, FIDNOSOCAUX  = 0  WHERE FIDNUMPAYMENT IN " + StringUtils2.toInList(paymentNumbers.toArray()));
            DatabaseProvider.execute(context, "UPDATE PAYMENT SET PAYNOFIDELITYCHEQUE = 0 WHERE PAYNUMPAYMENT IN " + StringUtils2.toInList(paymentNumbers.toArray()));
        }
    }

    /**
     * Applies only when a data request and a packaging exist and either `bForceEmbForm` is set or
     * the request is flagged, and it stops when the packaging code is empty. It ticks the matching
     * package and turns the current line into an "EMB" line carrying the package quantity, so
     * `orderLines` must already be positioned on the target line.
     */
    public final void applyPackaging(OrderLineItem orderLineItem, boolean bForceEmbForm, DataRequest dataRequest) {
        if ((bForceEmbForm || !(dataRequest == null || !dataRequest.flagged)) && dataRequest != null && orderLineItem.packaging != null) {
            if (orderLineItem.packaging.code == null || orderLineItem.packaging.code.equals("")) {
                return;
            }
            packages.clear();
            loadPackageArticles(orderLineItem.articleNo);
            packages.locate(new String[]{"PAACODEPACKAGING"}, new String[]{orderLineItem.packaging.code});
            packages.edit();
            packages.getField("CHECKED").setBoolean(true);
            packages.save(true);
            orderLines.edit();
            orderLines.getField("ODLLINETYPE").setString("EMB");
            orderLines.getField("ODLQTEPACKAGEARTICLE").setString(Double.valueOf(orderLineItem.packaging.quantity).toString());
        }
    }

    /**
     * The listeners of the order, delivery and line tables are installed before the superclass
     * call, so they are in place when that call changes the tables.
     */
    @Override
    public final void setOrderDeliveryInfo(int customerAddressNo) {
        order.listener = new OrderTableListener(this, context);
        closureTable.listener = new DeliveryTableListener(this, context);
        orderLines.listener = new OrderEditorHandler(this, context);
        super.setOrderDeliveryInfo(customerAddressNo);
    }

    /**
     * Checks the current payment row, throwing `CustomErrorInvalidData` with a resource message on
     * the first rule it breaks. The code is required, a payment with any other code than loyalty
     * loses its cheque number, and the amount must fit the balance. The total of all payments with
     * this code must also stay within the code's ceiling for the delivery country.
     */
    public final void validatePayment() throws CustomErrorInvalidData {
        String paymentCode = paymentTable.getField("PAYCONTREPARTIE").getString();
        String fidelityCode = SessionManager.getInstance(context).moduleAccess.storeParams.fidPayment;
        if (paymentCode.isEmpty()) {
            throw new CustomErrorInvalidData(String.format(resources.getString(2132017158), resources.getString(2132019414)));
        }
        if (!paymentCode.equals(fidelityCode)) {
            paymentTable.getField("PAYNOFIDELITYCHEQUE").setInt(0);
        }
        // Cash is checked on its cash total, and every other code on its TTC amount.
        boolean isCash = paymentCode.equals(SessionManager.getInstance(context).moduleAccess.storeParams.espPayment);
        String ceilingField = isCash ? "PAYTOTALPAYMENTESP" : "PAYPAYMENTTTCCUR";
        double ceilingFieldValue = paymentTable.getField(ceilingField).getDouble();
        RoundingMode mode = RoundingMode.HALF_UP;
        double ceilingFieldValueRounded = NumberFormatter.round(ceilingFieldValue, 2, mode);
        double balance = NumberFormatter.round(getBalance(), 2, mode);
        double currentSum = 0.0d;
        String error;
        // A negative balance (money owed back) takes only amounts of 0 or below that are not below
        // the balance. A positive balance takes only amounts of 0 or above, and except for cash
        // they may not exceed it. With a balance of 20.00, a 25.00 card payment fails while 25.00
        // in cash passes. A balance of 0 applies no sign rule.
        if (balance < 0.0d && ceilingFieldValueRounded > 0.0d) {
            error = resources.getString(2132018511);
        } else if (balance < 0.0d && NumberFormatter.round(ceilingFieldValueRounded, 2, mode) < NumberFormatter.round(balance, 2, mode)) {
            error = resources.getString(2132018517);
        } else if (balance > 0.0d && ceilingFieldValueRounded < 0.0d) {
            error = resources.getString(2132018510);
        } else if (!isCash && balance > 0.0d && NumberFormatter.round(ceilingFieldValueRounded, 2, mode) > NumberFormatter.round(balance, 2, mode)) {
            error = resources.getString(2132018516);
        } else {
            error = "";
        }
        if (!error.isEmpty()) {
            throw new CustomErrorInvalidData(error);
        }
        // The country comes from the delivery row when `hasAccessRight` is true, and from the
        // customer otherwise. It picks the home ceiling when it equals the country of the company
        // in `ORDNOSOCAUX`, and the foreign ceiling when it does not.
        String countryCode = hasAccessRight() ? closureTable.recordAt(0).findField("DEOCOUNTRY").getString() : customerTable.getField("CUSCOUNTRY").getString();
        String[] counterpartKey = new String[1];
        String counterpart = counterpartKey[0] = paymentTable.getField("PAYCONTREPARTIE").getString();
        if (codeTable.locate(new String[]{"CPACODEPARAM"}, counterpartKey)) {
            int diploAffected = order.getField("ORDNOSOCAUX").getInt();
            boolean sameCountry = settings.getSocietyCountry(diploAffected).equals(countryCode);
            Integer ceiling;
            if (sameCountry) {
                if (!"".equals(codeTable.getField("CPACEILLINGSOCCOUNTRY").getText())) {
                    ceiling = Integer.parseInt(codeTable.getField("CPACEILLINGSOCCOUNTRY").getText());
                } else {
                    ceiling = null;
                }
            } else if (!"".equals(codeTable.getField("CPACEILLINGFOREIGN").getText())) {
                ceiling = Integer.parseInt(codeTable.getField("CPACEILLINGFOREIGN").getText());
            } else {
                ceiling = null;
            }
            // An empty ceiling means no limit. Otherwise the `PAYPAYMENTTTCCUR` of every row in
            // `paymentTable` with this code is added up; for example, 800 already paid plus 300
            // gives 1100, which fails a ceiling of 1000.
            if (ceiling != null && ceiling.intValue() >= 0) {
                for (CursorRecord cursorRecord : paymentTable.records) {
                    if (ColumnRegistry.valueEqualsField(cursorRecord, "PAYCONTREPARTIE", counterpart)) {
                        currentSum = cursorRecord.findField("PAYPAYMENTTTCCUR").getDouble() + currentSum;
                    }
                }
                if (currentSum > ceiling.intValue()) {
                    throw new CustomErrorInvalidData(String.format(resources.getString(2132018519), String.valueOf(currentSum), String.valueOf(ceiling)));
                }
            }
        }
    }

    /**
     * Reloads the payments for the newly loaded order after the superclass has reloaded the order
     * itself.
     */
    @Override
    public final void reloadOrder(int orderNo, int trackingID) {
        super.reloadOrder(orderNo, trackingID);
        loadPayments(orderNo);
    }
}

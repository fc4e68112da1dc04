/*
 * Drives the delivery screen for one expedition, expNum: the constructor resolves orderNo and
 * orderBo from the ORDERS table, then builds seven ClientDataSet fields. Three of them
 * (deliveryStates, depositLines, tourOrders) get a table name and insert/update SQL, and the
 * others are only filled from queries. deliveryStates and tourOrders are opened at once. Each of
 * the other datasets stays empty until its own method runs: filterPackaging, loadDesignationTree,
 * refreshRecap, loadDepositLines or syncDepositQuantities. saveDelivery reads deliveryLines and
 * deliveryStates, moves every short-delivered line into an order handled by OrderLineEditor, and
 * records that order through saveDeliveryState. close releases every dataset.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shares expNum, orderNo and orderBo across all methods. Most queries filter on expNum.
 * syncDepositQuantities works on orderNo, the single order resolved by the constructor.
 */
public final class OrderDeposit extends BaseController {

    public boolean modified;
    public final ClientDataSet deliveryLines;
    public final ClientDataSet deliveryStates;
    public final ClientDataSet depositLines;
    public final ClientDataSet designationTree;
    /**
     * Fixed at construction. It is spliced into every SQL filter in this class and written as
     * DLSNUMEXP and OBTEXPNUM on new rows.
     */
    public final int expNum;
    public boolean locked = false;
    public final ClientDataSet packagingTable;
    /**
     * Left at 0 when neither constructor query returns a row, because the field is never assigned
     * on that path.
     */
    public int orderNo;
    /**
     * Set to expNum itself when an order lists expNum as its ORDNOORDER_BO; otherwise it takes
     * that column from the first order of the expedition.
     */
    public int orderBo;
    public final ClientDataSet recapDeposit;
    public final ClientDataSet tourOrders;

    /**
     * Resolves the order numbers before any dataset is built. The datasets only depend on the
     * context and the column definitions, so the lookup could fail and construction would still
     * finish, leaving orderNo and orderBo at 0.
     */
    public OrderDeposit(Context context, int expNumber, int customer) {
        super(context, customer);
        this.expNum = expNumber;
        // Look up the order whose back-order number is the expedition number, else the first order of the expedition
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(
            SqlBuilder.whereExpNum(expNumber, "SELECT ORDNOORDER FROM ORDERS WHERE ORDNOORDER_BO = "), null
        );
        // Only the first matching row is read. If several orders share this back-order number, the
        // cursor's order decides which ORDNOORDER wins.
        if (cursor.moveToNext()) {
            this.orderNo = cursor.getInt(cursor.getColumnIndex("ORDNOORDER"));
            this.orderBo = expNumber;
        } else {
            // Fallback query sorted by ORDNOORDER_BO and then ORDNOORDER, so the row with the
            // lowest back-order number is taken. Ties are broken by the lowest order number. For
            // example, rows (7, 3) and (5, 3) give orderNo 5 and orderBo 3.
            cursor = DatabaseProvider.getDatabase(context).rawQuery(
                ColumnRegistry.buildQuery(
                    expNumber,
                    " SELECT ORDNOORDER, ORDNOORDER_BO FROM ORDERS  WHERE ORDEXPNUM = ",
                    " ORDER BY ORDNOORDER_BO, ORDNOORDER "
                ), null
            );
            if (cursor.moveToNext()) {
                this.orderNo = cursor.getInt(cursor.getColumnIndex("ORDNOORDER"));
                this.orderBo = cursor.getInt(cursor.getColumnIndex("ORDNOORDER_BO"));
            }
            cursor.close();
        }
        cursor.close();
        // Updates and deletes locate the row through the OLD_-prefixed key name, not the
        // DLSNODELIVERYSTATE column itself. DLSNUMEXP is insert-only, so it cannot change after a
        // row exists.
        deliveryStates = new ClientDataSet(context);
        deliveryStates.tableName = "DELIVERYSTATE";
        deliveryStates.insertFields = new String[]{"DLSNODELIVERYSTATE", "DLSNUMEXP", "DLSSTEP", "DLSNOAVOIR"};
        deliveryStates.updateFields = new String[]{"DLSSTEP", "DLSNOAVOIR"};
        deliveryStates.updateWhere = "DLSNODELIVERYSTATE = ?";
        deliveryStates.keyFields = new String[]{"OLD_DLSNODELIVERYSTATE"};
        deliveryStates.deleteWhere = "DLSNODELIVERYSTATE = ?";
        deliveryStates.deleteKeyFields = new String[]{"OLD_DLSNODELIVERYSTATE"};
        deliveryStates.fields.add(new ColumnDef("DLSNODELIVERYSTATE", ColumnType.dtfInteger));
        ColumnRegistry.addField("DLSNUMEXP", ColumnType.dtfInteger, deliveryStates.fields);
        deliveryStates.fields.add(new ColumnDef("DLSSTEP", ColumnType.dtfString));
        deliveryLines = ColumnRegistry.createDataSet(
            "DLSNOAVOIR",
            ColumnType.dtfInteger,
            deliveryStates.fields,
            context
        );
        // ODLNOORDERLINE and ODLNOORDER are read by saveDelivery to find the source order line and
        // order of each short delivery.
        deliveryLines.fields.add(new ColumnDef("ODLNOORDERLINE", ColumnType.dtfInteger));
        // Hidden fallback columns, used when the original order or order line is no longer found
        ColumnDef odlNoorderLine = new ColumnDef("NOORDERLINE_ND2", ColumnType.dtfInteger);
        odlNoorderLine.visible = false;
        ColumnDef odlNooder = ColumnRegistry.addAndCreateColumn(deliveryLines.fields, odlNoorderLine, "NOORDER_ND2", ColumnType.dtfInteger);
        odlNooder.visible = false;
        deliveryLines.fields.add(odlNooder);
        ColumnRegistry.addField("ODLNOORDER", ColumnType.dtfInteger, deliveryLines.fields);
        ColumnRegistry.addField("ODLNOARTICLE", ColumnType.dtfInteger, deliveryLines.fields);
        ColumnRegistry.addField("ODLARTDESIGN", ColumnType.dtfString, deliveryLines.fields);
        // Declared as calculated, so the dataset computes it rather than loading it from a query
        // column.
        deliveryLines.fields.add(new ColumnDef("IMAPATH", TypeField.ftCalculated, ColumnType.dtfString));

        ColumnRegistry.addField("PAACODEPACKAGING_LAB", ColumnType.dtfString, deliveryLines.fields);
        ColumnRegistry.addField("ORDNOORDER_BO", ColumnType.dtfInteger, deliveryLines.fields);
        deliveryLines.fields.add(new ColumnDef("ORDEFFECTIVEEXPDATE", ColumnType.dtfDate));
        deliveryLines.fields.add(new ColumnDef("ORDEXPEDATE", ColumnType.dtfDate));
        // Read once and reused for every quantity column of deliveryLines, so ordered, delivered
        // and packaging quantities show the same precision.
        int decimals = StringUtils3.getQuantityDecimals(context);

        deliveryLines.fields.add(new ColumnDef("ODLQTEPACKAGEARTICLE", decimals, ColumnType.dtfDouble));
        ColumnRegistry.addFieldWithSize("ODLQUANTITYORDER", decimals, ColumnType.dtfDouble, deliveryLines.fields);
        deliveryLines.fields.add(new ColumnDef("ODLQUANTITYORDER_Emb", TypeField.ftCalculated, decimals, ColumnType.dtfDouble));

        // saveDelivery treats a record as short when this value is below ODLQUANTITYORDER, so the
        // listener attached here shapes what gets carried over.
        deliveryLines.fields.add(new ColumnDef("ODLQUANTITYDELIVERED", decimals, ColumnType.dtfDouble, new QuantityDeliveredListener(this, 1)));
        // This constructor overload takes no size, so the precision is set through length
        // afterwards to match the other quantity columns.
        ColumnDef odlQuantityDeliveredEmbCd = new ColumnDef("ODLQUANTITYDELIVERED_Emb", TypeField.ftCalculated, ColumnType.dtfDouble, new DeliveryDaysCalc(this, 1));
        odlQuantityDeliveredEmbCd.length = decimals;
        deliveryLines.fields.add(odlQuantityDeliveredEmbCd);
        deliveryLines.listener = new DocumentListener(this, context, 0);
        deliveryLines.fields.add(new ColumnDef("NO_LABEL_COMMANDE", TypeField.ftInternal, ColumnType.dtfString, new FormatRule(0)));
        depositLines = new ClientDataSet(context);
        depositLines.tableName = "MVTDEPOSITLINE";
        // Rows are identified by the triple MDLTYPE, MDLNOOPERATION, MDLCODEPACKAGING. The key
        // fields are not in the update list, and syncDepositQuantities locates lines with the same
        // three names.
        depositLines.insertFields = new String[]{"MDLTYPE", "MDLNOOPERATION", "MDLCODEPACKAGING", "MDLHTCURUPRICERETURN", "MDLHTCURPRICERETURN", "MDLQUANTITYGETBACK_ND2", "MDLISMANUALINSERT", "MDLNEEDEXPORT", "MDLQUANTITY_ND2", "MDLHTBASEPRICE"};
        depositLines.updateFields = new String[]{"MDLHTCURUPRICERETURN", "MDLHTCURPRICERETURN", "MDLQUANTITYGETBACK_ND2", "MDLNEEDEXPORT", "MDLQUANTITY_ND2", "MDLHTBASEPRICE"};
        depositLines.updateWhere = "MDLTYPE = ? AND MDLNOOPERATION = ? AND MDLCODEPACKAGING = ?";
        depositLines.keyFields = new String[]{"OLD_MDLTYPE", "OLD_MDLNOOPERATION", "OLD_MDLCODEPACKAGING"};
        depositLines.deleteWhere = "MDLTYPE = ? AND MDLNOOPERATION = ? AND MDLCODEPACKAGING = ?";
        depositLines.deleteKeyFields = new String[]{"OLD_MDLTYPE", "OLD_MDLNOOPERATION", "OLD_MDLCODEPACKAGING"};
        ColumnRegistry.addColumn("ORDNOORDER_BO", ColumnType.dtfInteger, false, depositLines.fields);
        ColumnRegistry.addColumn("MDLTYPE", ColumnType.dtfString, false, depositLines.fields);
        ColumnRegistry.addField("MDLNOOPERATION", ColumnType.dtfInteger, depositLines.fields);
        ColumnRegistry.addField("MDLCODEPACKAGING", ColumnType.dtfString, depositLines.fields);
        ColumnRegistry.addField("MDLHTCURUPRICERETURN", ColumnType.dtfDouble, depositLines.fields);
        ColumnRegistry.addField("MDLHTCURPRICERETURN", ColumnType.dtfDouble, depositLines.fields);
        ColumnRegistry.addField("MDLHTBASEPRICE", ColumnType.dtfDouble, depositLines.fields);
        // MDLQUANTITYEFFECTIVE and MDLQUANTITYESTIMATE are in neither the insert nor the update
        // list. syncDepositQuantities only reads them through its own summing query.
        ColumnRegistry.addColumn("MDLQUANTITYEFFECTIVE", ColumnType.dtfDouble, false, depositLines.fields);
        ColumnRegistry.addColumn("MDLQUANTITYESTIMATE", ColumnType.dtfDouble, false, depositLines.fields);
        ColumnDef cd = new ColumnDef("DESIGNATIONOPERATION", TypeField.ftInternal, ColumnType.dtfString, new CommentFormatter(0));
        ColumnDef odlNumberDeliveriesCd = ColumnRegistry.addAndCreateColumn(depositLines.fields, cd, "MDLQUANTITY_ND2", ColumnType.dtfDouble);
        odlNumberDeliveriesCd.visible = true;
        ColumnDef depositBalanceCd = ColumnRegistry.addAndCreateColumn(depositLines.fields, odlNumberDeliveriesCd, "MDLQUANTITYGETBACK_ND2", ColumnType.dtfDouble);
        depositBalanceCd.visible = false;
        ColumnDef mdlIsManualInsertCd = ColumnRegistry.addAndCreateColumn(depositLines.fields, depositBalanceCd, "MDLISMANUALINSERT", ColumnType.dtfInteger);
        mdlIsManualInsertCd.visible = false;
        depositLines.fields.add(mdlIsManualInsertCd);
        // Internal, hidden and not editable. syncDepositQuantities writes it just before
        // deleteRecord so the listener can see which kind of removal is happening.
        ColumnDef depositTypeCd = new ColumnDef("MDLDEPOSIT_TYPE", TypeField.ftInternal, ColumnType.dtfString);
        depositTypeCd.visible = false;
        depositTypeCd.editable = false;
        // MDLNEEDEXPORT is in both write lists. syncDepositQuantities resets it to 0 in the
        // database before reloading the lines.
        ColumnDef deposit_isupload_deliveries = ColumnRegistry.addAndCreateColumn(depositLines.fields, depositTypeCd, "MDLNEEDEXPORT", ColumnType.dtfInteger);
        deposit_isupload_deliveries.visible = false;
        depositLines.fields.add(deposit_isupload_deliveries);
        depositLines.listener = new ItemStepHandler(this, context, 0);
        // No table name or write SQL is set, so this dataset is only a search result, refilled by
        // each filterPackaging call.
        packagingTable = new ClientDataSet(context);
        ColumnRegistry.addField("PACCODEPACKAGING", ColumnType.dtfString, packagingTable.fields);
        ColumnRegistry.addField("PACDESIGNATION", ColumnType.dtfString, packagingTable.fields);
        ColumnRegistry.addField("PACHTUNITPRICEDEPOSIT", ColumnType.dtfDouble, packagingTable.fields);
        recapDeposit = ColumnRegistry.createDataSet("PACHTUNITPRICEDEPOSITRETURN", ColumnType.dtfDouble, packagingTable.fields, context);
        // Each recap amount is declared with 2 decimals. Every amount is written by refreshRecap
        // on a single record.
        ColumnRegistry.addFieldWithSize("RECAPINVOICED", 2, ColumnType.dtfDouble, recapDeposit.fields);
        ColumnRegistry.addFieldWithSize("RECAPNONINVOICED", 2, ColumnType.dtfDouble, recapDeposit.fields);
        ColumnRegistry.addFieldWithSize("RECAPMONTANTLIVRAISON", 2, ColumnType.dtfDouble, recapDeposit.fields);
        ColumnRegistry.addFieldWithSize("RECAPDECONSIGNE", 2, ColumnType.dtfDouble, recapDeposit.fields);
        ColumnRegistry.addFieldWithSize("RECAPTOTALWITHOUTAVOIR", 2, ColumnType.dtfDouble, recapDeposit.fields);
        ColumnRegistry.addFieldWithSize("RECAPAVOIR", 2, ColumnType.dtfDouble, recapDeposit.fields);
        ColumnRegistry.addFieldWithSize("RECAPTOTAL", 2, ColumnType.dtfDouble, recapDeposit.fields);
        ColumnRegistry.addFieldWithSize("RECAPREGLEMENT", 2, ColumnType.dtfDouble, recapDeposit.fields);
        ColumnRegistry.addFieldWithSize("RECAPSOLDE", 2, ColumnType.dtfDouble, recapDeposit.fields);
        recapDeposit.fields.add(new ColumnDef("RECAPSOLDETOTAL", 2, ColumnType.dtfDouble));
        // Has update SQL but no delete SQL. markTourDelivery only appends or edits the row for
        // expNum.
        tourOrders = new ClientDataSet(context);
        tourOrders.tableName = "ORDERBYTOUR_ND2";
        tourOrders.insertFields = new String[]{"OBTEXPNUM", "OBTISDELIVERY"};
        tourOrders.updateFields = new String[]{"OBTISDELIVERY"};
        tourOrders.updateWhere = "OBTEXPNUM = ?";
        tourOrders.keyFields = new String[]{"OLD_OBTEXPNUM"};
        ColumnRegistry.addField("OBTEXPNUM", ColumnType.dtfInteger, tourOrders.fields);
        ColumnRegistry.addField("OBTISDELIVERY", ColumnType.dtfInteger, tourOrders.fields);
        // Holds the flattened tree from loadDesignationTree: LEVEL 1 rows are group headers and
        // LEVEL 0 rows are their children, grouped by the TYPE column of the query.
        designationTree = ColumnRegistry.createDataSet("OBTORDERBY", ColumnType.dtfInteger, tourOrders.fields, context);
        ColumnRegistry.addField("DESIGNATIONGROUP", ColumnType.dtfString, designationTree.fields);
        designationTree.fields.add(new ColumnDef("DESIGNATIONCHILD", ColumnType.dtfString));
        // The payment group of loadDesignationTree also stores rounded amounts in this column, not
        // only quantities.
        ColumnRegistry.addFieldWithSize("QUANTITY", StringUtils3.getQuantityDecimals(context), ColumnType.dtfDouble, designationTree.fields);
        ColumnRegistry.addField("LEVEL", ColumnType.dtfInteger, designationTree.fields);
        designationTree.fields.add(new ColumnDef("EXPANDED", ColumnType.dtfBoolean, false));

        // Loads every state of this expedition, newest identifier first. saveDelivery and
        // saveDeliveryState search this loaded set by DLSNUMEXP and DLSSTEP.
        this.deliveryStates.open("SELECT * FROM DELIVERYSTATE WHERE DLSNUMEXP = " + expNumber + " ORDER BY DLSNODELIVERYSTATE DESC");
        // Only rows with OBTISSEND = 0 are loaded. A row for expNum whose OBTISSEND is not 0 stays
        // invisible to markTourDelivery.
        this.tourOrders.open("SELECT * FROM ORDERBYTOUR_ND2  WHERE OBTEXPNUM = " + expNumber + " AND OBTISSEND=0 ");
    }

    /**
     * The base class is closed first, then each of the seven datasets in turn. The null checks let
     * a partly built instance close without a NullPointerException.
     */
    @Override
    public final void close() {
        super.close();
        if (this.deliveryStates != null) {
            this.deliveryStates.close();
        }
        if (this.deliveryLines != null) {
            this.deliveryLines.close();
        }
        if (this.depositLines != null) {
            this.depositLines.close();
        }
        if (this.packagingTable != null) {
            this.packagingTable.close();
        }
        if (this.recapDeposit != null) {
            this.recapDeposit.close();
        }
        if (this.tourOrders != null) {
            this.tourOrders.close();
        }
        if (this.designationTree != null) {
            this.designationTree.close();
        }
    }

    /**
     * Rebuilds packagingTable from free text. The text is split on single spaces, and each word
     * becomes one parenthesised group joined with AND. Inside a group, each keyword adds a pair of
     * LIKE tests on PACCODEPACKAGING and PACDESIGNATION, joined with OR. For example, "box 12"
     * without variants requires both "box" and "12" to appear in the code or the designation. Null
     * or empty input drops the filter and lists every deposit packaging.
     */
    public final void filterPackaging(CharSequence charSequence) {
        if (charSequence == null) {
            charSequence = "";
        }
        Context context = this.context;
        // The preference key comes from a string resource. When the preference is false, only the
        // word itself is searched.
        boolean addVariant = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(2132020418), false);
        StringBuilder sb = new StringBuilder();
        if (!charSequence.toString().isEmpty()) {
            // Quotes are doubled here, before splitting, because each word is spliced into a
            // single-quoted SQL literal. That is why the variant code below treats "''" as one
            // unit.
            String replace = charSequence.toString().replace("'", "''");
            String[] split = replace.split(" ");
            for (String s : split) {
                ArrayList<String> keywords = new ArrayList<>();
                if (addVariant) {
                    // Variants only apply to words longer than one character: the word with its
                    // dots removed and the word with its doubled quotes removed.
                    if (s.length() > 1) {
                        if (s.contains(".")) {
                            keywords.add(s.replace(".", ""));
                        }
                        if (s.contains("''")) {
                            keywords.add(s.replace("''", ""));
                        }
                    }
                    if (s.length() > 1) {
                        int i = 0;
                        while (i < s.length()) {
                            // Positions holding a quote or a dot get no insertion. Every other
                            // position i yields two keywords built by ColumnRegistry.insertAt from
                            // the start of the word up to i with a "." or a "''", each followed by
                            // the rest of the word from i.
                            if (s.charAt(i) != '\'' && s.charAt(i) != '.') {
                                StringBuilder result = new StringBuilder();
                                ColumnRegistry.insertAt(0, i, s, ".", result);
                                keywords.add(result.append(s.substring(i, s.length())).toString());
                                result = new StringBuilder();
                                ColumnRegistry.insertAt(0, i, s, "''", result);
                                keywords.add(result.append(s.substring(i, s.length())).toString());
                            }
                            i++;
                        }
                    }
                }
                // The word itself is always added last, so every group has at least one keyword,
                // even with variants off.
                keywords.add(s);
                final StringBuilder result = new StringBuilder();
                for (String keyw : keywords) {
                    // Null or empty keywords are skipped so they never produce a LIKE '%%' test,
                    // which would match every row.
                    if (keyw != null && !keyw.isEmpty()) {
                        if (result.length() > 0) {
                            result.append(" OR ");
                        }
                        ColumnRegistry.appendAll(result, "PACCODEPACKAGING LIKE ('%", keyw, "%')", " OR PACDESIGNATION LIKE ('%");
                        result.append(keyw).append("%')");
                    }
                }
                sb.append(" AND (");
                sb.append(result).append(')');
            }
        }
        // Only packagings flagged PACDEPOSIT = 1 are listed. The keyword groups are appended after
        // this condition, and GROUP BY PACCODEPACKAGING keeps one row per code.
        StringBuilder query = new StringBuilder("SELECT PACCODEPACKAGING, PACDESIGNATION,  PACHTUNITPRICEDEPOSIT, PACHTUNITPRICEDEPOSITRETURN, PACDEPOSIT FROM PACKAGING WHERE PACDEPOSIT = 1 ");
        String groupQuery = SqlBuilder.buildGroupBy(sb.toString().isEmpty() ? "" : sb.toString(), " GROUP BY PACCODEPACKAGING", query);
        this.packagingTable.open(groupQuery);
    }

    /**
     * Builds the summary tree in one UNION query. Each TYPE has a header row (LEVEL 1, EXPANDED
     * '1', label from a string resource) and child rows (LEVEL 0). TYPE 0 is the order lines of
     * orders recorded in this expedition's delivery states. TYPE 1 is packaging taken back. TYPE 2
     * is packaging deposited. TYPE 3 is the customer's payments awaiting export. The final ORDER
     * BY TYPE, LEVEL DESC puts each header directly above its own children.
     */
    public final void loadDesignationTree(int customerNo) {
        StringBuilder sb = new StringBuilder("SELECT * FROM (");
        sb.append("   SELECT");
        sb.append("     '");
        Context context = this.context;
        ColumnRegistry.appendResource(context, 2132019291, sb,
            "' AS DESIGNATIONGROUP,");
        sb.append("     ''                     AS DESIGNATIONCHILD,");
        sb.append("     0                      AS QUANTITY,");
        sb.append("     0                      AS TYPE,");
        sb.append("     1                      AS LEVEL,");
        sb.append("     '1'                 AS EXPANDED");
        sb.append("   UNION");
        sb.append("   SELECT");
        sb.append("     ''                                                          AS DESIGNATIONGROUP,");
        sb.append("     ODLNOARTICLE || ' - ' || ODLARTDESIGN                       AS DESIGNATIONCHILD,");
        sb.append("     ODLQUANTITYORDER                                            AS QUANTITY,");
        sb.append("     0                                                           AS TYPE,");
        sb.append("     0                                                           AS LEVEL,");
        sb.append("     NULL                                                        AS EXPANDED");
        sb.append("   FROM DELIVERYSTATE");
        sb.append("     INNER JOIN ORDERS ON DLSNOAVOIR = ORDNOORDER");
        sb.append("     INNER JOIN ORDERLINE ON ODLNOORDER = ORDNOORDER");
        // Children of TYPE 0 come from every delivery state of expNum whose DLSNOAVOIR matches an
        // order, whatever the step.
        sb.append("   WHERE DLSNUMEXP = ").append(this.expNum);
        sb.append("  UNION");
        sb.append("   SELECT");
        sb.append("     '").append(context.getString(2132019288)).append("' AS DESIGNATIONGROUP,");
        sb.append("     ''            AS DESIGNATIONCHILD,");
        sb.append("     0             AS QUANTITY,");
        sb.append("     1             AS TYPE,");
        sb.append("     1             AS LEVEL,");
        sb.append("     '1'        AS EXPANDED");
        sb.append("   UNION");
        sb.append("   SELECT");
        sb.append("     ''                                                          AS DESIGNATIONGROUP,");
        sb.append("     PACDESIGNATION || ' (' || PACCODEPACKAGING || ')'           AS DESIGNATIONCHILD,");
        // TYPE 1 sums MDLQUANTITYGETBACK_ND2 per packaging, over type 'C' movement lines of
        // expNum's orders with a positive taken-back quantity.
        sb.append("     sum(MDLQUANTITYGETBACK_ND2)                                     AS QUANTITY,");
        sb.append("     1                                                           AS TYPE,");
        sb.append("     0                                                           AS LEVEL,");
        sb.append("     NULL                                                        AS EXPANDED");
        sb.append("   FROM MVTDEPOSITLINE");
        sb.append("     INNER JOIN ORDERS ON MDLNOOPERATION = ORDNOORDER AND MDLTYPE = 'C'");
        sb.append("     INNER JOIN PACKAGING ON MDLCODEPACKAGING = PACCODEPACKAGING");
        sb.append("   WHERE MDLQUANTITYGETBACK_ND2 > 0 AND ORDEXPNUM = ").append(this.expNum);
        sb.append("  GROUP BY PACCODEPACKAGING) ");
        // The TYPE 2 group, its header included, is only added when the session's delivery
        // parameters enable deposit. Otherwise the query skips straight to payments.
        sb.append(SessionManager.getInstance(context).moduleAccess.deliveryParams.deposit ?
            "  UNION   SELECT     '" + context.getString(2132019289) + "' AS DESIGNATIONGROUP,     ''            AS DESIGNATIONCHILD,     0             AS QUANTITY,     2             AS TYPE,     1             AS LEVEL,     '1'        AS EXPANDED   UNION   SELECT     ''                                                          AS DESIGNATIONGROUP,     PACDESIGNATION || ' (' || PACCODEPACKAGING || ')'           AS DESIGNATIONCHILD,     sum(MDLQUANTITY_ND2)                                        AS QUANTITY,     2                                                           AS TYPE,     0                                                           AS LEVEL,     NULL                                                        AS EXPANDED   FROM MVTDEPOSITLINE     INNER JOIN ORDERS ON MDLNOOPERATION = ORDNOORDER AND MDLTYPE = 'C'     INNER JOIN PACKAGING ON MDLCODEPACKAGING = PACCODEPACKAGING   WHERE MDLQUANTITY_ND2 > 0 AND ORDEXPNUM = " +
                this.expNum + "  GROUP BY PACCODEPACKAGING " : "");
        sb.append("  UNION");
        sb.append("   SELECT");
        sb.append("     '").append(context.getString(2132019290)).append("' AS DESIGNATIONGROUP,");
        sb.append("     ''            AS DESIGNATIONCHILD,");
        sb.append("     0             AS QUANTITY,");
        sb.append("     3             AS TYPE,");
        sb.append("     1             AS LEVEL,");
        sb.append("     '1'        AS EXPANDED");
        sb.append("   UNION");
        sb.append("   SELECT");
        sb.append("     ''                                                          AS DESIGNATIONGROUP,");
        sb.append("     PAYMENTCODE.CPADESIGNATION                                  AS DESIGNATIONCHILD,");
        // Payment amounts are rounded to 2 decimals and reported in the QUANTITY column alongside
        // real quantities.
        sb.append("     ROUND(PAYPAYMENTTTCCUR, 2)                                  AS QUANTITY,");
        sb.append("     3                                                           AS TYPE,");
        sb.append("     0                                                           AS LEVEL,");
        sb.append("     NULL                                                        AS EXPANDED");
        sb.append("  FROM PAYMENT");
        sb.append("  INNER JOIN PAYMENTCODE ON PAYMENT.PAYCONTREPARTIE= PAYMENTCODE.CPACODEPARAM");
        // Payments are filtered by customer and PAYNEEDEXPORT = 1 only, not by expNum, unlike the
        // payment total in refreshRecap.
        sb.append(" WHERE PAYNOCUSTOMER = ").append(customerNo);
        sb.append(" AND PAYNEEDEXPORT = 1 ");
        sb.append("  ORDER BY TYPE, LEVEL DESC");

        this.designationTree.open(sb.toString());
    }

    /**
     * Keeps the phone and mail the delivery's contact dialog gives on the delivery addresses of this
     * expedition's orders for the customer (DELIVERYORDER, which the delivery export and the tour
     * read).
     */
    public final void updateContact(int customerNo, String phone, String mail) {
        // Values are bound positionally in the order phone, mail, expNum, customerNo. When no
        // order matches, the statement changes nothing.
        DatabaseProvider.getDatabase(this.context).execSQL(
            "UPDATE DELIVERYORDER SET DEOPHONE = ?, DEOMAIL = ? WHERE DEONOORDER IN (SELECT ORDNOORDER FROM ORDERS WHERE ORDEXPNUM = ? AND ORDNOCUSTOMER = ?)",
            new Object[]{phone, mail, this.expNum, customerNo});
    }

    /**
     * Recomputes the single recap record. The first call appends it and later calls edit it.
     * Derived amounts are chained. For example, invoiced 100 plus non-invoiced 50 gives
     * RECAPMONTANTLIVRAISON 150. Minus RECAPDECONSIGNE 20 gives RECAPTOTALWITHOUTAVOIR 130. Minus
     * RECAPAVOIR 10 gives RECAPTOTAL 120. With RECAPREGLEMENT 70, RECAPSOLDE is 50 and
     * RECAPSOLDETOTAL is 60.
     */
    public final void refreshRecap(int customerNo) {
        ClientDataSet clientDataSet = this.recapDeposit;
        if (clientDataSet.records.isEmpty()) {
            clientDataSet.append();
        } else {
            clientDataSet.edit();
        }

        // The SQL is assembled from fixed fragments by SqlBuilder and MessageFormatter, with
        // expNum inserted between them. Each sub-select yields one named column of a single result
        // row.
        StringBuilder sb = SqlBuilder.buildRecapQuery(
            "SELECT   (SELECT SUM(ORDBALANCE)    FROM ORDERS    WHERE ORDINVOICED = 1 AND ORDEXPNUM = ",
            ")                           AS RECAPINVOICED,   (SELECT SUM(ORDBALANCE)    FROM ORDERS    WHERE ORDINVOICED != 1 AND ORDEXPNUM = ",
            ")                          AS RECAPNONINVOICED,   (SELECT SUM(MDLHTCURPRICERETURN)    FROM MVTDEPOSITLINE      INNER JOIN ORDERS ON MDLNOOPERATION = ORDNOORDER AND MDLTYPE = 'C'    WHERE MDLQUANTITYGETBACK_ND2 > 0 AND ORDEXPNUM = ",
            this.expNum,
            this.expNum);
        MessageFormatter.appendRecapQuery(
            this.expNum,
            this.expNum,
            ")                   AS RECAPDECONSIGNE,   (SELECT SUM(-ORDBALANCE)    FROM DELIVERYSTATE      INNER JOIN ORDERS ON ORDNOORDER = DLSNOAVOIR    WHERE DLSNUMEXP = ",
            ")                                               AS RECAPAVOIR,   (SELECT SUM(PAYPAYMENTTTCCUR)    FROM PAYMENT    WHERE PAYNOCUSTOMER = ",
            sb);
        // The payment sub-select is finished here. It counts only this customer's payments
        // awaiting export whose PAYPRIMEUR equals expNum.
        sb.append(customerNo).append(" AND PAYNEEDEXPORT = 1 AND PAYPRIMEUR = ").append(this.expNum).append(" )                          AS RECAPREGLEMENT");
        Cursor cursor = DatabaseProvider.getDatabase(this.context).rawQuery(sb.toString(), null);
        if (cursor.moveToNext()) {
            double RECAPINVOICED = cursor.getDouble(cursor.getColumnIndex("RECAPINVOICED"));
            double RECAPNONINVOICED = cursor.getDouble(cursor.getColumnIndex("RECAPNONINVOICED"));
            double RECAPMONTANTLIVRAISON = RECAPINVOICED + RECAPNONINVOICED;
            // RECAPDECONSIGNE is subtracted from the delivery amount, so it lowers both totals and
            // both balances.
            double RECAPDECONSIGNE = cursor.getDouble(cursor.getColumnIndex("RECAPDECONSIGNE"));
            double RECAPTOTALWITHOUTAVOIR = RECAPMONTANTLIVRAISON - RECAPDECONSIGNE;
            // The query sums the negated ORDBALANCE of orders recorded in this expedition's
            // delivery states, so a negative balance counts as a positive deduction here.
            double RECAPAVOIR = cursor.getDouble(cursor.getColumnIndex("RECAPAVOIR"));
            double RECAPTOTAL = RECAPTOTALWITHOUTAVOIR - RECAPAVOIR;
            double RECAPREGLEMENT = cursor.getDouble(cursor.getColumnIndex("RECAPREGLEMENT"));
            clientDataSet.getField("RECAPINVOICED").setDouble(RECAPINVOICED);
            clientDataSet.getField("RECAPNONINVOICED").setDouble(RECAPNONINVOICED);
            clientDataSet.getField("RECAPMONTANTLIVRAISON").setDouble(RECAPMONTANTLIVRAISON);
            clientDataSet.getField("RECAPDECONSIGNE").setDouble(RECAPDECONSIGNE);
            clientDataSet.getField("RECAPTOTALWITHOUTAVOIR").setDouble(RECAPTOTALWITHOUTAVOIR);
            clientDataSet.getField("RECAPAVOIR").setDouble(RECAPAVOIR);
            clientDataSet.getField("RECAPTOTAL").setDouble(RECAPTOTAL);
            clientDataSet.getField("RECAPREGLEMENT").setDouble(RECAPREGLEMENT);
            clientDataSet.getField("RECAPSOLDE").setDouble(RECAPTOTAL - RECAPREGLEMENT);
            // Unlike RECAPSOLDE, this balance ignores RECAPAVOIR and starts from
            // RECAPTOTALWITHOUTAVOIR.
            clientDataSet.getField("RECAPSOLDETOTAL").setDouble(RECAPTOTALWITHOUTAVOIR - RECAPREGLEMENT);
            cursor.close();
        }
        // Saved even when the query returns no row. In that case the record keeps the values it
        // had, or stays blank on the first call.
        clientDataSet.save(true);
    }

    /**
     * Reloads depositLines with every movement line of expNum's orders whose taken-back or
     * deposited quantity is positive. ORDNOORDER_BO is joined in to fill the column declared for
     * it in the constructor. The MDLTYPE literal comes from a string resource.
     */
    public final void loadDepositLines() {
        ClientDataSet clientDataSet = this.depositLines;
        if (clientDataSet != null) {
            clientDataSet.clear();
            StringBuilder sb = new StringBuilder("SELECT MVTDEPOSITLINE.*, ORDNOORDER_BO ");
            sb.append(" FROM MVTDEPOSITLINE ");
            sb.append(" INNER JOIN ORDERS ON MDLNOOPERATION = ORDNOORDER AND MDLTYPE = '");
            ColumnRegistry.appendResource(this.context, 2132018418, sb, "' ");
            sb.append("WHERE (MDLQUANTITYGETBACK_ND2 > 0 OR MDLQUANTITY_ND2 > 0) AND ORDEXPNUM = ").append(this.expNum);
            clientDataSet.open(sb.toString());
        }
    }

    /**
     * Rebuilds the deposit quantities of orderNo from the whole expedition. It first zeroes
     * MDLQUANTITY_ND2 and MDLNEEDEXPORT for orderNo in the database. It then reloads depositLines
     * with orderNo's lines only, so the dataset no longer holds the wider set from
     * loadDepositLines. Finally it writes one line per packaging from the expedition totals. For
     * example, estimate 5 with effective 0 writes 5; effective 3 writes 3; both 0 deletes
     * orderNo's line.
     */
    public final void syncDepositQuantities() {
        String sqlUpdateQuerySqlDB2 = "UPDATE MVTDEPOSITLINE SET MDLQUANTITY_ND2=0, MDLNEEDEXPORT=0 WHERE MDLNOOPERATION=" + this.orderNo;
        Context context = this.context;
        // The zeroing must run before the reload and the totals loop. Packagings absent from the
        // totals then keep quantity 0 instead of a stale value.
        DatabaseProvider.execute(context, sqlUpdateQuerySqlDB2);
        ClientDataSet currentDepositTable = this.depositLines;
        currentDepositTable.clear();
        currentDepositTable.open("SELECT ORDNOORDER_BO, * FROM MVTDEPOSITLINE INNER JOIN ORDERS ON MDLNOOPERATION = ORDNOORDER " +
            " WHERE MDLNOOPERATION = " + this.orderNo);

        // Compute the quantity for each packaging of the expedition
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT MDLCODEPACKAGING,");
        sb.append(" SUM(MDLQUANTITYESTIMATE) AS MDLQUANTITYESTIMATE, SUM(MDLQUANTITYEFFECTIVE) AS MDLQUANTITYEFFECTIVE, ");
        sb.append("  MDLHTBASEPRICE");
        sb.append(" FROM MVTDEPOSITLINE ");
        sb.append(" INNER JOIN ORDERS ON MDLNOOPERATION = ORDNOORDER AND MDLTYPE = 'C'");
        sb.append(" WHERE ORDEXPNUM = ");
        // Totals are summed over type 'C' lines of every order in expNum, orderNo included,
        // grouped by packaging and base price.
        String groupQuery = SqlBuilder.buildWhere(this.expNum, " GROUP BY MDLCODEPACKAGING,MDLHTBASEPRICE", sb);
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(groupQuery, null);
        // With no packaging totals, depositLines is left as reloaded, with the quantities zeroed
        // above.
        if (cursor != null && !(cursor.getCount() == 0)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                double MDLQUANTITYESTIMATE = cursor.getDouble(cursor.getColumnIndex("MDLQUANTITYESTIMATE"));
                // A non-zero effective quantity takes precedence over the estimate
                double MDLQUANTITYEFFECTIVE = cursor.getDouble(cursor.getColumnIndex("MDLQUANTITYEFFECTIVE"));
                String packaging = cursor.getString(cursor.getColumnIndex("MDLCODEPACKAGING"));
                if(MDLQUANTITYEFFECTIVE!=0)
                {
                    MDLQUANTITYESTIMATE=MDLQUANTITYEFFECTIVE;
                }
                // A total that is zero or negative after the effective override falls into the
                // delete branch below.
                if (MDLQUANTITYESTIMATE > 0) {
                    // Looks up orderNo's own line for this packaging, so the expedition total is
                    // stored on that single order.
                    if (currentDepositTable.locate(
                        new String[]{"MDLTYPE", "MDLNOOPERATION", "MDLCODEPACKAGING"},
                        new String[]{"C", String.valueOf(this.orderNo), packaging}
                    )) {
                        currentDepositTable.edit();
                    } else {
                        // A new line takes its base price from the grouped row. Existing lines
                        // keep their own base price.
                        currentDepositTable.append();
                        currentDepositTable.getField("MDLCODEPACKAGING").setString(packaging);
                        currentDepositTable.getField("MDLHTBASEPRICE").setDouble(cursor.getDouble(cursor.getColumnIndex("MDLHTBASEPRICE")));
                    }
                    // Lines written here are marked with MDLISMANUALINSERT 0, whether appended or
                    // edited.
                    currentDepositTable.getField("MDLISMANUALINSERT").setInt(0);
                    currentDepositTable.getField("MDLQUANTITY_ND2").setDouble(MDLQUANTITYESTIMATE);
                    currentDepositTable.save(true);
                }
                // Delete existing lines whose quantity is not positive
                else {
                    if (currentDepositTable.locate(
                        new String[]{"MDLTYPE", "MDLNOOPERATION", "MDLCODEPACKAGING"},
                        new String[]{"C", String.valueOf(this.orderNo), packaging}
                    )) {
                        // edit is only called from BROWSE, so a record already in an edit state is
                        // not reopened before its deletion.
                        if (currentDepositTable.state == EditMode.BROWSE) {
                            currentDepositTable.edit();
                        }
                        currentDepositTable.getField("MDLDEPOSIT_TYPE").setString(DepositType.LEFT_DEPOSIT.name());
                        currentDepositTable.deleteRecord();
                    }
                }
                cursor.moveToNext();
            }
        }
    }

    /**
     * Upserts the tour row for expNum and flags it as delivered. locate searches only the rows
     * loaded by the constructor, so a row for expNum with OBTISSEND other than 0 leads to a second
     * row being appended.
     */
    public final void markTourDelivery() {
        if (this.tourOrders.locate(new String[]{"OBTEXPNUM"}, new String[]{Integer.toString(this.expNum)})) {
            this.tourOrders.edit();
        } else {
            this.tourOrders.append();
            this.tourOrders.getField("OBTEXPNUM").setInt(this.expNum);
        }
        this.tourOrders.getField("OBTISDELIVERY").setInt(1);
        this.tourOrders.save(true);
    }

    /**
     * Carries every short-delivered line over to one order. An existing order is reused when a
     * delivery state for this step already names one that FidelityQuery.checkCustomer accepts.
     * Otherwise OrderLineEditor starts with order 0. Source orders get sourceComment when it is
     * non-empty. The step's delivery state then records the order number, or 0 when nothing was
     * short. Any exception is shown as a long toast and skips the rest of the steps, and the
     * editor is closed in both cases.
     */
    public final void saveDelivery(int customerNo, String sourceComment, String comment) {
        Exception e;
        ClientDataSet clientDataSet = this.deliveryStates;
        ClientDataSet clientDataSet2 = this.deliveryLines;
        Context context = this.context;
        OrderLineEditor close = null;
        try {
            // The step label comes from a string resource and must match the one passed to
            // saveDeliveryState at the end. Otherwise a later call would never find and reuse the
            // order saved by an earlier one.
            if (clientDataSet.locate(new String[]{"DLSNUMEXP", "DLSSTEP"}, new String[]{Integer.toString(this.expNum), context.getString(2132019803)})) {
                int avoirNo = clientDataSet.getField("DLSNOAVOIR").asInt();
                if (avoirNo != 0 && FidelityQuery.checkCustomer(context, avoirNo)) {
                    close = new OrderLineEditor(context, customerNo, avoirNo);
                    close.notifyOrder();
                }
            }
            ArrayList<Integer> orderNos = new ArrayList<>();
            for (CursorRecord currentRecord : clientDataSet2.records) {
                // A line counts as short only when strictly less than ordered was delivered. Equal
                // or higher quantities are ignored everywhere in this method.
                if (currentRecord.findField("ODLQUANTITYDELIVERED").asDouble() < currentRecord.findField("ODLQUANTITYORDER").asDouble()) {
                    int no = currentRecord.findField("ODLNOORDER").asInt();
                    // When hasNoOrders reports the order number as unusable, the hidden
                    // NOORDER_ND2 column supplies it. The list holds each order number once.
                    if (this.hasNoOrders(no)) {
                        no = currentRecord.findField("NOORDER_ND2").asInt();
                    }
                    if (!orderNos.contains(no)) {
                        orderNos.add(no);
                    }
                }
            }
            int intValue = 0;
            if (!orderNos.isEmpty()) {
                if (close == null) {
                    close = new OrderLineEditor(context, customerNo, 0);
                }
                // The target order number is read before the loop, because reloadOrder later
                // replaces close.order with each source order.
                int orderNo = close.order.getField("ORDNOORDER").asInt();
                for(int order : orderNos) {
                    HashMap<Integer, Double> mapLoadLines = new HashMap<>();
                    for (CursorRecord currentRecord : clientDataSet2.records) {
                        double odlQuantityDelivered = currentRecord.findField("ODLQUANTITYDELIVERED").asDouble();
                        double odlQuantityOrder = currentRecord.findField("ODLQUANTITYORDER").asDouble();
                        if (odlQuantityDelivered < odlQuantityOrder) {
                            // Fall back to NOORDERLINE_ND2 when the order line no longer exists
                            int odlNumOrderLine =  (currentRecord.findField("ODLNOORDERLINE").asInt());
                            String sqlQuery = "SELECT * FROM ORDERLINE where ORDERLINE.ODLNOORDERLINE=" + odlNumOrderLine;
                            Cursor cursor = DatabaseProvider.getDatabase(this.context).rawQuery(sqlQuery, null);
                            boolean notExists = cursor.getCount() == 0;
                            cursor.close();
                            if (notExists) {
                                odlNumOrderLine = currentRecord.findField("NOORDERLINE_ND2").asInt();
                            }
                            // Values are delivered minus ordered, so they are negative. For
                            // example, ordered 10 and delivered 7 gives -3. The map is keyed by
                            // order line number, so the same line number seen twice keeps the last
                            // value.
                            mapLoadLines.put(odlNumOrderLine, odlQuantityDelivered - odlQuantityOrder);
                        }
                    }
                    close.loadOrderLines(order, false, mapLoadLines);
                }
                close.order.edit();
                FieldValue orderDesignation = close.order.getField("ORDDESIGNATION");
                Object[] formatArgs = new Object[1];
                formatArgs[0] = "" + this.expNum;
                orderDesignation.setString(context.getString(2132019776, formatArgs));

                // Dates are read from the current record of deliveryLines. ORDEFFECTIVEEXPDATE
                // wins over ORDEXPEDATE, and if both are null the target order keeps its own date.
                LocalDate effectiveDate = DateUtils.toLocalDate(clientDataSet2.getField("ORDEFFECTIVEEXPDATE").value);
                if (effectiveDate != null) {
                    close.order.getField("ORDEXPEDATE").setDate(effectiveDate);
                } else {
                    LocalDate expeDate = DateUtils.toLocalDate(clientDataSet2.getField("ORDEXPEDATE").value);
                    if (expeDate != null) {
                        close.order.getField("ORDEXPEDATE").setDate(expeDate);
                    }
                }
                close.order.getField("ORDCOMMENT").setString(comment);
                close.order.getField("ORDND2TYPE").setString(context.getString(2132017848));
                close.order.save(true);

                // Each source order is reloaded and saved separately. Only comment is changed on
                // them.
                if (sourceComment != null && !sourceComment.isEmpty()) {
                    for (int i : orderNos) {
                        close.reloadOrder(i, customerNo);
                        close.order.edit();
                        close.order.getField("ORDCOMMENT").setString(sourceComment);
                        close.order.save(true);
                    }
                }
                intValue = orderNo;
            }
            // Runs whether or not anything was short, so the state for this step always exists
            // after a successful call.
            saveDeliveryState(intValue, context.getString(2132019803));
        } catch (Exception e2) {
            e = e2;
            Toast.makeText(context.getApplicationContext(), StringUtils2.describeError(e), Toast.LENGTH_LONG).show();
        }
        // Runs after both the success and the exception paths. close is still null when no
        // existing order was reused and no line was short.
        DatabaseHelper.closeAll(close);
    }

    /**
     * There is at most one state per expedition and step. An existing state is edited. A new one
     * takes its id from nextSecureId, keyed by the current user, before its other fields are set.
     */
    public final void saveDeliveryState(int orderNumber, String step) {
        if (this.deliveryStates.locate(new String[]{"DLSNUMEXP", "DLSSTEP"}, new String[]{Integer.toString(this.expNum), step})) {
            this.deliveryStates.edit();
        } else {
            int pk = nextSecureId("DELIVERYSTATE", "DLSNODELIVERYSTATE", SessionManager.getInstance(this.context).currentUser.name);
            this.deliveryStates.append();
            this.deliveryStates.getField("DLSNODELIVERYSTATE").setInt(pk);
            this.deliveryStates.getField("DLSNUMEXP").setInt(this.expNum);
            this.deliveryStates.getField("DLSSTEP").setString(step);
        }
        // Set on both the new and the existing path. saveDelivery passes 0 when no line was short,
        // which clears any order number stored earlier for this step.
        this.deliveryStates.getField("DLSNOAVOIR").setInt(orderNumber);
        this.deliveryStates.save(true);
    }
}

/*
 * Loads and prepares one customer's deposit data for a deposit screen, using three in-memory
 * datasets: the customer header row, the deposit lines shown to the user, and a write-side view
 * bound to MVTDEPOSITLINE. The constructor defines the columns of all three, reads the customer
 * row by number, derives the valued flag from it and reads the load setting. loadDeposits then
 * asks hasUnexportedDeposit and getOperationNumber about the customer's pending operation, builds
 * the matching SQL and opens depositLines with it. Construct first, call loadDeposits to fill the
 * lines, and call close when the screen is done.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import fr.fendato.android.nd2.Act_CustomerDeposit;

/**
 * Customer numbers, operation numbers and setting values are concatenated straight into SQL text,
 * which works because they are all ints.
 */
public final class CustomerDepositQuery extends DatabaseHelper {
    public final Context context;
    public final int customerNo;
    public final boolean isReadOnly;
    /**
     * Holds at most the single CUSTOMER row matching customerNo; empty when the customer does not
     * exist.
     */
    public final ClientDataSet customerLines;
    /**
     * Read-side lines for display: includes the joined packaging designation and the customer's
     * balance, which are not columns of MVTDEPOSITLINE.
     */
    public final ClientDataSet depositLines;
    /**
     * Write-side mirror of depositLines restricted to columns that exist in MVTDEPOSITLINE, so
     * insert and update statements never touch the joined display columns.
     */
    public final ClientDataSet depositLinesView;
    public final Resources resources;
    public final int decimalPrecision;
    // Whether the customer's deposits are valued (CUSDEPOSITVALORIZED), written on each deposit.
    public final boolean valued;

    public CustomerDepositQuery(Act_CustomerDeposit activity, int customerNo, boolean isReadOnly) {
        super(activity);
        this.context = activity;
        this.resources = activity.getResources();
        this.customerNo = customerNo;
        this.isReadOnly = isReadOnly;
        this.customerLines = new ClientDataSet(activity);
        String firstColumn = "CUSNOCUSTOMER";
        ColumnType stringType = ColumnType.dtfString;
        ColumnDef firstColumnDef = new ColumnDef(firstColumn, stringType);
        this.customerLines.fields.add(firstColumnDef);
        ColumnRegistry.addColumn("CUSNAME", stringType, this.customerLines.fields);
        ColumnRegistry.addColumn("CUSSOCIALREASON", stringType, this.customerLines.fields);
        ColumnRegistry.addColumn("CUSPHONE", stringType, this.customerLines.fields);
        this.customerLines.fields.add(new ColumnDef("CUSFIRSTNAME", stringType));
        this.customerLines.fields.add(new ColumnDef("CUSDEPOSITVALORIZED", ColumnType.dtfInteger));
        this.depositLines = new ClientDataSet(activity);
        ColumnRegistry.addColumn("MDLTYPE", stringType, false, this.depositLines.fields);
        this.depositLines.fields.add(new ColumnDef("MDLNOOPERATION", ColumnType.dtfInteger, false));
        ColumnRegistry.addColumn("MDLCODEPACKAGING", stringType, this.depositLines.fields);
        ColumnRegistry.addColumn("MDLDESIGNATION_EMB", stringType, this.depositLines.fields);
        this.depositLines.fields.add(new ColumnDef("MDLQUANTITYGETBACK", 2, ColumnType.dtfDouble, new FreightColumn(this, 1)));
        ColumnRegistry.addColumn("DBSBALANCE", ColumnType.dtfDouble, this.depositLines.fields);
        ColumnRegistry.addColumnWithSize("MDLHTCURPRICERETURN", 2, ColumnType.dtfDouble, this.depositLines.fields);
        this.depositLines.fields.add(new ColumnDef("MDLHTBASEUPRICERETURN", ColumnType.dtfDouble, false));
        this.depositLinesView = new ClientDataSet(activity);
        this.depositLinesView.tableName = "MVTDEPOSITLINE";
        ClientDataSet view = this.depositLinesView;
        String typeColumn = "MDLTYPE";
        // Insert and update lists are identical and match the six columns defined just below; a
        // column added here needs a matching ColumnDef or the view cannot supply its value.
        view.insertFields = new String[]{typeColumn, "MDLNOOPERATION", "MDLCODEPACKAGING", "MDLQUANTITYGETBACK", "MDLHTCURPRICERETURN", "MDLHTBASEUPRICERETURN"};
        view.updateFields = new String[]{typeColumn, "MDLNOOPERATION", "MDLCODEPACKAGING", "MDLQUANTITYGETBACK", "MDLHTCURPRICERETURN", "MDLHTBASEUPRICERETURN"};
        ColumnRegistry.addColumn(typeColumn, stringType, false, this.depositLinesView.fields);
        ColumnRegistry.addColumn("MDLNOOPERATION", ColumnType.dtfInteger, false, this.depositLinesView.fields);
        ColumnRegistry.addColumn("MDLCODEPACKAGING", stringType, false, this.depositLinesView.fields);
        ColumnRegistry.addColumnWithSize("MDLQUANTITYGETBACK", 2, ColumnType.dtfDouble, false, this.depositLinesView.fields);
        ColumnRegistry.addColumnWithSize("MDLHTCURPRICERETURN", 2, ColumnType.dtfDouble, false, this.depositLinesView.fields);
        this.depositLinesView.fields.add(new ColumnDef("MDLHTBASEUPRICERETURN", ColumnType.dtfDouble, false));
        // Must run before valued is computed, because valued reads the opened record.
        this.customerLines.open(" SELECT  CUSNOCUSTOMER, CUSNAME, CUSSOCIALREASON, CUSFIRSTNAME, CUSPHONE, CUSDEPOSITVALORIZED FROM CUSTOMER  WHERE CUSNOCUSTOMER = " + customerNo);
        // An unknown customer gives an empty record list, so valued is false rather than reading a
        // field from no row; only the stored value 1 counts as valued, so 0 or 2 both give false.
        this.valued = !this.customerLines.records.isEmpty() && this.customerLines.getField("CUSDEPOSITVALORIZED").asInt() == 1;
        // The deposit load usage setting (DepositLoadUsage), read after the tables are built;
        // loadDeposits uses it to pick between listing every deposit packaging (0 or 1) and
        // listing only packagings with a nonzero balance.
        this.decimalPrecision = SessionManager.getInstance(activity).settings.depositLoadUsage;
    }

    @Override
    public final void close() {
        // Closes each dataset independently so one absent dataset does not stop the others from
        // being released.
        if (this.customerLines != null) {
            this.customerLines.close();
        }

        if (this.depositLines != null) {
            this.depositLines.close();
        }

        if (this.depositLinesView != null) {
            this.depositLinesView.close();
        }

    }

    /**
     * customerId drives the SQL filters here, while hasUnexportedDeposit and getOperationNumber
     * filter on the customerNo field, so callers are expected to pass the same customer.
     */
    public final void loadDeposits(int customerId) {
        boolean hasOpenDeposit = this.hasUnexportedDeposit();
        int operationNo = this.getOperationNumber();
        // Lines already recorded on the pending operation of type 'O', with their returned
        // quantity, current return price and the customer's balance (null when the balance row is
        // missing, because of the LEFT JOIN).
        String currentLines = "SELECT DISTINCT MDLTYPE, MDLNOOPERATION, MDLCODEPACKAGING, PACDESIGNATION AS MDLDESIGNATION_EMB, PACHTUNITPRICEDEPOSITRETURN AS MDLHTBASEUPRICERETURN, MDLQUANTITYGETBACK, DBSBALANCE, MDLHTCURPRICERETURN  FROM MVTDEPOSITLINE  INNER JOIN PACKAGING ON MDLCODEPACKAGING = PACCODEPACKAGING  INNER JOIN  MVTDEPOSIT ON MDENOOPERATION = MDLNOOPERATION AND MDETYPE = 'O'  LEFT JOIN DEPOSITBALANCE ON DBSNOCUSTOMER = MDENOCUSTOMER AND DBSCODEPACKAGING = MDLCODEPACKAGING  WHERE MDENOCUSTOMER = "
                + customerId + " AND MDENOOPERATION = " + operationNo + " AND MDETYPE = 'O' ";
        String query;
        // Settings 0 and 1 list every deposit packaging; other settings only those with a nonzero balance
        if (hasOpenDeposit) {
            // Open operation with a setting other than 0 or 1: existing lines UNION packagings
            // that have a nonzero balance value for the customer and are not yet on the operation.
            if (this.decimalPrecision != 0 && this.decimalPrecision != 1) {
                StringBuilder builder = SqlBuilder.interleave(" SELECT DISTINCT 'O' AS MDLTYPE, ", " AS MDLNOOPERATION,  PACCODEPACKAGING AS MDLCODEPACKAGING , PACDESIGNATION AS MDLDESIGNATION_EMB , PACHTUNITPRICEDEPOSITRETURN AS MDLHTBASEUPRICERETURN, 0 AS MDLQUANTITYGETBACK , DBSBALANCE, 0 AS MDLHTCURPRICERETURN  FROM PACKAGING  INNER JOIN DEPOSITBALANCE ON DBSCODEPACKAGING = PACCODEPACKAGING AND DBSNOCUSTOMER = ", " WHERE PACDEPOSIT = 1  AND DBSBALANCEVALUE <> 0  AND DBSNOCUSTOMER = ", operationNo, customerId);
                MessageFormatter.appendInterleaved(customerId, customerId, " AND PACCODEPACKAGING NOT IN ( SELECT MDLCODEPACKAGING FROM MVTDEPOSITLINE  INNER JOIN MVTDEPOSIT ON MDENOOPERATION = MDLNOOPERATION AND MDETYPE = 'O'  WHERE MDENOCUSTOMER = ", " AND MDENOOPERATION = ", builder);
                // The ORDER BY sits at the end of the second SELECT and so sorts the whole UNION;
                // added packagings carry quantity 0, so lines with returned quantities come first.
                query = SqlBuilder.concat3(currentLines, " UNION ", SqlBuilder.appendNumber(operationNo, " )  ORDER BY MDLQUANTITYGETBACK DESC", builder));
            } else {
                // Setting 0 or 1: existing lines UNION every deposit packaging (PACDEPOSIT = 1)
                // not yet on the operation, the LEFT JOIN keeping packagings that have no balance
                // row.
                StringBuilder builder = SqlBuilder.interleave(" SELECT DISTINCT 'O' AS MDLTYPE, ", " AS MDLNOOPERATION,  PACCODEPACKAGING AS MDLCODEPACKAGING , PACDESIGNATION AS MDLDESIGNATION_EMB , PACHTUNITPRICEDEPOSITRETURN AS MDLHTBASEUPRICERETURN, 0 AS MDLQUANTITYGETBACK , DBSBALANCE, 0 AS MDLHTCURPRICERETURN  FROM PACKAGING  LEFT JOIN DEPOSITBALANCE ON DBSCODEPACKAGING = PACCODEPACKAGING AND DBSNOCUSTOMER = ", " WHERE PACDEPOSIT = 1  AND PACCODEPACKAGING NOT IN ( SELECT MDLCODEPACKAGING FROM MVTDEPOSITLINE  INNER JOIN MVTDEPOSIT ON MDENOOPERATION = MDLNOOPERATION AND MDETYPE = 'O'  WHERE MDENOCUSTOMER = ", operationNo, customerId);
                builder.append(customerId);
                builder.append(" AND MDENOOPERATION = ");
                builder.append(operationNo);
                builder.append(" )  ORDER BY MDLQUANTITYGETBACK DESC");
                query = SqlBuilder.concat3(currentLines, " UNION ", builder.toString());
            }
        } else {
            // No unexported deposit: only the packaging list is loaded, with no UNION or
            // exclusion. Since getOperationNumber filters on the same MDEISEXPORTED = 0 and
            // customer, it finds nothing here and operationNo is 0, so these rows carry operation
            // 0.
            query = this.decimalPrecision != 0 && this.decimalPrecision != 1 ? SqlBuilder.interleave(" SELECT DISTINCT 'O' AS MDLTYPE, ", " AS MDLNOOPERATION,  PACCODEPACKAGING AS MDLCODEPACKAGING , PACDESIGNATION AS MDLDESIGNATION_EMB , PACHTUNITPRICEDEPOSITRETURN AS MDLHTBASEUPRICERETURN, 0 AS MDLQUANTITYGETBACK , DBSBALANCE, 0 AS MDLHTCURPRICERETURN  FROM PACKAGING  INNER JOIN DEPOSITBALANCE ON DBSCODEPACKAGING = PACCODEPACKAGING AND DBSNOCUSTOMER = ", " WHERE PACDEPOSIT = 1  AND DBSBALANCEVALUE <> 0  AND DBSNOCUSTOMER = ", operationNo, customerId).append(customerId).toString() : " SELECT DISTINCT 'O' AS MDLTYPE, " + operationNo + " AS MDLNOOPERATION,  PACCODEPACKAGING AS MDLCODEPACKAGING , PACDESIGNATION AS MDLDESIGNATION_EMB , PACHTUNITPRICEDEPOSITRETURN AS MDLHTBASEUPRICERETURN, 0 AS MDLQUANTITYGETBACK , DBSBALANCE, 0 AS MDLHTCURPRICERETURN  FROM PACKAGING  LEFT JOIN DEPOSITBALANCE ON DBSCODEPACKAGING = PACCODEPACKAGING AND DBSNOCUSTOMER = " + customerId + " WHERE PACDEPOSIT = 1 ";
        }

        this.depositLines.open(query);
    }

    /**
     * Ignores MDETYPE, unlike getOperationNumber, so an unexported deposit of any type makes this
     * true.
     */
    public final boolean hasUnexportedDeposit() {
        String prefix = "SELECT MDENOOPERATION FROM MVTDEPOSIT WHERE MDEISEXPORTED = 0 AND MDENOCUSTOMER = ";
        StringBuilder builder = new StringBuilder(prefix);
        // LIMIT 1 keeps the cursor at zero or one row, which is all the count check needs.
        String query = SqlBuilder.appendNumber(this.customerNo, " LIMIT 1", builder);
        Cursor cursor = DatabaseProvider.getDatabase(this.context).rawQuery(query, null);
        boolean found;
        if (cursor.getCount() > 0) {
            found = true;
        } else {
            found = false;
        }

        cursor.close();
        return found;
    }

    /**
     * Returns the operation number of the customer's unexported type 'O' deposit, or 0 when there
     * is none.
     */
    public final int getOperationNumber() {
        String query = "SELECT MDENOOPERATION FROM MVTDEPOSIT WHERE MDEISEXPORTED = 0 AND MDETYPE = \'O\' AND MDENOCUSTOMER = " + this.customerNo;
        Cursor cursor = DatabaseProvider.getDatabase(this.context).rawQuery(query, null);
        int operationNo = 0;
        // With several matching rows only the first is used, and without an ORDER BY the database
        // decides which row that is.
        if (cursor.moveToFirst()) {
            operationNo = cursor.getInt(cursor.getColumnIndex("MDENOOPERATION"));
        }

        cursor.close();
        return operationNo;
    }
}

/*
 * BaseEditor callbacks that switch on kind. On insert start, kind 2 numbers a new DepositBackSync
 * record and kind 3 gives an OrderLineEditor price definition the next line number. On field
 * calculation, kind 0 refreshes a customer's outstanding balance and kind 1 builds a customer's
 * designation from the fields its list options enable. Every other combination defers to
 * BaseEditor.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

public final class PageCommandHandler extends BaseEditor
{
    public final int kind;
    public final DatabaseHelper target;

    public PageCommandHandler(DatabaseHelper target, Context context, int kind)
    {
        super(context);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onInsertStarted() throws CustomError, CustomErrorInvalidData
    {
        // Line number used when the query yields no row.
        int nextLine = 1;
        switch (kind) {
            case 2:
            {
                logCdsAction();

                DepositBackSync depositData = (DepositBackSync) target;
                Context context = depositData.context;
                // The new deposit-back number comes from nextSecureId for that table and column,
                // given the current user's name.
                int depositNumber = depositData.nextSecureId("DEPOSITPORTABLEBACK", "DPBNODEPOSITPORTABLEBACK",
                        SessionManager.getInstance(context).currentUser.name);
                depositData.depositTable.getField("DPBNODEPOSITPORTABLEBACK").setInt(depositNumber);
                // Stamps the record with this tablet's id and flags it for export.
                depositData.depositTable.getField("DPBNOTERMINAL").setString(StringUtils3.getTabletId(context));
                depositData.depositTable.getField("DPBNEEDEXPORT").setInt(1);
                break;
            }
            case 3:
            {
                logCdsAction();

                OrderLineEditor lineData = (OrderLineEditor) target;
                FieldValue orderField = lineData.priceDefTable.getField("ODPNOORDER");
                // Copies the order and order-line numbers of the current order line into the price
                // definition's key fields.
                ColumnRegistry.copyValue(lineData.orderLines, "ODLNOORDER", orderField);
                FieldValue orderLineField = lineData.priceDefTable.getField("ODPNOORDERLINE");
                ColumnRegistry.copyValue(lineData.orderLines, "ODLNOORDERLINE", orderLineField);
                FieldValue lineField = lineData.priceDefTable.getField("ODPNOLINE");
                StringBuilder sb = new StringBuilder(" SELECT MAX(ODPNOLINE) FROM ORDERLINEPRICEDEF  WHERE ODPNOORDER = ");
                ColumnRegistry.appendField(lineData.orderLines, "ODLNOORDER", sb, " AND ODPNOORDERLINE = ");
                // Finds the highest price-definition line already stored for the same order and
                // order line.
                String sql = ColumnRegistry.appendField(lineData.orderLines, "ODLNOORDERLINE", sb);
                Cursor cursor = DatabaseProvider.getDatabase(lineData.context).rawQuery(sql, null);
                try {
                    if (!cursor.isAfterLast()) {
                        cursor.moveToFirst();
                        nextLine = 1 + cursor.getInt(0);
                    }
                } finally {
                    cursor.close();
                }
                lineField.setInt(nextLine);
                break;
            }
            default:
                super.onInsertStarted();
        }

    }

    @Override
    public void onCalculateFields(CursorRecord record) throws CustomError, CustomErrorInvalidData
    {
        switch (kind){
            case 0:
            {
                logCdsAction();

                BaseController encoursRef = (BaseController) target;
                Context context = encoursRef.context;

                // When the balance is skipped for this customer, ENCOURS keeps whatever value it
                // already had.
                if (!CommonUtils.isBalanceSkipped(context, encoursRef.customerNo)){
                    double balance = CommonUtils.queryCustomerBalance(context, encoursRef.customerNo, -1);
                    encoursRef.customerTable.getField("ENCOURS").setDouble(balance);
                }
                break;
            }

            case 1:
            {
                logCdsAction();
                String name = record.findField("CUSNAME").getText();
                String firstName = record.findField("CUSFIRSTNAME").getText();
                CustomerListLoader options = (CustomerListLoader) target;

                String designation;
                // The name, when shown, starts the text followed by " - ". Each later enabled,
                // non-empty field is added through ColumnRegistry.concat with the same separator.
                if (options.showName && !name.equals(""))
                    designation = (new StringBuilder()).append(name).append(" - ").toString();
                else
                    designation = "";

                if (options.showFirstName && !firstName.equals("")){
                    designation = ColumnRegistry.concat(designation, firstName, " - ");
                }

                String value = record.findField("CUSSOCIALREASON").getText();
                if (options.showSocialReason && !value.equals(""))
                    designation = ColumnRegistry.concat(designation, value, " - ");

                value = record.findField("CUSCUSTOMERCODE").getText();
                if (options.showCustomerCode && !value.equals(""))
                    designation = ColumnRegistry.concat(designation, value, " - ");

                value = record.findField("CUSPHONE").getText();
                if (options.showPhone && !value.equals(""))
                    designation = ColumnRegistry.concat(designation, value, " - ");

                value = record.findField("CUSPORTABLEPHONE").getText();
                if (options.showPortablePhone && !value.equals(""))
                    designation = ColumnRegistry.concat(designation, value, " - ");

                value = record.findField("CUSNOCUSTOMERLINKEDSUPPLIER").getText();
                if (options.showLinkedSupplier && !value.equals(""))
                    designation = ColumnRegistry.concat(designation, value, " - ");

                value = record.findField("CUSEMAIL").getText();
                if (options.showEmail && !value.equals(""))
                    designation = ColumnRegistry.concat(designation, value, " - ");

                // If no enabled field had a value, the text falls back to the first name when the
                // name is empty, otherwise to the name with " - ".
                if (designation.isEmpty()){
                    if (name.equals(""))
                        designation = firstName;
                    else
                        designation = (new StringBuilder()).append(name).append(" - ").toString();
                } else {
                    // Drop the trailing separator
                    designation = ColumnHelper.trimLast(2, 0, designation);
                }

                record.findField("Designation").setField(designation);
                // Always name, a space and first name, even when one of them is empty.
                record.findField("CUSNameANDFirstName").setField((new StringBuilder()).append(name).append(" ").append(firstName).toString());
                break;
            }

            default:
                super.onCalculateFields(record);
        }

    }
}

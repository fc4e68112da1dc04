/*
 * Edit-lifecycle callbacks whose behaviour depends on kind. Kind 0 treats the target as an
 * OrderDeposit and maintains its deposit lines in MVTDEPOSITLINE. Any other kind treats the target
 * as an OrdersModel: it logs deletions and passes the other events to BaseEditor. The deposit's
 * locked flag links onSaving to a later onEditStarted. Saving a manual line that duplicates an
 * existing row sets locked and blanks the table name, and the next edit start restores the name
 * and saves the lines.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorForAbort;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

import java.math.RoundingMode;
import java.util.Collections;

public final class ItemStepHandler extends BaseEditor
{
    /**
     * Selects the branch in every callback, so the target's runtime type must match it or the
     * casts fail.
     */
    public final int kind;
    public final DatabaseHelper target;

    public ItemStepHandler(DatabaseHelper target, Context context, int kind)
    {
        super(context);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDeleted( CursorRecord record)
    {
        switch (kind){
            case 0:
                ((OrderDeposit)target).depositLines.tableName = "MVTDEPOSITLINE";
                break;

            default:

                logCdsAction();

                // The deleted order's number is logged as text, together with the current user.
                int orderNo = record.findField("ORDNOORDER").asInt();

                OrdersModel orderData = (OrdersModel) target;
                EventLogger2.log(orderData.context, "ORDERS", SqlBuilder.concatNumber(orderNo, ""), "Suppression", orderData.helper.currentUser);

                break;
        }
    }

    @Override
    public void onInsertStarted() throws CustomError, CustomErrorInvalidData
    {
        switch (kind){
            case 0:

                OrderDeposit deposit = (OrderDeposit) target;
                // A new line takes the deposit's operation number and its back-office order
                // number.
                deposit.depositLines.getField("MDLNOOPERATION").setInt(deposit.orderNo);
                deposit.depositLines.getField("ORDNOORDER_BO").setInt(deposit.orderBo);
                deposit.depositLines.getField("MDLTYPE").setField(deposit.context.getString(2132018418));

                // Marks the line as manually inserted; onSaving checks this flag when looking for
                // duplicates.
                deposit.depositLines.getField("MDLISMANUALINSERT").setInt(1);

                break;

            default:

                super.onInsertStarted();
        }

    }

    @Override
    public void onEditStarted() throws CustomError, CustomErrorInvalidData
    {
        switch (kind){
            case 0:

                OrderDeposit deposit = (OrderDeposit) target;
                ClientDataSet lines = deposit.depositLines;
                lines.tableName = "MVTDEPOSITLINE";
                // Only a deposit flagged by onSaving gets its lines re-edited and saved here;
                // locked is cleared first.
                if (deposit.locked) {
                    deposit.locked = false;
                    lines.edit();
                    deposit.depositLines.save(true);
                }
                break;

            default:

                super.onEditStarted();
        }
    }

    @Override
    public final void onDeleting(){

        switch (kind){
            case 0:
                OrderDeposit deposit = (OrderDeposit) target;
                deposit.depositLines.edit();
                // The line type decides which quantity column is zeroed: the get-back quantity for
                // GETBACK_DEPOSIT, otherwise the plain quantity.
                boolean isGetBack = deposit.depositLines.getField("MDLDEPOSIT_TYPE").getText().equals(DepositType.GETBACK_DEPOSIT.name());
                ClientDataSet lines = deposit.depositLines;
                if (isGetBack) {
                    lines.getField("MDLQUANTITYGETBACK_ND2").setDouble(0.0);
                    deposit.depositLines.getField("MDLNEEDEXPORT").setInt(0);
                } else{
                    lines.getField("MDLQUANTITY_ND2").setDouble(0.0);
                    deposit.depositLines.getField("MDLNEEDEXPORT").setInt(0);
                }
                // The line is saved with its quantity at zero and MDLNEEDEXPORT at 0 before the
                // table name is cleared.
                deposit.depositLines.save(true);
                deposit.depositLines.tableName = "";
                break;

            default:

                logCdsAction();
                OrdersModel orderData = (OrdersModel) target;

                // The order number comes from the model's current row, not from a passed record.
                int orderNo = orderData.dataSet.getField("ORDNOORDER").asInt();
                EventLogger2.logDeletedOrders(orderData.context, Collections.singletonList(orderNo), true);
        }
    }

    @Override
    public void onSaving() throws CustomError, CustomErrorInvalidData, CustomErrorForAbort {

        switch (kind){
            case 0:

                OrderDeposit deposit = (OrderDeposit) target;
                // Cleared on every save and set again only when a duplicate line is found below.
                deposit.locked = false;

                double quantity = deposit.depositLines.getField("MDLQUANTITYGETBACK_ND2").asDouble();
                // Return price = unit return price × get-back quantity, rounded half-up to 2
                // decimals. For example, 0.333 × 3 = 0.999 gives 1.00.
                deposit.depositLines.getField("MDLHTCURPRICERETURN").setDouble(NumberFormatter.round(deposit.depositLines.getField("MDLHTCURUPRICERETURN").asDouble() * quantity, 2, RoundingMode.HALF_UP));

                // Every saved line is flagged for export.
                deposit.depositLines.getField("MDLNEEDEXPORT").setInt(1);

                ClientDataSet lines = deposit.depositLines;
                // The duplicate check applies only to a row being inserted that onInsertStarted
                // marked as manual.
                if (lines.state == EditMode.INSERT && lines.getField("MDLISMANUALINSERT").asInt() == 1) {

                    // A manually inserted line that already exists is merged instead of added
                    StringBuilder sb = new StringBuilder("SELECT * FROM MVTDEPOSITLINE  WHERE MDLTYPE = '");
                    // The current MDLTYPE and MDLNOOPERATION values are written into the SQL text,
                    // while the packaging code is passed as a bound parameter.
                    ColumnRegistry.appendField(deposit.depositLines, "MDLTYPE", sb, "' AND MDLNOOPERATION = ");
                    ColumnRegistry.appendField(deposit.depositLines, "MDLNOOPERATION", sb, " AND MDLCODEPACKAGING = ?");
                    String sql = sb.toString();
                    String packagingCode = String.valueOf(deposit.depositLines.getField("MDLCODEPACKAGING").getText());

                    Cursor cursor = DatabaseProvider.getDatabase(deposit.context).rawQuery(sql, new String[] {packagingCode});
                    boolean exists;
                    try {
                        // A single matching row is enough to count as existing.
                        exists = cursor.moveToNext();
                    } finally {
                        cursor.close();
                    }
                    deposit.locked = exists;

                    if (exists) {
                        // With the table name blank, the locked flag lets the next onEditStarted
                        // restore MVTDEPOSITLINE and save the lines.
                        deposit.depositLines.tableName = "";
                    }
                }

                break;

            default:

                super.onSaving();
        }

    }
}

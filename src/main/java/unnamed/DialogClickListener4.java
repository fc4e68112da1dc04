/*
 * Handles a dialog button click in one of three ways picked by type, with target cast to the
 * matching screen. Type 0 checks for payments still flagged for export, then starts an export or
 * order-sending task chosen by a preference. Type 1 rebuilds a delivery's returnable packaging
 * lines from totals summed over every order sharing its export number. Any other type closes the
 * target activity.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.Act_CustomerEncours;

public final class DialogClickListener4 implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick and so fixes which class target must be; a mismatch fails with
     * ClassCastException at the cast.
     */
    public final int type;
    public final Object target;

    public DialogClickListener4(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                dialog.dismiss();
                Act_CustomerEncours act_CustomerEncours = (Act_CustomerEncours) this.target;
                // findFirst returning -1 means no payment row has PAYNEEDEXPORT set to "1", so the
                // user is shown a message and nothing is exported.
                if (act_CustomerEncours.paymentData.paymentTable.findFirst(new String[]{"PAYNEEDEXPORT"}, new String[]{"1"}) == -1) {
                    DialogUtils.showMessage(act_CustomerEncours.activity, act_CustomerEncours.getString(2132018498));
                    return;
                }
                // The preference defaults to "1"; "1" runs ExportTask2 with a progress display,
                // "2" runs SendOrdersTask, and any other value leaves the click with no effect.
                String exportMode = PreferenceManager.getDefaultSharedPreferences(act_CustomerEncours.activity).getString(act_CustomerEncours.getString(2132020640), "1");
                if (exportMode.equals("1")) {
                    new ExportTask2(act_CustomerEncours.activity, ProgressMode.PROGRESS_ON, 0, act_CustomerEncours.customerNumber).execute();
                    return;
                } else {
                    if (exportMode.equals("2")) {
                        new SendOrdersTask(act_CustomerEncours, act_CustomerEncours.customerNumber).execute();
                        return;
                    }
                    return;
                }
            case 1:
                DeliveryFragment2 deliveryFragment2 = (DeliveryFragment2) this.target;
                OrderDeposit orderDeposit = deliveryFragment2.messageHolder;
                // Manual lines are deleted and returned quantities and export flags cleared before
                // the dataset is reloaded, so the loop below starts from lines holding no earlier
                // return.
                String deleteManualLines = "DELETE FROM MVTDEPOSITLINE WHERE MDLISMANUALINSERT = 1 AND MDLNOOPERATION =" + orderDeposit.orderNo;
                Context context = orderDeposit.context;
                DatabaseProvider.execLogged(context, deleteManualLines);
                DatabaseProvider.execLogged(context, "UPDATE MVTDEPOSITLINE SET MDLQUANTITYGETBACK_ND2=0, MDLHTCURPRICERETURN=0, MDLNEEDEXPORT=0 WHERE MDLNOOPERATION=" + orderDeposit.orderNo);
                orderDeposit.depositLines.clear();
                orderDeposit.depositLines.open("SELECT ORDNOORDER_BO, * FROM MVTDEPOSITLINE INNER JOIN ORDERS ON MDLNOOPERATION = ORDNOORDER  WHERE MDLNOOPERATION = " + orderDeposit.orderNo);
                // Totals are summed per packaging code and return price over type 'C' lines of all
                // orders with this order's export number, not only this order.
                StringBuilder append = new StringBuilder().append("SELECT MDLCODEPACKAGING,  SUM(MDLQUANTITYESTIMATE) AS MDLQUANTITYESTIMATE, SUM(MDLQUANTITYEFFECTIVE) AS MDLQUANTITYEFFECTIVE,  ").append(" MDLHTCURUPRICERETURN  FROM MVTDEPOSITLINE ").append(" INNER JOIN ORDERS ON MDLNOOPERATION = ORDNOORDER").append(" AND MDLTYPE = 'C' WHERE ORDEXPNUM = ");
                String totalsQuery = SqlBuilder.appendAndBuild(orderDeposit.expNum, " GROUP BY MDLCODEPACKAGING,MDLHTCURUPRICERETURN", append);
                Cursor rawQuery = DatabaseProvider.getDatabase(context).rawQuery(totalsQuery, null);
                if (rawQuery.getCount() != 0) {
                    rawQuery.moveToFirst();
                    while (!rawQuery.isAfterLast()) {
                        double quantity = rawQuery.getDouble(rawQuery.getColumnIndex("MDLQUANTITYESTIMATE"));
                        double effective = rawQuery.getDouble(rawQuery.getColumnIndex("MDLQUANTITYEFFECTIVE"));
                        String packagingCode = rawQuery.getString(rawQuery.getColumnIndex("MDLCODEPACKAGING"));
                        // The effective count wins whenever it is non-zero: estimate 5 with
                        // effective 3 gives 3, while estimate 5 with effective 0 gives 5.
                        if (effective != 0.0d) {
                            quantity = effective;
                        }
                        if (quantity > 0.0d) {
                            // An existing 'C' line of this order for the packaging is edited in
                            // place; otherwise a new line is appended and given the code and
                            // return price from the totals row.
                            if (orderDeposit.depositLines.locate(new String[]{"MDLTYPE", "MDLNOOPERATION", "MDLCODEPACKAGING"}, new String[]{"C", String.valueOf(orderDeposit.orderNo), packagingCode})) {
                                orderDeposit.depositLines.edit();
                            } else {
                                orderDeposit.depositLines.append();
                                orderDeposit.depositLines.getField("MDLCODEPACKAGING").setField(packagingCode);
                                orderDeposit.depositLines.getField("MDLHTCURUPRICERETURN").setDouble(rawQuery.getDouble(rawQuery.getColumnIndex("MDLHTCURUPRICERETURN")));
                            }
                            orderDeposit.depositLines.getField("MDLISMANUALINSERT").setInt(0);
                            orderDeposit.depositLines.getField("MDLQUANTITYGETBACK_ND2").setDouble(quantity);
                            orderDeposit.depositLines.save(true);
                        } else if (orderDeposit.depositLines.locate(new String[]{"MDLTYPE", "MDLNOOPERATION", "MDLCODEPACKAGING"}, new String[]{"C", String.valueOf(orderDeposit.orderNo), packagingCode})) {
                            if (orderDeposit.depositLines.state == EditMode.BROWSE) {
                                orderDeposit.depositLines.edit();
                            }
                            orderDeposit.depositLines.getField("MDLDEPOSIT_TYPE").setString(DepositType.GETBACK_DEPOSIT.name());
                            orderDeposit.depositLines.deleteRecord();
                        }
                        rawQuery.moveToNext();
                    }
                }
                rawQuery.close();
                return;
            default:
                ((BaseActivity) this.target).finish();
                return;
        }
    }
}

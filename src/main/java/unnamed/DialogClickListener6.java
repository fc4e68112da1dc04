/*
 * Handles a dialog button by dispatching on the kind fixed at construction, casting the target to
 * the type that kind expects, so a mismatched pair fails with a ClassCastException on click. Kinds
 * 0, 1, 2 and 5 close screens, kind 3 moves a pager back, kind 6 routes an order delivery choice
 * and kind 7 reports a picked number. Every other kind builds a new order from a commercial
 * statistics row and opens order entry with it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;


import fr.fendato.android.nd2.ActEtiquetteEditor;
import fr.fendato.android.nd2.Act_IntegrityControle;
import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.nd2.Act_StatisticsEncoursCommercial;
import fr.fendato.android.nd2.Act_StoreOrder;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import androidx.appcompat.app.AlertDialog;

public final class DialogClickListener6 implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; no value is rejected, since unmatched values fall to the
     * default branch.
     */
    public final int kind;
    /**
     * Untyped receiver of the action; its runtime class must match what the chosen kind casts it
     * to.
     */
    public final Object target;

    public DialogClickListener6(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                ((ActEtiquetteEditor) this.target).finish();
                return;
            case 1:
                Act_IntegrityControle act = (Act_IntegrityControle) this.target;
                // The check task is cancelled, interrupting it if it is running, before the
                // activity finishes, so the check stops along with the screen.
                act.checkTask.cancel(true);
                act.finish();
                return;
            case 2:
                Act_ManageSpace manageSpace = (Act_ManageSpace) this.target;
                // The database provider is released before the process is killed; nothing after
                // killProcess on its own pid runs, so any cleanup must come first.
                DatabaseProvider.release();
                manageSpace.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            case 3:
                // The delivery control's pager (the screen with pages): steps back one page; no
                // lower bound is checked here, so the dialog must only be offered when a previous
                // page exists.
                fr.fendato.android.nd2.Act_DeliveryControl control = (fr.fendato.android.nd2.Act_DeliveryControl) this.target;
                control.currentPage--;
                control.pager.setCurrentItem(control.currentPage);
                return;
            case 5:
                ((androidx.fragment.app.FragmentActivity) ((androidx.fragment.app.FragmentHostCallback) this.target).onGetHost()).finish();
                return;
            case 6:
                OrderDeliveryDialog orderDeliveryDialog = (OrderDeliveryDialog) this.target;
                Context context = orderDeliveryDialog.dialogContext;
                OrderLineEditor session = orderDeliveryDialog.orderSession;
                LocalDate sailedDate = session.getEffectiveExpiryDate();
                // Button 0 prints the order's ticket, with isReprise taken from the dialog's dirty
                // flag, and does not send the delivery.
                if (which == 0) {
                    int orderId = session.order.getField("ORDNOORDER").asInteger();
                    TicketPrintDataOrderTask printTask = new TicketPrintDataOrderTask(orderDeliveryDialog.dialogContext, ProgressMode.PROGRESS_ON, orderId, null, false);
                    printTask.isReprise = orderDeliveryDialog.dirty;
                    printTask.execute();
                } else if (which != 1) {
                    if (sailedDate != null) {
                        Toast.makeText(context.getApplicationContext(), context.getResources().getString(2132017784), Toast.LENGTH_LONG).show();
                    } else {
                        new SendDeliveryTask(orderDeliveryDialog, context).execute();
                    }
                } else if (sailedDate != null) {
                    new SendDeliveryTask(orderDeliveryDialog, context).execute();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(2132018726);
                    builder.setMessage(2132018725);
                    builder.setPositiveButton(2132017204, new ButtonClickListener(orderDeliveryDialog, 3));
                    builder.setNegativeButton(2132017193, null);
                    builder.show();
                }
                // Every branch of this kind ends by dismissing the dialog, including the print
                // path.
                dialog.dismiss();
                return;
            case 7:
                NumberPickerDialog dialog2 = (NumberPickerDialog) this.target;
                ClickListener3 listener = dialog2.callback;
                // With no callback set, the picked value is dropped.
                if (listener != null) {
                    listener.onValueSelected(dialog2.picker.getValue());
                    return;
                }
                return;
            // Kind 4 and negative kinds also reach this branch, not only kinds above 7.
            default:
                // Every kind above 7 lands here, so a new kind needs its own case or it will be
                // cast as a HolderWrapper.
                // The commercial statistics row menu (OrderMenuAction variant 1) on its CommercialHolder.
                CallbackAdapter callback = ((CommercialHolder) ((OrderMenuAction) this.target).target).callback;
                if (callback != null) {
                    Act_StatisticsEncoursCommercial act2 = (Act_StatisticsEncoursCommercial) ((AdapterHost) callback.target).target;
                    ClientDataSet statData = act2.dataHelper.ordersTable;
                    // The operation number comes from the statistics table's current row; it
                    // filters the lines below and links each new line back to it.
                    int commercial_OP = statData.getField("COMMERCIAL_OP").asInteger();
                    OrderLineEditor cnx = new OrderLineEditor(act2.activity, act2.contextId, 0);
                    // A new order is appended, given the row's discount and both totals, and saved
                    // before its ORDNOORDER is read, so the number used by each line and by the
                    // next screen is the saved order's.
                    cnx.order.append();
                    ColumnRegistry.copyDouble(statData, "ORDDISCOUNT", cnx.order.getField("ORDDISCOUNT"));
                    ColumnRegistry.copyDouble(statData, "ORDHTTOTAL", cnx.order.getField("ORDHTTOTAL"));
                    ColumnRegistry.copyDouble(statData, "ORDTTCTOTAL", cnx.order.getField("ORDTTCTOTAL"));
                    cnx.order.save(true);
                    int numOrder = cnx.order.getField("ORDNOORDER").asInteger();
                    // A LinkedHashMap keeps insertion order, so the keys line up with the value
                    // array: COMMERCIAL_OP with the operation number and ROW_TYPE with the ordinal
                    // of Commercial_OP_Line, both matched with EQUAL.
                    LinkedHashMap select = new LinkedHashMap();
                    StringMatchMode stringMatchMode = StringMatchMode.EQUAL;
                    select.put("COMMERCIAL_OP", stringMatchMode);
                    select.put("ROW_TYPE", stringMatchMode);
                    ClientDataSet statLineData = statData.filter(select, new String[] {SqlBuilder.toText(commercial_OP, ""), "" + CommercialLevel.Commercial_OP_Line.ordinal()});
                    // Walks every filtered line from the first and adds one order line for each;
                    // an empty result adds none and still opens the order.
                    statLineData.moveTo(0);
                    while (!statLineData.isEof()) {
                        cnx.loadArticleLine(statLineData.getField("ARTNOARTICLE").asInteger(), statLineData.getField("LINE_DESIGNATION").getText(), numOrder, 0, statLineData.getField("LINE_UNITPRICE").asDouble());
                        ColumnRegistry.copyDouble(statLineData, "ODLTTCCURPRICE", cnx.orderLines.fieldByName("ODLTTCCURPRICE"));
                        ColumnRegistry.copyDouble(statLineData, "ODLHTCURPRICE", cnx.orderLines.fieldByName("ODLHTCURPRICE"));
                        ColumnRegistry.copyValue(statLineData, "LINE_QTYUNITAIRE", cnx.orderLines.fieldByName("ODLQUANTITYORDER"));
                        ColumnRegistry.copyValue(statLineData, "ODLPACKAGE5", cnx.orderLines.fieldByName("ODLPACKAGE5"));
                        ColumnRegistry.copyValue(statLineData, "ODLPACKAGE4", cnx.orderLines.fieldByName("ODLPACKAGE4"));
                        ColumnRegistry.copyValue(statLineData, "ODLPACKAGE3", cnx.orderLines.fieldByName("ODLPACKAGE3"));
                        ColumnRegistry.copyValue(statLineData, "ODLPACKAGE2", cnx.orderLines.fieldByName("ODLPACKAGE2"));
                        ColumnRegistry.copyValue(statLineData, "ODLPACKAGE1", cnx.orderLines.fieldByName("ODLPACKAGE1"));
                        ColumnRegistry.copyValue(statLineData, "ODLQTEPACKAGE5", cnx.orderLines.fieldByName("ODLQTEPACKAGE5"));
                        ColumnRegistry.copyValue(statLineData, "ODLQTEPACKAGE4", cnx.orderLines.fieldByName("ODLQTEPACKAGE4"));
                        ColumnRegistry.copyValue(statLineData, "ODLQTEPACKAGE3", cnx.orderLines.fieldByName("ODLQTEPACKAGE3"));
                        ColumnRegistry.copyValue(statLineData, "ODLQTEPACKAGE2", cnx.orderLines.fieldByName("ODLQTEPACKAGE2"));
                        ColumnRegistry.copyValue(statLineData, "ODLQTEPACKAGE1", cnx.orderLines.fieldByName("ODLQTEPACKAGE1"));
                        ColumnRegistry.copyDouble(statLineData, "ODLDISCOUNT", cnx.orderLines.fieldByName("ODLDISCOUNT"));
                        // The origin, N1 and update links all point at the commercial operation
                        // and its source line number, tying the new line to the row it came from.
                        cnx.orderLines.fieldByName("ODLN1NOORDER").setInteger(commercial_OP);
                        cnx.orderLines.fieldByName("ODLORIGINNOORDER").setInteger(commercial_OP);
                        ColumnRegistry.copyValue(statLineData, "ODLNOORDERLINE", cnx.orderLines.fieldByName("ODLN1NOORDERLINE"));
                        ColumnRegistry.copyValue(statLineData, "ODLNOORDERLINE", cnx.orderLines.fieldByName("ODLORIGINNOORDERLINE"));
                        // Builds an estimate key from the operation and the 1-based line position:
                        // operation 42 at index 0 gives 42-1.
                        cnx.orderLines.fieldByName("ODLORIGINESTIMATE").setString(commercial_OP + "-" + (statLineData.currentIndex + 1));
                        cnx.orderLines.fieldByName("ODLUPDATENOORDER").setInteger(commercial_OP);
                        cnx.orderLines.fieldByName("ODLUPDATENOORDERLINE").setInteger(statLineData.getField("ODLNOORDERLINE").asInteger());
                        // The line's type text is copied into the origin, N1 and update type
                        // fields alike.
                        String orderType = statLineData.getField("LINE_TYPE").getText();
                        cnx.orderLines.fieldByName("ODLORIGINORDERTYPE").setString(orderType);
                        cnx.orderLines.fieldByName("ODLN1ORDERTYPE").setString(orderType);
                        cnx.orderLines.fieldByName("ODLUPDATEORDERTYPE").setString(orderType);
                        cnx.orderLines.fieldByName("ODLPTUTILISATEURSAFRAN").setString("ARTICLE");
                        cnx.orderLines.save(true);
                        statLineData.next();
                    }
                    // The editor is closed only after every line is saved, and before the next
                    // activity starts.
                    DatabaseHelper.closeAll(cnx);
                    Resources resources = act2.activity.getResources();
                    // Order entry receives the new order number and this context id under keys
                    // read from string resources.
                    Intent intent = new Intent(act2.activity, Act_OrderEntry.class).putExtra(resources.getString(2132017480), numOrder).putExtra(resources.getString(2132017477), act2.contextId);
                    act2.activity.startActivity(intent);
                }
                return;
        }
    }
}

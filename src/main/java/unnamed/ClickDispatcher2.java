/*
 * Handles clicks from several screens through one listener whose integer selects the action. The
 * actions are: a date picker seeded from an end-date field; delegation to another click action;
 * closing a file list; a membership choice pop-up; saving the discount, escompte and port fields
 * of an order; saving order header changes after a cost-number check; and, for any other value,
 * running a no-argument function. Each branch casts the handler to a different type, so the
 * handler passed to the constructor must match its classID. A mismatch throws ClassCastException
 * only when the click happens.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import fr.fendato.android.nd2.Act_StatisticsEncoursCommercial;
import fr.fendato.android.nd2.R;
import fr.ralrevex.android.fwk.graphique.CustomDialogDatePicker;

import java.util.Calendar;
import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function0;

/**
 * One click listener shared by several screens; classID picks the branch and the type that handler
 * is cast to (the library clicks R8 had merged here are in ClickDispatcher2LibraryParts).
 */
public final class ClickDispatcher2 implements View.OnClickListener {
    public final int classID;
    public final Object handler;

    public ClickDispatcher2(Object handler, int classID) {
        this.classID = classID;
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        switch (classID) {
            case 0:
                Calendar calendar = Calendar.getInstance();
                // Today is the default; the month is zero-based.
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                Act_StatisticsEncoursCommercial act_StatisticsEncoursCommercial = (Act_StatisticsEncoursCommercial) this.handler;
                // The field text must have the shape "day/month/year (something)". Splitting on
                // "(" must give exactly two pieces, and the part before it must split on "/" into
                // three pieces. Any other shape keeps today's date. A piece that is not a whole
                // number makes Integer.parseInt throw.
                String[] split = StringUtils3.split(act_StatisticsEncoursCommercial.endDateEdit.getText().toString(), "(");
                if (split.length == 2) {
                    String[] dateParts = StringUtils3.split(split[0].trim(), "/");
                    if (dateParts.length == 3) {
                        day = Integer.parseInt(dateParts[0]);
                        month = Integer.parseInt(dateParts[1]);
                        year = Integer.parseInt(dateParts[2]);
                    }
                }
                // DateSelectionListener receives this dispatcher. The picker opens on the parsed
                // date or on today, with the month passed through StringUtils2.convertMonth.
                new CustomDialogDatePicker(act_StatisticsEncoursCommercial.activity, new DateSelectionListener(this), year, StringUtils2.convertMonth(month), day).show();
                return;
            case 1:
                ClickAction clickAction = (ClickAction) this.handler;
                clickAction.onClick(view);
                return;
            case 2:
                ((FileListTask) this.handler).dismiss();
                return;
            case 3:
                MembershipDetailItem item = (MembershipDetailItem) this.handler;
                // The row position is captured now so that the choice listener built below acts on
                // the row whose button was clicked.
                int position = item.position;
                // The pop-up entries come from the statistics_membership_detail_choices
                // string-array resource.
                ListStyleHost listStyleHost = new ListStyleHost(item.context, item.context.getResources().getStringArray(R.array.statistics_membership_detail_choices));
                listStyleHost.setMode(PopupAction.ACTION);
                listStyleHost.positionRelativeTo(view, AnchorPosition.BOTTOM);
                // The pop-up stands 50 px in from the button's left edge.
                listStyleHost.anchorPoint.x += 50;
                listStyleHost.itemCallback = new MembershipChoiceListener(item, position);
                listStyleHost.show();
                return;
            case 4:
                OrderDiscountDialog dialog = (OrderDiscountDialog) this.handler;
                EditText portEquivalenceEdit = dialog.portEquivalenceEdit;
                EditText escompteRateEdit = dialog.escompteRateEdit;
                EditText discountEdit = dialog.discountEdit;
                OrderLineEditor editor = dialog.editor;
                // A read-only dialog closes without touching the order.
                if (dialog.readOnly) {
                    dialog.dismiss();
                    return;
                }

                // The order is put into edit mode before any field is written, and only if it is
                // not already editing.
                if (editor.order.state != EditMode.EDIT) {
                    editor.order.edit();
                }

                boolean hasDiscount;
                // An empty discount box stores 0 and leaves the discount type as it was. Otherwise
                // Double.valueOf parses the text and throws NumberFormatException on input such as
                // "5,5".
                if (discountEdit.getText().toString().length() > 0) {
                    hasDiscount = true;
                } else {
                    hasDiscount = false;
                }
                editor.order.getField("ORDDISCOUNT").setDouble(Double.valueOf(hasDiscount
                    ? discountEdit.getText().toString()
                    : "0"));

                // The stored type is "R" when the amount box is checked and "P" otherwise. The
                // escompte block below follows the same rule.
                if (hasDiscount) {
                    if (dialog.discountAmountCheck.isChecked()) {
                        editor.order.getField("ORDDISCOUNTTYPE").setField("R");
                    } else {
                        editor.order.getField("ORDDISCOUNTTYPE").setField("P");
                    }
                }

                boolean hasEscompte;
                if (escompteRateEdit.getText().toString().length() > 0) {
                    hasEscompte = true;
                } else {
                    hasEscompte = false;
                }
                editor.order.getField("ORDESCOMPTERATE").setDouble(Double.valueOf(hasEscompte
                        ? escompteRateEdit.getText().toString()
                        : "0"));
                if (hasEscompte) {
                    if (dialog.escompteAmountCheck.isChecked()) {
                        editor.order.getField("ORDESCOMPTETYPE").setField("R");
                    } else {
                        editor.order.getField("ORDESCOMPTETYPE").setField("P");
                    }
                }

                // ORDMODIFPIED_ND2 stores the RemiseMode ordinal plus one, so the stored codes
                // start at 1. When both boxes are empty, none of the branches runs and the field
                // keeps its previous value.
                if (hasEscompte && hasDiscount) {
                    editor.order.getField("ORDMODIFPIED_ND2").setInt(RemiseMode.ModifRemiseEtEscompte.ordinal() + 1);
                } else if (hasEscompte) {
                    editor.order.getField("ORDMODIFPIED_ND2").setInt(RemiseMode.ModifEscompte.ordinal() + 1);
                } else if (hasDiscount) {
                    editor.order.getField("ORDMODIFPIED_ND2").setInt(RemiseMode.ModifRemise.ordinal() + 1);
                }

                editor.order.getField("ORDREAD").setInt(dialog.readCheck.isChecked() ? 1 : 0);

                // Unlike the two rates, an empty port-equivalence box defaults to 1, not 0.
                boolean hasPortEquivalence = portEquivalenceEdit.getText().toString().length() > 0;
                editor.order.getField("ORDPORTEQUIVALENCE").setDouble(Double.valueOf(hasPortEquivalence
                        ? portEquivalenceEdit.getText().toString()
                        : "1"));

                editor.order.getField("ORDPORTEQUIVALCALCULAUTO").setInt(dialog.portAutoCalculationCheck.isChecked() ? 1 : 0);
                // Totals are recomputed after every field is set and before the save, so the saved
                // order includes the new values.
                editor.recomputeTotals();

                editor.order.save(true);
                dialog.dismiss();
                return;
            case 5:
                // Focus moves onto the clicked button before anything is read.
                view.requestFocus();
                view.requestFocusFromTouch();
                OrderHeaderDialog calendarDialog = (OrderHeaderDialog) this.handler;
                Context context = calendarDialog.context;
                OrderLineEditor orderEditor = calendarDialog.order;
                if (calendarDialog.readOnly) {
                    calendarDialog.dismiss();
                    return;
                }
                int noCostNumber = orderEditor.order.getField("ORDNOCOSTNUMBER").getInt();
                // For a nature of 2 or more, the chosen cost number is looked up in COSTIDENT.
                // Category 1 maps to "BIG" and category 2 to "DET". A missing row leaves category
                // 0, which passes. Only "DET" shows an error toast and returns, leaving the dialog
                // open and unsaved.
                if (orderEditor.order.getField("ORDNATURE").getInt() >= 2) {
                    Cursor rawQuery = DatabaseProvider.getDatabase(orderEditor.context).rawQuery(SqlBuilder.concat("SELECT COSNOCOSTIDENT,COSCATEGORY FROM COSTIDENT WHERE COSNOCOSTIDENT = ", noCostNumber), null);
                    String categoryCode = "";
                    int category = 0;
                    if (rawQuery.moveToNext()) {
                        category = rawQuery.getInt(rawQuery.getColumnIndex("COSCATEGORY"));
                    }
                    rawQuery.close();
                    if (category == 1) {
                        categoryCode = "BIG";
                    } else if (category == 2) {
                        categoryCode = "DET";
                    }
                    if (categoryCode.equals("DET")) {
                        Toast.makeText(context.getApplicationContext(), R.string.ERROR_ORDERNATURE, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The nature counts as changed when its current text differs from its old string.
                // The flag is computed before any save and drives the later line recalculation.
                boolean natureChanged = !orderEditor.order.getField("ORDNATURE").getText().equals(orderEditor.order.getField("ORDNATURE").getOldString());
                // If the cost number differs from the one the dialog holds and the order already
                // has lines, the user must confirm in a non-cancelable alert. OK goes to
                // CostChangeConfirmListener along with natureChanged, and NOK goes to
                // RetryClickListener. With no lines, the order is saved directly.
                if (noCostNumber != calendarDialog.noCostNumber) {
                    if (orderEditor.orderLines.records.size() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.DIALOG_WARNING);
                        builder.setMessage(R.string.DIALOG_MSG_CHANGEORDERCOST);
                        builder.setPositiveButton(R.string.PHRASE_OK, new CostChangeConfirmListener(calendarDialog, natureChanged));
                        builder.setNegativeButton(R.string.PHRASE_NOK, new RetryClickListener(calendarDialog, 3));
                        builder.show();
                    } else if (orderEditor.order.save(true)) {
                        calendarDialog.dismiss();
                    }
                } else if (orderEditor.order.save(true)) {
                    // With the cost number unchanged, the order lines are recalculated and a sync
                    // is triggered only if the nature changed and lines exist.
                    if (natureChanged && orderEditor.orderLines.records.size() > 0) {
                        orderEditor.recalculateOrderLines(true, false);
                        calendarDialog.triggerSync();
                    }
                    calendarDialog.dismiss();
                }
                return;
            default:
                ((Function0) this.handler).invoke();
                return;
        }
    }
}

/*
 * Handles a row action chosen by actionId, and each case casts the shared adapter to the type it
 * needs. The actions are toggling IsChecked, picking a label count, expanding or collapsing the
 * LEVEL 0 rows below the current one, opening a money count dialog, or handing over to
 * toggleExpanded. Cases 0 and 2 edit the current dataset row through edit, setAsBoolean and
 * save(true).
 */
package unnamed;

import fr.fendato.android.nd2.R;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import androidx.appcompat.app.AlertDialog;

public final class ClickAction3 extends ListRowHolder {
    /**
     * Must match the adapter's type: 0 needs ViewHolderBinder, 1 OrderLinesAdapter, 2
     * ExpandableRowAdapter, 3 EditorActionSpinner and any other value ExpandableRowAdapter2, or
     * the cast throws ClassCastException.
     */
    public final int actionId;
    public final BaseListAdapter target;

    public ClickAction3(BaseListAdapter rowListAdapter, View view, int id) {
        super(rowListAdapter, view, 1);
        this.actionId = id;
        this.target = rowListAdapter;
    }

    @Override
    public final void onAction(View view, View rowView)
    {
        switch (this.actionId) {
            case 0: {// toggles the checked flag of the current row
                ViewHolderBinder tr = (ViewHolderBinder) this.target;
                boolean checked = tr.dataSet.getField("IsChecked").asBoolean();
                tr.dataSet.edit();
                tr.dataSet.getField("IsChecked").setAsBoolean(!checked);
                tr.dataSet.save(true);
                break;
            }
            case 1: {// asks for the number of labels to print
                OrderLinesAdapter fr = (OrderLinesAdapter) this.target;
                NumberPicker picker = new NumberPicker(fr.context);
                picker.setMinValue(0);
                picker.setMaxValue(100);
                picker.setValue(fr.dataSet.getField("ODLNBLABEL").asInteger());
                // Blocking descendant focus keeps the picker's text field from taking focus, so
                // the value is changed by scrolling.
                picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                Context context = fr.context;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle("Choisir le nombre d'étiquettes à imprimer :");

                // OK is handled by PickerDialogAction, given the adapter and the picker itself;
                // cancel is handled by DismissClickListener2.
                builder.setPositiveButton(android.R.string.ok, new PickerDialogAction(2, fr, picker));

                builder.setNegativeButton(android.R.string.cancel, new DismissClickListener2());

                // The picker is attached after the buttons, before create(), so the built dialog
                // includes it.
                builder.setView(picker);
                builder.create().show();
                break;
            }
            case 2: {// expands or collapses the child rows below the current row
                ExpandableRowAdapter adapter = (ExpandableRowAdapter) this.target;
                ClientDataSet dataSet = adapter.dataSet;
                // The tapped row's index is kept so the cursor can return to it after walking the
                // following rows.
                int savedIndex = dataSet.currentIndex;
                dataSet.notifyEnabled = false;
                boolean expanded = dataSet.getField("EXPANDED").asBoolean();
                adapter.dataSet.edit();
                adapter.dataSet.getField("EXPANDED").setAsBoolean(!expanded);
                adapter.dataSet.save(true);
                ClientDataSet current = adapter.dataSet;
                // expanded holds the value before the flip: true means the rows below are removed
                // from rowIndexes, false means they are inserted.
                if (expanded) {
                    int rowIndex = current.currentIndex;
                    // Removal starts just after the tapped row and deletes consecutive entries
                    // whose row has LEVEL 0, stopping at the first non-zero LEVEL. Example:
                    // rowIndexes [0,1,2,3] with tapped row 0 and rows 1 and 2 at LEVEL 0 leaves
                    // [0,3]. Each removal shifts the next entry into pos, so pos stays put while
                    // count shrinks.
                    int pos = adapter.rowIndexes.indexOf(rowIndex) + 1;
                    int count = adapter.rowIndexes.size();

                    for (; pos < count; count--) {
                        int childIndex = (Integer) adapter.rowIndexes.get(pos);
                        adapter.dataSet.moveTo(childIndex);
                        if (adapter.dataSet.getField("LEVEL").asInteger() != 0) {
                            break;
                        }
                        adapter.rowIndexes.remove(pos);
                    }
                } else {
                    // Insertion walks the dataset from the next row and adds each LEVEL 0 row
                    // after the previous one. Example: [0,3] with tapped row 0 and rows 1 and 2 at
                    // LEVEL 0 becomes [0,1,2,3].
                    int rowIndex = current.currentIndex;
                    int pos = adapter.rowIndexes.indexOf(rowIndex);
                    adapter.dataSet.moveNext();
                    while (!adapter.dataSet.isAfterLast()) {
                        ClientDataSet next = adapter.dataSet;
                        int childIndex = next.currentIndex;
                        if (next.getField("LEVEL").asInteger() != 0) {
                            break;
                        }
                        pos++;
                        adapter.rowIndexes.add(pos, childIndex);
                        adapter.dataSet.moveNext();
                    }
                }

                ClientDataSet restored = adapter.dataSet;
                restored.notifyEnabled = true;
                restored.moveTo(savedIndex);
                adapter.notifyDataSetChanged();
                break;
            }
            case 3: {// opens the money count dialog, building the money table on first use
                EditorActionSpinner spinner = (EditorActionSpinner) this.target;

                StoreValidation data = spinner.data;
                // Built on the first click only and kept on StoreValidation, so later clicks reuse
                // the same table and its rows.
                if (data.moneyTable == null) {
                    data.moneyTable = new ClientDataSet(data.context);
                    data.moneyTable.fields.add(new ColumnDef("SMOIDSTOREMONEY", ColumnType.dtfInteger));
                    ColumnRegistry.addColumn("SMOIDVALPAY", ColumnType.dtfInteger, data.moneyTable.fields);
                    ColumnRegistry.addColumn("SMONBMONEY", ColumnType.dtfInteger, data.moneyTable.fields);
                    data.moneyTable.fields.add(new ColumnDef("SMOVALUEMONEY", 2, ColumnType.dtfDouble));
                    data.moneyTable.fields.add(new ColumnDef("SMODESMONEY", ColumnType.dtfString));
                    ColumnRegistry.addColumn("MONCODEMONEY", ColumnType.dtfString, data.moneyTable.fields);
                    ColumnDef field = new ColumnDef("TOTALLIGNE", TypeField.ftCalculated, 2, ColumnType.dtfDouble, true, true, null);
                    data.moneyTable.fields.add(field);
                    data.moneyTable.listener = new TotalLineCalculator(data.context);
                    // Id and count columns are selected as literal 0, so each money row starts at
                    // zero; rows are ordered by MONVALUE.
                    data.moneyTable.open("SELECT 0 AS SMOIDSTOREMONEY, 0 AS SMOIDVALPAY, 0 AS SMONBMONEY, MONDESIGNATION AS SMODESMONEY, MONVALUE AS SMOVALUEMONEY, MONDESIGNATION || ' (' || MONCODEMONEY || ')' AS MONCODEMONEY FROM MONEY ORDER BY MONVALUE");
                }

                // setCancelable(false) stops back press or outside touch from closing the dialog;
                // MoneyDialogDismissListener receives this handler, the dialog and the clicked row
                // view.
                String s = data.validationPaymentTable.getField("SVPTOTALEXPECTING").getText();
                OwnerScreen dialog = new OwnerScreen(spinner.context, data.moneyTable, true, s);
                dialog.setOnDismissListener(new MoneyDialogDismissListener(this, dialog, rowView));
                dialog.setCancelable(false);
                dialog.show();
                break;
            }
            default: {
                ((ExpandableRowAdapter2) this.target).toggleExpanded();
                break;
            }
        }
    }
}

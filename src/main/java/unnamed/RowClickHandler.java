/*
 * Each kind casts the adapter to the concrete type it implies, so the adapter passed in must match
 * the kind. The multi-select path edits the current record's MYFIELD_ISCHECKED flag, mirrors it on
 * the row checkbox, updates the selected value set, the select-all checkbox and a summary text.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import java.util.Iterator;

/**
 * Row click handler whose behaviour is chosen by kind: 0 toggles a multi-select row
 * (SelectionRowAdapter, its SelectionHolder kept in step), 1 opens an
 * edit form, 2 starts a share task, anything else opens a quantity dialog.
 */
public final class RowClickHandler extends ListRowHolder
{
    public final int kind;
    public final BaseListAdapter owner;

    public RowClickHandler(BaseListAdapter adapter, View view, int kind) {
        super(adapter, view, 1);
        this.kind = kind;
        this.owner = adapter;
    }

    @Override
    public final void onAction(View contentView, View v)
    {
        int resId = this.kind;
        BaseListAdapter owner = this.owner;

        switch(resId) {

            case 0: {

                SelectionRowAdapter dialog = (SelectionRowAdapter) owner;
                
                SelectionHolder adapter = dialog.selectionState;
                ClientDataSet table = dialog.table;

                // Edit mode is entered only from BROWSE, so a record already being edited is not
                // re-entered.
                if (table.state == EditMode.BROWSE) {
                    table.edit();
                }

                // Toggles the stored flag; the checkbox is then set from the field, so view and
                // record agree.
                dialog.table.getField("MYFIELD_ISCHECKED").setBoolean(!dialog.table.getField("MYFIELD_ISCHECKED").asBoolean());

                CheckBox chk = (CheckBox) v.findViewWithTag("MYFIELD_ISCHECKED");
                chk.setChecked(dialog.table.getField("MYFIELD_ISCHECKED").asBoolean());

                if (chk.isChecked()) {
                    // The set holds the current record's value of the selection's key field, so
                    // unchecking removes that same value.
                    adapter.selectedItems.add(dialog.table.getField(adapter.fieldName).asString());
                } else {
                    adapter.selectedItems.remove(dialog.table.getField(adapter.fieldName).asString());
                }

                // Select-all is ticked only when the selected count equals the record count, so 3
                // of 3 ticks it and 2 of 3 clears it.
                adapter.checkBox.setChecked(adapter.selectedItems.size() == adapter.dataSource.table.records.size());

                // Build the " : a,b,c" summary of the selected values
                if(adapter.selectedItems.size() > 0){
                    adapter.summary = " : ";
                    Iterator<String> iterator = adapter.selectedItems.iterator();
                    while (iterator.hasNext()) {
                        adapter.summary += iterator.next().toString();

                        // Commas go only between values, none after the last; order follows the
                        // set's iterator.
                        if (iterator.hasNext()) {
                            StringBuilder builder = new StringBuilder();
                            adapter.summary = SqlBuilder.concat(adapter.summary, ",", builder);
                        }
                    }
                }
                else 
                    adapter.summary = "";

                // Writes the title followed by the summary into summaryView, so title Colours with
                // A and B selected shows Colours : A,B.
                ColumnHelper.appendText(new StringBuilder().append(adapter.title), adapter.summary, adapter.summaryView);
                break;
            }

            case 2: {

                TableRowAdapter row = (TableRowAdapter) owner;
                new TreatedShareTask(row, row.context).execute();

                break;
            }

            case 1: {

                ListAdapterHolder adaper = (ListAdapterHolder) owner;

                // CORNOCUSTOMER is passed twice, as the customer number and as the last argument.
                int cor = adaper.dataSet.getField("CORNOCUSTOMER").asInt();
                int id = adaper.dataSet.getField("CORNOCORRES").asInt();

                // Built in EDIT mode for the current correspondence record.
                CorrespondenceForm px = new CorrespondenceForm(
                        this,
                        adaper.activity,
                        cor,
                        id,
                        FormMode.EDIT,
                        cor);
                break;
            }    

            default: {

               EditorActionSpinner governor = (EditorActionSpinner) owner;
               // The current record's SVPTOTALCOUNTING seeds the dialog's display, and
               // ArchiveReader kind 17 is its listener.
               final double q = governor.dataSet.getField("SVPTOTALCOUNTING").asDouble();

               QuantityDialog quantityDialog = new QuantityDialog(governor.context);
               quantityDialog.listener = new ArchiveReader(this, 17);
               quantityDialog.display.setResult(q);
               quantityDialog.show();

               break;
            }     
        }
    }
}

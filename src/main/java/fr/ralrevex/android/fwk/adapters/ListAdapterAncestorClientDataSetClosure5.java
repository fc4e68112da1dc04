/*
 * Writes a row checkbox's checked state into the adapter's client data set as the string "true" or
 * "false". The field's current text is read first so the before-change hook gets both values and
 * can veto. When allowed and the values differ, the data set enters edit mode if browsing, the
 * field is set, and the after-change hook runs.
 */
package fr.ralrevex.android.fwk.adapters;

import android.view.View;
import android.widget.CompoundButton;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;

class ListAdapterAncestorClientDataSetClosure5 extends ListAdapterAncestor_ClientDataSet.RowCheckedChangeListener {

    final ListAdapterAncestor_ClientDataSet adapter;

    /** Nom du champ associe à la checkbox**/
    final String fieldName;



    ListAdapterAncestorClientDataSetClosure5(ListAdapterAncestor_ClientDataSet adapter, View checkbox,String fieldName){
        adapter.super(checkbox);
        this.adapter = adapter;
        this.fieldName = fieldName;

    }

    /**
     * Met à jour le champ avec l'état de la checkbox
     */
    @Override
    protected void onRowCheckedChanged(final CompoundButton RowView,final boolean NewValue,final View checkBox) {

        String Value = adapter._myClientDataSet.fieldByName(fieldName).asString();

        String NewCbValue = String.valueOf(NewValue);

        if (adapter.onWidgetBeforeValueChanged(RowView,checkBox, fieldName,NewCbValue,Value)){
            // The before-change hook runs even when the value is unchanged; only the write and the
            // after-change hook are skipped in that case.
            if (!NewCbValue.equals(Value)) {
                if (adapter._myClientDataSet.getState() == ClientDataSet.CDS_State.BROWSE) {
                    adapter._myClientDataSet.Edit();
                }
                adapter._myClientDataSet.fieldByName(fieldName).set_StringValue(NewCbValue);
                adapter.onWidgetAfterValueChanged(RowView,checkBox, fieldName,NewCbValue,Value);
            }
        }
    }
}

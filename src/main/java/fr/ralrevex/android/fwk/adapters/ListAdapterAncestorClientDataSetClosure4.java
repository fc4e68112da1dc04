/*
 * Copies a row spinner's selection into the adapter's client data set. The adapter's before-change
 * hook can veto the change; if it allows it, the data set is put in edit mode when browsing, the
 * field gets the new string, and the after-change hook runs.
 */
package fr.ralrevex.android.fwk.adapters;

import android.view.View;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;

class ListAdapterAncestorClientDataSetClosure4 extends ListAdapterAncestor_ClientDataSet.RowItemSelectedListener {

    final ListAdapterAncestor_ClientDataSet adapter;

	ListAdapterAncestorClientDataSetClosure4(ListAdapterAncestor_ClientDataSet adapter, View spinner,String fieldName){
        adapter.super(spinner,fieldName);
        this.adapter = adapter;
	}

	/**
	 * Applique la valeur sélectionnée au champ
	 *
	 */
	@Override
	protected void onRowItemSelected(View RowView,int position,final View spinner,String fieldName,String NewValue,String Value) {

	    if (adapter.onWidgetBeforeValueChanged(RowView,spinner, fieldName,NewValue,Value)) {
			// Edit is requested only from BROWSE; any other state is left as it is before the
			// field is written.
			if (adapter._myClientDataSet.getState() == ClientDataSet.CDS_State.BROWSE) {
			    adapter._myClientDataSet.Edit();
			}
			adapter._myClientDataSet.fieldByName(fieldName).set_StringValue(NewValue);
			adapter.onWidgetAfterValueChanged(RowView,spinner, fieldName,NewValue,Value);
		}
	}

}

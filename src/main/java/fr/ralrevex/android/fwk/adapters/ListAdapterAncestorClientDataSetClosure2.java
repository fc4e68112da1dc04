package fr.ralrevex.android.fwk.adapters;

import android.view.View;
import android.widget.EditText;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;

/**
 * Classe des listeners d'onFocusChangeListener du datagrid
 *
 */
class ListAdapterAncestorClientDataSetClosure2 extends ListAdapterAncestor_ClientDataSet.RowFocusChangeListener {

    final ListAdapterAncestor_ClientDataSet adapter;

	/**Nom du champ associé à l'EditText*/
	final  String fieldName;

    final EditText editText;

	/**
	 * Passing the adapter to super binds this listener as an inner instance of that adapter; the
	 * same reference is kept for the write-back below.
	 */
	ListAdapterAncestorClientDataSetClosure2(ListAdapterAncestor_ClientDataSet adapter, View View,EditText editText,String fieldName){
		adapter.super(View);
        this.adapter = adapter;
        this.editText = editText;
        this.fieldName = fieldName;

    }

	/**
     * Met à jour le champ avec la valeur saisie à la perte du focus
     */
	@Override
	protected void onRowFocusChanged(final View RowView,boolean hasfocus,final View EditText) {
        if (hasfocus) {
			// Records the row holding focus on the adapter, before the text gets selected.
			ListAdapterAncestor_ClientDataSet.setCurrentFocusView(adapter, RowView);

			editText.setSelectAllOnFocus(true);
            editText.selectAll();
		} else if (!adapter.isOnGetView()) {
            String Value = adapter._myClientDataSet.fieldByName(fieldName).asString();
            String NewValue =String.valueOf(editText.getText());
            // Equal text means no change, so the dataset is not put into edit state and no
            // callbacks fire.
            if (!NewValue.equals(Value)){ // si la valeur du widget diffère de celle du champs
                if (adapter.onWidgetBeforeValueChanged(RowView,EditText, fieldName,NewValue,Value)){
                    // The field can only be written after edit() when the dataset is in BROWSE;
                    // any other state is used as it is.
                    if (adapter._myClientDataSet.getState() == ClientDataSet.CDS_State.BROWSE) {
                        adapter._myClientDataSet.Edit();
                    }
                    adapter._myClientDataSet.fieldByName(fieldName).set_StringValue(NewValue);

                    adapter.onWidgetAfterValueChanged(RowView,EditText, fieldName,NewValue,Value);
                }
            }
        }
	}

}

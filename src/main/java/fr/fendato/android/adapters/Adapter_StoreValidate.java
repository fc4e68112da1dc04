/*
 * Keeps the SVPCOMMENT field of a client data set in step with its comment EditText, with the
 * adapter itself acting as that field's focus listener and text watcher. Typing a value that
 * differs from the stored one appends a record, unless the set is already inserting or is in
 * connected/disconnected mode. Any focus change while the set is in INSERT state copies the text
 * into SVPCOMMENT.
 */
package fr.fendato.android.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.AdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;

public class Adapter_StoreValidate extends AdapterAncestor_ClientDataSet implements View.OnFocusChangeListener, TextWatcher {

    public Adapter_StoreValidate(Context pContext, ClientDataSet pCDS_Data, View pViewContent) {
        super(pContext,pCDS_Data,pViewContent);
    }

    @Override
    public void ManageWidgetOnFirstBuildAdapter(View pWidget, String pFieldName){

    }

    @Override
    protected void ManageWidgetOnCreateRow(View pWidget, View pRow, final String pFieldName){
        super.ManageWidgetOnCreateRow(pWidget,pRow,pFieldName);

        if(pWidget instanceof EditText){
            switch(pFieldName) {
                case "SVPCOMMENT":
                    manageEtComment(pWidget, pFieldName);
                    return;
                default:
            }
        }
    }

    private void manageEtComment(View pWidget, final String pFieldName){
        EditText lEditText = (EditText) pWidget;
        // setOnFocusChangeListener replaces any earlier listener, so it can be set on every row
        // creation without a guard.
        lEditText.setOnFocusChangeListener(this);
        // On detecte lorsque l'on rentre une valeur dans le champ commentaire
        if(lEditText.getTag(33554432) == null) {
            lEditText.addTextChangedListener(this);
            lEditText.setTag(33554432,true);
        }

    }

    @Override
    public void onFocusChange(View pView, boolean pHasFocus) {
        // This runs on both gaining and losing focus; the text is written only while a record is
        // being inserted.
        if(_myClientDataSet.getState() == ClientDataSet.CDS_State.INSERT) {
            String lNewValue = ((TextView) pView).getText().toString();
            _myClientDataSet.fieldByName("SVPCOMMENT").set_StringValue(lNewValue);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable pEditable) {
        // The stored comment is read before the checks so the typed text can be compared with it.
        String lOldValue = _myClientDataSet.fieldByName("SVPCOMMENT").asString();
        if(!isInConnectedOrDisconnected()){
            if(_myClientDataSet.getState() != ClientDataSet.CDS_State.INSERT) {
                // Only a real change triggers Append; for example, retyping the stored comment
                // exactly does nothing.
                if(!lOldValue.equals(pEditable.toString())){
                    _myClientDataSet.Append();
                }
            }
        }
    }
}

/*
 * Binds the new-customer form's widgets to a client data set and fills its spinners as each row is
 * created. The civility, invoice-model and company spinners are filled from lookup data sets owned
 * by the DM_NewCustomer module. Each lookup is activated on demand and preselected by searching it
 * for the record's current value. The title-type and nature spinners use string-array resources
 * instead, and nature stores the selected position as its value and writes it back through its own
 * listener. ManageCDSOnChangeWidget then reports which widgets this adapter answers for before
 * deferring to the superclass.
 */
package fr.fendato.android.adapters;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import fr.ralrevex.android.fwk.adapters.AdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapter_Base;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_NewCustomer;

public class Adapter_NewCustomer extends AdapterAncestor_ClientDataSet {
    /**
     * Data module that supplies the lookup data sets; it is set once in the constructor and used
     * for every spinner row.
     */
    private DM_NewCustomer _myDM_AddCustomer;

    public Adapter_NewCustomer(Context pContext, ClientDataSet pCDS_Data, View pViewContent, DM_NewCustomer pDM_AddCust) {
        super(pContext,pCDS_Data,pViewContent);
        _myDM_AddCustomer = pDM_AddCust;
    }

    /**
     * Left empty, so widgets get no extra setup when the adapter is first built.
     */
    @Override
    public void ManageWidgetOnFirstBuildAdapter(View pWidget, String pFieldName){

    }

    @Override
    protected void ManageWidgetOnCreateRow(View pWidget, View pRow, final String pFieldName){
        super.ManageWidgetOnCreateRow(pWidget,pRow,pFieldName);
        if(pWidget instanceof Spinner){
            ListAdapterAncestor_ClientDataSet lAdapter;
            final Spinner lSpinner = (Spinner) pWidget;
            int lPosition;
            switch (pFieldName) {
                case "CUSCIVILITY":
                    // The civility lookup is activated before it is wrapped in the adapter and
                    // searched, since both steps read myCDS_Civility; the spinner shows its
                    // CUSCIVILITYLIBEL column.
                    _myDM_AddCustomer.activateCDSCivility();
                    lAdapter = new ListAdapter_Base(_myContext,R.layout.tv_spinner_item,R.layout.rowlv_spinnernewcustomer_civility,_myDM_AddCustomer.myCDS_Civility,"CUSCIVILITYLIBEL");
                    lSpinner.setAdapter(lAdapter);
                    // The lookup row whose CUSCIVILITY column matches the record's current value
                    // gives the spinner position, so an existing value is shown as selected.
                    lPosition = _myDM_AddCustomer.myCDS_Civility.indexOf(new String[]{pFieldName},new String[]{_myClientDataSet.fieldByName(pFieldName).asString()});
                    lSpinner.setSelection(lPosition);
                    break;
                case "CUSTYPETITRE":
                    // Entries come from a resource array; here no selection is set and no listener
                    // is attached.
                    ArrayAdapter<CharSequence> lArrayAdapter = ArrayAdapter.createFromResource(this._myContext,R.array.ArrayOfTitleType, android.R.layout.simple_spinner_item);
                    lArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    lSpinner.setAdapter(lArrayAdapter);
                    break;
                case "CUSNATURE":
                    ArrayAdapter<CharSequence> lArrayAdapter2 = ArrayAdapter.createFromResource(this._myContext,R.array.ArrayOfCusTvaNature, android.R.layout.simple_spinner_item);
                    lArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    lSpinner.setAdapter(lArrayAdapter2);
                    // The field stores the item index as text, so the loop selects the item whose
                    // position string matches. For example, a value of "2" selects the third
                    // entry, while a value that matches no index leaves the default selection.
                    String lNature = _myClientDataSet.fieldByName(pFieldName).asString();
                    for (int i = 0; i < lArrayAdapter2.getCount(); i++) {
                        if (String.valueOf(i).equals(lNature)) {
                            lSpinner.setSelection(i);
                            break;
                        }
                    }
                    lSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View arg1, int pPosition, long arg3) {
                            // The spinner also reports the initial selection; when the position
                            // already equals the stored value, returning here leaves the data
                            // set's state untouched.
                            if (String.valueOf(pPosition).equals(_myClientDataSet.fieldByName(pFieldName).asString())) return;
                            if(!isInConnectedOrDisconnected()){
                                // The record is put into edit state only outside
                                // connected/disconnected mode, and only when it is not already
                                // editing.
                                if(_myClientDataSet.getState() != ClientDataSet.CDS_State.EDIT) _myClientDataSet.Edit();
                            }

                            // la position correspond à l'enregistrement de la vue que je souhaite
                            _myClientDataSet.fieldByName(pFieldName).set_IntegerValue(pPosition);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });

                    break;
                case "CUSMODELINVND2":
                    _myDM_AddCustomer.activateCDSImpression();
                    ListAdapter_Base lAdapterImpression = new ListAdapter_Base(_myContext,R.layout.tv_spinner_item,R.layout.rowlv_spinnerimpression,_myDM_AddCustomer.myCDS_Impression,"MinLibelCode");
                    lSpinner.setAdapter(lAdapterImpression);
                    // Uses the same lookup pattern as civility, matching CUSMODELINVND2 in the
                    // impression data set and showing MinLibelCode.
                    lPosition = _myDM_AddCustomer.myCDS_Impression.indexOf(new String[]{pFieldName},new String[]{_myClientDataSet.fieldByName(pFieldName).asString()});
                    lSpinner.setSelection(lPosition);
                    break;
                case "CUSNOSOCAUX":
                    // Company lookup, shown by DESIGNATION and preselected from the record's
                    // CUSNOSOCAUX value.
                    _myDM_AddCustomer.activateCDSSociety();
                    lAdapter = new ListAdapter_Base(_myContext,R.layout.tv_spinner_item,R.layout.rowlv_spinnernewcustomer_society,_myDM_AddCustomer.myCDS_Society,"DESIGNATION");
                    lSpinner.setAdapter(lAdapter);
                    lPosition = _myDM_AddCustomer.myCDS_Society.indexOf(new String[]{pFieldName},new String[]{_myClientDataSet.fieldByName(pFieldName).asString()});
                    lSpinner.setSelection(lPosition);

                default:
                    break;
            }
        }
    }

    @Override
    protected boolean ManageCDSOnChangeWidget(View pWidget, String pFieldName){
        // Every EditText and the four listed spinners yield true; other spinners, such as
        // CUSNATURE with its own listener, and all other widgets get the superclass answer.
        if (pWidget instanceof EditText) {
            return true;
        }
        else if(pWidget instanceof Spinner){
            switch(pFieldName) {
                case "CUSCIVILITY":
                case "CUSTYPETITRE":
                case "CUSNOSOCAUX":
                case "CUSMODELINVND2":
                    return true;
                default:
            }
        }
        return super.ManageCDSOnChangeWidget(pWidget, pFieldName);
    }
}

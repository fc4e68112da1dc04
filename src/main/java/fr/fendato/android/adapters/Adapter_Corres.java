/*
 * Connects the correspondence dialog's form to the record of a DM_Corres data module. Each widget
 * is matched to a field by its name, edit texts and spinners send their changes back to the
 * record, and the two spinners get their choice lists when the form's row is built.
 */
package fr.fendato.android.adapters;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import fr.ralrevex.android.fwk.adapters.AdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapter_Base;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Corres;
import fr.fendato.android.dialogs.DialogCorres;

/**
 * Binds the correspondence dialog's fields (tagged with the CORRES column names) to the record of DM_Corres;
 * the civility and function spinners list the data module's parameter tables.
 */
public class Adapter_Corres extends AdapterAncestor_ClientDataSet {
    /**
     * The data module that owns the civility and function lists the spinners are filled from.
     */
    private DM_Corres _myDM_Corres;

    public Adapter_Corres(Context pContext, ClientDataSet pCDS_Data, View pViewContent, DM_Corres pDM_Corres, DialogCorres.ModeOpenDialogCorres pMode) {
        super(pContext, pCDS_Data, pViewContent);
        _myDM_Corres = pDM_Corres;
    }

    @Override
    public void ManageWidgetOnFirstBuildAdapter(View pWidget, String pFieldName) {
    }

    @Override
    protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) {
        // The base class sets the widget up first; only after that is a spinner's adapter
        // replaced, so the list set here is the one that stays.
        super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
        if (pWidget instanceof Spinner) {
            Spinner lSpinner = (Spinner) pWidget;
            switch (pFieldName) {
                case "CORCIVILITY":
                    // The civility list is loaded before the adapter is built on
                    // myCDS_CorresCivility, showing its CORCIVILITYLIBEL column; the function case
                    // below does the same with its own dataset and column.
                    _myDM_Corres.activateCDSCivility();
                    lSpinner.setAdapter(new ListAdapter_Base(_myContext, R.layout.tv_spinner_item, R.layout.rowlv_spinnercorres_civility, _myDM_Corres.myCDS_CorresCivility, "CORCIVILITYLIBEL"));
                    break;
                case "CORFUNCTION":
                    _myDM_Corres.activateCDSFunction();
                    lSpinner.setAdapter(new ListAdapter_Base(_myContext, R.layout.tv_spinner_item, R.layout.rowlv_spinnercorres_function, _myDM_Corres.myCDS_CorresFunction, "CORFUNCTIONLIBEL"));
                    break;
                // Any other spinner keeps whatever the base class gave it.
                default:
                    break;
            }
        }
    }

    @Override
    protected boolean ManageCDSOnChangeWidget(View pWidget, String pFieldName) {
        // Edit texts and spinners are the widgets whose changes reach the record; any other widget
        // gives false.
        return pWidget instanceof EditText || pWidget instanceof Spinner;
    }
}

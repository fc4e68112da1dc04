package fr.ralrevex.android.fwk.adapters;

import android.content.Context;
import android.view.View;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;

/**
 * Simple adapter base un instance of ClientDataSet.
 * Each field that must be displayed in the view must be set.
 * The view have to be given at initialization or adapter must be initialized
 */
public class Adapter_Base extends AdapterAncestor_ClientDataSet {

    /**
     * Displays the dataset at once, so the widgets are looked up and filled during construction
     * and the parent view must already be inflated.
     */
    public Adapter_Base (Context pContext, ClientDataSet pCDS_Data, View pViewContent){
        super(pContext, pCDS_Data, pViewContent);
        RefreshAdapter();
    }

    public Adapter_Base (Context pContext, ClientDataSet pCDS_Data, View pViewContent, String[] pListFieldNameNotInCDS){
        super(pContext, pCDS_Data, pViewContent, pListFieldNameNotInCDS);
        RefreshAdapter();
    }

    @Override
    public void ManageWidgetOnFirstBuildAdapter(View pWidget, String pFieldName){}

}

/*
 * List adapter over a client data set that adds no behaviour of its own: both constructors pass
 * straight to the framework ancestor, the first-build hook is left empty and the create-row hook
 * only defers to the ancestor.
 */
package fr.fendato.android.adapters;

import android.content.Context;
import android.view.View;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;

public class ListAdapter_ArticleDescriptifMedia extends ListAdapterAncestor_ClientDataSet
{


    public ListAdapter_ArticleDescriptifMedia(Context pContext, int pLayout, ClientDataSet pClientDataSet,
                                              String[] pListFieldNameNotInCDS)
    {
        super(pContext, pLayout, pClientDataSet, pListFieldNameNotInCDS);

    }

    public ListAdapter_ArticleDescriptifMedia(Context pContext, int pLayout, ClientDataSet pClientDataSet)
    {
        super(pContext, pLayout, pClientDataSet);

    }

    /**
     * Left empty so that binding rows for the first time changes no widget state.
     */
    @Override
    protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS,
                                                   int pRowCDS_Position)
    {

    }

    @Override
    protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName)
    {
        super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
    }
}

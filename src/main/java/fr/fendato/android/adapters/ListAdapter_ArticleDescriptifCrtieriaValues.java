/*
 * List adapter over a ClientDataSet whose only custom binding turns the hex string in ADLPICTOBLOB
 * into a bitmap for the row's image. Utils.getBitMapfromHex decodes that hex string. All other
 * fields keep the inherited binding.
 */
package fr.fendato.android.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.utilitaires.Utils;

public class ListAdapter_ArticleDescriptifCrtieriaValues extends ListAdapterAncestor_ClientDataSet {

    /**
     * The field names not present in the dataset are passed through unchanged to the base adapter.
     */
    public ListAdapter_ArticleDescriptifCrtieriaValues(Context pContext, int pLayout, ClientDataSet pClientDataSet,
                                         String[] pListFieldNameNotInCDS) {
        super(pContext, pLayout, pClientDataSet, pListFieldNameNotInCDS);
    }

    public ListAdapter_ArticleDescriptifCrtieriaValues(Context pContext, int pLayout, ClientDataSet pClientDataSet) {
        super(pContext, pLayout, pClientDataSet);
    }

    @Override
    protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) {
        super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
    }

    @Override
    protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {

        // The cast assumes the widget bound to ADLPICTOBLOB is an ImageView; any other widget type
        // there would throw ClassCastException.
        if ("ADLPICTOBLOB".equals(pFieldName)) {
            ImageView lImage = (ImageView) pWidget;
            String lBlobHex = pRowCDS.fieldByName("ADLPICTOBLOB").asString();
            lImage.setImageBitmap(Utils.getBitMapfromHex(lBlobHex));
        }
    }
}

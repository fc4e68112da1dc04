/*
 * Binds a task alert record to its view, with one custom step for the TASORIGIN ImageView. When
 * the origin equals the app's TaskOrigin string, its background is cleared; otherwise the view
 * shows the logo of the application named in ContextND2. All other widgets use the inherited
 * binding.
 */
package fr.fendato.android.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import fr.ralrevex.android.fwk.adapters.AdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;

public class Adapter_TaskAlert extends AdapterAncestor_ClientDataSet {

    public Adapter_TaskAlert(Context pContext, ClientDataSet pCDS_Data, View pViewContent) {
        super(pContext, pCDS_Data, pViewContent);
    }

    @TargetApi(16)
    @Override
    public void ManageWidgetOnFirstBuildAdapter(View pWidget, String pFieldName) {
        if (pWidget instanceof ImageView && "TASORIGIN".equals(pFieldName)) {
            // An origin equal to the TaskOrigin resource string gets no logo; any other value,
            // empty included, gets one.
            if (!_myClientDataSet.fieldByName("TASORIGIN").asString().equals(_myContext.getString(R.string.TaskOrigin))) {
                // Any application value besides the three named falls to the default logo_bo.
                switch (ContextND2.getInstance(_myContext).myApplication) {
                    case Amphora:
                        pWidget.setBackgroundResource(R.drawable.logo_amphora);
                        break;
                    case Flow:
                        pWidget.setBackgroundResource(R.drawable.logo_flow);
                        break;
                    case Vinistoria:
                        pWidget.setBackgroundResource(R.drawable.logo_vinistoria);
                        break;
                    default:
                        pWidget.setBackgroundResource(R.drawable.logo_bo);
                        break;
                }
            } else {
                // Above SDK 16 setBackground clears the background; at 16 and below the older
                // setBackgroundDrawable does the same with null.
                if (Build.VERSION.SDK_INT > 16) {
                    pWidget.setBackground(null);
                } else {
                    pWidget.setBackgroundDrawable(null);
                }

            }
        }
    }

    /**
     * Only delegates to the base class; no extra handling per row.
     */
    @Override
    protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) {
        super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
    }
}

package fr.fendato.android.adapters;

import android.content.Context;
import android.view.View;

import fr.ralrevex.android.fwk.adapters.Adapter_Base;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;

/**
 * The comment tab of the order's cart (DialogCart): the order's fields tagged in the tab (its
 * comment) are shown at once, and what is typed in them goes back into the order record, which the
 * cart's validate button posts. The cart disconnects it when it leaves the window and connects it
 * again when it comes back.
 */
public class Adapter_CartComment extends Adapter_Base {

	public Adapter_CartComment(Context pContext, ClientDataSet pCDS_Order, View pViewContent) {
		super(pContext, pCDS_Order, pViewContent);
	}

	@Override
	protected boolean ManageCDSOnChangeWidget(View pWidget, String pFieldName) {
		return true;
	}
}

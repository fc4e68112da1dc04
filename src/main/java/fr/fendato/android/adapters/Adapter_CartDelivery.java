package fr.fendato.android.adapters;

import android.content.Context;
import android.view.View;

import fr.ralrevex.android.fwk.adapters.Adapter_Base;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;

/**
 * The delivery tab of an operation (DialogInfoOperation, the order's cart): the order's delivery
 * address (DELIVERYORDER) is shown in the tab's fields at once, and what is typed in them goes back
 * into the record. The dialogs disconnect it when they leave the window and connect it again when
 * they come back.
 */
public class Adapter_CartDelivery extends Adapter_Base {

	public Adapter_CartDelivery(Context pContext, ClientDataSet pCDS_Delivery, View pViewContent) {
		super(pContext, pCDS_Delivery, pViewContent);
	}

	@Override
	protected boolean ManageCDSOnChangeWidget(View pWidget, String pFieldName) {
		return true;
	}
}

package fr.fendato.android.adapters;

import android.content.Context;
import android.view.View;

import fr.ralrevex.android.fwk.adapters.Adapter_Base;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;

/**
 * The entry form of a new financial operation (Dialog_FinancialOpe): the fields of the record
 * appended in myCDS_FinancialOpe are shown in the dialog's content view at once, and what is typed
 * in them goes back into the record, which the validate button posts.
 */
public class Adapter_FinancialOpe extends Adapter_Base {

	public Adapter_FinancialOpe(Context pContext, ClientDataSet pCDS_FinancialOpe, View pViewContent) {
		super(pContext, pCDS_FinancialOpe, pViewContent);
	}

	@Override
	protected boolean ManageCDSOnChangeWidget(View pWidget, String pFieldName) {
		return true;
	}
}

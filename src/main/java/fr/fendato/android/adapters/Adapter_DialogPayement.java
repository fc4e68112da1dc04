package fr.fendato.android.adapters;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import fr.ralrevex.android.fwk.adapters.AdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.utilitaires.Utils;

/**
 * The detail form of Dialog_ModePayement over the payment being entered: the amount, the cash
 * handed over and the fidelity cheque are typed into the payment's fields, and while the entry is
 * not validated the change to give back (RENDUMONNAIE_DISPLAY) follows the cash handed over against
 * the order's balance, the edited payment's former amount added back. Once validated (OK), the
 * payment's post computes the change it books.
 */
public class Adapter_DialogPayement extends AdapterAncestor_ClientDataSet {

	private final ClientDataSet _myCDS_Order;
	private final float _myOldPaymentTTC;
	private boolean _myIsDataValidated;

	public Adapter_DialogPayement(Context pContext, ClientDataSet pCDS_Payement, ClientDataSet pCDS_Order, View pViewContent, boolean pIsUpdatePayement) {
		super(pContext, pCDS_Payement, pViewContent);
		_myCDS_Order = pCDS_Order;
		_myOldPaymentTTC = pIsUpdatePayement ? pCDS_Payement.fieldByName("PAYPAYMENTTTCCUR").asFloat() : 0;
	}

	public void isDataValidated(boolean pIsDataValidated) {
		_myIsDataValidated = pIsDataValidated;
	}

	@Override
	protected boolean ManageCDSOnChangeWidget(View pWidget, String pFieldName) {
		return pWidget instanceof EditText;
	}

	@Override
	protected void onWidgetValueChanged(View pWidget, String pFieldName, String pNewFieldValue) {
		if (!_myIsDataValidated && "PAYTOTALPAYMENTESP".equals(pFieldName)) {
			float lSolde = _myCDS_Order.fieldByName("ORDBALANCE").asFloat() + _myOldPaymentTTC;
			float lRendu = _myClientDataSet.fieldByName("PAYTOTALPAYMENTESP").asFloat() - lSolde;
			_myClientDataSet.fieldByName("RENDUMONNAIE_DISPLAY").set_FloatValue(Utils.roundFloat(lRendu > 0 ? lRendu : 0, 2));
		}
	}

	@Override
	public void ManageWidgetOnFirstBuildAdapter(View pWidget, String pFieldName) {
	}
}

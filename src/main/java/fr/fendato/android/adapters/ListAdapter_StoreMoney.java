/*
 * Adapter for a cash-count list backed by a ClientDataSet: when built as not editable, every
 * EditText is disabled and unfocusable, and when editable, the SMONBMONEY field closes the
 * keyboard on Enter or Done.
 */
package fr.fendato.android.adapters;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.utilitaires.Utils;

public class ListAdapter_StoreMoney extends ListAdapterAncestor_ClientDataSet implements TextView.OnEditorActionListener {

	private boolean _myEditable;

	public ListAdapter_StoreMoney(Context pContext, int pLayout, ClientDataSet pClientDataSet, boolean pEditable) {
		super(pContext, pLayout, pClientDataSet);
	    _myEditable = pEditable;
	}

	@Override
	protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {

		if (!_myEditable && pWidget instanceof EditText) {
				pWidget.setEnabled(false);
				pWidget.setFocusable(false);
		}

	}


	@Override
	protected boolean ManageCDSOnChangeWidget(View pWidget, View pRow, String pFieldName) {

		if (pWidget instanceof EditText) {

			EditText lEditText = (EditText) pWidget;

			switch (pFieldName) {

				case "SMONBMONEY":

					// Returning true skips the ancestor's handling for SMONBMONEY; only the editor
					// listener is attached.
					lEditText.setOnEditorActionListener(this);

					return true;
			}
		}

		return super.ManageCDSOnChangeWidget(pWidget, pRow, pFieldName);
	}



	@Override
	public boolean onEditorAction(TextView pView, int pActionId, KeyEvent pEvent) {
		// Hardware Enter counts on key down only, while soft keyboards send a null event with
		// IME_ACTION_DONE; returning false lets the default action continue.
		if ((pEvent != null && pEvent.getAction() == KeyEvent.ACTION_DOWN && pEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				|| (pEvent == null && pActionId == EditorInfo.IME_ACTION_DONE)) {

			Utils.hideKeyBoard(_myContext, pView);
			pView.clearFocus();

		}

		return false;
	}
}

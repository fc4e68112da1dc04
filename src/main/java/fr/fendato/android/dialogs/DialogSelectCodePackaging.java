/*
 * Shows a searchable list of packaging codes from an order data module and reports the tapped code
 * to a listener. The constructor calls activateCDSPackaging on the module, then binds a
 * search-aware adapter to the module's myCDS_RepCode data set. Each row's ROW_CLICK button closes
 * the dialog and passes the row's PACCODEPACKAGING text to the listener registered through
 * setOnSelectedCodeListener.
 */
package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Order;
import fr.fendato.android.singleton.ContextND2;

import java.util.HashMap;

public class DialogSelectCodePackaging extends Dialog implements View.OnClickListener {

	/**
	 * Passed to the adapter's setSearchActionDelay; zero is used as the delay value.
	 */
	private static final int DELAY_ACTION_SEARCH = 0;

	/**
	 * Must be set before a row is tapped, because the row click calls it without a null check.
	 */
	private onGetSelectedCodeListener _mySelectedCodeListener;

	public interface onGetSelectedCodeListener {
		public void onGetSelectedCode(String pCode);
	}

	public void setOnSelectedCodeListener(
			onGetSelectedCodeListener pListener) {
		_mySelectedCodeListener = pListener;
	}

	public DialogSelectCodePackaging(final Context context,
			DM_Order pDM_OrderEntry) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select_packaging);
		setCanceledOnTouchOutside(true);

		SearchView lSearchView = (SearchView) findViewById(R.id.DSelectPack_EdSearch);

		// This runs before myCDS_RepCode is handed to the adapter, so the list shows whatever this
		// call leaves in that data set.
		pDM_OrderEntry.activateCDSCodePackaging();
		// Row widgets tagged here have no matching data set field; ROW_CLICK is wired in
		// ManageWidgetOnCreateRow below.
		String[] lListTagNotInCDS = { "ROW_CLICK" };
		HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> lListOfSearchFiled = new HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType>();
		// Search rules: the designation matches when it contains the typed text, the packaging
		// code only on an exact match.
		lListOfSearchFiled.put("PACDESIGNATION", ListAdapterAncestorSearch_ClientDataSet.SearchType.CONTAIN);
		lListOfSearchFiled.put("PACCODEPACKAGING", ListAdapterAncestorSearch_ClientDataSet.SearchType.EQUAL);

		ListAdapterAncestorSearch_ClientDataSet lAdapter = new ListAdapterAncestorSearch_ClientDataSet(
				context, R.layout.rowlv_dialog_selected_packaging,
				pDM_OrderEntry.myCDS_RepCode, lListTagNotInCDS,
				lSearchView, lListOfSearchFiled) {
			@Override
			protected void ManageWidgetOnCreateRow(View pWidget, View pRow,
					String pFieldName) {
				super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
				if (pFieldName.equals("ROW_CLICK")) {
					Button lTvCode = (Button) pWidget;
					// An alpha of 100 out of 255 makes the button background translucent over the
					// row.
					lTvCode.getBackground().setAlpha(100);
					lTvCode.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow) {
						@Override
						public void onClick(View v, View pRow) {
							// The code is read from the row view captured when the listener was
							// created, found by its PACCODEPACKAGING tag.
							DialogSelectCodePackaging.this.dismiss();
							TextView lTvCode = (TextView) pRow
									.findViewWithTag("PACCODEPACKAGING");
							_mySelectedCodeListener.onGetSelectedCode(lTvCode
									.getText().toString());

						}
					});
				}
			}
		};
		// Applying theme to the ListAdapter
		int lTheme = ContextND2.getInstance(context).myAppTheme;
		lAdapter.setTheme(lTheme);

		lAdapter.setSearchActionDelay(DELAY_ACTION_SEARCH);
		ListView lListOfCode = (ListView) findViewById(R.id.DSelectPack_ListOfCode);
		lListOfCode.setAdapter(lAdapter);

		Button lBtnClose = (Button) findViewById(R.id.DSelectPack_BtnCLose);
		lBtnClose.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Closing only dismisses; the listener is not called.
		DialogSelectCodePackaging.this.dismiss();

	}

}

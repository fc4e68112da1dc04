/*
 * Lets the user pick the representative code of the current order from a searchable, sorted list
 * and writes it into the order. The constructor activates the rep code data set, sorts it, binds a
 * search adapter, and shows the order's current ORDREPCODE as a label in a title view. A row click
 * dismisses the dialog, stores the code in ORDREPCODE through Edit, set and Post, updates the
 * title and shows a toast. getRepDesignAndCode builds the labels and moves the rep code data set
 * cursor as it does so.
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
import android.widget.Toast;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Order;
import fr.fendato.android.singleton.ContextND2;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DialogSelectOrderRepCode extends Dialog implements View.OnClickListener {

	private static final int DELAY_ACTION_SEARCH = 0;

	public DialogSelectOrderRepCode(final Context context,
			final DM_Order pDM_OrderEntry) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select_rep_code);
		setCanceledOnTouchOutside(true);

		SearchView lSearchView = (SearchView) findViewById(R.id.DSelectRepCode_EdSearch);
		final TextView lTvSelectedRepTitle = (TextView) findViewById(R.id.DSelectRepCode_TvTitleRepCOde);

		pDM_OrderEntry.activateCDSRepCode();
		String[] lListTagNotInCDS = { "ROW_CLICK" };
		HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> lListOfSearchFiled = new HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType>();
		// Search rules: the code must match exactly, while the designation matches when it
		// contains the typed text.
		lListOfSearchFiled.put("PARCODEPARAM", ListAdapterAncestorSearch_ClientDataSet.SearchType.EQUAL);
		lListOfSearchFiled.put("PARDESIGNATION", ListAdapterAncestorSearch_ClientDataSet.SearchType.CONTAIN);

		// LinkedHashMap keeps insertion order, so rows sort by designation first and by code where
		// designations tie.
		LinkedHashMap<String, ClientDataSet.SortType> lListOfSortedField = new LinkedHashMap<String, ClientDataSet.SortType>();
		lListOfSortedField.put("PARDESIGNATION", ClientDataSet.SortType.ASC);
		lListOfSortedField.put("PARCODEPARAM", ClientDataSet.SortType.ASC);
		// Sorting happens before the adapter is built, so the list opens in sorted order.
		pDM_OrderEntry.myCDS_RepCode.sort(lListOfSortedField );
				
		ListAdapterAncestorSearch_ClientDataSet lAdapter = new ListAdapterAncestorSearch_ClientDataSet(
				context, R.layout.rowlv_dialog_selected_repcode,
				pDM_OrderEntry.myCDS_RepCode, lListTagNotInCDS, lSearchView,
				lListOfSearchFiled) {
			@Override
			protected void ManageWidgetOnCreateRow(View pWidget, View pRow,
					String pFieldName) {
				super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
				if (pFieldName.equals("ROW_CLICK")) {
					Button lTvCode = (Button) pWidget;
					lTvCode.getBackground().setAlpha(100);
					lTvCode.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow) {
						@Override
						public void onClick(View v, View pRow) {
							DialogSelectOrderRepCode.this.dismiss();
							TextView lTvCode = (TextView) pRow
									.findViewWithTag("PARCODEPARAM");
							// The label is built before the order is edited; the lookup moves the
							// cursor of myCDS_RepCode to the matching row.
							String lRepCodeAndDes = getRepDesignAndCode(pDM_OrderEntry.myCDS_RepCode,
									lTvCode.getText().toString());
							// The field change is written by putting the order data set in edit
							// mode, setting the value, then posting.
							pDM_OrderEntry.myCDS_Order.Edit();
							pDM_OrderEntry.myCDS_Order.fieldByName("ORDREPCODE")
									.set_StringValue(lTvCode.getText().toString());
							pDM_OrderEntry.myCDS_Order.Post();
							lTvSelectedRepTitle.setText(lRepCodeAndDes);
							// The toast text is the lab_SelectedRep string, a space, then the same
							// label shown in the title.
							Toast.makeText(
									_myContext,
									_myContext.getResources().getString(
											R.string.lab_SelectedRep)
											+ " " + lRepCodeAndDes,
									Toast.LENGTH_LONG).show();

						}
					});
				}
			}
		};
		// Applying theme to the ListAdapter
		int lTheme = ContextND2.getInstance(context).myAppTheme;
		lAdapter.setTheme(lTheme);

		lAdapter.setSearchActionDelay(DELAY_ACTION_SEARCH);
		ListView lListOfCode = (ListView) findViewById(R.id.DSelectRepCode_ListOfCode);
		lListOfCode.setAdapter(lAdapter);

		Button lBtnClose = (Button) findViewById(R.id.DSelectRepCode_BtnCLose);
		lBtnClose.setOnClickListener(this);

		// The initial title comes from the order's current code, looked up after the adapter is
		// set up; this moves the rep code cursor too.
		String lRepCode = pDM_OrderEntry.myCDS_Order.fieldByName("ORDREPCODE")
				.asString();
		String lRepCodeAndDes = getRepDesignAndCode(pDM_OrderEntry.myCDS_RepCode, lRepCode);
		lTvSelectedRepTitle.setText(lRepCodeAndDes);
	}

	/**
	 * Example: a row with PARDESIGNATION North and PARCODEPARAM R1 gives "North  (R1)" with two
	 * spaces, while an unknown code R9 gives just "R9". On a match, the code in the label is read
	 * from the located row rather than taken from pCode.
	 */
	private static String getRepDesignAndCode(ClientDataSet pCdsCodeRep,
			String pCode) {
		// Moves the cursor of the given dataset as a side effect. If the code is not found, the
		// label is the code itself.
		if (!pCdsCodeRep.locate(new String[] { "PARCODEPARAM" }, new String[] { pCode })) {
			return pCode;
		}
		return pCdsCodeRep.fieldByName("PARDESIGNATION").asString() + "  ("
				+ pCdsCodeRep.fieldByName("PARCODEPARAM").asString() + ")";
	}

	@Override
	public void onClick(View v) {
		// Closing only dismisses; the order keeps any code already written by a row click.
		DialogSelectOrderRepCode.this.dismiss();

	}

}

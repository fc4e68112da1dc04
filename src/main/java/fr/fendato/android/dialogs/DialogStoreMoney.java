/*
 * Edits the count of each money denomination, keeps each row's TOTALLIGNE equal to count times
 * value, and shows the grand total. The constructor sizes the content to the given percentages of
 * the display, snapshots the initial counts by designation, binds ListAdapter_StoreMoney, and
 * listens for data set changes. Any change marks the dialog as edited, and a SMONBMONEY change
 * recomputes the totals. Close restores the snapshot and zeroes the total, while Validate sets
 * myIsValidate to whether anything changed. The caller reads myIsValidate and getTotal after
 * dismissal.
 */
package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetAdapterListener;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.adapters.ListAdapter_StoreMoney;
import fr.fendato.android.singleton.ContextND2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DialogStoreMoney extends Dialog implements View.OnClickListener {

	private ContextND2 _myContextND2;

	public DialogStoreMoney(Context pContext,
			int pPercentageWith, int pPercentageHeight,
			ClientDataSet pCDS_StoreMoney, boolean pEditable) {
		super(pContext);

		_myContext = pContext;
		_myCDS_StoreMoney = pCDS_StoreMoney;
		Display lDisplay = getWindow().getWindowManager().getDefaultDisplay();
		Point lSize = new Point();
		lDisplay.getSize(lSize);

		View lDialogLayout = View
				.inflate(pContext, R.layout.dialog_store_money, null);
		// Android requires window features to be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Integer math multiplies before dividing. Example: a 1080x1920 display with 90 and 80
		// gives 97200/100 = 972 by 153600/100 = 1536.
		setContentView(lDialogLayout, new ViewGroup.LayoutParams(lSize.x
				* pPercentageWith / 100, lSize.y * pPercentageHeight / 100));

		_myContextND2 = ContextND2.getInstance(pContext);

		Button lBtnCancel = (Button) findViewById(R.id.Dialog_Btn_Close);
		lBtnCancel.setOnClickListener(this);
		Button lBtnValidate = (Button) findViewById(R.id.Dialog_Btn_Validate);
		lBtnValidate.setOnClickListener(this);

		_myLvStoreMoney = (ListView) findViewById(R.id.lv_store_money);
		_myTvTotal = (TextView) findViewById(R.id.Tv_Total);

		lBtnValidate.setOnClickListener(this);
		// The snapshot is taken before the change listener is attached.
		storeInitValues();
		// listadapter
		_myListAdapter_StoreMoney = new ListAdapter_StoreMoney(_myContext,
				R.layout.rowlv_store_money, _myCDS_StoreMoney, pEditable);
		_myLvStoreMoney.setAdapter(_myListAdapter_StoreMoney);
		_myCDS_StoreMoney.putOnClientDataSetAdapterListener(new OnClientDataSetAdapterListener() {
			@Override
			public void onValueCDSChanged(ClientDataSet pClientDataSet, String pValue,
					String pFieldName) {
				_myIsValueChanged = true;
				// Totals are recomputed only for SMONBMONEY; checkTotal itself writes only
				// TOTALLIGNE.
				if ("SMONBMONEY".equals(pFieldName)) {
					checkTotal();
				}
				super.onValueCDSChanged(pClientDataSet, pValue, pFieldName);
			}
		});

		if (!pEditable) {
			lBtnCancel.setVisibility(View.GONE);
		}

		checkTotal();
		// The flag is reset after the first checkTotal, so only edits made after construction
		// count as changes.
		_myIsValueChanged = false;
	}

	/**
	 * Read by the caller after dismissal; it is true only if Validate was pressed after at least
	 * one value change.
	 */
	public boolean myIsValidate = false;
	private boolean _myIsValueChanged = false;
	// store the ref values to be able to come back if the puser clik on close
	private Map<String, Integer> _myInitValues = new HashMap<String, Integer>();
	private ListAdapter_StoreMoney _myListAdapter_StoreMoney;
	private Context _myContext;
	private ListView _myLvStoreMoney;
	private TextView _myTvTotal;
	/**
	 * The cds that represent the lis of store money
	 */
	private ClientDataSet _myCDS_StoreMoney;
	private float _myTotal;

	/**
	 * Walks every row from first to after-last, leaving the cursor past the last row.
	 */
	private void storeInitValues() {
		_myInitValues.clear();
		_myCDS_StoreMoney.first();
		while (!_myCDS_StoreMoney.isAfterLast) {
			String lDesMoney = _myCDS_StoreMoney.fieldByName("SMODESMONEY")
					.asString();
			int lNbMoney = _myCDS_StoreMoney.fieldByName("SMONBMONEY").asInteger();
			_myInitValues.put(lDesMoney, lNbMoney);
			_myCDS_StoreMoney.nextRow();
		}
	}

	/**
	 * For each snapshot entry, this scans from the first row to the first row with the same
	 * designation and writes the saved count back; the work grows with entries times rows.
	 */
	private void backToInitValues() {
		Set<Map.Entry<String, Integer>> lEntrySet = _myInitValues.entrySet();
		for (Map.Entry<String, Integer> entry : lEntrySet) {
			_myCDS_StoreMoney.first();
			while (!_myCDS_StoreMoney.isAfterLast) {
				String lDesMoney = _myCDS_StoreMoney.fieldByName("SMODESMONEY")
						.asString();
				if (entry.getKey().equals(lDesMoney)) {
					_myCDS_StoreMoney.Edit();
					_myCDS_StoreMoney.fieldByName("SMONBMONEY").set_IntegerValue(
							entry.getValue());
					_myCDS_StoreMoney.Post();
					break;
				}
				_myCDS_StoreMoney.nextRow();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Dialog_Btn_Close: {
			// Zeroed so that getTotal returns 0 after a cancel.
			_myTotal = 0f;
			backToInitValues();
			DialogStoreMoney.this.dismiss();
		}
			break;
		case R.id.Dialog_Btn_Validate: {
			// Focus moves to the list before the flag is read, so any focus-loss handling in a row
			// widget being edited runs first.
			_myLvStoreMoney.requestFocus();
			myIsValidate = _myIsValueChanged;
			DialogStoreMoney.this.dismiss();
		}
			break;
		}
	}

	/**
	 * Example: rows 3 × 2.0 and 5 × 0.5 get TOTALLIGNE 6.0 and 2.5, and the total 8.5 is shown
	 * with two decimals. The cursor ends past the last row.
	 */
	private void checkTotal() {
		_myCDS_StoreMoney.first();
		float lSMOVALUEMONEY = 0f;
		int lSMONBMONEY = 0;
		_myTotal = 0f;
		// update the TOTALLIGNE field
		float lTtotalLigne;
		while (!_myCDS_StoreMoney.isAfterLast) {
			lSMONBMONEY = _myCDS_StoreMoney.fieldByName("SMONBMONEY").asInteger();
			lSMOVALUEMONEY = _myCDS_StoreMoney.fieldByName("SMOVALUEMONEY").asFloat();
			lTtotalLigne = lSMONBMONEY * lSMOVALUEMONEY;

			// set the TOTAL LINE
			_myCDS_StoreMoney.Edit();
			_myCDS_StoreMoney.fieldByName("TOTALLIGNE").set_FloatValue(lTtotalLigne);
			_myCDS_StoreMoney.Post();

			_myTotal += lTtotalLigne;
			_myCDS_StoreMoney.nextRow();
		}
		_myTvTotal.setText(Utils.formatFloat(_myTotal, 2));
	}

	/**
	 * Returns the last total computed by checkTotal, or 0 after Close.
	 */
	public float getTotal() {
		return _myTotal;
	}

}

/*
 * List adapter for deposit lines that gives special handling only to the MDLQUANTITYGETBACK field.
 * It attaches an editor-action handler to that EditText. Each time a row is bound, it enables the
 * field and shows or hides the row block from the owning Act_CustomerDeposit's viewMode and
 * editable flags.
 */
package fr.fendato.android.nd2;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import unnamed.BaseListAdapter;
import unnamed.ClientDataSet;
import unnamed.CursorRecord;
import unnamed.EditorActionHandler3;

public final class DepositLineHandler extends BaseListAdapter {
	/**
	 * Screen whose viewMode and editable fields are read on every row bind.
	 */
	public final Act_CustomerDeposit deposit;

	public DepositLineHandler(Act_CustomerDeposit deposit, Act_CustomerDeposit context, ClientDataSet dataSet) {
		super(context, 2131624297, dataSet);
		this.deposit = deposit;
	}

	@Override
	public final boolean hasCustomListener(View view, View parentView, String fieldName) {
		// Only the quantity field is marked as having a custom listener. Every other field returns
		// false.
		return "MDLQUANTITYGETBACK".equals(fieldName);
	}

	@Override
	public final void bindView(View view, View parentView, String fieldName) {
		switch (fieldName) {
			case "MDLQUANTITYGETBACK":
				((EditText) view).setOnEditorActionListener(new EditorActionHandler3(this));
				break;
			default:
				break;
		}

	}

	@Override
	public final void bindView(View view, View parentView, String fieldName, CursorRecord record, int position) {
		// The quantity is disabled in display mode, and the row block is hidden when the deposit is
		// not editable, shown otherwise.
		if ("MDLQUANTITYGETBACK".equals(fieldName)) {
			((EditText) view).setEnabled(this.deposit.viewMode != Act_CustomerDeposit.ViewMode.MODE_AFFICHAGE);
			((LinearLayout) parentView.findViewById(2131429410)).setVisibility(!this.deposit.editable ? View.GONE : View.VISIBLE);
		}

	}
}

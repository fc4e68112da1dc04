/*
 * Shows a modal dialog that asks for a zip code and hands any non-empty value to the registered
 * OnValidateZipCode listener, then closes. The value can be submitted with the button, the
 * hardware Enter key or the keyboard's Done action, and all three reach the same validation. Back
 * and outside touches are disabled, so the dialog closes only through a successful validation.
 * That path needs a listener to be set; without one, validating a non-empty code does nothing
 * visible.
 */
package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;

public class Dialog_ZipCode extends Dialog implements android.view.View.OnClickListener {
	private EditText												_myEditTextzIPcODE;
	private Context													_myContext;
	private ClientDataSet											_myCDSListMail;
	private OnValidateZipCode _myListener;

	/**
	 * Receives the entered zip code; it is called before the dialog dismisses itself.
	 */
	public interface OnValidateZipCode {
		public void onZipCodeValidated(String pZipCode);
	}

	public Dialog_ZipCode(Context pContext) {
		super(pContext);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_zip_code);
		setCanceledOnTouchOutside(true);

		_myContext = pContext;

		manageEditText();

		// Asks for the soft keyboard to be visible when the dialog window gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		findViewById(R.id.BtnValidate).setOnClickListener(this);

		// These later calls override the earlier setCanceledOnTouchOutside(true), making the
		// dialog non-cancelable.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	private void manageEditText() {
		_myEditTextzIPcODE = (EditText) findViewById(R.id.Et_ZipCode);
		_myEditTextzIPcODE.requestFocus();
		_myEditTextzIPcODE.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView pView, int pActionId, KeyEvent pEvent) {
				// Accepts a hardware Enter key-down, or an IME Done action that arrives with a
				// null event.
				if (((pEvent != null) && (pEvent.getAction() == KeyEvent.ACTION_DOWN) && (pEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						|| ((pEvent == null) && (pActionId == EditorInfo.IME_ACTION_DONE))) {
					Utils.hideKeyBoard(_myContext, pView);
					onClickValidate();
				}
				// Returning false leaves the action unconsumed for any default editor handling.
				return false;
			}
		});
	}

	@Override
	public void onClick(View pV) {
		if (pV.getId() == R.id.BtnValidate) {
			onClickValidate();
		}
	}
	
	/**
	 * An empty code only shows a toast and keeps the dialog open; a non-empty one notifies the
	 * listener and then dismisses.
	 */
	private void onClickValidate(){
		String lZipCode = _myEditTextzIPcODE.getText().toString();
		if (lZipCode.equals("")) {
			Toast.makeText(_myContext, _myContext.getResources().getString(R.string.msg_zip_code_empty), Toast.LENGTH_SHORT).show();
			
		} else if (_myListener != null) {
				_myListener.onZipCodeValidated(lZipCode);
				dismiss();
			}

	}

	/**
	 * Should be set before the user validates; otherwise the dialog cannot be closed.
	 */
	public void setOnValidateZipCode(OnValidateZipCode pListener) {
		_myListener = pListener;
	}
}

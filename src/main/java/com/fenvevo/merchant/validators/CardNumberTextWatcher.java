/*
 * Formats card-number input as space-separated groups of four while it is typed, and refreshes the
 * card icon on each change. onTextChanged restores the last accepted text when any group grows
 * past four characters. Otherwise it adds a space after each of the first three full groups,
 * unless the change was a deletion, which a key listener it installs also flags.
 */
package com.fenvevo.merchant.validators;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.fenvevo.merchant.ui.CardIconUpdater;

public class CardNumberTextWatcher implements TextWatcher {
	private final CardIconUpdater mCardIconUpdater;
	private final EditText mInputField;

	/**
	 * Last text that passed the group-length check; it is put back when a later edit breaks that
	 * check.
	 */
	String previousText = "";
	int keyDel = 0; // 0 - false, 1 - true

	public CardNumberTextWatcher(final EditText inputField, final CardIconUpdater cardIconUpdater) {
		mInputField = inputField;
		mCardIconUpdater = cardIconUpdater;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int after) {
		String ccNumber = mInputField.getText().toString();
		mCardIconUpdater.updateDrawableForInput(ccNumber);

		String intermediateString = mInputField.getText().toString();

		String[] inSringArray = intermediateString.split(" ");

		boolean maxSubStringLengthIsFour = true;
		for (int i = 0; i < inSringArray.length; i++) {
			if (inSringArray[i].length() > 4) { // sub-string shouln't be more than 4 chars
				maxSubStringLengthIsFour = false;
			}
		}

		// Format as "0000 0000 ..." only while every group has at most four characters;
		// otherwise restore the previous text
		if (maxSubStringLengthIsFour) {
			mInputField.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_DEL) keyDel = 1;
					return false;
				}
			});

			// Soft keyboards may delete without key events, so a shrinking edit also counts as delete.
			if (after < before) keyDel = 1;

			// Skipping deletions keeps "0000 " shortened to "0000" from having its space re-added
			// at once.
			if (keyDel == 0) {

				// True when one more character would make the length a multiple of five, so
				// lengths 4, 9 and 14 get a space; length 19 already has four groups and gets
				// none.
				boolean isEven = ((mInputField.getText().length()+1) % 5) == 0;

				if (isEven) {
					String inputString = mInputField.getText().toString();
					String[] inputStringArray = inputString.split(" ");

					if (inputStringArray.length <= 3) {
						mInputField.setText(mInputField.getText() + " ");
						mInputField.setSelection(mInputField.getText().length());
					}
				}

				previousText = mInputField.getText().toString();
			} else {
				previousText = mInputField.getText().toString();
				keyDel = 0;
			}
		} else {
			// Setting the text calls onTextChanged again; when previousText is shorter, that call
			// takes the deletion branch and clears the flag.
			mInputField.setText(previousText);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}

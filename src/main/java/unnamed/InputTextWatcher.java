/*
 * Listens for text edits and acts only after each edit completes. switchCase picks both the type
 * target is cast to and the action taken. With 0, target is a validated preference dialog that
 * re-runs its input validation. With any other value, target is an AddressDialog whose text field
 * gets cleared.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import fr.fendato.android.dialogs.DialogValidatedEditTextPreference;

public final class InputTextWatcher implements TextWatcher
{
	/**
	 * Selects the branch in afterTextChanged, and with it the runtime type target must have.
	 */
	public final int switchCase;
	/**
	 * Stored as Object and cast on every edit, so a target that does not match switchCase fails
	 * with ClassCastException at the first text change.
	 */
	public final Object target;

	public InputTextWatcher(final Object target, final int switchCase)
	{
		this.switchCase = switchCase;
		this.target = target;
	}

	private final void onCommitText(final int start, final int relativeCursorPos, final int marginFromBottom, final CharSequence candidatesStart) {
	}

	/**
	 * The watcher does nothing before or during a change. Only the final state handled in
	 * afterTextChanged matters.
	 */
	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int dispatcherState) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	private final void onFinishText(final int start, final int relativeCursorPos, final int marginFromBottom, final CharSequence candidatesStart) {
	}

	private final void onEditing(final int start, final int relativeCursorPos, final int marginFromBottom, final CharSequence candidatesStart) {
	}

	private final void onPrepareText(final int start, final int relativeCursorPos, final int marginFromBottom, final CharSequence candidatesStart) {
	}

	@Override
	public final void afterTextChanged(final Editable editable) {
		// case 0 revalidates the preference dialog, any other case clears the dialog's text field
		switch (switchCase) {
		case 0: {
			((DialogValidatedEditTextPreference)this.target).validateInput();
			break;
		}
		default: {
			((EditText)((AddressDialog)this.target).findViewById(2131428766)).setText((CharSequence)"");
			break;
		}
		}
	}
}

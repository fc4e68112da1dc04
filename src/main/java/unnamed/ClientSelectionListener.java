/*
 * Inserts a link to the customer code picked in a dialog into the activity's focused editor, then
 * closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_MailSettings;

import java.util.ArrayList;

public final class ClientSelectionListener implements DialogInterface.OnClickListener {

	public final Act_MailSettings activity;
	public final ArrayList<CodeItem> customerCodes;

	public ClientSelectionListener(final Act_MailSettings activity, final ArrayList<CodeItem> customerCodes) {
		this.activity = activity;
		this.customerCodes = customerCodes;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// which is the index of the clicked row, so the dialog's items must follow the order of
		// customerCodes.
		final String typeCode = customerCodes.get(which).getCode();

		activity.focusedEditor.insertLink("#", typeCode);
		dialog.dismiss();
	}
}

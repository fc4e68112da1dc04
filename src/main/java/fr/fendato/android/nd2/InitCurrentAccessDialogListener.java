/*
 * Starts a ManageAccessTask in INIT_CURRENT mode, with the screen as both owner and context, when
 * the dialog button is clicked.
 */
package fr.fendato.android.nd2;

import android.content.DialogInterface;

public final class InitCurrentAccessDialogListener implements DialogInterface.OnClickListener {

	public InitCurrentAccessDialogListener(Act_ManageUserAccess screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		(new ManageAccessTask(this.screen, this.screen)).execute(Act_ManageUserAccess.AccessMode.INIT_CURRENT);
	}

	public final Act_ManageUserAccess screen;
}

package fr.fendato.android.nd2;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import unnamed.AlertDialog2;
import unnamed.ProgressTaskBase;
import unnamed.UserAccessExportTask;

/**
 * OK of the access rights' export: the name typed heads the archive that UserAccessExportTask
 * sends to the FTP (the rights as UserAccess.csv, zipped), run in the app's task dialog.
 */
public final class AccessExportListener implements DialogInterface.OnClickListener {
	public final Act_ManageUserAccess screen;
	public final EditText input;

	public AccessExportListener(Act_ManageUserAccess screen, EditText input) {
		this.screen = screen;
		this.input = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String name = input.getText().toString().trim();
		if (name.isEmpty())
			return;
		AlertDialog2 exportDialog = new AlertDialog2(screen) {
			@Override
			public ProgressTaskBase[] createTasks(Context context) {
				return new ProgressTaskBase[]{new UserAccessExportTask(context, name)};
			}
		};
		exportDialog.setTitle(name);
		exportDialog.showOnce(0x111);
	}
}

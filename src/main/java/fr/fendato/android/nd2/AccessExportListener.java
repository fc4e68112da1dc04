package fr.fendato.android.nd2;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import unnamed.DatabaseProvider;
import unnamed.DialogUtils;
import unnamed.FilePickerDialog;
import unnamed.StringUtils2;

/**
 * OK of the access rights' export: every USERACCESS row is written as "user;access;allow" to the
 * file named in the dialog (plus FilePickerDialog.ACCESS_SUFFIX) in the backup folder, where the
 * import (FilePickerDialog) reads it back.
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
		File file = new File(screen.appState.getBackupDirectory(screen), name + FilePickerDialog.ACCESS_SUFFIX);
		Cursor cursor = DatabaseProvider.getDatabase(screen).rawQuery("SELECT UAUSER, UAACCESS, UAALLOW FROM USERACCESS", null);
		try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
			while (cursor.moveToNext())
				writer.println(cursor.getString(0) + ";" + cursor.getString(1) + ";" + cursor.getInt(2));
			Toast.makeText(screen, file.getAbsolutePath(), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			DialogUtils.showError(screen, StringUtils2.getMessage(e));
		} finally {
			cursor.close();
		}
	}
}

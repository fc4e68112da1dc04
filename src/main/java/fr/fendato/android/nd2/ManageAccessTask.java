/*
 * Runs one bulk access-rights operation on the screen's accessManager, chosen by the AccessMode
 * passed to execute. onPreExecute detaches the preferences fragment's change listener, and
 * doInBackground switches on the mode's ordinal. onPostExecute reloads the fragment's preferences
 * before reattaching the listener, so writes made during the task never reach the fragment's
 * change callback.
 */
package fr.fendato.android.nd2;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AccessManager;
import unnamed.BackgroundTask;
import unnamed.CustomerRight;
import unnamed.ProgressMode;

public final class ManageAccessTask extends BackgroundTask {

	public ManageAccessTask(Act_ManageUserAccess screen, Context context) {
		super(context, ProgressMode.PROGRESS_ON, 2132018177);
		this.screen = screen;
	}

	@Override
	public final String doInBackground(Object... params) {
		// Cases follow the declaration order of AccessMode, so reordering its constants changes
		// which operation runs.
		int ordinal = ((Act_ManageUserAccess.AccessMode) params[0]).ordinal();
		Act_ManageUserAccess owner = this.screen;
		switch (ordinal) {
			case 0:
				owner.accessManager.saveDefaults();
				break;
			case 1:
				// Cases 1 and 3, like the pre- and post-execute steps, dereference prefsFragment
				// without a null check.
				owner.accessManager.applyDefaultsToGroup(owner.prefsFragment.getPreferenceScreen());
				break;
			case 2:
				AccessManager manager = owner.accessManager;
				// Between beginEdit and commitEdits, each right's key is set to true both in
				// accessDb for the user's name and in the editor.
				manager.beginEdit();
				CustomerRight[] rights = CustomerRight.values();
				int length = rights.length;

				// grants every right to the current user
				for (int index = 0; index < length; ++index) {
					CustomerRight right = rights[index];
					String key = right.key(manager.context);
					manager.accessDb.setAccess(manager.user.name, key, true);
					manager.editor.putBoolean(key, true);
				}

				manager.commitEdits();
				break;
			case 3:
				owner.accessManager.grantAllPreferences(owner.prefsFragment.getPreferenceScreen());
				break;
			default:
				break;
		}

		// The result is always null, and onPostExecute ignores it apart from passing it to super.
		return null;
	}

	@Override
	public final void onPostExecute(String result) {
		super.onPostExecute(result);
		// Preferences are reloaded while the listener is still detached, so the reload itself is
		// not seen as a change.
		this.screen.prefsFragment.loadPreferences();
		Act_ManageUserAccess.Frag_UserAccessPreferences fragment = this.screen.prefsFragment;
		fragment.prefManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(fragment);
	}

	@Override
	public final void onPreExecute() {
		super.onPreExecute();
		Act_ManageUserAccess.Frag_UserAccessPreferences fragment = this.screen.prefsFragment;
		SharedPreferences preferences = fragment.prefManager.getSharedPreferences();
		preferences.unregisterOnSharedPreferenceChangeListener(fragment);
	}

	public final Act_ManageUserAccess screen;
}

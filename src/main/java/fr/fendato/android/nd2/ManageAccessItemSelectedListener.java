package fr.fendato.android.nd2;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import unnamed.NamedFlag;
import unnamed.SessionManager;

/**
 * Switches the edited user profile and reloads its access preferences.
 */
public final class ManageAccessItemSelectedListener implements AdapterView.OnItemSelectedListener {

	public ManageAccessItemSelectedListener(Act_ManageUserAccess screen) {
		this.screen = screen;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		NamedFlag item = (NamedFlag) this.screen.profileAdapter.getItem(position);
		// The preference listener is detached while the user changes so loading that user's values
		// is not taken as edits, then reattached. A screen showing only the categories (single pane)
		// has no preferences to load.
		if (this.screen.prefsFragment != null)
			this.screen.prefsFragment.prefManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this.screen.prefsFragment);
		SessionManager.getInstance(this.screen).setCurrentUser(this.screen, item);
		if (this.screen.prefsFragment != null) {
			this.screen.prefsFragment.loadPreferences();
			this.screen.prefsFragment.prefManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this.screen.prefsFragment);
		}
		// Selecting the default profile also shows an information dialog.
		if (item.isDefault()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this.screen);
			builder.setTitle(2132018489);
			builder.setMessage(2132018474);
			builder.setPositiveButton(android.R.string.ok, null);
			builder.show();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}

	public final Act_ManageUserAccess screen;
}

/*
 * Lets an administrator edit per-account access rights through preference screens. The activity
 * lists headers from a resource, puts a spinner of accounts in the action bar, and offers menu
 * actions to grant or reset access for the current category or all of them, copy a profile, and
 * export or import data, each dialog passing its choice to a listener built on this activity. Each
 * header opens a Frag_UserAccessPreferences that inflates one XML screen into the USER_ACCESS
 * preferences, lets AccessManager hide forbidden entries, and writes every changed switch back to
 * AccessManager's access database for its user. The session user captured at creation is restored
 * on destroy, then given to AccessManager.
 */
package fr.fendato.android.nd2;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import unnamed.AccessManager;
import androidx.appcompat.app.AlertDialog;
import unnamed.AppCompatPreferenceActivity;
import unnamed.DialogUtils;
import unnamed.FilePickerDialog;
import unnamed.NamedFlag;
import unnamed.ProfileCopyDialog;
import unnamed.SessionManager;
import unnamed.SocietyAdapter;
import unnamed.StringUtils2;

public class Act_ManageUserAccess extends AppCompatPreferenceActivity {
	public Frag_UserAccessPreferences prefsFragment;
	public SessionManager appState;
	public AccessManager accessManager;
	public SocietyAdapter profileAdapter;
	public Spinner accountSpinner;
	/**
	 * Session user captured in onCreate; onDestroy puts it back, so any change to the session user
	 * made while this screen is open is undone on leaving.
	 */
	public NamedFlag currentProfile;

	/**
	 * Three guards run in order: a backup directory must exist, external storage must be writable,
	 * and file access must be allowed. The first failure returns, silently for the directory,
	 * otherwise after an alert or warning. Only then is a file name asked for, and
	 * AccessExportListener receives the EditText to read it from.
	 */
	public final void exportData() throws Exception{
		if (appState.getBackupDirectory(this) == null)
			return;
		if (!StringUtils2.isExternalStorageWritable()) {
			// Same failure with two wordings, chosen by the useAltMessages flag.
			if(StringUtils2.useAltMessages)
				DialogUtils.showAlert(this, 2132020044, 2132019970);
			else
				DialogUtils.showAlert(this, 2132020125, 2132020623);
			return;
		}
		if(!StringUtils2.canAccessFiles()){
			DialogUtils.showWarning(this, 2132020143, 2132020130);
			return;
		}

		// Présente une boîte de sauvegarde.
		EditText editText = new EditText(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Entrer un nom de fichier");
		builder.setView(editText);
		builder.setPositiveButton(android.R.string.ok, new AccessExportListener(this, editText));
		builder.show();
	}

	/**
	 * Applies the same three guards as exportData, then opens a FilePickerDialog instead of a name
	 * prompt.
	 */
	public final void importData() throws Exception{
		if (appState.getBackupDirectory(this) == null)
			return;
		if (!StringUtils2.isExternalStorageWritable()) {
			if(StringUtils2.useAltMessages)
				DialogUtils.showAlert(this, 2132020044, 2132019970);
			else
				DialogUtils.showAlert(this, 2132020125, 2132020623);
			return;
		}
		if(!StringUtils2.canAccessFiles()){
			DialogUtils.showWarning(this, 2132020143, 2132020130);
			return;
		}

		// Présente une boîte de recherche de sauvegarde.
		SessionManager.getInstance(this);
		FilePickerDialog fileDialog = new FilePickerDialog(this);
		fileDialog.setTitle(R.string.title_import_file);
		fileDialog.setIconRes(2131231185);
		fileDialog.positiveButtonText = 2132019998;
		fileDialog.negativeButtonText = 2132019999;
		fileDialog.showOnce(0x112);
	}

	@Override
	public final boolean isValidFragment(String fragmentName) {
		return true;
	}

	@Override
	public final void onAttachFragment(Fragment fragment){
		super.onAttachFragment(fragment);

		// The cast expects every attached PreferenceFragment to be a Frag_UserAccessPreferences;
		// any other subclass would throw ClassCastException here.
		if(fragment instanceof PreferenceFragment){
			this.prefsFragment = (Frag_UserAccessPreferences) fragment;
		}
	}

	@Override
	public final void onBuildHeaders(List<Header> target) {
		this.loadHeadersFromResource(R.xml.headers_preferences, target);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		ActionBar actionBar;
		// Injecte le thème courant
		appState = SessionManager.getInstance(this);
		// The theme is applied before super.onCreate so the preference views are built with it.
		setTheme(appState.themeResId);
		super.onCreate(savedInstanceState);
		actionBar = getActionBar();
		if (actionBar != null) {
			// The up arrow is handled in onOptionsItemSelected through StringUtils2.navigateUp.
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		currentProfile = appState.currentUser;
		accessManager = AccessManager.getInstance(this);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.menu_user_access, menu);

		// Combobox des comptes utilisateurs
		MenuItem accountAction = menu.findItem(R.id.action_access_current);
		// When the menu has no such item, the spinner and its adapter stay null.
		if (accountAction != null) {
			accountSpinner = (Spinner) accountAction.getActionView();
			accountSpinner.setPopupBackgroundResource(R.color.listbackColor);
			profileAdapter = new SocietyAdapter(this);
			accountSpinner.setAdapter(profileAdapter);
			accountSpinner
					.setOnItemSelectedListener(new ManageAccessItemSelectedListener(this));
			// Preselects the row of the session user so the spinner opens on that account.
			int currentPos = profileAdapter.getPosition(appState.currentUser);
			accountSpinner.setSelection(currentPos);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final void onDestroy() {
		// Restaure l'utilisateur courant.
		SessionManager.getInstance(this).setCurrentUser(this, currentProfile);
		super.onDestroy();
		// Désabonne l'écouteur de préférences.
		if (prefsFragment != null) {
			prefsFragment.prefManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(prefsFragment);
		}
		// Runs after the session user is restored, so AccessManager ends on the same user as the
		// session.
		accessManager.setUser(appState.currentUser);
	}

	@Override
	public final boolean onIsMultiPane() {
		// Multi-pane layout is decided by a boolean resource, so it can vary by device
		// configuration.
		return getResources().getBoolean(R.bool.use_multipane);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		AlertDialog.Builder builder;
		int id = item.getItemId();

		if (id == android.R.id.home) {
			StringUtils2.navigateUp(this);
			return true;
		} else if (id == R.id.action_authorize_access) {
			builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.alert_dialog_icon);
			builder.setTitle("Autoriser");
			builder.setMessage("Vous voulez autoriser :");
			builder.setNegativeButton(android.R.string.cancel, null);
			SetCurrentAccessDialogListener h1 = new SetCurrentAccessDialogListener(this);
			builder.setNeutralButton("La catégorie actuelle", h1);
			builder.setPositiveButton("Toutes les catégories", new SetAllAccessDialogListener(this));
			builder.show();
			return true;
		} else if (id == R.id.action_default_access) {
			builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.alert_dialog_icon);
			builder.setTitle("Réinitialiser");
			builder.setMessage("Vous voulez remettre par défaut :");
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.setNeutralButton("La catégorie actuelle", new InitCurrentAccessDialogListener(this));
			builder.setPositiveButton("Toutes les catégories", new InitAllAccessDialogListener(this));
			builder.show();
			return true;
		} else if (id == R.id.action_export_data) {
			// Any exception from the guards or dialogs is dropped, and the item counts as handled
			// either way.
			try {
				exportData();
			} catch (Exception e) {
			}
			return true;
		} else if (id == R.id.action_import_data) {
			try {
				importData();
			} catch (Exception e) {
			}
			return true;
		} else if (id == R.id.copy_all) {
			// Copies from whichever account the spinner currently shows, cast to NamedFlag.
			new ProfileCopyDialog(this, (NamedFlag) accountSpinner.getSelectedItem()).show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public enum AccessMode{
		INIT_ALL, INIT_CURRENT, SET_ALL, SET_CURRENT
	}

	/**
	 * One access screen per header; it keeps the preference file and the access database in step
	 * for AccessManager's current user.
	 */
	public static class Frag_UserAccessPreferences extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

		public int prefsResId;
		public AccessManager accessManager;
		public PreferenceManager prefManager;

		/**
		 * Clearing the screen first makes a second call rebuild rather than append; when
		 * prefsResId is still 0 nothing is inflated before hideForbiddenPreferences runs.
		 */
		public final void loadPreferences() {
			setPreferenceScreen(null);
			if (prefsResId != 0) {
				addPreferencesFromResource(prefsResId);
			}
			accessManager = AccessManager.getInstance(getActivity());
			accessManager.hideForbiddenPreferences(getPreferenceScreen());
		}

		@Override
		public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The settings argument picks the XML screen; an unmatched value leaves prefsResId at
			// 0, and a null argument makes the switch on a String throw NullPointerException.
			String arg = getArguments().getString("settings");
			switch (arg) {
				case "article":
					prefsResId = R.xml.pref_article;
					break;
				case "customer":
					prefsResId = R.xml.pref_customer;
					break;
				case "general":
					prefsResId = R.xml.pref_general;
					break;
				case "stats":
					prefsResId = R.xml.pref_stats;
					break;
				case "store":
					prefsResId = R.xml.pref_store;
					break;
				case "order":
					prefsResId = R.xml.pref_order;
					break;
				case "sync":
					prefsResId = R.xml.pref_sync;
					break;
				case "task":
					prefsResId = R.xml.pref_task;
					break;
			}
			prefManager = getPreferenceManager();
			// Set before loadPreferences so the inflated preferences read and write the
			// USER_ACCESS file instead of the default one.
			prefManager.setSharedPreferencesName("USER_ACCESS");
			loadPreferences();
		}

		@Override
		public final void onPause() {
			super.onPause();
			// Listening only while resumed; onResume registers the same listener again.
			prefManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public final void onResume() {
			super.onResume();
			prefManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			// Only two-state preferences such as checkboxes and switches are mirrored, under the
			// preference key for AccessManager's user name; a key absent from this screen gives
			// null from findPreference and is ignored.
			Preference preference = findPreference(key);
			if (preference instanceof TwoStatePreference) {
				boolean isChecked = ((TwoStatePreference) preference).isChecked();
				accessManager.accessDb.setAccess(accessManager.user.name, key, isChecked);
			}
		}
	}
}

/*
 * Sets up the commercial outstanding-balance settings screen. The list entries and values come
 * from a string array, and the summary shows the entry matching the stored value.
 * EncoursListSummaryListener updates the summary on change, and two optional preferences get click
 * listeners. Up is handled by calling onBackPressed.
 */
package fr.fendato.android.nd2;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import fr.fendato.android.nd2.R;

import unnamed.ActionClickListener;
import unnamed.AppCompatPreferenceActivity;
import unnamed.SessionManager;
import unnamed.CriteriaPreferenceClickListener;
import unnamed.EncoursListSummaryListener;

public class Act_Preferences_EncoursCommercial extends AppCompatPreferenceActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		setTheme(SessionManager.getInstance(this).themeResId);

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_encours_commercial);

		String prefValue = this.getResources().getString(R.string.pref_dcytd_encours_defaultvalue);

		SessionManager session = SessionManager.getInstance(this);

		ListPreference listPreference = (ListPreference) findPreference(this.getString(R.string.pref_dcytd_encours_key));
		listPreference.setDefaultValue(prefValue);

		// The fallback is the key string itself. When nothing is stored, it normally matches no
		// entry value, so index stays 0 below.
		String sOldBAPath = PreferenceManager.getDefaultSharedPreferences(this).getString(this.getString(R.string.pref_dcytd_encours_key), this.getString(R.string.pref_dcytd_encours_key));

		String sBonAchat = session.settings.bonAchat;
		String[] listeEntrees;
		String[] listeEntreesValues;


		// Les entrées proposées dépendent de la présence d'un bon d'achat
		if (sBonAchat == null || "".equals(sBonAchat)) {
			listeEntrees = this.getResources().getStringArray(R.array.prefs_encours_values);
			listeEntreesValues = this.getResources().getStringArray(R.array.prefs_encours_values);
		} else {
			listeEntrees = this.getResources().getStringArray(R.array.prefs_encours_values);
			listeEntreesValues = this.getResources().getStringArray(R.array.prefs_encours_values);
		}

		// On ajoute les entrées dans la préférence
		listPreference.setEntries(listeEntrees);
		// Replaces the entries and values declared in the XML.
		listPreference.setEntryValues(listeEntreesValues);

		int index = 0;

		// Scans every value and keeps the last match; with no match, index stays 0.
		for (int i = 0; i < listeEntreesValues.length; i++) {
			if (sOldBAPath.equals(listeEntreesValues[i])) {
				index = i;
			}
		}

		// Labels and values come from the same array, so the summary shows the stored value
		// itself. Example: stored value equal to entry 2 gives "<desc> ( <current>entry 2 )".
		listPreference.setSummary(getString(R.string.pref_dcytd_encours_desc) + " ( " + getString(R.string.pref_dcytd_actuel) + listeEntrees[index] + " )");

		// Copies are passed so the listener can map a newly chosen value to its label.
		final String[] listeEntreesValuesFinal = listeEntreesValues.clone();
		final String[] listeEntreesFinal = listeEntrees.clone();

		listPreference.setOnPreferenceChangeListener(new EncoursListSummaryListener(this, listeEntreesValuesFinal, listeEntreesFinal));

		// On ajoute les actions des boutons.
		Preference prefShow = findPreference(getString(R.string.pref_dcytd_encours_picture_key));

		if (prefShow != null) {
			// Both action preferences are optional and get click listeners only when present.
			prefShow.setOnPreferenceClickListener(new CriteriaPreferenceClickListener(this));
		}
		Preference prefShowActif = findPreference(getString(R.string.pref_dcytd_encours_picture_actions_actif_key));

		if (prefShowActif != null) {
			prefShowActif.setOnPreferenceClickListener(new ActionClickListener(this, 0));
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {

			// Up is routed through the default back handling; returning true marks the item as
			// handled.
			onBackPressed();

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}

/*
 * Builds the delivery settings screen. It fills the zone-type list with two fixed choices followed
 * by the function codes from CORFUNCTION, sorted by code. It then shows or hides the two
 * zone-related preferences according to a stored display flag. DeliveryPreferenceToggle handles
 * later changes to that flag.
 */
package fr.fendato.android.nd2;

import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.util.ArrayList;

import unnamed.AppCompatPreferenceActivity;
import unnamed.DatabaseProvider;
import unnamed.DeliveryPreferenceToggle;
import unnamed.SessionManager;

public class Act_Preferences_Delivery extends AppCompatPreferenceActivity {
	/**
	 * Parallel lists: index i holds the stored value and label i. Indexes 0 and 1 are Tous and
	 * Aucun, followed by the database rows.
	 */
	public final ArrayList<String> aValTypesPreses = new ArrayList<>();
	public final ArrayList<String> aLblTypesPreses = new ArrayList<>();

	public PreferenceScreen prefScreen;
	@Override
	public final void onCreate(Bundle savedInstanceState) {

		setTheme(SessionManager.getInstance(this).themeResId);

		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences_delivery);

		prefScreen = getPreferenceScreen();

		//region Récupération des codes de fonction
		try (Cursor cursor = DatabaseProvider.getDatabase(this)
				.rawQuery(
						"SELECT PARCODEPARAM , PARDESIGNATION FROM CORFUNCTION ORDER BY PARCODEPARAM ",
						null)) {

			// The fixed choices use the enum name as both stored value and label.
			aValTypesPreses.add(Selection.Tous.toString());
			aLblTypesPreses.add(Selection.Tous.toString());

			aValTypesPreses.add(Selection.Aucun.toString());
			aLblTypesPreses.add(Selection.Aucun.toString());

			// moveToFirst returns false on an empty result, so only the two fixed choices remain.
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {

					String sCode = cursor.getString(cursor
							.getColumnIndex("PARCODEPARAM"));
					String sLabel = cursor.getString(cursor
							.getColumnIndex("PARDESIGNATION"));
					aValTypesPreses.add(sCode);
					// Example: a row ("F1", "Quai") gives value F1 and label "(F1) Quai".
					aLblTypesPreses.add("(" + sCode + ") " + sLabel);
					cursor.moveToNext();
				}
			}
		} catch (Exception exc) {
			// Erreur de lecture ignorée : la liste garde les valeurs déjà ajoutées
		}
		//endregion

		ListPreference prefTypeZones = (ListPreference) prefScreen
				.findPreference(getString(R.string.prefTypeZoneReunionKeyName));

		// on ajoute les codes dans la préférence
		final CharSequence[] charSeqCodesTypesPreses = aValTypesPreses
				.toArray(new CharSequence[aValTypesPreses.size()]);
		final CharSequence[] charSeqLabelTypesPreses = aLblTypesPreses
				.toArray(new CharSequence[aLblTypesPreses.size()]);
		// Values and labels come from parallel lists, so positions match.
		prefTypeZones.setEntryValues(charSeqCodesTypesPreses);
		prefTypeZones.setEntries(charSeqLabelTypesPreses);

		prefTypeZones.setDefaultValue(Selection.Tous.toString());

		Preference prefTypeZoneReunion = findPreference(getString(2132020415));
		Preference prefSelectTypeZone = findPreference(getString(R.string.prefTypeZoneReunionKeyName));
		Resources resources = getResources();
		Preference prefAffichageTypeZoneReunion = (CheckBoxPreference)findPreference(resources.getString(R.string.prefAffichageTypeZoneReunionKeyName));

		// The display flag defaults to true, so both zone preferences are shown when it has never
		// been saved.
		boolean bIncidentDelivery = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(resources.getString(R.string.prefAffichageTypeZoneReunionKeyName), true);
		if(bIncidentDelivery) {
			prefScreen.addPreference(prefTypeZoneReunion);
			prefScreen.addPreference(prefSelectTypeZone);
		} else {
			prefScreen.removePreference(prefTypeZoneReunion);
			prefScreen.removePreference(prefSelectTypeZone);
		}

		// The toggle receives both zone preferences so it can add or remove them when the checkbox
		// changes.
		prefAffichageTypeZoneReunion.setOnPreferenceChangeListener(new DeliveryPreferenceToggle( this, prefTypeZoneReunion, prefSelectTypeZone));
	}

	//region Enumérations
	public enum Selection {
		/**
		 * The names serve as the stored values and labels for the two fixed entries at the start
		 * of the list.
		 */
		Tous,
		Aucun
	}
	//endregion


}

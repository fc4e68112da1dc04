/*
 * Builds the settings screen from the as_settings XML and wires every preference in it. onCreate
 * inflates the hierarchy, caches often-used preferences in public fields, and decides which
 * preferences and whole categories stay visible. Those decisions come from stored values, from the
 * module-access flags, and from the terminal mode held in the SessionManager singleton. Most
 * preferences get a listener object built with this activity, and the public show/hide helpers
 * re-add or remove preferences from their categories. The activity feeds its own LifecycleRegistry
 * from onCreate, onResume, onPause and onDestroy so it can serve as a LifecycleOwner. onResume
 * also refreshes the label choice list.
 */
package fr.fendato.android.nd2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.MenuItem;

import fr.fendato.android.dialogs.CustomDialogSetAlarmPreference;
import fr.fendato.android.etiquette.Etiquette;
import fr.fendato.android.services.AlarmBackupData;
import fr.fendato.android.services.AlarmImportData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.PreferenceClickHandler;
import unnamed.ButtonClickListener;
import unnamed.FilterClickListener;
import unnamed.GardenType;
import unnamed.PrefsWrapper;
import unnamed.BackupCallback;
import unnamed.ResetClickListener;
import unnamed.TpeMode;
import androidx.core.content.ContextCompat;
import unnamed.SessionManager;
import unnamed.ImportClickListener;
import unnamed.StringUtils2;
import unnamed.AppCompatPreferenceActivity;
import unnamed.PreferenceClickListener;
import unnamed.PermissionStatus;
import androidx.lifecycle.LifecycleOwner;
import unnamed.CategoryToggleListener;
import unnamed.EtiquetteDialogListener;
import unnamed.NameChangeListener;
import unnamed.DeviceInfoClickListener;
import unnamed.NamedFlag;
import unnamed.ImpressionType;
import unnamed.SecondaryToggleListener;
import unnamed.OptionClickListener2;
import androidx.appcompat.app.ActionBar;
import unnamed.PageFormat;
import unnamed.ClickListener2;
import unnamed.SettingsObserver;
import unnamed.DeviceClickListener;
import unnamed.ServiceClickListener;
import unnamed.AlarmChangeCallback;
import unnamed.HortiClickListener;
import unnamed.DiagnosticsClickListener;
import unnamed.LockManager;
import unnamed.ListPrefChangeListener;
import unnamed.ConnectionState;
import unnamed.ModeChangeListener;
import unnamed.DeviceNameChangeListener;
import unnamed.PreferenceClickListener2;
import unnamed.TpeStatusCallback;
import unnamed.PrinterModel;
import unnamed.PreferenceChangeHandler;
import unnamed.FirstChangeListener;
import unnamed.ValueChangeListener;
import unnamed.StringUtils3;
import unnamed.TypeChangeListener;
import androidx.lifecycle.Lifecycle;

/**
 * Preference activity that is also its own LifecycleOwner, backed by a manually driven registry
 * instead of a framework-managed one.
 */
public class Act_Parameters extends AppCompatPreferenceActivity implements LifecycleOwner
{
	/**
	 * Order-state checkbox in the main category. setCheckVisible unchecks it before removing it,
	 * so a hidden toggle always ends up stored as false.
	 */
	public android.preference.CheckBoxPreference toggleStatePref;
	public PreferenceCategory mainCategory, settingsCategory, deliveryCategory;
	public PreferenceScreen screen;
	public EditTextPreference textEntryPref, nameEntryPref, aliasEntryPref;
	public ListPreference typePref, printerModePref, qualityPref, languagePref, modePref;
	public Preference titlePref, directPref, directOptionPref, servicePref, deviceNamePref;
	public ProgressDialog progressDialog;
	public ListPreference alarmListPref;
	public Preference alarmSoundPref, alarmVibratePref, alarmSnoozePref, alarmRepeatPref, alarmLightPref, alarmTestPref;
	public PreferenceCategory alarmCategory;
	/**
	 * Alias for RESULT_CANCELED, exposed as a constant.
	 */
	public static final int defaultCode = android.app.Activity.RESULT_CANCELED;
	public AlarmImportData alarmImporter;
	public AlarmBackupData alarmBackup;
	/**
	 * Wrapper whose secondary member is cast to SharedPreferences wherever onCreate reads the
	 * terminal, alarm, async and import/export values.
	 */
	public PrefsWrapper prefStore;
	public Resources resources;
	/**
	 * Session singleton, assigned first thing in onCreate because the theme, the module-access
	 * checks and the terminal state are all read from it.
	 */
	public SessionManager appState;
	public PreferenceCategory tpeCategory;
	public Preference tpeFirstPref, tpeSecondPref, tpeThirdPref, tpeStatusPref;
	public LockManager lockManager;
	/**
	 * Both preferences are disabled whenever the lock manager reports pending exports.
	 */
	public Preference lockedPref, lockedSecondaryPref;


	/**
	 * Skips a null category and any null entries, so callers can pass lookups that may have
	 * returned null.
	 */
	public static void addPreferencesTo(PreferenceCategory category, Preference... preferences)
	{
		if (category != null)
			for (Preference p: preferences)
				if (p != null)
					category.addPreference(p);
	}

	/**
	 * Null-tolerant counterpart of addPreferencesTo. onCreate uses it for the alarm list and the
	 * TPE preferences, which may be absent from the hierarchy.
	 */
	public static void removePreferencesFrom(PreferenceCategory category, Preference... preferences)
	{
		if (category != null)
			for (Preference p: preferences)
				if (p != null)
					category.removePreference(p);
	}

	/**
	 * Adds or removes a whole group with one flag. Only the category is null-checked, so each
	 * preference passed in goes straight to addPreference or removePreference.
	 */
	public static void setPreferencesShown(boolean shown, PreferenceCategory category, Preference... preferences)
	{
		if (category != null)
			for (Preference p: preferences)
			{
				if (shown) category.addPreference(p);
				else category.removePreference(p);
			}
	}

	/**
	 * Selects one of three layouts by comparing entry with string resources. Order number shows
	 * only the alias field, name shows the name field plus the title, and title shows only the
	 * title. Any other value leaves the category untouched. entry must be non-null because equals
	 * is called on it.
	 */
	public final void applyEntryVisibility(String entry)
	{
		if (entry.equals(getString(R.string.pref_entries_numorder)))
		{
			mainCategory.removePreference(nameEntryPref);
			mainCategory.removePreference(titlePref);
			mainCategory.addPreference(aliasEntryPref);
		}
		else
		{
			if (entry.equals(getString(R.string.pref_entries_name)))
			{
				mainCategory.removePreference(aliasEntryPref);
				mainCategory.addPreference(nameEntryPref);
				mainCategory.addPreference(titlePref);
				// Title and summary are both built by substituting the same resource string into
				// two format resources. The title branch below does the same with a different
				// string.
				titlePref.setTitle(String.format(
						getString(R.string.pref_title_format),
						getString(2132018281)));
				titlePref.setSummary(String.format(
						getString(2132021362),
						getString(2132018281)));

			}
			else if (entry.equals(getString(R.string.pref_entries_title)))
			{
				mainCategory.removePreference(aliasEntryPref);
				mainCategory.removePreference(nameEntryPref);
				mainCategory.addPreference(titlePref);
				titlePref.setTitle(String.format(
						getString(R.string.pref_title_format),
						getString(2132022175)));
				titlePref.setSummary(String.format(
						getString(2132021362),
						getString(2132022175)));
			}
		}
	}

	/**
	 * Rebuilds the label list from the loaded label models. It does nothing when that list
	 * preference is not currently reachable from the screen, for example after its category
	 * removed it.
	 */
	public final void fillEtiquetteEntries()
	{
		ListPreference lp = (ListPreference) findPreference(getString(R.string.key_actual_tag));
		if (lp != null)
		{
			// Labels and values are filled in parallel. With two labels whose ids are 4 and 9, the
			// result is entries {nameA, nameB, extra} and values {"4", "9", ask value}.
			List<Etiquette> etiquetteList = StringUtils3
					.loadEtiquetteModels(this).getEtiquettes();
			String[] entries = new String[etiquetteList.size()];
			for (int i = 0; i < etiquetteList.size(); i++)
				entries[i] = etiquetteList.get(i).getName();

			// The array is grown by one so the extra choice lands at index size(), after all the
			// real labels.
			entries = Arrays.copyOf(entries, entries.length + 1);
			entries[etiquetteList.size()] = "Toujour demander";
			String[] entryValues = new String[etiquetteList.size() + 1];
			for (int i = 0; i < etiquetteList.size(); i++)
				entryValues[i] = String.valueOf(etiquetteList.get(i).getId());

			// The extra choice's value comes from a resource while its label is a fixed literal,
			// so listeners compare against the resource value.
			entryValues[etiquetteList.size()] = getString(R.string.pref_entry_value_ask_etiquette);

			lp.setEntries(entries);
			lp.setEntryValues(entryValues);
		}
	}

	/**
	 * Decides from the session's preferredFormat rather than from printerModePref's stored value.
	 * The two direct-print preferences are shown only for DIRECT and hidden for every other
	 * format.
	 */
	public final void updateDirectOptions()
	{
		ImpressionType printFormat = SessionManager
				.getInstance(this).preferredFormat;
		if (printFormat == ImpressionType.DIRECT)
		{
			deliveryCategory.addPreference(directPref);
			deliveryCategory.addPreference(directOptionPref);
		}
		else
		{
			deliveryCategory.removePreference(directPref);
			deliveryCategory.removePreference(directOptionPref);
		}
	}

	/**
	 * Hides a TPE shortcut preference when it cannot be used, then gives it a click listener that
	 * carries its title resource. With mode None the shortcut is removed, along with the
	 * Bluetooth-on button if that button is enabled. Each key is then gated on its own access flag
	 * plus a non-empty code. For example, pmu with access granted but an empty pmuCode is removed.
	 */
	public final void configurePreference(int keyResId, int titleResId)
	{
		PreferenceGroup bluetoothCategory = (PreferenceCategory) findPreference(getString(R.string.key_tpe_parameters));
		Preference btnOn = findPreference(getString(R.string.key_tpe_bt_on));
		Preference pref = findPreference(getString(keyResId));
		// Only the None case acts. Its fall-through into default just breaks.
		switch (SessionManager.getInstance(this).terminalMode)
		{
			case None:
				if (btnOn != null && btnOn.isEnabled()) bluetoothCategory.removePreference(btnOn);
				bluetoothCategory.removePreference(pref);
			default:
				break;
		}
		if (keyResId == R.string.key_blue_st)
		{
			PermissionStatus customerAccess = this.appState.moduleAccess.customerAccess;
			boolean shouldShow = customerAccess.enabled
					&& !StringUtils2.isEmpty(customerAccess.code);
			if (!shouldShow) bluetoothCategory.removePreference(pref);
		}
		else
		{
			if (keyResId == R.string.key_blue_st_pmu)
			{
				boolean shouldShow = appState.moduleAccess.pmuAccess.granted
						&& !StringUtils2.isEmpty(appState.settings.pmuCode);
				if (!shouldShow) bluetoothCategory.removePreference(pref);
			}
			else
			{
				if (keyResId == R.string.key_blue_st_sab)
				{
					boolean shouldShow = appState.moduleAccess.sabAccess.granted
							&& !StringUtils2.isEmpty(appState.sabCode);
					if (!shouldShow) bluetoothCategory.removePreference(pref);
				}
			}
		}
		// The listener is attached whenever the lookup succeeded, even if the preference was just
		// removed, so it keeps working if re-added later.
		if (pref != null) pref
				.setOnPreferenceClickListener(new FilterClickListener(this, keyResId, titleResId));
	}

	/**
	 * Hides the print-service entry for format NONE. Otherwise it shows the entry and installs a
	 * new click listener on every call.
	 */
	public final void updateServiceOption()
	{
		if (SessionManager.getInstance(this).preferredFormat == ImpressionType.NONE) deliveryCategory.removePreference(servicePref);
		else
		{
			deliveryCategory.addPreference(servicePref);
			servicePref.setOnPreferenceClickListener(new ServiceClickListener(this));
		}
	}

	/**
	 * Created with this activity as owner. Only ON_CREATE, ON_RESUME, ON_PAUSE and ON_DESTROY are
	 * ever sent to it, from the matching callbacks.
	 */
	public final androidx.lifecycle.LifecycleRegistry lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);

	@Override
	public final Lifecycle getLifecycle() {
		return lifecycleRegistry;
	}

	/**
	 * Showing simply re-adds the checkbox. Hiding first clears the check, so the persisted value
	 * cannot stay true while the option is invisible.
	 */
	public final void setCheckVisible(boolean visible)
	{
		if (toggleStatePref != null)
			if (visible)
				mainCategory.addPreference(toggleStatePref);
			else
			{
				toggleStatePref.setChecked(false);
				mainCategory.removePreference(toggleStatePref);
			}
	}

	private HashMap<String, String> names = new HashMap<>();

	/**
	 * The superclass runs first. Only request 6001 gets extra handling here.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Vérification si l'utilisateur a autorisé l'accès à la superposition ou non
		if (requestCode == 6001)
		{
			// Only a refusal produces feedback, as a toast. A grant needs no action.
			if (!Settings.canDrawOverlays(getApplicationContext()))
			{
				StringUtils2.showToast(getApplicationContext(), getString(2132020163));
			}
		}
	}

	/**
	 * Observer handed to appState.readBarcode in onCreate.
	 */
	public final SettingsObserver stateListener = new SettingsObserver(this);

	/**
	 * Shows the barcode reader's state as the icon of languagePref. With no reader held, the icon
	 * becomes a drawable with no bitmap, which blanks it. Otherwise the on or off icon follows
	 * reader.isConnected().
	 */
	public final void updateIcon()
	{
		ConnectionState currentDevice = appState.barcodeReaderHolder;

		if (currentDevice == null)
			languagePref.setIcon(new BitmapDrawable(getResources(), (Bitmap)null));
		else
			languagePref.setIcon(
					ContextCompat.getDrawable(
							getApplicationContext(),
							currentDevice.reader.isConnected() ? R.drawable.mode_terminal_on_24 : R.drawable.mode_terminal_off_24));
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		// The session must be loaded and the theme set before super.onCreate, so that the theme
		// applies to the views created afterwards.
		appState = SessionManager.getInstance(this);
		setTheme(appState.themeResId);

		super.onCreate(savedInstanceState);
		lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

		ActionBar supportActionBar = getDelegate().getSupportActionBar();
		if (supportActionBar != null) supportActionBar.setDisplayHomeAsUpEnabled(true);

		// Inflation must come before every findPreference below. Each lookup and cast depends on
		// the keys defined in as_settings.
		addPreferencesFromResource(R.xml.as_settings);
		prefStore = new PrefsWrapper(this);
		resources = getResources();
		lockManager = new LockManager(this);
		screen = (PreferenceScreen) findPreference(getString(R.string.pref_screen_activity_parameters));
		mainCategory = (PreferenceCategory) findPreference(getString(R.string.category_main));
		settingsCategory = (PreferenceCategory) findPreference(getString(R.string.category_settings));
		deliveryCategory = (PreferenceCategory) findPreference(getString(R.string.category_delivery));
		toggleStatePref = (CheckBoxPreference) mainCategory.findPreference(getString(R.string.key_toggle_order_state));
		printerModePref = (ListPreference) findPreference(getString(R.string.key_print_mode));
		qualityPref = (ListPreference) findPreference(getString(R.string.key_print_quality));
		directPref = findPreference(getString(R.string.key_print_direct_builtin));
		directOptionPref = findPreference(getString(R.string.key_direct_print_option));
		servicePref = findPreference(getString(R.string.key_print_service));
		nameEntryPref = (EditTextPreference) findPreference(getString(R.string.key_name));
		aliasEntryPref = (EditTextPreference) findPreference(getString(R.string.key_alias));
		titlePref = findPreference(getString(R.string.key_title));
		deviceNamePref = findPreference(getString(R.string.key_terminal_name));
		languagePref = (ListPreference) findPreference(getString(R.string.key_app_language));
		modePref = (ListPreference) findPreference(getString(R.string.key_terminal_mode));

		// When the set is non-empty, both locked preferences are disabled. Their summary shows the
		// current value in brackets followed by the set's first element, for example "[v]
		// Modification non autorisée (x)". An empty set clears the summary.
		Set<?> lockedSettings = lockManager.collectPendingExports(true);
		lockedPref = findPreference(getString(R.string.key_syncData));
		lockedPref.setEnabled(lockedSettings.isEmpty());
		lockedPref.setSummary(!lockedSettings.isEmpty() ?
				"[" + StringUtils3.getSyncSetting(this) + "]" +
						" Modification non autorisée (" + lockedSettings.toArray()[0] + ")" :
				null);
		lockedSecondaryPref = findPreference(getString(R.string.default_snooze_length));
		lockedSecondaryPref.setEnabled(lockedSettings.isEmpty());
		// The displayed value is read from the default shared preferences under the same key, and
		// is an empty string when nothing is stored.
		lockedSecondaryPref.setSummary(!lockedSettings.isEmpty() ?
				"[" + PreferenceManager
						.getDefaultSharedPreferences(this).getString(getString(R.string.default_snooze_length), "") +
						"]" + " Modification non autorisée (" + lockedSettings.toArray()[0] + ")" :
				null);

		// SETTINGS ALARM

		alarmCategory = (PreferenceCategory) findPreference(resources.getString(R.string.key_alarm_category));
		alarmSoundPref = findPreference(resources.getString(R.string.key_alarm_sound));
		alarmVibratePref = findPreference(resources.getString(R.string.key_alarm_vibrate));
		alarmRepeatPref = findPreference(resources.getString(R.string.key_alarm_repeat));
		alarmSnoozePref = findPreference(resources.getString(R.string.key_alarm_snooze));
		alarmLightPref = findPreference(resources.getString(R.string.key_alarm_light));
		alarmTestPref = findPreference(resources.getString(R.string.key_alarm_test));
		alarmListPref = (ListPreference) findPreference(resources.getString(R.string.key_alarm_list));

		CheckBoxPreference alarmSwitchPref = (CheckBoxPreference) findPreference(resources.getString(R.string.key_alarm_period_checkbox));
		SharedPreferences alarmSharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Visibility comes from the stored boolean, false when absent, rather than from the
		// widget. ModeChangeListener handles later toggles.
		boolean switchEnabled = alarmSharedPref.getBoolean(resources.getString(R.string.key_alarm_period_checkbox), false);

		if (switchEnabled)
		{
			alarmCategory.addPreference(alarmSoundPref);
			alarmCategory.addPreference(alarmVibratePref);
			alarmCategory.addPreference(alarmRepeatPref);
			alarmCategory.addPreference(alarmSnoozePref);
			alarmCategory.addPreference(alarmLightPref);
			alarmCategory.addPreference(alarmTestPref);
		}
		else
		{
			alarmCategory.removePreference(alarmSoundPref);
			alarmCategory.removePreference(alarmVibratePref);
			alarmCategory.removePreference(alarmRepeatPref);
			alarmCategory.removePreference(alarmSnoozePref);
			alarmCategory.removePreference(alarmLightPref);
			alarmCategory.removePreference(alarmTestPref);
		}

		alarmSwitchPref.setOnPreferenceChangeListener(new ModeChangeListener(this, 0));
		PreferenceCategory category = (PreferenceCategory) findPreference(
				getString(R.string.key_import_table_parent));

		// The alarm category list exists only when customer access is granted and categories are
		// enabled. Each category id 3 named Bar gives the label "3 - Bar" and the value "3". A
		// final automatic entry with the default value is appended. Otherwise the list is removed
		// from its parent category.
		if (appState.moduleAccess.customerAccess.granted && this.appState.moduleAccess.categoriesEnabled)
		{
			List<CharSequence> alarmMonEntries = new ArrayList<>();
			List<CharSequence> alarmSystemEntries = new ArrayList<>();
			for (Integer categoryId : appState.categories.keySet())
			{
				String categoryName = categoryId.toString();
				alarmMonEntries.add(categoryId + " - " + appState.categories.get(categoryId));
				alarmSystemEntries.add(categoryName);
			}
			alarmMonEntries.add(getString(R.string.automatic));
			alarmSystemEntries.add(getString(R.string.default_alarm_category));
			alarmListPref.setEntries(alarmMonEntries.toArray(new CharSequence[0]));
			alarmListPref.setEntryValues(alarmSystemEntries.toArray(new CharSequence[0]));
		}
		else removePreferencesFrom(category, alarmListPref);

		alarmImporter = new AlarmImportData();

		CustomDialogSetAlarmPreference cdsap = (CustomDialogSetAlarmPreference)
				findPreference(getString(R.string.key_alarm_import_table));

		// The import dialog is restored from the secondary preferences. Missing durations come
		// back as -1 and a missing id list as an empty string.
		String lastRingtone = ((SharedPreferences) prefStore.secondary)
				.getString(getString(R.string.pref_AlarmImportData_Ids), "");
		int vibrationPeriod = ((SharedPreferences) prefStore.secondary)
				.getInt(getString(R.string.key_vibration_duration), -1);
		int ringDuration = ((SharedPreferences) prefStore.secondary)
				.getInt(getString(R.string.key_ringtone_duration), -1);
		// The same dialog preference class serves both directions. alarmEnabled tells
		// import (true) from export (false) in the status line.
		cdsap.alarmEnabled = true;
		cdsap.applyAlarm(lastRingtone, vibrationPeriod, ringDuration, false);
		cdsap.defaultSummary = getString(R.string.set_import);
		cdsap.alarmListener = new AlarmChangeCallback(this, 2);

		alarmBackup = new AlarmBackupData();

		CustomDialogSetAlarmPreference cdsap2 = (CustomDialogSetAlarmPreference)
				findPreference(getString(R.string.key_alarm_export_service_notifs));

		// Export counterpart of the import setup, reading its own set of keys and reporting
		// through a BackupCallback.
		String lastSound = ((SharedPreferences) prefStore.secondary)
				.getString(getString(R.string.pref_AlarmBackupData_Ids), "");
		int vibrationPeriodExport = ((SharedPreferences) prefStore.secondary)
				.getInt(getString(R.string.key_alarm_period), -1);
		int ringDurationExport = ((SharedPreferences) prefStore.secondary)
				.getInt(getString(2132017579), -1);
		cdsap2.alarmEnabled = false;
		cdsap2.applyAlarm(lastSound, vibrationPeriodExport, ringDurationExport, false);
		cdsap2.defaultSummary = getString(R.string.set_export);
		cdsap2.alarmListener = new BackupCallback(this);

		textEntryPref = (EditTextPreference) mainCategory.findPreference(getString(R.string.key_show_ask));

		typePref = (ListPreference) mainCategory.findPreference(getString(R.string.key_printer_ask));
		// Labels and names come from PrinterModel as two parallel arrays, so position i of each
		// must describe the same model.
		typePref.setEntries(PrinterModel.getLabels());
		typePref.setEntryValues(PrinterModel.getNames());

		textEntryPref.setOnPreferenceChangeListener(new NameChangeListener(this));

		ListPreference entryPref = (ListPreference) findPreference(getString(R.string.key_entries));
		// The stored entry value sets the initial layout here. ValueChangeListener takes over for
		// later changes.
		String entry = entryPref.getValue();

		applyEntryVisibility(entry);
		entryPref.setOnPreferenceChangeListener(new ValueChangeListener(this));

		PreferenceCategory etiquetteCategory = (PreferenceCategory) findPreference(
				getString(R.string.key_etiquette_category));

		CheckBoxPreference toggleTagOption = (CheckBoxPreference) findPreference(
				getString(R.string.key_toggle_tag));

		Preference autoTagPref = findPreference(
				getString(R.string.key_auto_tag));

		Preference currentTagPref = findPreference(getString(R.string.key_tag_print_default));

		Preference tagOptionPref = findPreference(getString(2132020668));

		ListPreference actualTagPref = (ListPreference) findPreference(getString(R.string.key_actual_tag));

		ListPreference actualTagPref2 = (ListPreference) findPreference(getString(2132020667));

		if (currentTagPref != null)
		{
			currentTagPref.setOnPreferenceClickListener(new PreferenceClickListener(this, 0));
		}

		if (actualTagPref2 != null)
		{
			actualTagPref2.setEntries(PrinterModel.getLabels());

			actualTagPref2.setEntryValues(PrinterModel.getNames());
		}


		// The five label preferences are toggled as one group, and only when both the toggle and
		// the label list exist. The list is filled only when shown, because fillEtiquetteEntries
		// cannot find it once it is removed.
		if (toggleTagOption != null && actualTagPref != null)
		{
			Preference[] tagPreferences = new Preference[]{autoTagPref, tagOptionPref, actualTagPref2, actualTagPref, currentTagPref};

			boolean shownTag = toggleTagOption.isChecked();

			Act_Parameters.setPreferencesShown(shownTag, etiquetteCategory, tagPreferences);
			if (shownTag)
			{
				fillEtiquetteEntries();
			}

			toggleTagOption.setOnPreferenceChangeListener(new CategoryToggleListener(this,
					etiquetteCategory, tagPreferences));
		}

		if (autoTagPref != null)
		{
			autoTagPref.setOnPreferenceClickListener(new EtiquetteDialogListener(this));
		}

		if (tagOptionPref != null)
		{
			tagOptionPref.setOnPreferenceClickListener(new DeviceInfoClickListener(this));
		}

		// Listener variant 1 is for the title, while variant 0 of the same class serves the
		// Bluetooth-on button in the TPE section.
		titlePref.setOnPreferenceClickListener(new PreferenceClickHandler(this, 1));

		Preference deviceNamePref = findPreference(getString(R.string.key_terminal_name));
		Preference recoveryPref = findPreference(getString(R.string.key_recovery_status));

		recoveryPref.setOnPreferenceClickListener(new ImportClickListener(this, 0));

		// The stored mode is looked up among modePref's values, and its label is taken from
		// terminal_mode_list at the same index, so the two must stay aligned and the value must be
		// one of them. Index 1 with a name "T2" gives the summary "label : T2".
		String currentMode = ((SharedPreferences) prefStore.secondary).getString(getString(R.string.key_terminal_mode), null);
		String terminalName = ((SharedPreferences) prefStore.secondary).getString("PREF_DEVICE_NAME", "");

		if (currentMode != null)
		{
			int checked = modePref.findIndexOfValue(currentMode);

			String[] modes = getResources().getStringArray(R.array.terminal_mode_list);

			if (checked == 1 && !terminalName.isEmpty())
			{
				modePref.setSummary(modes[checked] + " : " + terminalName);
			}
			else
			{
				modePref.setSummary(modes[checked]);
			}

			// The terminal-name entry survives only in collection mode. The recovery entry
			// survives only in service mode, where the order-state toggle is also hidden and
			// unchecked.
			if (!getString(R.string.entry_termial_collection).equals(modes[checked]))
			{
				settingsCategory.removePreference(deviceNamePref);
			}

			if (!getString(R.string.entry_terminal_svc).equals(modes[checked]))
			{
				settingsCategory.removePreference(recoveryPref);
			}
			else setCheckVisible(false);
		}
		else
		{
			// With no stored mode, handset mode is written as the value, and both mode-specific
			// preferences are hidden.
			modePref.setValue(getString(R.string.entry_handset_mode));
			modePref.setSummary(getString(R.string.entry_handset));
			settingsCategory.removePreference(deviceNamePref);
			settingsCategory.removePreference(recoveryPref);
		}

		modePref.setOnPreferenceChangeListener
				(new DeviceNameChangeListener(this, recoveryPref, terminalName, deviceNamePref));

		// This uses the field, which was looked up with the same key as the local variable above,
		// so both refer to the same preference.
		if (!terminalName.isEmpty())
			this.deviceNamePref.setSummary(String.format(resources.getString(R.string.term_name), terminalName));

		this.deviceNamePref.setOnPreferenceClickListener(new PreferenceClickListener2(this));

		Preference resetPref = findPreference(getString(R.string.key_reset_all_data));
		resetPref.setOnPreferenceClickListener(new ResetClickListener(this));

		Preference secondaryFulfillmentPref = findPreference(getString(R.string.key_second_fullfil));
		Preference secondaryPref = (CheckBoxPreference) findPreference
				(resources.getString(R.string.key_second_answering_machine));

		Preference secondaryNumberPref = findPreference(
				resources.getString(R.string.key_secondary_phone_number));

		Preference[] secondaryPrefs = new Preference[]{secondaryFulfillmentPref, secondaryNumberPref};

		boolean secondarySwitchState = PreferenceManager.getDefaultSharedPreferences(this).getBoolean
				(resources.getString(R.string.key_second_answering_machine), false);

		// The two secondary-line preferences follow the stored switch value, false when absent.
		// SecondaryToggleListener handles later toggles.
		Act_Parameters.setPreferencesShown(secondarySwitchState, mainCategory, secondaryPrefs);

		secondaryPref.setOnPreferenceChangeListener(new SecondaryToggleListener(this, secondaryFulfillmentPref, secondaryNumberPref));

		secondaryNumberPref.setOnPreferenceClickListener(new ClickListener2(this, 0));
		secondaryFulfillmentPref.setOnPreferenceClickListener(new DeviceClickListener(this, 0));



		Preference pref_parameters_blue_croisiere = findPreference(getString(R.string.key_lib_imp_sond));
		pref_parameters_blue_croisiere.setOnPreferenceClickListener(new ClickListener2(this, 1));

		EditTextPreference maxAlarmPref = (EditTextPreference) findPreference(getString(R.string.key_max_alarms));

		String maxAlarmAsked = ((SharedPreferences) prefStore.secondary).getString(
				getString(R.string.key_max_alarms_values), "");

		String maxAlarm = ((SharedPreferences) prefStore.secondary).getString(
				getString(R.string.key_max_alarms), "");

		// Only when no maximum is stored is the value from the companion key copied in as both
		// default and current text.
		if ("".equals(maxAlarm))
		{
			maxAlarmPref.setDefaultValue(maxAlarmAsked);
			maxAlarmPref.setText(maxAlarmAsked);
		}

		ListPreference asyncPref = (ListPreference) findPreference(this.getString(R.string.key_async));

		boolean useFirstAsyncMode = ((SharedPreferences) prefStore.secondary).getBoolean(getString
				(2132020444), false);

		boolean saved_noetiquettes = ((SharedPreferences) prefStore.secondary).getBoolean(getString
				(R.string.key_no_etiquettes), false);

		String prefCurrentAsyncMode = ((SharedPreferences) prefStore.secondary).getString(getString
				(R.string.key_async), "");

		// A default is chosen only when nothing is stored. The first flag takes priority, then the
		// no-labels flag, and the normal mode applies otherwise.
		if ("".equals(prefCurrentAsyncMode))
		{
			if (useFirstAsyncMode)
			{
				asyncPref.setDefaultValue(2132020574);
				asyncPref.setValue(getString(2132020574));
			}
			else if (saved_noetiquettes)
			{
				asyncPref.setDefaultValue(R.string.entryvalue_async_noetiquettes);
				asyncPref.setValue(getString(R.string.entryvalue_async_noetiquettes));
			}
			else
			{
				asyncPref.setDefaultValue(R.string.entryvalue_async_normal);
				asyncPref.setValue(getString(R.string.entryvalue_async_normal));
			}
		}

		List<String> asyncNames = Arrays.asList(resources.getStringArray(R.array.async_names));

		List<String> dsImpacts = Arrays.asList(resources.getStringArray(R.array.async_impacts));

		// The stored barcode reader is looked up in async_impacts, and its label comes from async_names
		// at the same index. Both arrays must stay aligned. -1 leaves the summary unchanged.
		int indexSelected = dsImpacts.indexOf(((SharedPreferences) prefStore.secondary).getString
				(this.getString(R.string.key_app_language), this.getString(2132020737)));

		if (indexSelected != -1) languagePref.setSummary(asyncNames.get(indexSelected));

		// Registers the observer, then updateIcon reflects the reader state right away instead of
		// waiting for a change.
		appState.readBarcode(this, stateListener);

		languagePref.setOnPreferenceChangeListener(new ListPrefChangeListener(this, dsImpacts, asyncNames, 0));

		updateIcon();

        /* ------------------ ----------------- */
		/* Choix modes d'impressions disponibles */
        /* ------------------ ----------------- */

		List<String> entriesList = new ArrayList<>();
		// Three print modes in a fixed order, with the enum names stored as values. The listener
		// below receives the labels and the value list in this same order.
		List<String> printModesList = new ArrayList<>();

		entriesList.add(getString(R.string.print_mode_none));
		printModesList.add(ImpressionType.NONE.name());

		entriesList.add(getString(R.string.builtin_print));
		printModesList.add(ImpressionType.DIRECT.name());

		entriesList.add(getString(2132020656));
		printModesList.add(ImpressionType.IMPRESSION_SERVICE.name());

		String[] entries = entriesList.toArray(new String[0]);
		String[] entryVarlues = printModesList.toArray(new String[0]);

		printerModePref.setEntries(entries);
		printerModePref.setEntryValues(entryVarlues);
		printerModePref.setDefaultValue(ImpressionType.NONE.name());

		// A never-set mode is persisted as NONE. The summary then falls back to the none label
		// whenever getEntry finds no match.
		if (printerModePref.getValue() == null)
			printerModePref.setValue(ImpressionType.NONE.name());

		CharSequence printModeLabel = printerModePref.getEntry();
		StringBuilder prefPrintModeSummary = new StringBuilder(printModeLabel == null ?
				getString(R.string.print_mode_none) : printModeLabel);
		printerModePref.setSummary(prefPrintModeSummary);

		printerModePref.setOnPreferenceChangeListener(new ListPrefChangeListener(this, entries, printModesList, 1));

		// Both helpers read the session's format, so the direct and service options match it
		// rather than this list's value.
		updateDirectOptions();
		updateServiceOption();

		// Diagnostiques

		Preference diagnosticsPref = findPreference(getString(R.string.key_pref_diagnostics));

		diagnosticsPref.setOnPreferenceClickListener(new DiagnosticsClickListener(this));

		Preference changeFantomNamePref = findPreference(getString(R.string.key_name14));

		NamedFlag namedFlag = this.appState.currentUser;

		// The beta test category is kept only for a non-null default user. For any other user it
		// is removed together with its children.
		if (namedFlag != null && namedFlag.isDefault())
			changeFantomNamePref
					.setOnPreferenceClickListener(new ButtonClickListener(this, 1));
		else
		{
			PreferenceCategory prefBetaToken = (PreferenceCategory) findPreference(
					getString(R.string.key_cat_beta_tests));

			screen.removePreference(prefBetaToken);
		}

		Preference logoutRemote = findPreference(getString(R.string.key_logout_remote));

		logoutRemote.setOnPreferenceClickListener(new OptionClickListener2(this, 0));

        /* ------------------ ---------------------- */
		/*                     TPE                    */
        /* ------------------ ---------------------- */

		PreferenceCategory blueCategory = (PreferenceCategory) findPreference(this.getString(R.string.pref_key_blue_category));

		// The Bluetooth category is always removed from the screen.
		screen.removePreference(blueCategory);

		tpeCategory = (PreferenceCategory) findPreference(getString(R.string.key_tpe_parameters));

		ListPreference confTypePref = (ListPreference) findPreference(getString(R.string.key_tpe_type));

		Preference btOnPref = findPreference(getString(R.string.key_tpe_bt_on));

		tpeFirstPref = findPreference(getString(R.string.key_blue_st));

		tpeSecondPref = findPreference(getString(R.string.key_blue_st_sab));

		tpeThirdPref = findPreference(getString(R.string.key_blue_st_pmu));

		tpeStatusPref = findPreference(getString(R.string.key_blue_status));

		ListPreference bTListPref = (ListPreference) findPreference(getString(R.string.key_blue_choices));

		EditTextPreference enterPasswordPref = (EditTextPreference) findPreference(getString(R.string.key_blue_forced_code));

		// In MyTPE mode the device list depends on the configured terminal type. With no type, the
		// list and the code field are removed. For the interpam type, one array serves as both
		// entries and values. Any other type gets the empty Bluetooth array. Status, icon and
		// callbacks come from the session terminal.
		if (SessionManager.getInstance(this).terminalMode == TpeMode.MyTPE)
		{
			if (getString(R.string.pref_entry_none_value).equals(confTypePref.getValue()))
				removePreferencesFrom(tpeCategory, bTListPref, enterPasswordPref);
			else
			{
				if (getString(R.string.pref_entry_cb_interpam_tpe).equals(confTypePref.getValue()))
				{
					bTListPref.setEntries(R.array.cb_interpam_tpe);
					bTListPref.setEntryValues(R.array.cb_interpam_tpe);
				}
				else
				{
					bTListPref.setEntries(R.array.bluetooth_none);
					bTListPref.setEntryValues(R.array.bluetooth_none);
				}
			}

			String status = PreferenceManager.getDefaultSharedPreferences(this).
					getString(this.getString(R.string.key_blue_choices), getString(R.string.pref_blue_entry_none));

			this.tpeStatusPref.setEnabled(!getString(R.string.pref_blue_entry_none).equals(status));

			this.tpeStatusPref.setSummary(appState.terminal.status.label.toString());

			appState.terminal.bindListener(this);
			appState.terminal.addCallback(new TpeStatusCallback(this, this.getApplicationContext()));
			this.tpeStatusPref.setIcon(appState.terminal.connected ?
					R.drawable.ic_option_on_24 : R.drawable.ic_option_off_24);
		}
		else removePreferencesFrom(tpeCategory,
				tpeStatusPref,
				bTListPref,
				enterPasswordPref);

		// This runs in every mode. A device choice of none disables the status entry and shows the
		// stored code, defaulting to tpe_code. Any real choice removes the code field.
		String status = bTListPref.getSharedPreferences().getString(getString(R.string.key_blue_choices), getString(R.string.pref_blue_entry_none));

		if (getString(R.string.pref_blue_entry_none).equals(status))
		{
			this.tpeStatusPref.setEnabled(false);
			enterPasswordPref.setSummary(enterPasswordPref.getSharedPreferences().getString(enterPasswordPref.getKey(),
					getString(R.string.tpe_code)));
		}
		else
			this.tpeCategory.removePreference(enterPasswordPref);

		enterPasswordPref.setOnPreferenceChangeListener(new PreferenceChangeHandler(this, enterPasswordPref, 0));

		bTListPref.setOnPreferenceChangeListener(new FirstChangeListener(this, enterPasswordPref));
		confTypePref.setOnPreferenceChangeListener(new TypeChangeListener(this, btOnPref, bTListPref, enterPasswordPref));

		btOnPref.setOnPreferenceClickListener(new PreferenceClickHandler(this, 0));
		this.tpeStatusPref.setOnPreferenceClickListener(new ButtonClickListener(this, 0));

		// Each shortcut key is paired with its own title resource, which goes to
		// FilterClickListener.
		configurePreference(R.string.key_blue_st, R.string.pref_title_cb1);
		configurePreference(R.string.key_blue_st_sab, R.string.pref_title_cb2);
		configurePreference(R.string.key_blue_st_pmu, R.string.pref_title_cb3);

        /* ------------------ ---------------------- */
		/*        FORMAT OPTIONS D'IMPRESSIONS        */
        /* ------------------ ---------------------- */

		EditTextPreference printCountPref = (EditTextPreference) findPreference(getString(R.string.key_max_print_count));
		// The count field accepts digits only, with no sign or decimal point, and at most 6
		// characters, so the largest value is 999999.
		DigitsKeyListener inputFilter = new DigitsKeyListener();
		InputFilter[] inputFilterArray = new InputFilter[2];
		inputFilterArray[0] = inputFilter;

		int maxLength = 6;
		inputFilterArray[1] = new InputFilter.LengthFilter(maxLength);

		printCountPref.getEditText().setFilters(inputFilterArray);

		List<String> listLabels = new ArrayList<>();
		List<String> listValues = new ArrayList<>();

		listLabels.add(getString(R.string.quality_a4));
		PageFormat format = PageFormat.A4;
		listValues.add(format.name());
		listLabels.add(getString(R.string.quality_a5));
		listValues.add(PageFormat.A5.name());

		String[] labels = listLabels.toArray(new String[0]);
		String[] values = listValues.toArray(new String[0]);

		qualityPref.setEntries(labels);
		qualityPref.setEntryValues(values);
		// Page formats are A4 and A5 by enum name, and A4 is persisted when nothing is stored yet.
		qualityPref.setDefaultValue(format.name());

		if (qualityPref.getValue() == null)
			qualityPref.setValue(format.name());

		PreferenceScreen prefScreen = (PreferenceScreen) findPreference(getString(R.string.pref_screen_activity_parameters));

		// Whole categories are removed when the matching module access is not granted.
		if (!appState.moduleAccess.sabAccess.granted)
		{
			String cash_return_tpe_pref = getString(R.string.key_cat_bluetooth);
			PreferenceCategory tpeCategory_pref = (PreferenceCategory) findPreference(cash_return_tpe_pref);
			prefScreen.removePreference(tpeCategory_pref);
		}

		if (!appState.moduleAccess.monAccess.granted)
		{
			String cashReturnMonPref = getString(R.string.key_cat_blue_mon);
			PreferenceCategory monTpeCategory = (PreferenceCategory) findPreference(cashReturnMonPref);
			prefScreen.removePreference(monTpeCategory);
		}

		PreferenceCategory delayAPICategory = (PreferenceCategory) findPreference(getString(R.string.key_print_category));
		CheckBoxPreference toggleDelayAPIPref = (CheckBoxPreference) findPreference(getString(R.string.key_delay_second));
		Preference testPrintDelayAPIPref = findPreference(getString(R.string.key_test));
		Preference[] prefListDelayAPI = new Preference[]{testPrintDelayAPIPref};

		// The test preference follows the delay toggle. Showing it also refreshes the label
		// choices, mirroring the label group above.
		if (delayAPICategory != null && toggleDelayAPIPref != null)
		{
			boolean shownDelayAPI = toggleDelayAPIPref.isChecked();
			Act_Parameters.setPreferencesShown(shownDelayAPI, delayAPICategory, prefListDelayAPI);
			if (shownDelayAPI)
			{
				fillEtiquetteEntries();
			}

			toggleDelayAPIPref.setOnPreferenceChangeListener(new CategoryToggleListener(this, delayAPICategory, prefListDelayAPI));
		}

		PreferenceCategory whiteListCategory = (PreferenceCategory) findPreference(resources.getString(R.string.key_whitelist_category));

		// The whitelist category exists only when the setting is on. Its request entry is titled
		// for a garden in the horti environment and for storage otherwise.
		if (!appState.settings.whitelistEnabled)
			screen.removePreference(whiteListCategory);
		else
		{
			Preference requestPref = findPreference(resources.getString(R.string.key_request));

			GardenType garden = SessionManager.getInstance(this).environment;

			if (garden == GardenType.horti)
				requestPref.setTitle(resources.getString(R.string.pref_delete_garden));
			else
				requestPref.setTitle(resources.getString(R.string.pref_delete_storage));

			requestPref.setOnPreferenceClickListener(new HortiClickListener(this, 0));
		}
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		// The registry receives ON_DESTROY after the framework teardown.
		lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		// The Up arrow is handled by StringUtils2.navigateUp and consumed. Every other item goes
		// to the superclass.
		if (item.getItemId() == android.R.id.home)
		{
			StringUtils2.navigateUp(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

		// The label choices are rebuilt on every resume, so labels loaded since the screen opened
		// appear in the list.
		fillEtiquetteEntries();
	}
}

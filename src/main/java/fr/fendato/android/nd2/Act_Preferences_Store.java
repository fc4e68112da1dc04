/*
 * Builds the main settings screen from an XML resource, then prunes and wires it from stored
 * values and session state. A dependent option is removed from its group when its controlling
 * checkbox is off, and that checkbox gets a listener that receives both the group and the option.
 * Other entries are dropped according to module access, ERP type, environment and whether the
 * export path can be reached, so the visible set varies per session. Leaving through Back or Up
 * restarts the welcome screen with an extra flag set and clears the task above it.
 */
package fr.fendato.android.nd2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import fr.fendato.android.dialogs.DialogValidatedEditTextPreference;

import unnamed.GardenType;
import unnamed.ErpSystem;
import unnamed.SessionManager;
import unnamed.StringUtils2;
import unnamed.AppCompatPreferenceActivity;
import unnamed.OptionClickListener2;
import unnamed.PrefClickListener;
import unnamed.ToggleVisibilityListener;
import unnamed.FileUtils;
import unnamed.SummaryChangeListener;
import unnamed.ModeChangeListener;
import unnamed.PreferenceToggleListener2;
import unnamed.ArchiveReader;
import unnamed.PreferenceToggleListener3;
import unnamed.TextSummaryListener;

public class Act_Preferences_Store extends AppCompatPreferenceActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Default shared preferences, read in onCreate for the initial states and for the stock
     * summary.
     */
    public SharedPreferences prefs;
    /**
     * These are kept as fields rather than locals; the listeners built in onCreate receive this
     * activity as well as the group they act on.
     */
    public PreferenceCategory category;
    public CheckBoxPreference dependentCheckPreference;
    public EditTextPreference firstTextPreference;
    public EditTextPreference secondTextPreference;
    public CheckBoxPreference syncOptionCheck;
    public Act_Preferences_Store activity;

    /**
     * Maps a stored list value to a fixed summary by comparing its text with four resource
     * strings. String.valueOf turns null into the text "null", so no branch matches, and as with
     * any unknown value the summary stays as it was.
     */
    public final void setSummaryFromValue(Preference preference, Object value) {
        String stringValue = String.valueOf(value);
        if (stringValue.equals(getString(2132022181))) {
            preference.setSummary(2132018940);
        } else if (stringValue.equals(getString(2132022182))) {
            preference.setSummary(2132018941);
        } else if (stringValue.equals(getString(2132022183))) {
            preference.setSummary(2132018942);
        } else if (stringValue.equals(getString(2132022184))) {
            preference.setSummary(2132018943);
        }
    }

    @Override
    public final void onBackPressed() {
        Intent i = new Intent(this, ActWelcome.class);
        i.putExtra("SRC_ACTIVITY", Act_Preferences_Store.class);
        // Unlike the statistics screen, this exit also sets a boolean extra, keyed by a resource
        // string, to true.
        i.putExtra(getString(2132017526), true);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        StringUtils2.closeWithAnimation(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme goes in before super.onCreate so the window uses it; activity is assigned
        // before any listener below is built.
        setTheme(SessionManager.getInstance(this).themeResId);
        activity = this;
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(2132213765);
        // The button may be absent from the resource, so its listener is attached only when it is
        // found.
        Preference buttonPref = findPreference(activity.getString(2132020848));
        if ( buttonPref != null )
            buttonPref.setOnPreferenceClickListener(new PrefClickListener(this, 1));

        Preference LicensePref = findPreference(activity.getString(2132020535));

        LicensePref.setOnPreferenceClickListener(new OptionClickListener2(this, 1));

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        PreferenceCategory category_sync = (PreferenceCategory) findPreference(getString(2132021110));
        CheckBoxPreference onof = (CheckBoxPreference) findPreference(getString(2132021253));
        CheckBoxPreference sync = (CheckBoxPreference) findPreference(getString(2132021234));

        // Sync is detached from its category when the on/off box is unchecked. The change listener
        // is handed both the category and the sync box, so it keeps a reference to the box even
        // after removal.
        if (!onof.isChecked()) {
            category_sync.removePreference(sync);
        }
        onof.setOnPreferenceChangeListener(new ToggleVisibilityListener(category_sync, sync));

        PreferenceScreen tickScreen = (PreferenceScreen) findPreference(getString(2132021278));

        tickScreen.addPreference((PreferenceCategory) findPreference(getString(2132021093)));

        PreferenceCategory category_tickets = (PreferenceCategory) findPreference(getString(2132021093));

        CheckBoxPreference garden = (CheckBoxPreference) findPreference(getString(2132021305));
        ListPreference garden_adress = (ListPreference) findPreference(getString(2132021303));

        // Same pattern as the sync box: the garden address list stays only while the garden box is
        // checked.
        if (!garden.isChecked()) {
            category_tickets.removePreference(garden_adress);
        }
        garden.setOnPreferenceChangeListener(new ToggleVisibilityListener(category_tickets, garden_adress));

        garden_adress.setOnPreferenceChangeListener(new SummaryChangeListener(garden_adress));

        // The stock list is set up only when a separate key resolves to a preference. With nothing
        // stored, its summary comes from the first of the four values setSummaryFromValue knows.
        if ( findPreference(getString(2132021109)) != null) {
            ListPreference stock = (ListPreference) findPreference(getString(2132020757));
            setSummaryFromValue(stock, prefs.getString(getString(2132020757), getString(2132022181)));
            stock.setOnPreferenceChangeListener(new ModeChangeListener(this, 2));

        }

        category = (PreferenceCategory) findPreference(getString(2132021094));
        CheckBoxPreference checkValidation = (CheckBoxPreference) findPreference(getString(2132021082));
        dependentCheckPreference = (CheckBoxPreference) findPreference(getString(2132021125));
        firstTextPreference = (EditTextPreference) findPreference(getString(2132020767));
        secondTextPreference = (EditTextPreference) findPreference(getString(2132020770));
        syncOptionCheck = (CheckBoxPreference) findPreference(getString(2132021079));

        // With setShouldDisableView(true), these entries draw greyed out whenever
        // setEnabled(false) is applied to them.
        dependentCheckPreference.setShouldDisableView(true);
        firstTextPreference.setShouldDisableView(true);
        secondTextPreference.setShouldDisableView(true);

        PreferenceCategory categoryScreen = (PreferenceCategory) findPreference(getString(2132021094));
        boolean checkValid = prefs.getBoolean(getString(2132021082), false);
        // Without module access, the dependent box is disabled with a fixed summary and both text
        // fields are removed. With access, its enabled state and summary follow the stored
        // validation flag.
        boolean isAuthorized = SessionManager.getInstance(this).moduleAccess.autoController.allowed;

        if (!isAuthorized) {
            dependentCheckPreference.setEnabled(false);
            dependentCheckPreference.setSummary(getString(2132020780));
            categoryScreen.removePreference(firstTextPreference);
            categoryScreen.removePreference(secondTextPreference);
        } else {
            dependentCheckPreference.setEnabled(checkValid);
            dependentCheckPreference.setSummary(checkValid ? getString(2132021083) : getString(2132020779));
        }

        // Removal runs again here so the text fields also disappear when access exists but the box
        // is unchecked or validation is off. Removing an entry that is already gone just returns
        // false.
        if (!dependentCheckPreference.isChecked() || !checkValid) {
            categoryScreen.removePreference(firstTextPreference);
            categoryScreen.removePreference(secondTextPreference);
        }

        boolean checkSync = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(2132021082), false);

        // When the stored flag is true, the sync option is dropped from the category held in the
        // field.
        if (checkSync) {
            category.removePreference(syncOptionCheck);
        }

        checkValidation.setOnPreferenceChangeListener(new PreferenceToggleListener2(this, categoryScreen));

        dependentCheckPreference.setOnPreferenceChangeListener(new PreferenceToggleListener3(this, categoryScreen));

        firstTextPreference.setOnPreferenceChangeListener(new TextSummaryListener(1));

        secondTextPreference.setOnPreferenceChangeListener(new TextSummaryListener(0));


        CheckBoxPreference discountImage = (CheckBoxPreference) findPreference(getString(2132021301));
        if ( discountImage != null) {
            // The default is true only for the Flow and NGCH ERP types. A value already stored
            // under the key takes precedence, and it is both set as the default and applied to the
            // box.
            boolean discountImageUsage = (SessionManager.getInstance(activity).erpType == ErpSystem.Flow) || (SessionManager.getInstance(activity).erpType == ErpSystem.NGCH);
            boolean imageIsUsed = prefs.getBoolean(getString(2132021301), discountImageUsage);
            discountImage.setDefaultValue(imageIsUsed);
            discountImage.setChecked(imageIsUsed);
        }

        ListPreference historicSort = (ListPreference) findPreference(getString(2132021089));

        if (historicSort != null) {
            // The summary shows the label of the selected entry, which is null when the stored
            // value matches no entry.
            historicSort.setSummary(historicSort.getEntry());
            historicSort.setOnPreferenceChangeListener(new SummaryChangeListener(historicSort));
        }

        Preference extraButton2 = findPreference(getString(2132020796));

        PreferenceScreen pscreen = (PreferenceScreen) findPreference(getString(2132021278));

        // When the export path is not accessible, the flag is forced to false and the button is
        // removed. commit writes synchronously, so the value is stored before the screen
        // continues.
        if (!FileUtils.isAccessible(SessionManager.getInstance(activity).getExportFilePath(activity))) {
            SharedPreferences localprefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = localprefs.edit();
            editor.putBoolean(getString(2132020796), false);
            editor.commit();
            pscreen.removePreference(extraButton2);
        }

        // Both validated text entries start with their stored text as the summary and get an
        // ArchiveReader holder built with the argument 2.
        DialogValidatedEditTextPreference fPreference = (DialogValidatedEditTextPreference) findPreference(getString(2132020801));
        if (fPreference != null) {
            fPreference.setSummary(fPreference.getText());
            fPreference.holder = new ArchiveReader(fPreference, 2);
        }

        DialogValidatedEditTextPreference gPreference = (DialogValidatedEditTextPreference) findPreference(getString(2132020802));
        if (gPreference != null) {
            gPreference.setSummary(gPreference.getText());
            gPreference.holder = new ArchiveReader(gPreference, 2);
        }

        Preference infoButton = findPreference(getString(2132020797));

        PreferenceCategory infoScreen = (PreferenceCategory) findPreference(getString(2132021108));
        // The info button is hidden only in the viti environment.
        if (SessionManager.getInstance(this).environment == GardenType.viti) {
            infoScreen.removePreference(infoButton);
        }

        EditTextPreference editTextPreference = (EditTextPreference) findPreference(getString(2132020775));
        editTextPreference.setOnPreferenceChangeListener(new TextSummaryListener(1));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            StringUtils2.animateBack(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

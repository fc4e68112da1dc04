/*
 * Builds the main settings screen from the preferences XML and then adjusts it once, at creation.
 * The depot and company lists are filled from database tables, and several titles are rewritten to
 * show the value currently stored. Whole categories or single items are removed depending on the
 * session's modules, ERP type, environment, admin rights and export-path access. Most later change
 * and click behaviour is handed to separate listener objects, which receive this activity or the
 * preferences they affect. Default SharedPreferences are read throughout; this class writes them
 * directly only when the export path is not accessible. Back and Up both return to the welcome
 * activity, flagged as coming from settings.
 */
package fr.fendato.android.nd2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import fr.ralrevex.android.fwk.utilitaires.colorpicker.ColorPickerPreference;
import fr.fendato.android.dialogs.DialogPref_DefaultSort;

import java.util.ArrayList;

import unnamed.AppCompatPreferenceActivity;
import unnamed.CheckTitleListener;
import unnamed.DatabaseProvider;
import unnamed.PreferenceColorListener;
import unnamed.DeviceClickListener;
import unnamed.ErpSystem;
import unnamed.FileUtils;
import unnamed.GardenType;
import unnamed.HortiClickListener;
import unnamed.ImportClickListener;
import unnamed.LabelChangeListener;
import unnamed.LabelClickListener;
import unnamed.ModeChangeListener;
import unnamed.ModeTitleListener;
import unnamed.PreferenceChangeHandler;
import unnamed.PreferenceClickHandler;
import unnamed.PreferenceClickHandler2;
import unnamed.PreferenceClickListener;
import unnamed.PreferenceTitleUpdater;
import unnamed.PreferenceToggleListener;
import unnamed.ColumnHelper;
import unnamed.SessionManager;
import unnamed.PreferenceToggleListener4;
import unnamed.SortTitleListener;
import unnamed.SqlBuilder;
import unnamed.StringUtils2;
import unnamed.StringUtils3;
import unnamed.SummaryChangeListener;
import unnamed.ToggleVisibilityListener;
import unnamed.ViTiTitleListener;

public class Act_Preferences extends AppCompatPreferenceActivity {

    /**
     * Set to this instance in onCreate and used in place of this for database, session and
     * preference lookups; it is null until onCreate runs.
     */
    public Act_Preferences activity;
    /**
     * Taken from getResources() in onCreate; used for the inventory-export keys.
     */
    public Resources resources;
    /**
     * Parallel with depotLabels: index i here is the stored value for label i. Indexes 0 and 1 are
     * the two synthetic choices added before any database row.
     */
    public final ArrayList<String> depotCodes = new ArrayList<>();
    public final ArrayList<String> depotLabels = new ArrayList<>();

    public final static int defaultIndex = 0;
    /**
     * Parallel company lists, built like the depot lists: two synthetic entries first, then one
     * entry per SOCIETY row.
     */
    public final ArrayList<String> societyCodes = new ArrayList<>();
    public final ArrayList<String> societyLabels = new ArrayList<>();

    @Override
    public final void onBackPressed() {
        // Instead of letting the default back handling finish this activity, it starts the welcome
        // activity. CLEAR_TOP clears the activities above an existing welcome instance in the
        // task, including this one. The extras tell the target which class it came from and that
        // it was reached from settings.
        Intent intentRetour = new Intent(Act_Preferences.this, ActWelcome.class);
        intentRetour.putExtra("SRC_ACTIVITY", Act_Preferences.class);
        intentRetour.putExtra(this.getString(R.string.FROM_SETTING), true);
        intentRetour.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentRetour);
        // Runs after startActivity so the transition plays as a backward move, not the default
        // forward one.
        StringUtils2.animateBack(Act_Preferences.this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate so that the inflated views pick it up.
        setTheme(SessionManager.getInstance(this).themeResId);

        super.onCreate(savedInstanceState);

        resources = getResources();

        activity = this;

        PreferenceScreen prefScreen;

        // Every findPreference call below depends on this XML having been inflated. A key missing
        // from it yields null, and most of the lookups below are used without a null check.
        addPreferencesFromResource(R.xml.preferences);

        // Reads every depot row with code and designation. The cursor is closed in the finally
        // block below, even if reading fails.
        final Cursor depotCursor = DatabaseProvider.getDatabase(activity).rawQuery(
                "SELECT PARCODEPARAM , PARDESIGNATION FROM DEPOT ", null);
        // region DEPOT

        // On ajoute l'option de choix automatique
        depotCodes.add("...");
        depotLabels.add("(…) Automatique");

        // The second synthetic depot choice, stored as "MANUAL" at index 1.
        depotCodes.add("MANUAL");
        depotLabels.add("(…) Renseigné par l'utilisateur");

        try {
            // Each pass reads one row and advances, stopping once the cursor is past the last row.
            if (!depotCursor.isAfterLast()) {
                depotCursor.moveToFirst();
                while (!depotCursor.isAfterLast()) {
                    String pardepotcodeparam = depotCursor.getString(depotCursor
                            .getColumnIndex("PARCODEPARAM"));
                    String pardesignation = depotCursor.getString(depotCursor
                            .getColumnIndex("PARDESIGNATION"));

                    // Rows coded "ZZZ" are skipped entirely. A row coded "..." gets the AUTO
                    // prefix, so its stored value is the same as the synthetic automatic entry at
                    // index 0. Example: a row ("D01", "Nord") gives code D01 and label "(D01)
                    // Nord".
                    if (!pardepotcodeparam.equals("ZZZ")) {
                        depotCodes.add(pardepotcodeparam);
                        if (pardepotcodeparam.equals("...")) {
                            depotLabels.add("(AUTO) " + pardesignation);
                        } else {
                            depotLabels.add("(" + pardepotcodeparam + ") "
                                    + pardesignation);
                        }
                    }
                    depotCursor.moveToNext();
                }
            }
        } finally {
            // Releases the cursor whether or not the loop threw.
            depotCursor.close();
        }

        PreferenceCategory categoryPref = (PreferenceCategory) findPreference(getString(R.string.categorie_parametres_facturation));

        final ListPreference listPrefDepot = (ListPreference) categoryPref
                .findPreference(getString(R.string.pref_facturation_depotDefaut));

        // Both arrays come from the parallel lists, so entry positions match their values one to
        // one.
        CharSequence[] charSeqCodes = depotCodes.toArray(new CharSequence[depotCodes
                .size()]);
        CharSequence[] charSeqLabels = depotLabels
                .toArray(new CharSequence[depotLabels.size()]);
        // Replaces whatever entries the XML declared with the lists built above.
        listPrefDepot.setEntryValues(charSeqCodes);
        listPrefDepot.setEntries(charSeqLabels);
        //endregion

        //region Sociétés
        Cursor societyCursor = DatabaseProvider.getDatabase(activity).rawQuery(
                "SELECT SOCNOSOCIETY , SOCSOCIALREASON FROM SOCIETY ", null);

        // On ajoute l'option de choix automatique
        societyCodes.add("AUTO");
        societyLabels.add("(…) Automatique");

        societyCodes.add("MANUAL");
        societyLabels.add("(…) Renseigné par l'utilisateur");

        try {
            if (!societyCursor.isAfterLast()) {
                societyCursor.moveToFirst();
                while (!societyCursor.isAfterLast()) {
                    String societyCode = societyCursor.getString(societyCursor
                            .getColumnIndex("SOCNOSOCIETY"));
                    String societyLabel = societyCursor.getString(societyCursor
                            .getColumnIndex("SOCSOCIALREASON"));

                    // Every company row is kept, with no code filtered out. Example: a row ("2",
                    // "Sud") gives code 2 and label "2 : Sud".
                    societyCodes.add(societyCode);
                    societyLabels.add(societyCode + " : " + societyLabel);
                    societyCursor.moveToNext();
                }
            }
        } finally {
            societyCursor.close();
        }

        PreferenceCategory categoryPrefFact = (PreferenceCategory) findPreference(getString(R.string.categorie_parametres_facturation));

        final ListPreference listPrefSoc = (ListPreference) categoryPrefFact
                .findPreference(getString(R.string.pref_facturation_societe));

        // Seules les options automatique et manuelle, plus une société : pas de choix à proposer
        if (societyCodes.size() <= 3) {
            // The two synthetic entries count toward the size. One company row gives 3, so the
            // list is disabled and removed from the billing category. Two rows give 4, so the list
            // is shown with all entries.
            listPrefSoc.setEnabled(false);
            categoryPrefFact.removePreference(listPrefSoc);
        } else {
            CharSequence[] charSeqCodesSoc = societyCodes.toArray(new CharSequence[societyCodes.size()]);
            CharSequence[] charSeqLabelsSoc = societyLabels.toArray(new CharSequence[societyLabels.size()]);

            listPrefSoc.setEntryValues(charSeqCodesSoc);
            listPrefSoc.setEntries(charSeqLabelsSoc);
        }

        //endregion

        Preference depotPref = findPreference(getString(2132020845));
        // Changes to this preference go to PreferenceColorListener, which receives the activity.
        depotPref.setOnPreferenceChangeListener(new PreferenceColorListener(this));

        ColorPickerPreference prefColorPickerFond = (ColorPickerPreference) findPreference(getString(R.string.colorKeyPreference));
        // The background colour picker stays only when the session settings enable it; otherwise
        // it is removed from the popup category.
        if (!SessionManager.getInstance(this).settings.colorPickerEnabled) {
            PreferenceCategory prefCat = (PreferenceCategory) findPreference(getString(R.string.categorie_parametres_popup_maxi));
            prefCat.removePreference(prefColorPickerFond);
        }
        Preference prefHorticonfSize = findPreference(getString(R.string.confSizeKeyPreference));

        // This preference may be absent from the XML. When present, its summary shows the number
        // returned by StringUtils3.getConfSize, and clicks go to HortiClickListener.
        if (prefHorticonfSize != null) {

            prefHorticonfSize.setSummary(Integer
                    .toString(StringUtils3.getConfSize(this)));

            prefHorticonfSize.setOnPreferenceClickListener(new HortiClickListener(this, 1));
        }

        //Preference pour le chemin d'export
        Preference prefExportDirectory = findPreference(getString(R.string.exportKeyPreference));
        if(prefExportDirectory != null) {
            // The export-directory preference is optional; when present, clicks go to
            // PreferenceClickListener.
            prefExportDirectory.setOnPreferenceClickListener(new PreferenceClickListener(this, 1));
        }

        //region Pref parametres affichage
        // Gestion du contenu du sous parametre Sens de la liste articles
        Preference prefSortListViewArticles = findPreference(getString(R.string.listViewArticlesSenskey));

        SharedPreferences prefSortArtiList = PreferenceManager
                .getDefaultSharedPreferences(this);
        // A stored "1", which is also the default when the key is absent, shows the ascending
        // label; any other value shows the descending one. The title becomes "<title> (<mode>)".
        if (prefSortArtiList.getString(
                getString(R.string.listViewArticlesSenskey), "1").equals("1")) {
            StringBuilder titleBuilder = new StringBuilder();
            ColumnHelper.appendResourcePair(this, R.string.pref_titre_affichage_sens, titleBuilder, " (",
                    R.string.pref_affichage_mode_asc);
            prefSortListViewArticles.setTitle(titleBuilder.append(")").toString());
        } else {
            StringBuilder titleBuilder = new StringBuilder();
            ColumnHelper.appendResourcePair(this, R.string.pref_titre_affichage_sens, titleBuilder, " (",
                    R.string.pref_affichage_mode_desc);
            prefSortListViewArticles.setTitle(titleBuilder.append(")").toString());
        }
        // ModeTitleListener is attached only after the initial title is set, so it handles later
        // changes only.
        prefSortListViewArticles.setOnPreferenceChangeListener(new ModeTitleListener(this, prefSortListViewArticles));

        // Gestion du contenu du sous parametre Mode de la liste articles
        Preference prefListViewArticles = findPreference(getString(R.string.listViewArticlesModeKeyName));

        SharedPreferences prefListArtiList = PreferenceManager
                .getDefaultSharedPreferences(this);
        String sValModeListView = prefListArtiList.getString(
                getString(R.string.listViewArticlesModeKeyName), "1");
        // The stored mode maps "1" (the default) to complete and "2" to simple; any other value
        // falls through to medium.
        if (sValModeListView.equals("1")) {
            StringBuilder titleBuilder = new StringBuilder();
            ColumnHelper.appendResourcePair(this, R.string.pref_titre_affichage_mode, titleBuilder, " (",
                    R.string.pref_affichage_mode_complet);
            prefListViewArticles.setTitle(titleBuilder.append(")").toString());
        } else if (sValModeListView.equals("2")) {
            StringBuilder titleBuilder = new StringBuilder();
            ColumnHelper.appendResourcePair(this, R.string.pref_titre_affichage_mode, titleBuilder, " (",
                    R.string.pref_affichage_mode_simple);
            prefListViewArticles.setTitle(titleBuilder.append(")").toString());
        } else {
            StringBuilder titleBuilder = new StringBuilder();
            ColumnHelper.appendResourcePair(this, R.string.pref_titre_affichage_mode, titleBuilder, " (",
                    R.string.pref_affichage_mode_moyen);
            prefListViewArticles.setTitle(titleBuilder.append(")").toString());
        }
        // SortTitleListener rewrites this title when the mode changes.
        prefListViewArticles.setOnPreferenceChangeListener(new SortTitleListener(this, prefListViewArticles));

        // Gestion du contenu du sous parametre AutoCheck de la liste palette
        // articles
        ListPreference prefCheckPaletteArticles = (ListPreference) findPreference(getString(R
                .string.gridViewArticlesModeAutoCheckKey));

        // Check Automatique --> [TOUS]
        // Check Automatique [AUCUN]
        String sValAutoCheck="";

        SharedPreferences prefsAutoCheck = PreferenceManager
                .getDefaultSharedPreferences(this);

        String valAutoCheck = prefsAutoCheck.getString(
                getString(R.string.gridViewArticlesModeAutoCheckKey), "0");
        // "0" (also the default when the key is absent) means no concrete choice has been made, so
        // one is derived from the grid column selection. If that key holds "NONE" or is absent,
        // the value is "1" at index 0; otherwise "2" at index 1.
        if (valAutoCheck.equals("0")) {
            boolean bEditeurQvgrille = prefsAutoCheck.getString(
                    getString(R.string.gridViewColSelectColsKeyName),
                    "NONE").equals("NONE");

            sValAutoCheck = bEditeurQvgrille ? "1" : "2";
            final int iIndex = bEditeurQvgrille ? 0 : 1;

            prefCheckPaletteArticles.setDefaultValue(sValAutoCheck);
            // setValueIndex stores the entry value at that index, so the read just below returns
            // it instead of "0".
            prefCheckPaletteArticles.setValueIndex(iIndex);
        }
        // The fallback sValAutoCheck applies only when the key is still absent after the step
        // above.
        String sValAutoCheckPaletteArticles = prefsAutoCheck.getString(
                getString(R.string.gridViewArticlesModeAutoCheckKey), sValAutoCheck);

        // Only "1" and "2" retitle the preference; any other stored value keeps the title from the
        // XML.
        if (sValAutoCheckPaletteArticles.equals("1")) {
            StringBuilder titleBuilder = new StringBuilder();
            ColumnHelper.appendResourcePair(this, 2132020642, titleBuilder, " (",
                    R.string.pref_titre_affichage_autocheck_tout);
            prefCheckPaletteArticles.setTitle(titleBuilder.append(")").toString());
        } else if (sValAutoCheckPaletteArticles.equals("2")) {
            StringBuilder titleBuilder = new StringBuilder();
            ColumnHelper.appendResourcePair(this, 2132020642, titleBuilder, " (",
                    R.string.pref_titre_affichage_autocheck_aucun);
            prefCheckPaletteArticles.setTitle(titleBuilder.append(")").toString());
        }
        // CheckTitleListener keeps the title in step with later changes.
        prefCheckPaletteArticles.setOnPreferenceChangeListener(new CheckTitleListener(this, prefCheckPaletteArticles));


        //region Actif avec Offer4Pro
        Preference prefResultViti = findPreference(getString(R.string.Offer4ProCaS_OIVKeyPreference));
        // This preference is kept only in the viti environment, where its title shows whether
        // StringUtils3.isShowAll reports all or a selection. Outside viti it is removed from the
        // billing category, and no listener is attached.
        if (SessionManager.getInstance(this).environment == GardenType.viti) {
            if(StringUtils3.isShowAll(activity)) {
                StringBuilder titleBuilder = new StringBuilder();
                ColumnHelper.appendResourcePair(this, R.string.pref_offer4pro_title, titleBuilder, " (",
                        R.string.pref_titre_affichage_mode_toutes);
                prefResultViti.setTitle(titleBuilder.append(")").toString());
            } else {
                StringBuilder titleBuilder = new StringBuilder();
                ColumnHelper.appendResourcePair(this, R.string.pref_offer4pro_title, titleBuilder, " (",
                        R.string.pref_titre_affichage_mode_selection);
                prefResultViti.setTitle(titleBuilder.append(")").toString());
            }
            prefResultViti.setOnPreferenceChangeListener(new ViTiTitleListener(this, prefResultViti));
        } else {
            PreferenceCategory prefCat = (PreferenceCategory) findPreference(getString(R.string.categorie_parametres_facturation));
            prefCat.removePreference(prefResultViti);
        }
        //endregion Actif avec Offer4Pro

        Preference prefResultDeliveryBlock = findPreference(getString(R.string.DeliApplicationKeyName));
        // The delivery block is kept only when the delivery module is enabled; otherwise it is
        // removed from the billing category.
        if (SessionManager.getInstance(this).moduleAccess.deliveryParams.enabled) {

            SharedPreferences appParameters = PreferenceManager
                    .getDefaultSharedPreferences(this);

            String baseTitle = getString(R.string.DeliApplicationTitle);

            // A stored "1" (the default) shows the "all" label; any other value shows the
            // express-mode label. SqlBuilder.withPrefix starts the builder with the base title and
            // " (".
            if(appParameters.getString(getString(R.string.DeliApplicationKeyName), "1").equals("1")) {
                prefResultDeliveryBlock.setTitle(SqlBuilder.withPrefix(baseTitle, " (")
                        .append(getString(R.string.Prefs_deli_checkBox_toutes)).append(")").toString());
            } else {
                prefResultDeliveryBlock.setTitle(SqlBuilder.withPrefix(baseTitle, " (")
                        .append(getString(R.string.Prefs_deli_checkBox_modeExpress)).append(")").toString());
            }

            // baseTitle is passed in so the listener can rebuild the same "<base> (<label>)" form
            // after a change.
            prefResultDeliveryBlock.setOnPreferenceChangeListener(new PreferenceTitleUpdater(this, prefResultDeliveryBlock, baseTitle));
        } else {
            PreferenceCategory prefCat = (PreferenceCategory) findPreference(getString(R.string.categorie_parametres_facturation));
            prefCat.removePreference(prefResultDeliveryBlock);
        }



        // Gestion du contenu du sous parametre Type du multiSelect dans la palette articles
        Preference multiSelectColorType = findPreference(getString(R.string.multiSelectColorType));

        SharedPreferences multiSelectColorPref = PreferenceManager
                .getDefaultSharedPreferences(this);
        String sValTypeMultiSelect = multiSelectColorPref.getString(
                getString(R.string.multiSelectColorType), "1");

        // This title reuses the ascending and descending labels: stored "1" (the default) gives
        // ascending, anything else descending.
        if (sValTypeMultiSelect.equals("1")) {
            StringBuilder titleBuilder = new StringBuilder();
            ColumnHelper.appendResourcePair(this, 2132021377, titleBuilder, " (",
                    R.string.pref_affichage_mode_asc);
            multiSelectColorType.setTitle(titleBuilder.append(")").toString());
        } else {
            StringBuilder titleBuilder = new StringBuilder();
            ColumnHelper.appendResourcePair(this, 2132021377, titleBuilder, " (",
                    R.string.pref_affichage_mode_desc);
            multiSelectColorType.setTitle(titleBuilder.append(")").toString());
        }

        // PreferenceToggleListener updates this title on later changes.
        multiSelectColorType.setOnPreferenceChangeListener(new PreferenceToggleListener(this, multiSelectColorType));
        //endregion Pref parametres affichage

        // Préférence d'impression
        Preference printPref = findPreference(getString(R.string.printKeyName));

        if(printPref !=null){
            // The print preference is optional; clicks go to PreferenceClickHandler2.
            printPref.setOnPreferenceClickListener(new PreferenceClickHandler2(this));
        }

        // Préférence d'import
        Preference importPref = findPreference(getString(R.string.importPrefKey));

        // The import preference is optional; clicks go to ImportClickListener.
        if (importPref!=null)
            importPref.setOnPreferenceClickListener(new ImportClickListener(this, 1));

        // prefScreen is looked up again by the same key several times below; each time it is the
        // container from which items are removed.
        prefScreen = (PreferenceScreen) findPreference(getString(R.string.categorieApplication_parametres_affichage));
        Preference devicePref = findPreference(getString(2132020580));
        // The device preference is optional; clicks go to DeviceClickListener.
        if (devicePref != null) {
            devicePref.setOnPreferenceClickListener(new DeviceClickListener(this, 1));
        }

        //region Catégories selon les modules actifs
        prefScreen = (PreferenceScreen) findPreference(getString(R.string.categorieApplication_parametres_affichage));
        // When neither the delivery nor the ND module is enabled, one of two things happens.
        // Without the store module, the whole billing category is removed. With it, only four
        // individual items are removed. In both cases the popup category and one more category are
        // removed as well.
        if (!SessionManager.getInstance(this).moduleAccess.deliveryParams.enabled
                && !SessionManager.getInstance(this).moduleAccess.ndParams.enabled) {
            if (!SessionManager.getInstance(this).moduleAccess.storeParams.enabled) {
                prefScreen.removePreference((PreferenceCategory) findPreference(getString(R.string.categorie_parametres_facturation)));
            } else {
                prefScreen.removePreference(findPreference(getString(R.string.listViewArticlesSenskey)));
                prefScreen.removePreference(findPreference(getString(R.string.multiSelectColorType)));
                prefScreen.removePreference(findPreference(getString(2132020859)));
                prefScreen.removePreference(findPreference(getString(2132021390)));
            }
            prefScreen.removePreference((PreferenceCategory) findPreference(getString(R.string.categorie_parametres_popup_maxi)));
            prefScreen.removePreference((PreferenceCategory) findPreference(getString(2132021115)));
        }
        // Because && binds tighter than ||, this category is removed when the flow module is
        // disabled, or when the ERP is neither Flow nor Vinistoria. Example: module enabled and
        // ERP Flow keeps it; module enabled and any other ERP removes it.
        if (!SessionManager.getInstance(this).moduleAccess.flowModule.enabled
                || SessionManager.getInstance(this).erpType != ErpSystem.Flow
                && SessionManager.getInstance(this).erpType != ErpSystem.Vinistoria) {
            prefScreen.removePreference((PreferenceCategory) findPreference(getString(2132021098)));
        }
        //endregion

        //region Preference previsionnel
        DialogPref_DefaultSort prefClient = (DialogPref_DefaultSort) findPreference(getString(R.string.previAffichageTrisClientskey));
        if(prefClient != null){
            // sortKind tells each dialog preference which sort list it edits; a dialog absent from
            // the XML is skipped.
            prefClient.sortKind = DialogPref_DefaultSort.SortKind.Customer;
        }

        DialogPref_DefaultSort prefArticle = (DialogPref_DefaultSort) findPreference(getString(R.string.previAffichageTrisArticleskey));
        if(prefArticle != null){
            prefArticle.sortKind = DialogPref_DefaultSort.SortKind.Article;
        }

        DialogPref_DefaultSort prefLignes = (DialogPref_DefaultSort) findPreference(getString(R.string.previAffichageTrisLignesKeyName));
        if(prefLignes != null){
            prefLignes.sortKind = DialogPref_DefaultSort.SortKind.GroupLines;
        }
        //endregion

        //region Gestion étiquette
        PreferenceCategory etiquetteCat = (PreferenceCategory) findPreference(getString(R.string.categorie_parametres_impression));
        Preference prefEtiquette = findPreference(getString(R.string.keyPrintLabelChoice));

        SharedPreferences appParameters = PreferenceManager
                .getDefaultSharedPreferences(this.activity);
        // The stored label-printer name defaults to an empty string when none has been saved.
        String labelPrinterName = appParameters.getString(getString(2132021248), "");

        SessionManager session = SessionManager.getInstance(
                this.activity);

        // The summary names the printer only when one is stored; otherwise the XML summary stays.
        if(!"".equals(labelPrinterName)){
            prefEtiquette.setSummary(this.getString(R.string.keyPrintLabelChoiceChoixSummary) + " " + labelPrinterName);
        }
        CheckBoxPreference prefEtiquetteVisible = (CheckBoxPreference) findPreference(getString(R.string.keyCameraPrintLabelChoiceVisible));
        // The listener receives the category, the label preference, the session and the printer
        // name, so it can add or remove the label choice when the checkbox changes.
        prefEtiquetteVisible.setOnPreferenceChangeListener(new PreferenceToggleListener4(this, etiquetteCat, prefEtiquette, session, labelPrinterName));

        // The initial visibility of the label choice follows the current checkbox state.
        if(prefEtiquetteVisible.isChecked()){
            etiquetteCat.addPreference(prefEtiquette);
        } else {
            etiquetteCat.removePreference(prefEtiquette);
        }

        // LabelClickListener handles picking a printer, using the shared preferences and the
        // session.
        prefEtiquette.setOnPreferenceClickListener(new LabelClickListener(this, appParameters, session, prefEtiquette));

        //endregion Gestion étiquette

        //region Gestion du bouton d'export des inventaires
        PreferenceCategory prefInvent = (PreferenceCategory)findPreference(resources.getString(R.string.inventCat));
        Preference prefShowExport = findPreference(resources.getString(R.string.inventShowExport));
        Preference prefAutoExport = findPreference(resources.getString(R.string.inventAutoExport));

        // Show-export is always re-added first. Auto-export is shown only while the stored
        // show-export flag is true, which defaults to false. ToggleVisibilityListener keeps this
        // in step afterwards.
        prefInvent.addPreference(prefShowExport);
        prefScreen = (PreferenceScreen) findPreference(getString(R.string.categorieApplication_parametres_affichage));
        if(!(PreferenceManager.getDefaultSharedPreferences(this).
                getBoolean(resources.getString(R.string.inventShowExport), false))){
            prefInvent.removePreference(prefAutoExport);
        } else {
            prefInvent.addPreference(prefAutoExport);
        }
        prefShowExport.setOnPreferenceChangeListener(new ToggleVisibilityListener(prefInvent, prefAutoExport));

        // Si le chemin d'export n'est pas accessible, on désactive les exports et on cache les contrôles
        if(!(FileUtils.isAccessible(SessionManager.getInstance(activity).getExportFilePath(activity)))){
            // Both export flags are forced to false and committed synchronously before the
            // category is hidden, so neither export can stay on while its controls are hidden.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor prefEditor = sharedPref.edit();
            prefEditor.putBoolean(resources.getString(R.string.inventShowExport), false);
            prefEditor.putBoolean(resources.getString(R.string.inventAutoExport), false);
            prefEditor.commit();
            prefScreen.removePreference(prefInvent);
        }
        //endregion Gestion du bouton d'export des inventaires

        PreferenceCategory prefAdvanced = (PreferenceCategory) findPreference(getString(2132021121));
        prefScreen = (PreferenceScreen) findPreference(getString(R.string.categorieApplication_parametres_affichage));
        // The advanced category is the store administrator's (level 0 in SOFTUSER).
        if (!SessionManager.getInstance(activity).isStoreAdmin()) {
            prefScreen.removePreference(prefAdvanced);
        }

        //region gestion de la tablette de travail
        CheckBoxPreference prefTablettTravail = (CheckBoxPreference) findPreference(getString(R.string.workingTablet));
        PreferenceCategory prefFacturation = (PreferenceCategory) findPreference(getString(R.string.categorie_parametres_facturation));
        // The working-tablet checkbox is removed from the billing category when both are found.
        if (prefTablettTravail != null && prefFacturation != null) {
            prefFacturation.removePreference(prefTablettTravail);
        }

        // The checkbox is looked up again after the removal above. If it is not found, its options
        // preference is removed.
        final Preference finalTablettPref = (CheckBoxPreference) findPreference(getString(R.string.workingTablet));
        final Preference prefTablettOptions = findPreference(getString(2132021332));
        final PreferenceCategory finalPrefSettings = (PreferenceCategory) findPreference(getString(R.string.categorie_parametres_facturation));

        if(finalTablettPref==null) {
            finalPrefSettings.removePreference(prefTablettOptions);
        } else {
            // Otherwise the options are shown only while the stored working-tablet flag is true
            // (default false). PreferenceChangeHandler toggles them later, and
            // PreferenceClickHandler handles clicks on them.
            if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.workingTablet), false)){
                finalPrefSettings.addPreference(prefTablettOptions);
            } else {
                finalPrefSettings.removePreference(prefTablettOptions);
            }
            finalTablettPref.setOnPreferenceChangeListener(new PreferenceChangeHandler(finalPrefSettings, prefTablettOptions, 1));
            prefTablettOptions.setOnPreferenceClickListener(new PreferenceClickHandler(this, 2));

        }
        //endregion

        //region Connexion automatique

        if(!(PreferenceManager.getDefaultSharedPreferences(this).contains(getString(R.string.categoryAutoConnectKeyName)))){
            // This runs only when the key has never been stored. The checkbox is then seeded from
            // the session user's autoConnect setting; once a value is saved, that value prevails.
            CheckBoxPreference autoConnectPref = (CheckBoxPreference) findPreference(getString(R.string
                    .categoryAutoConnectKeyName));
            autoConnectPref.setChecked(SessionManager.getInstance(this).userParams.autoConnect);

        }

        //endregion Connexion automatique

        Preference prefProfilIntentTextEnable = (CheckBoxPreference) findPreference(getString(R.string.profilIntentTextEnableKeyName));
        ListPreference prefDepotNumber = (ListPreference) findPreference(getString(R.string.pref_facturation_depotDefaut));
        Preference prefSocieteNumber = (ListPreference) findPreference(getString(R.string.pref_facturation_societe));

        // The company value defaults to "AUTO". The depot value defaults to an empty string.
        String defautSocieteValue = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(activity.getString(R.string.pref_facturation_societe), "AUTO");
        String defautDepotValue = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(activity.getString(R.string.pref_facturation_depotDefaut), "");

        // La valeur "..." correspond au choix automatique du dépôt
        String sDepot = "AUTO";
        // A stored "..." is shown as AUTO; any other stored value is shown as is, including the
        // empty string when nothing is saved. Example: stored "D01" gives the title "<depot title>
        // (D01)".
        if (!defautDepotValue.equals("...")) {
            sDepot = defautDepotValue;
        }

        // Gestion du titre du parametre Numero de société
        if (prefSocieteNumber != null) {
            // The company title shows the raw stored value, e.g. "<title> (AUTO)".
            prefSocieteNumber.setTitle(activity.getString(R.string.societyNumberTtitle) + " ("
                    + defautSocieteValue + ")");
        }
        if (prefSocieteNumber != null && prefDepotNumber != null) {

            // ERPs other than Flow and NGCH use the standard strings. Flow and NGCH use the
            // Flow-specific depot summary and title, and a different profile title.
            if (SessionManager.getInstance(this).erpType != ErpSystem.Flow
                    && SessionManager.getInstance(this).erpType != ErpSystem.NGCH) {
                prefProfilIntentTextEnable.setTitle(activity.getString(2132021321));

                prefDepotNumber.setSummary(activity.getString(R.string.depotNumberKeyNameTitle));
                prefDepotNumber.setTitle(activity.getString(R.string.depotNumberTitle) + " ("
                        + sDepot + ")");
            } else {
                prefProfilIntentTextEnable.setTitle(activity.getString(2132021322));

                prefDepotNumber.setSummary(activity.getString(R.string.depotNumberKeyNameTitleFlow));
                prefDepotNumber.setTitle(activity.getString(R.string.depotNumberTitleFlow) + " ("
                        + sDepot + ")");
            }

            // SummaryChangeListener handles company changes, and LabelChangeListener handles depot
            // changes.
            prefSocieteNumber.setOnPreferenceChangeListener(new SummaryChangeListener(this));
            prefDepotNumber.setOnPreferenceChangeListener(new LabelChangeListener(this));
        }

        //region Option du mode de scan du code-barres via l'appareil photo
        Preference barcodeScannerPref = findPreference(getString(R.string.categoryBarcodeScanner));

        PreferenceCategory prefCategoryScanOpt = (PreferenceCategory) findPreference(getString(R.string.categoryOptionsCamera));
        Context context = this.getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getString(R.string.keyOptionCameraFlash);

        // The flash option is read with a null default. When it is null or empty, the
        // barcode-scanner preference is removed from the camera options category.
        String cameraFlashValue = prefs.getString(key, null);

        if (StringUtils3.isNullOrEmpty(cameraFlashValue)) {
            prefCategoryScanOpt.removePreference(barcodeScannerPref);

        }
        //endregion Option du mode de scan du code-barres via l'appareil photo

        //Préférence pour le mode de zoom de la caméra
        ListPreference zoomCameraMode = (ListPreference) findPreference(getString(R.string.keyOptionCameraModeZoom));
        if(zoomCameraMode != null){
            // The summary shows the text of the currently selected entry, and ModeChangeListener
            // updates it on change.
            zoomCameraMode.setSummary(zoomCameraMode.getEntry());
            zoomCameraMode.setOnPreferenceChangeListener(new ModeChangeListener(zoomCameraMode, 1));
        }
        //Préférence pour le mode d'affichage du code-barres
        ListPreference barcodeScannerDisplay = (ListPreference) findPreference(getString(R.string.categorieBarcodeScannerDisplay));
        // Returns early when the display preference is absent; it is the last step, so nothing
        // else is skipped.
        if(barcodeScannerDisplay == null) return;

        barcodeScannerDisplay.setSummary(barcodeScannerDisplay.getEntry());
        barcodeScannerDisplay.setOnPreferenceChangeListener(new ModeChangeListener(barcodeScannerDisplay, 1));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation does the same as Back, with the back transition.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            StringUtils2.animateBack(this);
            // Returning true marks the Up press as handled; every other item goes to the
            // superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

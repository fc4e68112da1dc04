/*
 * Shows a dialog of sixteen check boxes for the seven article fields (sort, species, variety,
 * presentation, size, family, product code) and criteria 1 to 9, and stores each choice as a
 * boolean in the default shared preferences. The constructor sizes the window, finds the views and
 * sets their labels from ContextND2, wiring the nine criteria rows by reflection. When the dialog
 * attaches, onAttachedToWindow loads the flags from preferences, defaulting to the letters in
 * myConcatenationBase, and checks the boxes. From then on onCheckedChanged keeps the flags equal
 * to the boxes. Validate writes the flags back only if an article box is checked, and Reset
 * re-applies the letters of myConcatenationBase.
 */
package fr.fendato.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.Reflexion;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as its own click listener for the three buttons and its own checked-change listener for all
 * sixteen check boxes, so every toggle goes through onCheckedChanged and every button press
 * through onClick.
 */
public class DialogPrefDesignationLigneCmd extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * One flag per check box, holding the current choice; readFromPreferenceType fills them,
     * onCheckedChanged keeps them equal to the boxes, and saveOnPreferenceType writes them out, so
     * boxes and flags must stay paired one to one.
     */
    private boolean _myIsArtSort;
    private boolean _myIsArtSpecies;
    private boolean _myIsArtVariety;
    private boolean _myIsArtPresentation;
    private boolean _myIsArtSize;
    private boolean _myIsArtFamily;
    private boolean _myIsArtCodeProduit;
    private boolean _myIsCriteria1;
    private boolean _myIsCriteria2;
    private boolean _myIsCriteria3;
    private boolean _myIsCriteria4;
    private boolean _myIsCriteria5;
    private boolean _myIsCriteria6;
    private boolean _myIsCriteria7;
    private boolean _myIsCriteria8;
    private boolean _myIsCriteria9;

    /**
     * Context given to the constructor, used for the error log database helper and for the alert
     * built when criteria setup fails.
     */
    private Context _myContext;

    /**
     * Shared instance supplying the labels shown beside the boxes, the character string
     * myConcatenationBase used for defaults and reset, and the user login written to the error
     * log.
     */
    private ContextND2 _myContextND2;

    private CheckBox _myCheckArtSort;
    private TextView _myTextArtSort;
    private CheckBox _myCheckArtSpecies;
    private TextView _myTextArtSpecies;
    private CheckBox _myCheckArtVariety;
    private TextView _myTextArtVariety;
    private CheckBox _myCheckPresentation;
    private TextView _myTextArtPresentation;
    private CheckBox _myCheckSize;
    private TextView _myTextArtSize;
    private CheckBox _myCheckFamily;
    private TextView _myTextArtFamily;
    private CheckBox _myCheckCodeProduit;
    private TextView _myTextArtCodeProduit;

    /**
     * The criteria check box fields are not looked up one by one; the reflection loop in the
     * constructor assigns them by building each field name from the index 1 to 9.
     */
    private CheckBox _myCheckCriteria1;
    private TextView _myTextCriteria1;
    private CheckBox _myCheckCriteria2;
    private TextView _myTextCriteria2;
    private CheckBox _myCheckCriteria3;
    private TextView _myTextCriteria3;
    private CheckBox _myCheckCriteria4;
    private TextView _myTextCriteria4;
    private CheckBox _myCheckCriteria5;
    private TextView _myTextCriteria5;
    private CheckBox _myCheckCriteria6;
    private TextView _myTextCriteria6;
    private CheckBox _myCheckCriteria7;
    private TextView _myTextCriteria7;
    private CheckBox _myCheckCriteria8;
    private TextView _myTextCriteria8;
    private CheckBox _myCheckCriteria9;
    private TextView _myTextCriteria9;

    /**
     * Resolves the preference key strings and the toast message; set at the end of the
     * constructor, before onAttachedToWindow reads preferences.
     */
    private Resources       _myRes;
    private SharedPreferences _myPref;

    /**
     * Construction de la boîte de dialogue
     * @param pContext Contexte
     * @param pWidthPercent Largeur en pourcentage de l'écran
     * @param pHeightPercent Hauteur en pourcentage de l'écran
     */
    public DialogPrefDesignationLigneCmd(Context pContext, int pWidthPercent, int pHeightPercent) {

        super(pContext);

        _myContext = pContext;

        // Récupération de la taille de la fenêtre :
        Display lDisplay = getWindow().getWindowManager().getDefaultDisplay();
        // Filled with the display size in pixels; the content size multiplies by the percentage
        // before dividing by 100 in integer arithmetic, so a 1080-pixel width at 80 percent gives
        // 1080 * 80 / 100 = 864 pixels. requestWindowFeature comes before setContentView, as
        // Android requires for window features.
        Point lSize = new Point();
        lDisplay.getSize(lSize);

        //Récupération de la vue
        View lDialogLayout = View.inflate(pContext, R.layout.dialog_pref_designation, null);

        //Définition du type
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Définition de la vue
        setContentView(lDialogLayout, new ViewGroup.LayoutParams(lSize.x * pWidthPercent / 100, lSize.y * pHeightPercent / 100));

        // The labels set below come from this instance's myLabelArticle, so it must be fetched
        // before the first setText.
        _myContextND2 = ContextND2.getInstance(pContext);


        // Attributions d'actions aux boutons:
        Button lBtnCancel = (Button) findViewById(R.id.Dialog_Btn_Close);
        // Close, Validate and Reset all share this dialog as listener and are told apart by view
        // id in onClick.
        lBtnCancel.setOnClickListener(this);

        Button lBtnValidate = (Button) findViewById(R.id.Dialog_Btn_Validate);
        lBtnValidate.setOnClickListener(this);

        Button lBtnReinitialiser = (Button) findViewById(R.id.Dialog_Btn_Reset);
        lBtnReinitialiser.setOnClickListener(this);

        _myCheckArtSort = (CheckBox) findViewById(R.id.DPref_Check_Sort);
        // Each box gets its listener before any setChecked call in onAttachedToWindow, so a state
        // change there also runs onCheckedChanged and keeps the matching flag in step.
        _myCheckArtSort.setOnCheckedChangeListener(this);
        _myTextArtSort = (TextView) findViewById(R.id.DPref_Text_Sort);
        _myTextArtSort.setText(_myContextND2.myLabelArticle.getSort());

        _myCheckArtSpecies = (CheckBox) findViewById(R.id.DPref_Check_Species);
        _myCheckArtSpecies.setOnCheckedChangeListener(this);
        _myTextArtSpecies = (TextView) findViewById(R.id.DPref_Text_Species);
        _myTextArtSpecies.setText(_myContextND2.myLabelArticle.getSpecies());

        _myCheckArtVariety = (CheckBox) findViewById(R.id.DPref_Check_Variety);
        _myCheckArtVariety.setOnCheckedChangeListener(this);
        _myTextArtVariety = (TextView) findViewById(R.id.DPref_Text_Variety);
        _myTextArtVariety.setText(_myContextND2.myLabelArticle.getVariety());

        _myCheckPresentation = (CheckBox) findViewById(R.id.DPref_Check_Presentation);
        _myCheckPresentation.setOnCheckedChangeListener(this);
        _myTextArtPresentation = (TextView) findViewById(R.id.DPref_Text_Presentation);
        _myTextArtPresentation.setText(_myContextND2.myLabelArticle.getPresentation());

        _myCheckSize = (CheckBox) findViewById(R.id.DPref_Check_Size);
        _myCheckSize.setOnCheckedChangeListener(this);
        _myTextArtSize = (TextView) findViewById(R.id.DPref_Text_Size);
        _myTextArtSize.setText(_myContextND2.myLabelArticle.getSize());

        _myCheckFamily = (CheckBox) findViewById(R.id.DPref_Check_Family);
        _myCheckFamily.setOnCheckedChangeListener(this);
        _myTextArtFamily = (TextView) findViewById(R.id.DPref_Text_Family);
        _myTextArtFamily.setText(_myContextND2.myLabelArticle.getFamilyCode());

        _myCheckCodeProduit = (CheckBox) findViewById(R.id.DPref_Check_CodeProduit);
        _myCheckCodeProduit.setOnCheckedChangeListener(this);
        _myTextArtCodeProduit = (TextView) findViewById(R.id.DPref_Text_CodeProduit);


        // getDeclaredField only finds fields declared directly on this runtime class, so the
        // lookups below depend on it declaring _myCheckCriteria1 to _myCheckCriteria9 and
        // _myTextCriteria1 to _myTextCriteria9.
        Class myClass = this.getClass();

        // Initialisation des critères 1 à 9 par réflexion
        boolean lError = false;
        // lError gathers failures across all nine passes, so one failing index does not stop the
        // others and at most one alert is shown after the loop.
        for (int i = 1; i < 10 ; i++) {
            try {
                // For i = 3, for example, this reads field _myCheckCriteria3, finds the view whose
                // id name is DPref_Check_Criteria3 through Reflexion.getResId on R.id, hooks the
                // listener and stores the view into the field.
                Field f = myClass.getDeclaredField("_myCheckCriteria"+i);
                f.setAccessible(true);
                CheckBox lCheckCriteria = (CheckBox) findViewById(Reflexion.getResId("DPref_Check_Criteria"+i, R.id.class));
                lCheckCriteria.setOnCheckedChangeListener(this);
                f.set(this, lCheckCriteria);

                f = myClass.getDeclaredField("_myTextCriteria"+i);
                f.setAccessible(true);
                // The label comes from calling getCriteria followed by the index on myLabelArticle
                // by name and casting the result to String, then goes into the view whose id name
                // is DPref_Text_Criteria with the same index.
                Method method = _myContextND2.myLabelArticle.getClass().getMethod("getCriteria"+i);
                String lLabel = (String) method.invoke(_myContextND2.myLabelArticle);
                TextView lTextCriteria = (TextView) findViewById(Reflexion.getResId("DPref_Text_Criteria" + i, R.id.class));
                lTextCriteria.setText(lLabel);
            } catch (Exception e) {
                // Any failure in a pass, such as a missing field, id or method or a non-String
                // label, is printed, written through LogLGI with the stack trace and the user's
                // login, and flagged.
                e.printStackTrace();

                DataBaseHelper lDataBaseHelper = new DataBaseHelper(_myContext);
                // A writable database is opened for each failing index, only to hand it to
                // LogLGI.InsertLog.
                SQLiteDatabase lDataBase = lDataBaseHelper.getWritableDatabase();
                LogLGI.InsertLog(lDataBase, "ERROR", "DailogPrefDesignation", Utils.getStackTrace(e), _myContextND2.myObjectUser.getLoginUser());

                lError = true;
            }
        }
        if (lError) {
            // The OK button has no listener, so it only closes the alert; the preference dialog
            // itself stays open.
            AlertDialog.Builder builder = new AlertDialog.Builder(_myContext);
            builder.setTitle(_myContext.getString(R.string.text_alert_title));
            builder.setMessage(_myContext.getString(R.string.text_alert_message));
            builder.setPositiveButton(_myContext.getString(R.string.btn_ok), null);
            builder.show();
        }
        _myRes      = getContext().getResources();
        // Default shared preferences of the app, where the sixteen flags are read and written
        // under keys taken from string resources.
        _myPref     = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    /**
     * Méthode appelée lorsque la vue s'attache à la fenêtre
     */
    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();

        // Preferences are reread each time the window attaches, so flags changed without pressing
        // Validate are replaced by the stored values when the dialog is shown again.
        readFromPreferenceType();

        // Any box whose state changes here reports back through onCheckedChanged with the value
        // its flag already holds, so flags and boxes agree afterwards.
        _myCheckArtSort.setChecked(_myIsArtSort);
        _myCheckArtSpecies.setChecked(_myIsArtSpecies);
        _myCheckArtVariety.setChecked(_myIsArtVariety);
        _myCheckPresentation.setChecked(_myIsArtPresentation);
        _myCheckSize.setChecked(_myIsArtSize);
        _myCheckFamily.setChecked(_myIsArtFamily);
        _myCheckCodeProduit.setChecked(_myIsArtCodeProduit);
        _myCheckCriteria1.setChecked(_myIsCriteria1);
        _myCheckCriteria2.setChecked(_myIsCriteria2);
        _myCheckCriteria3.setChecked(_myIsCriteria3);
        _myCheckCriteria4.setChecked(_myIsCriteria4);
        _myCheckCriteria5.setChecked(_myIsCriteria5);
        _myCheckCriteria6.setChecked(_myIsCriteria6);
        _myCheckCriteria7.setChecked(_myIsCriteria7);
        _myCheckCriteria8.setChecked(_myIsCriteria8);
        _myCheckCriteria9.setChecked(_myIsCriteria9);

    }


    /**
     *      Gestion des actions sur les boutons
     * @param v Element
     */
    @Override
    public void onClick(View v) {

        // Any other view id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.Dialog_Btn_Close:
                // Closing does not save; the stored preferences stay as they were.
                dismiss();
                break;

            case R.id.Dialog_Btn_Validate:
                // Saving needs at least one of the seven article boxes; criteria boxes alone do
                // not count. For example, with only criteria 2 checked the toast is shown, nothing
                // is stored and the dialog stays open.
                if (checkIfFilterActivated()){
                    // Saves the flags rather than reading the boxes, relying on onCheckedChanged
                    // having mirrored every change.
                    saveOnPreferenceType();
                    this.dismiss();
                } else {
                    Toast.makeText(getContext(), _myRes.getString(R.string.msg_dialogFilterNotSelected), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.Dialog_Btn_Reset:
                // Reset changes only the boxes and, through the listener, the flags; nothing is
                // stored until Validate.
                resetCheckboxes();
                break;
        }

    }

    /**
     * Verification que des filtres soient activé
     * @return true si au moins un filtre article est coché
     */
    private boolean checkIfFilterActivated(){
        // Reads the boxes themselves, not the flags, and the || chain stops at the first checked
        // box.
        return  _myCheckArtSort.isChecked() || _myCheckArtSpecies.isChecked() || _myCheckArtVariety.isChecked() || _myCheckPresentation.isChecked()
                || _myCheckSize.isChecked() || _myCheckFamily.isChecked() || _myCheckCodeProduit.isChecked();
    }


    /**
     * Lecture des préférences
     */
    private void readFromPreferenceType(){

        // Each key falls back, when never saved, to whether myConcatenationBase contains the
        // matching character: G sort, E species, V variety, P presentation, T size, F family, C
        // product code, digits 1 to 9 the criteria. Example: base "GV2" with no saved keys turns
        // on sort, variety and criteria 2 only. StringUtils.contains returns false for a null
        // base, so every default is then false.
        _myIsArtSort            = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_sort),           	        StringUtils.contains(_myContextND2.myConcatenationBase, 'G'));
        _myIsArtSpecies         = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_species),                    StringUtils.contains(_myContextND2.myConcatenationBase, 'E'));
        _myIsArtVariety         = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_variety),                StringUtils.contains(_myContextND2.myConcatenationBase, 'V'));
        _myIsArtPresentation    = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_presentation),           StringUtils.contains(_myContextND2.myConcatenationBase, 'P'));
        _myIsArtSize            = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_size),                       StringUtils.contains(_myContextND2.myConcatenationBase, 'T'));
        _myIsArtFamily          = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_family),                     StringUtils.contains(_myContextND2.myConcatenationBase, 'F'));
        _myIsArtCodeProduit     = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_code),                       StringUtils.contains(_myContextND2.myConcatenationBase, 'C'));
        _myIsCriteria1          = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria1),                  StringUtils.contains(_myContextND2.myConcatenationBase, '1'));
        _myIsCriteria2          = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria2),                  StringUtils.contains(_myContextND2.myConcatenationBase, '2'));
        _myIsCriteria3          = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria3),                  StringUtils.contains(_myContextND2.myConcatenationBase, '3'));
        _myIsCriteria4          = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria4),                  StringUtils.contains(_myContextND2.myConcatenationBase, '4'));
        _myIsCriteria5          = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria5),                  StringUtils.contains(_myContextND2.myConcatenationBase, '5'));
        _myIsCriteria6          = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria6),                  StringUtils.contains(_myContextND2.myConcatenationBase, '6'));
        _myIsCriteria7          = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria7),                  StringUtils.contains(_myContextND2.myConcatenationBase, '7'));
        _myIsCriteria8          = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria8),                  StringUtils.contains(_myContextND2.myConcatenationBase, '8'));
        _myIsCriteria9          = _myPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria9),                  StringUtils.contains(_myContextND2.myConcatenationBase, '9'));
    }



    /**
     * Enregistrement dans les préférences
     */
    private void saveOnPreferenceType(){

        // All sixteen flags go through one editor, so they are stored together.
        SharedPreferences.Editor editor = _myPref.edit();

        editor.putBoolean(_myRes.getString(R.string.pref_dialog_designation_sort),             _myIsArtSort);
        editor.putBoolean(_myRes.getString(R.string.pref_dialog_designation_species),          _myIsArtSpecies);
        editor.putBoolean(_myRes.getString(R.string.pref_dialog_designation_variety),          _myIsArtVariety);
        editor.putBoolean(_myRes.getString(R.string.pref_dialog_designation_presentation),     _myIsArtPresentation);
        editor.putBoolean(_myRes.getString(R.string.pref_dialog_designation_size),             _myIsArtSize);
        editor.putBoolean(_myRes.getString(R.string.pref_dialog_designation_family),           _myIsArtFamily);
        editor.putBoolean(_myRes.getString(R.string.pref_dialog_designation_code),             _myIsArtCodeProduit);
        editor.putBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria1),             _myIsCriteria1);
        editor.putBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria2),             _myIsCriteria2);
        editor.putBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria3),             _myIsCriteria3);
        editor.putBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria4),             _myIsCriteria4);
        editor.putBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria5),             _myIsCriteria5);
        editor.putBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria6),             _myIsCriteria6);
        editor.putBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria7),             _myIsCriteria7);
        editor.putBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria8),             _myIsCriteria8);
        editor.putBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria9),             _myIsCriteria9);

        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting a result.
        editor.apply();
    }

    /**
     * Changement de valeur des CheckBox
     * @param buttonView Case à cocher concernée
     * @param isChecked  Valeur du CheckBox (true cochée/false non cochée)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Maps each box id to its flag; after readFromPreferenceType this is the only place the
        // flags change, so a new box needs a case here and a key in both read and save.
        switch (buttonView.getId()){
            case R.id.DPref_Check_Sort:
                _myIsArtSort = isChecked;
                break;
            case R.id.DPref_Check_Species:
                _myIsArtSpecies = isChecked;
                break;
            case R.id.DPref_Check_Variety:
                _myIsArtVariety = isChecked;
                break;
            case R.id.DPref_Check_Presentation:
                _myIsArtPresentation = isChecked;
                break;
            case R.id.DPref_Check_Size:
                _myIsArtSize = isChecked;
                break;
            case R.id.DPref_Check_Family:
                _myIsArtFamily = isChecked;
                break;
            case R.id.DPref_Check_CodeProduit:
                _myIsArtCodeProduit = isChecked;
                break;
            case R.id.DPref_Check_Criteria1:
                _myIsCriteria1 = isChecked;
                break;
            case R.id.DPref_Check_Criteria2:
                _myIsCriteria2 = isChecked;
                break;
            case R.id.DPref_Check_Criteria3:
                _myIsCriteria3 = isChecked;
                break;
            case R.id.DPref_Check_Criteria4:
                _myIsCriteria4 = isChecked;
                break;
            case R.id.DPref_Check_Criteria5:
                _myIsCriteria5 = isChecked;
                break;
            case R.id.DPref_Check_Criteria6:
                _myIsCriteria6 = isChecked;
                break;
            case R.id.DPref_Check_Criteria7:
                _myIsCriteria7 = isChecked;
                break;
            case R.id.DPref_Check_Criteria8:
                _myIsCriteria8 = isChecked;
                break;
            case R.id.DPref_Check_Criteria9:
                _myIsCriteria9 = isChecked;
                break;
        }

    }

    /**
     * Restores the defaults from myConcatenationBase while ignoring stored preferences, using the
     * same character-to-box mapping as readFromPreferenceType.
     */
    private void resetCheckboxes() {
        // defaultString turns a null base into an empty one so split does not fail; split("") cuts
        // the base into one-character strings, so "GV2" gives "G", "V" and "2".
        String[] lTabConcatenationBase = StringUtils.defaultString(_myContextND2.myConcatenationBase).split("");

        // Clearing first matters because the loop below only sets boxes to true; a box checked
        // before reset but absent from the base would otherwise stay checked. Each change reaches
        // its flag through onCheckedChanged.
        _myCheckArtSort.setChecked(false);
        _myCheckArtSpecies.setChecked(false);
        _myCheckArtVariety.setChecked(false);
        _myCheckPresentation.setChecked(false);
        _myCheckSize.setChecked(false);
        _myCheckFamily.setChecked(false);
        _myCheckCodeProduit.setChecked(false);
        _myCheckCriteria1.setChecked(false);
        _myCheckCriteria2.setChecked(false);
        _myCheckCriteria3.setChecked(false);
        _myCheckCriteria4.setChecked(false);
        _myCheckCriteria5.setChecked(false);
        _myCheckCriteria6.setChecked(false);
        _myCheckCriteria7.setChecked(false);
        _myCheckCriteria8.setChecked(false);
        _myCheckCriteria9.setChecked(false);


        // A repeated character just checks the same box again; any piece that matches no case,
        // such as a lower-case letter, falls to default and is ignored.
        for (String lOption : lTabConcatenationBase) {
            switch (lOption) {
                case "G":
                    _myCheckArtSort.setChecked(true);
                    break;
                case "E":
                    _myCheckArtSpecies.setChecked(true);
                    break;
                case "V":
                    _myCheckArtVariety.setChecked(true);
                    break;
                case "P":
                    _myCheckPresentation.setChecked(true);
                    break;
                case "T":
                    _myCheckSize.setChecked(true);
                    break;
                case "F":
                    _myCheckFamily.setChecked(true);
                    break;
                case "C":
                    _myCheckCodeProduit.setChecked(true);
                    break;
                case "1":
                    _myCheckCriteria1.setChecked(true);
                    break;
                case "2":
                    _myCheckCriteria2.setChecked(true);
                    break;
                case "3":
                    _myCheckCriteria3.setChecked(true);
                    break;
                case "4":
                    _myCheckCriteria4.setChecked(true);
                    break;
                case "5":
                    _myCheckCriteria5.setChecked(true);
                    break;
                case "6":
                    _myCheckCriteria6.setChecked(true);
                    break;
                case "7":
                    _myCheckCriteria7.setChecked(true);
                    break;
                case "8":
                    _myCheckCriteria8.setChecked(true);
                    break;
                case "9":
                    _myCheckCriteria9.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

}

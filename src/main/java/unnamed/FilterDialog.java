/*
 * Shows an untitled dialog of filter checkboxes: eight letter codes, twenty-one numbered codes
 * and, only for the Flow and NGCH ERP types, one optional box. The dialog listens to its own boxes
 * and buttons, and onCheckedChanged keeps one boolean field per box in step with that box. Each
 * time the window attaches, those fields are loaded from the default shared preferences and pushed
 * into the boxes. One button saves the fields back and closes, one closes without saving, and one
 * resets the boxes from the session's code list without saving.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * One instance handles both button clicks and checkbox changes, so every listener registered in
 * the constructor is this object.
 */
public final class FilterDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Kept so the preference keys and the toast text can be read after construction.
     */
    public final Resources resources;
    /**
     * Session source for the label texts, the ERP type and the default code list.
     */
    public final SessionManager settings;

    /**
     * The letter boxes. Confirming requires at least one of these eight to be checked.
     */
    public final CheckBox checkBoxC, checkBoxU, checkBoxF, checkBoxT, checkBoxP, checkBoxV, checkBoxE, checkBoxG;
    /**
     * Not final because it stays null unless the ERP type is Flow or NGCH. Every later use checks
     * for null first.
     */
    public CheckBox optionalCheckBox;
    /**
     * The numbered boxes have no effect on the at-least-one check on confirm.
     */
    public final CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7, checkBox8,
            checkBox9, checkBox10, checkBox11, checkBox12, checkBox13, checkBox14, checkBox15, checkBox16, checkBox17,
            checkBox18, checkBox19, checkBox20, checkBox21;

    /**
     * In-memory copy of each box's state, written by onCheckedChanged and saved only on confirm.
     * When the optional box is absent, checkedOptional keeps whatever was loaded from the
     * preferences.
     */
    public boolean checkedC, checkedU, checkedF, checkedT, checkedP, checkedV, checkedE, checkedG, checkedOptional;
    public boolean checked1, checked2, checked3, checked4, checked5, checked6, checked7, checked8, checked9, checked10,
            checked11, checked12, checked13, checked14, checked15, checked16, checked17, checked18, checked19,
            checked20, checked21;

    public final SharedPreferences preferences;

    /**
     * Builds the view, wires every box and button to this dialog and sets the labels. Box states
     * are not set here but each time the window attaches.
     */
    public FilterDialog(Context context) {
        super(context);
        // Screen size is read so the content can be sized as a fraction of the display.
        final Display display = getWindow().getWindowManager().getDefaultDisplay();

        final Point size = new Point();
        display.getSize(size);

        final View view = View.inflate(context, R.layout.filter_finished_dialog, null);

        // Android requires window features to be requested before content is set. Calling this
        // after setContentView would throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Width is 70% and height 80% of the display, truncated by integer division. For example,
        // 1280x800 gives 1280*70/100 = 896 by 800*80/100 = 640.
        setContentView(view, new ViewGroup.LayoutParams(size.x * 70 / 100, size.y * 80 / 100));
        settings = SessionManager.getInstance(context);

        ((ImageButton) findViewById(R.id.addArticle)).setOnClickListener(this); //zrušit button
        ((ImageButton) findViewById(R.id.addCustomer)).setOnClickListener(this); //hotovo button
        ((ImageButton) findViewById(R.id.millsCodes)).setOnClickListener(this); //výchozí hodnoty button

        // Each letter box gets its listener and a label from the session's article labels. The C
        // box is the only one whose label is not set here.
        checkBoxG = findViewById(R.id.checkBox_G);
        checkBoxG.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_G)).setText(settings.articleLabels.genLabel);
        checkBoxE = findViewById(R.id.checkBox_E);
        checkBoxE.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_E)).setText(settings.articleLabels.espLabel);
        checkBoxV = findViewById(R.id.checkBox_V);
        checkBoxV.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_V)).setText(settings.articleLabels.varLabel);
        checkBoxP = findViewById(R.id.checkBox_P);
        checkBoxP.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_P)).setText(settings.articleLabels.preLabel);
        checkBoxT = findViewById(R.id.checkBox_T);
        checkBoxT.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_T)).setText(settings.articleLabels.taiLabel);
        checkBoxF = findViewById(R.id.checkBox_F);
        checkBoxF.setOnCheckedChangeListener(this);
        checkBoxU = findViewById(R.id.checkBox_U);
        checkBoxU.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_U)).setText(settings.articleLabels.sfaLabel);
        ((TextView) findViewById(R.id.label_F)).setText(settings.articleLabels.famLabel);
        checkBoxC = findViewById(R.id.checkBox_C);
        checkBoxC.setOnCheckedChangeListener(this);

        // The optional row appears only for these two ERP types. Otherwise the whole row is hidden
        // and optionalCheckBox stays null.
        if (settings.erpType == ErpSystem.Flow || settings.erpType == ErpSystem.NGCH) {
            optionalCheckBox = findViewById(R.id.checkBox_optional);
            optionalCheckBox.setOnCheckedChangeListener(this);
        } else {
            findViewById(R.id.filterOptional).setVisibility(View.GONE);
        }

        // Numbered boxes 1 to 21 are wired the same way. Their labels come from fields cr1 to cr9
        // and then c10 to c21.
        checkBox1 = findViewById(R.id.checkBox_1);
        checkBox1.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_1)).setText(settings.articleLabels.cr1);
        checkBox2 = findViewById(R.id.checkBox_2);
        checkBox2.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_2)).setText(settings.articleLabels.cr2);
        checkBox3 = findViewById(R.id.checkBox_3);
        checkBox3.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_3)).setText(settings.articleLabels.cr3);
        checkBox4 = findViewById(R.id.checkBox_4);
        checkBox4.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_4)).setText(settings.articleLabels.cr4);
        checkBox5 = findViewById(R.id.checkBox_5);
        checkBox5.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_5)).setText(settings.articleLabels.cr5);
        checkBox6 = findViewById(R.id.checkBox_6);
        checkBox6.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_6)).setText(settings.articleLabels.cr6);
        checkBox7 = findViewById(R.id.checkBox_7);
        checkBox7.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_7)).setText(settings.articleLabels.cr7);
        checkBox8 = findViewById(R.id.checkBox_8);
        checkBox8.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_8)).setText(settings.articleLabels.cr8);
        checkBox9 = findViewById(R.id.checkBox_9);
        checkBox9.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_9)).setText(settings.articleLabels.cr9);
        checkBox10 = findViewById(R.id.checkBox_10);
        checkBox10.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_10)).setText(settings.articleLabels.c10);
        checkBox11 = findViewById(R.id.checkBox_11);
        checkBox11.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_11)).setText(settings.articleLabels.c11);
        checkBox12 = findViewById(R.id.checkBox_12);
        checkBox12.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_12)).setText(settings.articleLabels.c12);
        checkBox13 = findViewById(R.id.checkBox_13);
        checkBox13.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_13)).setText(settings.articleLabels.c13);
        checkBox14 = findViewById(R.id.checkBox_14);
        checkBox14.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_14)).setText(settings.articleLabels.c14);
        checkBox15 = findViewById(R.id.checkBox_15);
        checkBox15.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_15)).setText(settings.articleLabels.c15);
        checkBox16 = findViewById(R.id.checkBox_16);
        checkBox16.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_16)).setText(settings.articleLabels.c16);
        checkBox17 = findViewById(R.id.checkBox_17);
        checkBox17.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_17)).setText(settings.articleLabels.c17);
        checkBox18 = findViewById(R.id.checkBox_18);
        checkBox18.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_18)).setText(settings.articleLabels.c18);
        checkBox19 = findViewById(R.id.checkBox_19);
        checkBox19.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_19)).setText(settings.articleLabels.c19);
        checkBox20 = findViewById(R.id.checkBox_20);
        checkBox20.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_20)).setText(settings.articleLabels.c20);
        checkBox21 = findViewById(R.id.checkBox_21);
        checkBox21.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.label_21)).setText(settings.articleLabels.c21);

        // These final fields are first read in onAttachedToWindow and onClick, which run only
        // after construction, so setting them last is enough.
        resources = getContext().getResources();
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    /**
     * Runs on every attach, so reopening the dialog reloads the saved preferences. Check changes
     * that were not confirmed are discarded.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The session's code list serves only as the default for keys that have never been saved.
        final ArrayList<String> selectedCodes = settings.settings.codes;

        final Resources res = resources;
        // A saved preference wins over the code list. For example, with codes ["G","1"] and no
        // saved key, checkedG is true, but after G has been confirmed unchecked the stored false
        // is used.
        checkedG = preferences.getBoolean(res.getString(R.string.pref_filter_code_G), selectedCodes.contains("G"));
        checkedE = preferences.getBoolean(res.getString(R.string.pref_filter_code_E), selectedCodes.contains("E"));
        checkedV = preferences.getBoolean(res.getString(R.string.pref_filter_code_V), selectedCodes.contains("V"));
        checkedP = preferences.getBoolean(res.getString(R.string.pref_filter_code_P), selectedCodes.contains("P"));
        checkedT = preferences.getBoolean(res.getString(R.string.pref_filter_code_T), selectedCodes.contains("T"));
        checkedF = preferences.getBoolean(res.getString(R.string.pref_filter_code_F), selectedCodes.contains("F"));
        checkedU = preferences.getBoolean(res.getString(R.string.pref_filter_code_U), selectedCodes.contains("U"));
        checkedC = preferences.getBoolean(res.getString(R.string.pref_filter_code_C), selectedCodes.contains("C"));
        // The optional box defaults to false and does not take its default from the code list.
        checkedOptional = preferences.getBoolean(res.getString(R.string.pref_filter_code_optional), false);
        checked1 = preferences.getBoolean(res.getString(R.string.pref_filter_code_1), selectedCodes.contains("1"));
        checked2 = preferences.getBoolean(res.getString(R.string.pref_filter_code_2), selectedCodes.contains("2"));
        checked3 = preferences.getBoolean(res.getString(R.string.pref_filter_code_3), selectedCodes.contains("3"));
        checked4 = preferences.getBoolean(res.getString(R.string.pref_filter_code_4), selectedCodes.contains("4"));
        checked5 = preferences.getBoolean(res.getString(R.string.pref_filter_code_5), selectedCodes.contains("5"));
        checked6 = preferences.getBoolean(res.getString(R.string.pref_filter_code_6), selectedCodes.contains("6"));
        checked7 = preferences.getBoolean(res.getString(R.string.pref_filter_code_7), selectedCodes.contains("7"));
        checked8 = preferences.getBoolean(res.getString(R.string.pref_filter_code_8), selectedCodes.contains("8"));
        checked9 = preferences.getBoolean(res.getString(R.string.pref_filter_code_9), selectedCodes.contains("9"));
        checked10 = preferences.getBoolean(res.getString(R.string.pref_filter_code_10), selectedCodes.contains("10"));
        checked11 = preferences.getBoolean(res.getString(R.string.pref_filter_code_11), selectedCodes.contains("11"));
        checked12 = preferences.getBoolean(res.getString(R.string.pref_filter_code_12), selectedCodes.contains("12"));
        checked13 = preferences.getBoolean(res.getString(R.string.pref_filter_code_13), selectedCodes.contains("13"));
        checked14 = preferences.getBoolean(res.getString(R.string.pref_filter_code_14), selectedCodes.contains("14"));
        checked15 = preferences.getBoolean(res.getString(R.string.pref_filter_code_15), selectedCodes.contains("15"));
        checked16 = preferences.getBoolean(res.getString(R.string.pref_filter_code_16), selectedCodes.contains("16"));
        checked17 = preferences.getBoolean(res.getString(R.string.pref_filter_code_17), selectedCodes.contains("17"));
        checked18 = preferences.getBoolean(res.getString(R.string.pref_filter_code_18), selectedCodes.contains("18"));
        checked19 = preferences.getBoolean(res.getString(R.string.pref_filter_code_19), selectedCodes.contains("19"));
        checked20 = preferences.getBoolean(res.getString(R.string.pref_filter_code_20), selectedCodes.contains("20"));
        checked21 = preferences.getBoolean(res.getString(R.string.pref_filter_code_21), selectedCodes.contains("21"));

        // Fields are set before the boxes, so the listener fired by setChecked writes back the
        // same value and the two stay equal.
        checkBoxG.setChecked(checkedG);
        checkBoxE.setChecked(checkedE);
        checkBoxV.setChecked(checkedV);
        checkBoxP.setChecked(checkedP);
        checkBoxT.setChecked(checkedT);
        checkBoxF.setChecked(checkedF);
        checkBoxU.setChecked(checkedU);
        checkBoxC.setChecked(checkedC);
        // Skipped when the optional row was hidden in the constructor.
        if (optionalCheckBox != null)
            optionalCheckBox.setChecked(checkedOptional);
        checkBox1.setChecked(checked1);
        checkBox2.setChecked(checked2);
        checkBox3.setChecked(checked3);
        checkBox4.setChecked(checked4);
        checkBox5.setChecked(checked5);
        checkBox6.setChecked(checked6);
        checkBox7.setChecked(checked7);
        checkBox8.setChecked(checked8);
        checkBox9.setChecked(checked9);
        checkBox10.setChecked(checked10);
        checkBox11.setChecked(checked11);
        checkBox12.setChecked(checked12);
        checkBox13.setChecked(checked13);
        checkBox14.setChecked(checked14);
        checkBox15.setChecked(checked15);
        checkBox16.setChecked(checked16);
        checkBox17.setChecked(checked17);
        checkBox18.setChecked(checked18);
        checkBox19.setChecked(checked19);
        checkBox20.setChecked(checked20);
        checkBox21.setChecked(checked21);
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {
        final int id = view.getId();

        if (id == R.id.checkBox_G)
            checkedG = checked;
        else if (id == R.id.checkBox_E)
            checkedE = checked;
        else if (id == R.id.checkBox_V)
            checkedV = checked;
        else if (id == R.id.checkBox_P)
            checkedP = checked;
        else if (id == R.id.checkBox_T)
            checkedT = checked;
        else if (id == R.id.checkBox_F)
            checkedF = checked;
        else if (id == R.id.checkBox_U)
            checkedU = checked;
        else if (id == R.id.checkBox_C)
            checkedC = checked;
        else if (id == R.id.checkBox_1)
            checked1 = checked;
        else if (id == R.id.checkBox_2)
            checked2 = checked;
        else if (id == R.id.checkBox_3)
            checked3 = checked;
        else if (id == R.id.checkBox_4)
            checked4 = checked;
        else if (id == R.id.checkBox_5)
            checked5 = checked;
        else if (id == R.id.checkBox_6)
            checked6 = checked;
        else if (id == R.id.checkBox_7)
            checked7 = checked;
        else if (id == R.id.checkBox_8)
            checked8 = checked;
        else if (id == R.id.checkBox_9)
            checked9 = checked;
        else if (id == R.id.checkBox_10)
            checked10 = checked;
        else if (id == R.id.checkBox_11)
            checked11 = checked;
        else if (id == R.id.checkBox_12)
            checked12 = checked;
        else if (id == R.id.checkBox_13)
            checked13 = checked;
        else if (id == R.id.checkBox_14)
            checked14 = checked;
        else if (id == R.id.checkBox_15)
            checked15 = checked;
        else if (id == R.id.checkBox_16)
            checked16 = checked;
        else if (id == R.id.checkBox_17)
            checked17 = checked;
        else if (id == R.id.checkBox_18)
            checked18 = checked;
        else if (id == R.id.checkBox_19)
            checked19 = checked;
        else if (id == R.id.checkBox_20)
            checked20 = checked;
        else if (id == R.id.checkBox_21)
            checked21 = checked;
        else if (id == R.id.checkBox_optional)
            checkedOptional = checked;
    }

    @Override
    public final void onClick(View view) {
        final int id = view.getId();

        // Closes without touching the preferences. The next attach reloads the saved states over
        // any unsaved changes in the fields.
        if (id == R.id.addArticle) {
            dismiss();
        } else if (id == R.id.addCustomer) {
            // The check reads the eight letter boxes directly, and neither the numbered boxes nor
            // the optional box count toward it. If none is checked, a short toast is shown and the
            // dialog stays open.
            if (!checkBoxG.isChecked() && !checkBoxE.isChecked() && !checkBoxV.isChecked() && !checkBoxP.isChecked() && !checkBoxT.isChecked() && !checkBoxF.isChecked() && !checkBoxU.isChecked() && !checkBoxC.isChecked()) {
                Toast.makeText(getContext().getApplicationContext(), resources.getString(R.string.atleast_one_must_be_checked), Toast.LENGTH_SHORT).show();
                return;
            }

            // All values go through one editor so they are applied as a single batch.
            final SharedPreferences.Editor editor = preferences.edit();
            final Resources res = resources;

            // Each field is saved under the same resource key that onAttachedToWindow reads, so
            // the key pairs must match.
            editor.putBoolean(res.getString(R.string.pref_filter_code_G), checkedG);
            editor.putBoolean(res.getString(R.string.pref_filter_code_E), checkedE);
            editor.putBoolean(res.getString(R.string.pref_filter_code_V), checkedV);
            editor.putBoolean(res.getString(R.string.pref_filter_code_P), checkedP);
            editor.putBoolean(res.getString(R.string.pref_filter_code_T), checkedT);
            editor.putBoolean(res.getString(R.string.pref_filter_code_F), checkedF);
            editor.putBoolean(res.getString(R.string.pref_filter_code_U), checkedU);
            editor.putBoolean(res.getString(R.string.pref_filter_code_C), checkedC);
            // Saved even when the optional row is hidden. In that case the stored value is simply
            // the one loaded on attach.
            editor.putBoolean(res.getString(R.string.pref_filter_code_optional), checkedOptional);
            // Numbered states are saved whatever their values, including all unchecked.
            editor.putBoolean(res.getString(R.string.pref_filter_code_1), checked1);
            editor.putBoolean(res.getString(R.string.pref_filter_code_2), checked2);
            editor.putBoolean(res.getString(R.string.pref_filter_code_3), checked3);
            editor.putBoolean(res.getString(R.string.pref_filter_code_4), checked4);
            editor.putBoolean(res.getString(R.string.pref_filter_code_5), checked5);
            editor.putBoolean(res.getString(R.string.pref_filter_code_6), checked6);
            editor.putBoolean(res.getString(R.string.pref_filter_code_7), checked7);
            editor.putBoolean(res.getString(R.string.pref_filter_code_8), checked8);
            editor.putBoolean(res.getString(R.string.pref_filter_code_9), checked9);
            editor.putBoolean(res.getString(R.string.pref_filter_code_10), checked10);
            editor.putBoolean(res.getString(R.string.pref_filter_code_11), checked11);
            editor.putBoolean(res.getString(R.string.pref_filter_code_12), checked12);
            editor.putBoolean(res.getString(R.string.pref_filter_code_13), checked13);
            editor.putBoolean(res.getString(R.string.pref_filter_code_14), checked14);
            editor.putBoolean(res.getString(R.string.pref_filter_code_15), checked15);
            editor.putBoolean(res.getString(R.string.pref_filter_code_16), checked16);
            editor.putBoolean(res.getString(R.string.pref_filter_code_17), checked17);
            editor.putBoolean(res.getString(R.string.pref_filter_code_18), checked18);
            editor.putBoolean(res.getString(R.string.pref_filter_code_19), checked19);
            editor.putBoolean(res.getString(R.string.pref_filter_code_20), checked20);
            editor.putBoolean(res.getString(R.string.pref_filter_code_21), checked21);

            // apply() updates the in-memory preferences at once and writes to disk in the
            // background. A reopen right after therefore sees the new values.
            editor.apply();

            // Dismissed only after the editor is applied, so nothing is lost if the dialog closes.
            dismiss();
        } else if (id == R.id.millsCodes) {
            // Resets the boxes to the session's code list without saving. The listener updates the
            // fields, but preferences change only if confirm is pressed afterwards.
            final ArrayList<String> selectedCodes = settings.settings.codes;

            // Every box is cleared first. Without this, a box checked now but absent from the code
            // list would stay checked.
            checkBoxG.setChecked(false);
            checkBoxE.setChecked(false);
            checkBoxV.setChecked(false);
            checkBoxP.setChecked(false);
            checkBoxT.setChecked(false);
            checkBoxF.setChecked(false);
            checkBoxU.setChecked(false);
            checkBoxC.setChecked(false);

            // Cleared to false to match the default used on attach. It is never re-checked,
            // because the code list has no entry for it.
            if (optionalCheckBox != null)
                optionalCheckBox.setChecked(false);

            checkBox1.setChecked(false);
            checkBox2.setChecked(false);
            checkBox3.setChecked(false);
            checkBox4.setChecked(false);
            checkBox5.setChecked(false);
            checkBox6.setChecked(false);
            checkBox7.setChecked(false);
            checkBox8.setChecked(false);
            checkBox9.setChecked(false);
            checkBox10.setChecked(false);
            checkBox11.setChecked(false);
            checkBox12.setChecked(false);
            checkBox13.setChecked(false);
            checkBox14.setChecked(false);
            checkBox15.setChecked(false);
            checkBox16.setChecked(false);
            checkBox17.setChecked(false);
            checkBox18.setChecked(false);
            checkBox19.setChecked(false);
            checkBox20.setChecked(false);
            checkBox21.setChecked(false);

            // Codes that match no case, such as "X", are ignored, and duplicates just re-check the
            // same box. For example, ["C","3","X"] checks only C and 3. A null entry would throw
            // NullPointerException in the string switch.
            for (String code : selectedCodes) {
                switch (code) {
                    case "G":
                        checkBoxG.setChecked(true);
                        break;
                    case "E":
                        checkBoxE.setChecked(true);
                        break;
                    case "V":
                        checkBoxV.setChecked(true);
                        break;
                    case "P":
                        checkBoxP.setChecked(true);
                        break;
                    case "T":
                        checkBoxT.setChecked(true);
                        break;
                    case "F":
                        checkBoxF.setChecked(true);
                        break;
                    case "U":
                        checkBoxU.setChecked(true);
                        break;
                    case "C":
                        checkBoxC.setChecked(true);
                        break;
                    case "1":
                        checkBox1.setChecked(true);
                        break;
                    case "2":
                        checkBox2.setChecked(true);
                        break;
                    case "3":
                        checkBox3.setChecked(true);
                        break;
                    case "4":
                        checkBox4.setChecked(true);
                        break;
                    case "5":
                        checkBox5.setChecked(true);
                        break;
                    case "6":
                        checkBox6.setChecked(true);
                        break;
                    case "7":
                        checkBox7.setChecked(true);
                        break;
                    case "8":
                        checkBox8.setChecked(true);
                        break;
                    case "9":
                        checkBox9.setChecked(true);
                        break;
                    case "10":
                        checkBox10.setChecked(true);
                        break;
                    case "11":
                        checkBox11.setChecked(true);
                        break;
                    case "12":
                        checkBox12.setChecked(true);
                        break;
                    case "13":
                        checkBox13.setChecked(true);
                        break;
                    case "14":
                        checkBox14.setChecked(true);
                        break;
                    case "15":
                        checkBox15.setChecked(true);
                        break;
                    case "16":
                        checkBox16.setChecked(true);
                        break;
                    case "17":
                        checkBox17.setChecked(true);
                        break;
                    case "18":
                        checkBox18.setChecked(true);
                        break;
                    case "19":
                        checkBox19.setChecked(true);
                        break;
                    case "20":
                        checkBox20.setChecked(true);
                        break;
                    case "21":
                        checkBox21.setChecked(true);
                        break;
                }
            }
        }
    }
}

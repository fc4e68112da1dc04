/*
 * Shows a dialog of 29 check boxes, eight keyed by letters and 21 by numbers, whose states are
 * stored in the default shared preferences under keys taken from string resources. Each box has a
 * boolean mirror. onAttachedToWindow loads the mirrors from stored values, falling back to whether
 * the settings' selectedCodes list holds the box's code, then pushes them into the boxes;
 * onCheckedChanged keeps the mirrors in step afterwards. Applying refuses when no letter box is
 * checked, and otherwise saves every mirror and dismisses. Resetting re-checks only the default
 * codes and saves nothing, and closing dismisses without saving.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * One instance is the click listener of the three buttons and the checked-change listener of every
 * box, so all input from the layout arrives here.
 */
public final class ArticleFilterDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Mirror of each box's checked state. onAttachedToWindow seeds these, and onCheckedChanged
     * updates them on every toggle. Apply saves these fields rather than reading the boxes, so
     * they must stay in step with the boxes for the saved values to match what the user sees.
     */
    public boolean checkedG;
    public boolean checkedE;
    public boolean checkedV;
    public boolean checkedP;
    public boolean checkedT;
    public boolean checkedF;
    public boolean checkedC;
    public boolean checked1;
    public boolean checked2;
    public boolean checked3;
    public boolean checked4;
    public boolean checked5;
    public boolean checked6;
    public boolean checked7;
    public boolean checked8;
    public boolean checked9;
    public boolean checked10;
    public boolean checked11;
    public boolean checked12;
    public boolean checked13;
    public boolean checked14;
    public boolean checked15;
    public boolean checked16;
    public boolean checked17;
    public boolean checked18;
    public boolean checked19;
    public boolean checkedU;
    public boolean checked20;
    public boolean checked21;
    /**
     * Gives the label texts shown beside the boxes, and the selectedCodes list used both as the
     * default states and as the target of reset.
     */
    public final AppContext appContext;
    /**
     * Box references held for the dialog's lifetime. onAttachedToWindow and reset set them
     * directly, and apply reads the eight letter boxes to validate.
     */
    public final CheckBox checkBoxG;
    public final CheckBox checkBoxE;
    public final CheckBox checkBoxV;
    public final CheckBox checkBoxP;
    public final CheckBox checkBoxT;
    public final CheckBox checkBoxF;
    public final CheckBox checkBoxC;
    public final CheckBox checkBox1;
    public final CheckBox checkBox2;
    public final CheckBox checkBox3;
    public final CheckBox checkBox4;
    public final CheckBox checkBox5;
    public final CheckBox checkBox6;
    public final CheckBox checkBox7;
    public final CheckBox checkBox8;
    public final CheckBox checkBox9;
    public final CheckBox checkBox10;
    public final CheckBox checkBox11;
    public final CheckBox checkBox12;
    public final CheckBox checkBox13;
    public final CheckBox checkBox14;
    public final CheckBox checkBox15;
    public final CheckBox checkBox16;
    public final CheckBox checkBox17;
    public final CheckBox checkBox18;
    public final CheckBox checkBox19;
    public final CheckBox checkBoxU;
    public final CheckBox checkBox20;
    public final CheckBox checkBox21;
    /**
     * Both are assigned at the end of the constructor and used only later, to resolve preference
     * keys and to read and write stored states.
     */
    public final Resources resources;
    /**
     * The same default preference store is read on attach and written on apply, so applied choices
     * survive closing and reopening the dialog.
     */
    public final SharedPreferences preferences;

    /**
     * Builds and wires the content only. No box state is set here, because the boxes are filled
     * from preferences in onAttachedToWindow.
     */
    public ArticleFilterDialog(Context context) {
        super(context);
        // The display size is read before inflating so that the content can be sized relative to
        // the screen.
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        View contentView = View.inflate(context, R.layout.activity_filter, null);
        // The window feature request must precede setContentView, since Android rejects feature
        // requests once content has been added.
        this.requestWindowFeature(1);
        // Width and height are 70% and 80% of the display, multiplying before dividing so integer
        // division truncates only once. A 1080 by 1920 display gives 756 by 1536.
        this.setContentView(contentView, new ViewGroup.LayoutParams(size.x * 70 / 100, size.y * 80 / 100));
        // appContext has to be set before the labels below are read from its articleLabels.
        this.appContext = AppContext.getInstance(context);
        ((ImageButton)this.findViewById(R.id.close_dialog)).setOnClickListener(this);
        ((ImageButton)this.findViewById(R.id.apply_filter)).setOnClickListener(this);
        ((ImageButton)this.findViewById(R.id.reset)).setOnClickListener(this);
        // Every box follows the same three steps: look it up, route its changes to this dialog,
        // and set its label text from articleLabels.
        this.checkBoxG = (CheckBox)this.findViewById(R.id.checkboxG);
        this.checkBoxG.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkboxG_label)).setText(this.appContext.articleLabels.checkBoxGLabel);
        this.checkBoxE = (CheckBox)this.findViewById(R.id.checkboxE);
        this.checkBoxE.setOnCheckedChangeListener(this);
        TextView labelE = (TextView)this.findViewById(R.id.checkboxE_label);
        // The labels object is fetched once and reused for all the remaining boxes.
        FilterLabels labels = this.appContext.articleLabels;
        labelE.setText(labels.checkBoxELabel);
        this.checkBoxV = (CheckBox)this.findViewById(R.id.checkboxV);
        this.checkBoxV.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkboxV_label)).setText(labels.checkBoxVLabel);
        this.checkBoxP = (CheckBox)this.findViewById(R.id.checkboxP);
        this.checkBoxP.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkboxP_label)).setText(labels.checkBoxPLabel);
        this.checkBoxT = (CheckBox)this.findViewById(R.id.checkboxT);
        this.checkBoxT.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkboxT_label)).setText(labels.checkBoxTLabel);
        this.checkBoxF = (CheckBox)this.findViewById(R.id.checkboxF);
        this.checkBoxF.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkboxF_label)).setText(labels.checkBoxFLabel);
        this.checkBoxC = (CheckBox)this.findViewById(R.id.checkboxC);
        this.checkBoxC.setOnCheckedChangeListener(this);
        // the label of the C box is looked up but its text is left as in the layout
        TextView labelC = (TextView)this.findViewById(R.id.extra1);
        // The numbered boxes are wired 1 to 19, then U, then 20 and 21. The order only affects the
        // order of lookups.
        this.checkBox1 = (CheckBox)this.findViewById(R.id.checkbox1);
        this.checkBox1.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox1_label)).setText(labels.checkBox1Label);
        this.checkBox2 = (CheckBox)this.findViewById(R.id.checkbox2);
        this.checkBox2.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox2_label)).setText(labels.checkBox2Label);
        this.checkBox3 = (CheckBox)this.findViewById(R.id.checkbox3);
        this.checkBox3.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox3_label)).setText(labels.checkBox3Label);
        this.checkBox4 = (CheckBox)this.findViewById(R.id.checkbox4);
        this.checkBox4.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox4_label)).setText(labels.checkBox4Label);
        this.checkBox5 = (CheckBox)this.findViewById(R.id.checkbox5);
        this.checkBox5.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox5_label)).setText(labels.checkBox5Label);
        this.checkBox6 = (CheckBox)this.findViewById(R.id.checkbox6);
        this.checkBox6.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox6_label)).setText(labels.checkBox6Label);
        this.checkBox7 = (CheckBox)this.findViewById(R.id.checkbox7);
        this.checkBox7.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox7_label)).setText(labels.checkBox7Label);
        this.checkBox8 = (CheckBox)this.findViewById(R.id.checkbox8);
        this.checkBox8.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox8_label)).setText(labels.checkBox8Label);
        this.checkBox9 = (CheckBox)this.findViewById(R.id.checkbox9);
        this.checkBox9.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox9_label)).setText(labels.checkBox9Label);
        this.checkBox10 = (CheckBox)this.findViewById(R.id.checkbox10);
        this.checkBox10.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox10_label)).setText(labels.checkBox10Label);
        this.checkBox11 = (CheckBox)this.findViewById(R.id.checkbox11);
        this.checkBox11.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox11_label)).setText(labels.checkBox11Label);
        this.checkBox12 = (CheckBox)this.findViewById(R.id.checkbox12);
        this.checkBox12.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox12_label)).setText(labels.checkBox12Label);
        this.checkBox13 = (CheckBox)this.findViewById(R.id.checkbox13);
        this.checkBox13.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox13_label)).setText(labels.checkBox13Label);
        this.checkBox14 = (CheckBox)this.findViewById(R.id.checkbox14);
        this.checkBox14.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox14_label)).setText(labels.checkBox14Label);
        this.checkBox15 = (CheckBox)this.findViewById(R.id.checkbox15);
        this.checkBox15.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox15_label)).setText(labels.checkBox15Label);
        this.checkBox16 = (CheckBox)this.findViewById(R.id.checkbox16);
        this.checkBox16.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox16_label)).setText(labels.checkBox16Label);
        this.checkBox17 = (CheckBox)this.findViewById(R.id.checkbox17);
        this.checkBox17.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox17_label)).setText(labels.checkBox17Label);
        this.checkBox18 = (CheckBox)this.findViewById(R.id.checkbox18);
        this.checkBox18.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox18_label)).setText(labels.checkBox18Label);
        this.checkBox19 = (CheckBox)this.findViewById(R.id.checkbox19);
        this.checkBox19.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox19_label)).setText(labels.checkBox19Label);
        this.checkBoxU = (CheckBox)this.findViewById(R.id.checkboxU);
        this.checkBoxU.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkboxU_label)).setText(labels.checkBoxULabel);
        this.checkBox20 = (CheckBox)this.findViewById(R.id.checkbox20);
        this.checkBox20.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox20_label)).setText(labels.checkBox20Label);
        this.checkBox21 = (CheckBox)this.findViewById(R.id.checkbox21);
        this.checkBox21.setOnCheckedChangeListener(this);
        ((TextView)this.findViewById(R.id.checkbox21_label)).setText(labels.checkBox21Label);
        // Nothing in the constructor reads these two fields, so assigning them last is harmless.
        this.resources = this.getContext().getResources();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.getContext());
    }

    /**
     * Runs each time the dialog's window is attached, so every showing reloads box states from
     * preferences. Toggles or a reset left unsaved by an earlier close are replaced by the stored
     * values.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // selectedCodes may be null. Every default below is then false, because each test checks
        // for null before calling contains.
        ArrayList codes = this.appContext.settings.selectedCodes;
        Resources res = this.resources;
        String keyG = res.getString(R.string.G);
        // A stored value wins whenever one exists, so the default matters only until apply has
        // saved that key. For example, with selectedCodes holding G and 3 and nothing saved yet,
        // checkedG and checked3 load true and all others load false.
        boolean defaultG = codes != null && codes.contains("G");
        SharedPreferences prefs = this.preferences;
        this.checkedG = prefs.getBoolean(keyG, defaultG);
        this.checkedE = prefs.getBoolean(res.getString(R.string.E), codes != null && codes.contains("E"));
        this.checkedV = prefs.getBoolean(res.getString(R.string.V), codes != null && codes.contains("V"));
        this.checkedP = prefs.getBoolean(res.getString(R.string.P), codes != null && codes.contains("P"));
        this.checkedT = prefs.getBoolean(res.getString(R.string.T), codes != null && codes.contains("T"));
        this.checkedF = prefs.getBoolean(res.getString(R.string.F), codes != null && codes.contains("F"));
        // U is loaded with the letter group, matching its place among the letter boxes that
        // onClick validates.
        this.checkedU = prefs.getBoolean(res.getString(R.string.U), codes != null && codes.contains("U"));
        this.checkedC = prefs.getBoolean(res.getString(R.string.C), codes != null && codes.contains("C"));
        // Numbered boxes match codes as strings through equals. The list must hold "10", not the
        // number 10 or "010", for box 10 to default on.
        this.checked1 = prefs.getBoolean(res.getString(R.string.checkbox_1), codes != null && codes.contains("1"));
        this.checked2 = prefs.getBoolean(res.getString(R.string.checkbox_2), codes != null && codes.contains("2"));
        this.checked3 = prefs.getBoolean(res.getString(R.string.checkbox_3), codes != null && codes.contains("3"));
        this.checked4 = prefs.getBoolean(res.getString(R.string.checkbox_4), codes != null && codes.contains("4"));
        this.checked5 = prefs.getBoolean(res.getString(R.string.checkbox_5), codes != null && codes.contains("5"));
        this.checked6 = prefs.getBoolean(res.getString(R.string.checkbox_6), codes != null && codes.contains("6"));
        this.checked7 = prefs.getBoolean(res.getString(R.string.checkbox_7), codes != null && codes.contains("7"));
        this.checked8 = prefs.getBoolean(res.getString(R.string.checkbox_8), codes != null && codes.contains("8"));
        this.checked9 = prefs.getBoolean(res.getString(R.string.checkbox_9), codes != null && codes.contains("9"));
        this.checked10 = prefs.getBoolean(res.getString(R.string.checkbox_10), codes != null && codes.contains("10"));
        this.checked11 = prefs.getBoolean(res.getString(R.string.checkbox_11), codes != null && codes.contains("11"));
        this.checked12 = prefs.getBoolean(res.getString(R.string.checkbox_12), codes != null && codes.contains("12"));
        this.checked13 = prefs.getBoolean(res.getString(R.string.checkbox_13), codes != null && codes.contains("13"));
        this.checked14 = prefs.getBoolean(res.getString(R.string.checkbox_14), codes != null && codes.contains("14"));
        this.checked15 = prefs.getBoolean(res.getString(R.string.checkbox_15), codes != null && codes.contains("15"));
        this.checked16 = prefs.getBoolean(res.getString(R.string.checkbox_16), codes != null && codes.contains("16"));
        this.checked17 = prefs.getBoolean(res.getString(R.string.checkbox_17), codes != null && codes.contains("17"));
        this.checked18 = prefs.getBoolean(res.getString(R.string.checkbox_18), codes != null && codes.contains("18"));
        this.checked19 = prefs.getBoolean(res.getString(R.string.checkbox_19), codes != null && codes.contains("19"));
        this.checked20 = prefs.getBoolean(res.getString(R.string.checkbox_20), codes != null && codes.contains("20"));
        this.checked21 = prefs.getBoolean(res.getString(R.string.checkbox_21), codes != null && codes.contains("21"));
        // Pushing states into the boxes fires onCheckedChanged for any box whose state actually
        // changes. That callback writes back the same value, so mirrors and boxes agree when this
        // returns.
        this.checkBoxG.setChecked(this.checkedG);
        this.checkBoxE.setChecked(this.checkedE);
        this.checkBoxV.setChecked(this.checkedV);
        this.checkBoxP.setChecked(this.checkedP);
        this.checkBoxT.setChecked(this.checkedT);
        this.checkBoxF.setChecked(this.checkedF);
        this.checkBoxC.setChecked(this.checkedC);
        this.checkBoxU.setChecked(this.checkedU);
        this.checkBox1.setChecked(this.checked1);
        this.checkBox2.setChecked(this.checked2);
        this.checkBox3.setChecked(this.checked3);
        this.checkBox4.setChecked(this.checked4);
        this.checkBox5.setChecked(this.checked5);
        this.checkBox6.setChecked(this.checked6);
        this.checkBox7.setChecked(this.checked7);
        this.checkBox8.setChecked(this.checked8);
        this.checkBox9.setChecked(this.checked9);
        this.checkBox10.setChecked(this.checked10);
        this.checkBox11.setChecked(this.checked11);
        this.checkBox12.setChecked(this.checked12);
        this.checkBox13.setChecked(this.checked13);
        this.checkBox14.setChecked(this.checked14);
        this.checkBox15.setChecked(this.checked15);
        this.checkBox16.setChecked(this.checked16);
        this.checkBox17.setChecked(this.checked17);
        this.checkBox18.setChecked(this.checked18);
        this.checkBox19.setChecked(this.checked19);
        this.checkBox20.setChecked(this.checked20);
        this.checkBox21.setChecked(this.checked21);
    }

    /**
     * Stores the new state in the mirror field chosen by the box's id. Each case literal must
     * equal the id of its box; an id matched by no case leaves every field untouched, and that
     * box's toggles never reach the saved values.
     */
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch(button.getId()) {
            // The cases run in ascending numeric order rather than box order, so C and the
            // numbered boxes appear before the other letters.
            case 2131427642:
                this.checkedC = isChecked;
                break;
            case 2131427643:
                this.checked1 = isChecked;
                break;
            case 2131427644:
                this.checked10 = isChecked;
                break;
            case 2131427645:
                this.checked11 = isChecked;
                break;
            case 2131427646:
                this.checked12 = isChecked;
                break;
            case 2131427647:
                this.checked13 = isChecked;
                break;
            case 2131427648:
                this.checked14 = isChecked;
                break;
            case 2131427649:
                this.checked15 = isChecked;
                break;
            case 2131427650:
                this.checked16 = isChecked;
                break;
            case 2131427651:
                this.checked17 = isChecked;
                break;
            case 2131427652:
                this.checked18 = isChecked;
                break;
            case 2131427653:
                this.checked19 = isChecked;
                break;
            case 2131427654:
                this.checked2 = isChecked;
                break;
            case 2131427655:
                this.checked20 = isChecked;
                break;
            case 2131427656:
                this.checked21 = isChecked;
                break;
            case 2131427657:
                this.checked3 = isChecked;
                break;
            case 2131427658:
                this.checked4 = isChecked;
                break;
            case 2131427659:
                this.checked5 = isChecked;
                break;
            case 2131427660:
                this.checked6 = isChecked;
                break;
            case 2131427661:
                this.checked7 = isChecked;
                break;
            case 2131427662:
                this.checked8 = isChecked;
                break;
            case 2131427663:
                this.checked9 = isChecked;
                break;
            // Although the default branch sits mid-switch, it still runs only for ids no case
            // matches; case order does not affect which branch is chosen.
            default:
                break;
            case 2131427665:
                this.checkedF = isChecked;
                break;
            case 2131427667:
                this.checkedP = isChecked;
                break;
            case 2131427670:
                this.checkedT = isChecked;
                break;
            case 2131427671:
                this.checkedG = isChecked;
                break;
            case 2131427672:
                this.checkedU = isChecked;
                break;
            case 2131427673:
                this.checkedE = isChecked;
                break;
            // As the last case it needs no break.
            case 2131427674:
                this.checkedV = isChecked;
        }

    }

    /**
     * Dispatches on the clicked view's id. One literal id dismisses at once, apply_filter
     * validates and saves, and reset restores the defaults in the boxes. Any other id does
     * nothing.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // This test comes first and dismisses without touching preferences, so closing keeps the
        // last saved state.
        if(id == 2131427786) {
            this.dismiss();
        } else {
            // The letter boxes are copied into locals once because both the apply and reset
            // branches use them.
            CompoundButton boxC = this.checkBoxC;
            CompoundButton boxU = this.checkBoxU;
            CompoundButton boxF = this.checkBoxF;
            CompoundButton boxT = this.checkBoxT;
            CompoundButton boxP = this.checkBoxP;
            CompoundButton boxV = this.checkBoxV;
            CompoundButton boxE = this.checkBoxE;
            CompoundButton boxG = this.checkBoxG;
            if(id == R.id.apply_filter) {
                // Validation reads the letter boxes themselves, not the mirrors, and ignores the
                // 21 numbered boxes. With only box 5 checked, apply is refused.
                Resources res = this.resources;
                // at least one of the letter boxes must be selected
                if(!boxG.isChecked() && !boxE.isChecked() && !boxV.isChecked() && !boxP.isChecked() && !boxT.isChecked() && !boxF.isChecked() && !boxU.isChecked() && !boxC.isChecked()) {
                    // On refusal a short toast is shown from a string resource, nothing is saved,
                    // and the dialog stays open for correction.
                    Toast.makeText(this.getContext().getApplicationContext(), res.getString(2132020076), Toast.LENGTH_SHORT).show();
                } else {
                    // All 29 mirrors go into one editor and are committed together by apply. That
                    // updates the in-memory preferences at once and writes to disk in the
                    // background, so the next onAttachedToWindow already sees the new values.
                    SharedPreferences.Editor editor = this.preferences.edit();
                    editor.putBoolean(res.getString(R.string.G), this.checkedG);
                    editor.putBoolean(res.getString(R.string.E), this.checkedE);
                    editor.putBoolean(res.getString(R.string.V), this.checkedV);
                    editor.putBoolean(res.getString(R.string.P), this.checkedP);
                    editor.putBoolean(res.getString(R.string.T), this.checkedT);
                    editor.putBoolean(res.getString(R.string.F), this.checkedF);
                    editor.putBoolean(res.getString(R.string.C), this.checkedC);
                    editor.putBoolean(res.getString(R.string.checkbox_1), this.checked1);
                    editor.putBoolean(res.getString(R.string.checkbox_2), this.checked2);
                    editor.putBoolean(res.getString(R.string.checkbox_3), this.checked3);
                    editor.putBoolean(res.getString(R.string.checkbox_4), this.checked4);
                    editor.putBoolean(res.getString(R.string.checkbox_5), this.checked5);
                    editor.putBoolean(res.getString(R.string.checkbox_6), this.checked6);
                    editor.putBoolean(res.getString(R.string.checkbox_7), this.checked7);
                    editor.putBoolean(res.getString(R.string.checkbox_8), this.checked8);
                    editor.putBoolean(res.getString(R.string.checkbox_9), this.checked9);
                    editor.putBoolean(res.getString(R.string.checkbox_10), this.checked10);
                    editor.putBoolean(res.getString(R.string.checkbox_11), this.checked11);
                    editor.putBoolean(res.getString(R.string.checkbox_12), this.checked12);
                    editor.putBoolean(res.getString(R.string.checkbox_13), this.checked13);
                    editor.putBoolean(res.getString(R.string.checkbox_14), this.checked14);
                    editor.putBoolean(res.getString(R.string.checkbox_15), this.checked15);
                    editor.putBoolean(res.getString(R.string.checkbox_16), this.checked16);
                    editor.putBoolean(res.getString(R.string.checkbox_17), this.checked17);
                    editor.putBoolean(res.getString(R.string.checkbox_18), this.checked18);
                    editor.putBoolean(res.getString(R.string.checkbox_19), this.checked19);
                    editor.putBoolean(res.getString(R.string.U), this.checkedU);
                    editor.putBoolean(res.getString(R.string.checkbox_20), this.checked20);
                    editor.putBoolean(res.getString(R.string.checkbox_21), this.checked21);
                    editor.apply();
                    // Dismissing only after the save means a reopened dialog loads exactly what
                    // was just applied.
                    this.dismiss();
                }
            } else if(id == R.id.reset) {
                // Reset changes only the boxes; the mirrors follow through onCheckedChanged.
                // Nothing is written to preferences until apply is pressed, so closing after a
                // reset keeps the old saved state.
                ArrayList codes = this.appContext.settings.selectedCodes;
                // Every box is cleared first so that any code absent from selectedCodes ends
                // unchecked.
                boxG.setChecked(false);
                boxE.setChecked(false);
                boxV.setChecked(false);
                boxP.setChecked(false);
                boxT.setChecked(false);
                boxF.setChecked(false);
                boxC.setChecked(false);
                boxU.setChecked(false);
                CompoundButton box1 = this.checkBox1;
                box1.setChecked(false);
                CompoundButton box2 = this.checkBox2;
                box2.setChecked(false);
                CompoundButton box3 = this.checkBox3;
                box3.setChecked(false);
                CompoundButton box4 = this.checkBox4;
                box4.setChecked(false);
                CompoundButton box5 = this.checkBox5;
                box5.setChecked(false);
                CompoundButton box6 = this.checkBox6;
                box6.setChecked(false);
                CompoundButton box7 = this.checkBox7;
                box7.setChecked(false);
                CompoundButton box8 = this.checkBox8;
                box8.setChecked(false);
                CompoundButton box9 = this.checkBox9;
                box9.setChecked(false);
                CompoundButton box10 = this.checkBox10;
                box10.setChecked(false);
                CompoundButton box11 = this.checkBox11;
                box11.setChecked(false);
                CompoundButton box12 = this.checkBox12;
                box12.setChecked(false);
                CompoundButton box13 = this.checkBox13;
                box13.setChecked(false);
                CompoundButton box14 = this.checkBox14;
                box14.setChecked(false);
                CompoundButton box15 = this.checkBox15;
                box15.setChecked(false);
                CompoundButton box16 = this.checkBox16;
                box16.setChecked(false);
                CompoundButton box17 = this.checkBox17;
                box17.setChecked(false);
                CompoundButton box18 = this.checkBox18;
                box18.setChecked(false);
                CompoundButton box19 = this.checkBox19;
                box19.setChecked(false);
                CompoundButton box20 = this.checkBox20;
                box20.setChecked(false);
                CompoundButton box21 = this.checkBox21;
                box21.setChecked(false);
                // With no default list, reset leaves every box unchecked, and apply then refuses
                // until a letter box is checked.
                if(codes == null) {
                    return;
                }

                // re-check the boxes of the default codes
                for(String code : (ArrayList<String>) codes) {
                    // The loop casts each element to String, and switching on a null String
                    // throws, so the list must hold only non-null Strings. Repeated codes simply
                    // re-check the same box. For example, a list of E, 12 and X checks boxE and
                    // box12 and skips X.
                    switch(code) {
                        case "1":
                            box1.setChecked(true);
                            break;
                        case "2":
                            box2.setChecked(true);
                            break;
                        case "3":
                            box3.setChecked(true);
                            break;
                        case "4":
                            box4.setChecked(true);
                            break;
                        case "5":
                            box5.setChecked(true);
                            break;
                        case "6":
                            box6.setChecked(true);
                            break;
                        case "7":
                            box7.setChecked(true);
                            break;
                        case "8":
                            box8.setChecked(true);
                            break;
                        case "9":
                            box9.setChecked(true);
                            break;
                        case "C":
                            boxC.setChecked(true);
                            break;
                        case "E":
                            boxE.setChecked(true);
                            break;
                        case "F":
                            boxF.setChecked(true);
                            break;
                        case "G":
                            boxG.setChecked(true);
                            break;
                        case "P":
                            boxP.setChecked(true);
                            break;
                        case "T":
                            boxT.setChecked(true);
                            break;
                        case "U":
                            boxU.setChecked(true);
                            break;
                        case "V":
                            boxV.setChecked(true);
                            break;
                        case "10":
                            box10.setChecked(true);
                            break;
                        case "11":
                            box11.setChecked(true);
                            break;
                        case "12":
                            box12.setChecked(true);
                            break;
                        case "13":
                            box13.setChecked(true);
                            break;
                        case "14":
                            box14.setChecked(true);
                            break;
                        case "15":
                            box15.setChecked(true);
                            break;
                        case "16":
                            box16.setChecked(true);
                            break;
                        case "17":
                            box17.setChecked(true);
                            break;
                        case "18":
                            box18.setChecked(true);
                            break;
                        case "19":
                            box19.setChecked(true);
                            break;
                        case "20":
                            box20.setChecked(true);
                            break;
                        case "21":
                            box21.setChecked(true);
                            break;
                        // Codes with no matching box, such as lowercase letters or numbers above
                        // 21, land here and change nothing.
                        default:
                            break;
                    }
                }
            }
        }

    }
}

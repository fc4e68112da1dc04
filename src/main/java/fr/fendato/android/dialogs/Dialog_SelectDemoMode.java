/*
 * Lets the user pick one of three demo data sets through three radio buttons that the code keeps
 * mutually exclusive. The constructor checks the button that matches the shared context's current
 * sync data type, then derives the selected label from whichever button is checked. Each radio
 * click updates the checks and the label together. Validate maps the label to a theme number,
 * opens the import-data dialog, stores the label in the shared context and in default preferences,
 * then dismisses. The Cancel button is shown only when the dialog comes from the options menu.
 */
package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;

import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;

public class Dialog_SelectDemoMode extends Dialog implements View.OnClickListener {

    private Context _myContext;
    private Resources _myRes;

    private RadioButton _myRdHorti;
    private RadioButton _myRdViti;
    private RadioButton _myRdBoisson;

    /**
     * Holds one of the three label resource strings; onClick compares it against those same
     * strings to pick the theme.
     */
    private String _mSelectedDataDemo;

    public Dialog_SelectDemoMode(Context pContext, boolean pIsFromOptionMenu) {
        super(pContext);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selectdemo_mode);
        _myContext = pContext;
        _myRes = _myContext.getResources();

        _myRdHorti = (RadioButton) findViewById(R.id.CheckBoxHorti);
        _myRdViti = (RadioButton) findViewById(R.id.CheckBoxViti);
        _myRdBoisson = (RadioButton) findViewById(R.id.CheckBoxBoisson);
        _myRdHorti.setOnClickListener(this);
        _myRdViti.setOnClickListener(this);
        _myRdBoisson.setOnClickListener(this);

        Button lBtnValidate = (Button) findViewById(R.id.BtnValidate);
        lBtnValidate.setOnClickListener(this);

        Button lBtnCancel = (Button) findViewById(R.id.BtnCancel);
        lBtnCancel.setOnClickListener(this);

        // Cancel is only offered when opened from the options menu; otherwise the user must
        // validate a choice.
        if (pIsFromOptionMenu) {
            lBtnCancel.setVisibility(View.VISIBLE);
        } else {
            lBtnCancel.setVisibility(View.GONE);
        }

        String lSynchroType = ContextND2.getInstance(_myContext).mySynchroDataType;
        // A null or empty type leaves the buttons as the layout defines them, and the block below
        // then derives the label from those defaults.
        if (lSynchroType != null 
                && !lSynchroType.equals("")) 
        {
            if (lSynchroType.equals(_myRes.getString(R.string.lab_DataHorticoles)))
            {
                _myRdHorti.setChecked(true);
                _myRdViti.setChecked(false);
                _myRdBoisson.setChecked(false);
            } 
            else 
            if (lSynchroType.equals(_myRes.getString(R.string.lab_DataViticole))) 
            {
                _myRdHorti.setChecked(false);
                _myRdViti.setChecked(true);
                _myRdBoisson.setChecked(false);
            }
            else {
                // Any non-empty type that matches neither the horticultural nor the viticultural
                // label selects the beverage button.
                _myRdBoisson.setChecked(true);
                _myRdHorti.setChecked(false);
                _myRdViti.setChecked(false);
            }
        }

        // Example: if neither Horti nor Viti is checked, the label falls back to the beverages
        // string.
        if (_myRdHorti.isChecked()) 
        {
            _mSelectedDataDemo = _myRes.getString(R.string.lab_DataHorticoles);
        } 
        else
        if (_myRdViti.isChecked()) 
        {
            _mSelectedDataDemo = _myRes.getString(R.string.lab_DataViticole);
        }
        else
        {
            _mSelectedDataDemo = _myRes.getString(R.string.lab_DataBoissons);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.BtnValidate:

                ContextND2 lContextND2 = ContextND2.getInstance(_myContext);
                // Mapping: viticultural gives theme 1, beverages theme 0, and any other label,
                // that is horticultural, theme 2.
                if (_mSelectedDataDemo.equals(_myRes.getString(R.string.lab_DataViticole))) 
                {
                    lContextND2.setTheme(1);
                } 
                else
                if (_mSelectedDataDemo.equals(_myRes.getString(R.string.lab_DataBoissons)))
                {
                    lContextND2.setTheme(0);
                } 
                else 
                {
                    lContextND2.setTheme(2);
                }

                // Runs before mySynchroDataType and the saved preference are updated below.
                DialogFactory.showImportData(_myContext, true, false);

                lContextND2.mySynchroDataType = _mSelectedDataDemo;

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_myContext);
                // apply writes the preference to disk asynchronously; the in-memory value is
                // visible at once.
                preferences.edit().putString
                (
                    _myRes.getString(R.string.pref_Saved_DataExportMode),
                    _mSelectedDataDemo
                ).apply();

                this.dismiss();

                break;

            case R.id.CheckBoxHorti:

                // Each radio case unchecks the other two buttons by hand so only one stays
                // checked.
                _myRdHorti.setChecked(true);
                _myRdViti.setChecked(false);
                _myRdBoisson.setChecked(false);

                _mSelectedDataDemo = _myRes.getString(R.string.lab_DataHorticoles);

                break;

            case R.id.CheckBoxViti:

                _myRdHorti.setChecked(false);
                _myRdViti.setChecked(true);
                _myRdBoisson.setChecked(false);
                _mSelectedDataDemo = _myRes.getString(R.string.lab_DataViticole);
                break;

            case R.id.CheckBoxBoisson:

                _myRdHorti.setChecked(false);
                _myRdViti.setChecked(false);
                _myRdBoisson.setChecked(true);
                _mSelectedDataDemo = _myRes.getString(R.string.lab_DataBoissons);
                break;


            case R.id.BtnCancel:

                this.dismiss();

                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch(keyCode)
        {
            // Consuming the back key stops it from cancelling the dialog; other keys get the
            // default handling.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows three checkboxes bound to boolean delivery-step preferences that default to true, plus a
 * disabled checkbox that only displays the session's steps-access flag. onCreateDialogView finds
 * the boxes and attaches the listener. onPrepareDialogBuilder, which uses those boxes and so
 * relies on that call coming first, then loads the stored values into them. onCheckedChanged keeps
 * the three boolean fields in step with the boxes. showDialog replaces the button handlers, so OK
 * stores the fields through saveSteps and Cancel closes without writing.
 */
package fr.fendato.android.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import fr.fendato.android.ND2.R;

import unnamed.SessionManager;

public class DialogPref_DeliveryStepsAccess extends DialogPreference implements CompoundButton.OnCheckedChangeListener
{
    public CheckBox firstCheckBox;
    public CheckBox disabledCheckBox;
    public CheckBox secondCheckBox;
    public CheckBox thirdCheckBox;
    public boolean firstStepChecked, secondStepChecked, thirdStepChecked;
    public final Context context;
    public final Resources resources;
    public final SharedPreferences preferences;

    public DialogPref_DeliveryStepsAccess(Context context, AttributeSet attrs) //ici context = getContext()
    {
        super(context, attrs);
        setDialogLayoutResource(R.layout.dialog_delivery_steps_access);
        resources = getContext().getResources();
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        this.context = context;
    }

    @Override
    public final View onCreateDialogView()  //ajout des listeners
    {
        View theView = super.onCreateDialogView();
        firstCheckBox = (CheckBox) theView.findViewById(R.id.checkbox_first_step);
        firstCheckBox.setOnCheckedChangeListener(this);
        disabledCheckBox = (CheckBox) theView.findViewById(R.id.checkbox_second_sending_step);
        disabledCheckBox.setEnabled(false);
        secondCheckBox = (CheckBox) theView.findViewById(R.id.checkbox_second_validation_step);
        secondCheckBox.setOnCheckedChangeListener(this);
        thirdCheckBox = (CheckBox) theView.findViewById(R.id.checkbox_third_step);
        thirdCheckBox.setOnCheckedChangeListener(this);
        this.setPersistent(true);
        return theView;
    }

    @Override
    public final void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        // The listeners are already attached, so the setChecked calls below go through
        // onCheckedChanged and write the same values back into the fields.
        firstStepChecked = preferences.getBoolean(resources.getString(R.string.preference_key_first_step), true);
        secondStepChecked = preferences.getBoolean(resources.getString(R.string.preference_key_second_step), true);
        thirdStepChecked = preferences.getBoolean(resources.getString(R.string.preference_key_third_step), true);
        firstCheckBox.setChecked(firstStepChecked);
        // This box has no listener and saveSteps never writes it; it only mirrors the session
        // value.
        disabledCheckBox.setChecked(SessionManager.getInstance(context).moduleAccess.deliveryParams.stepsAccess);
        secondCheckBox.setChecked(secondStepChecked);
        thirdCheckBox.setChecked(thirdStepChecked);
        this.setPositiveButtonText(resources.getString(R.string.button_text_ok));
        this.setNegativeButtonText(resources.getString(R.string.button_text_cancel));
        // With cancelable off, the back key and outside touches do not close the dialog, leaving
        // its two buttons.
        builder.setCancelable(false);
        super.onPrepareDialogBuilder(builder);
    }

    @Override
    public final void showDialog(Bundle state)  //?coute boutons
    {
        // The dialog's buttons exist only after it is shown, hence the calls after
        // super.showDialog. Replacing their listeners bypasses AlertDialog's automatic dismissal
        // and DialogPreference's own click handling, so closing happens in saveSteps or in the
        // cancel lambda.
        super.showDialog(state);
        ((AlertDialog) this.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> saveSteps());
        ((AlertDialog) this.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> getDialog().dismiss());
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
        // Clicks from any other id, such as the disabled box, are ignored.
        switch (compoundButton.getId())
        {
            case R.id.checkbox_first_step:
                firstStepChecked = b;
                break;
            case R.id.checkbox_second_validation_step:
                secondStepChecked = b;
                break;
            case R.id.checkbox_third_step:
                thirdStepChecked = b;
                break;
        }
    }

    /** OK: the three steps are kept under the keys onPrepareDialogBuilder reads them from, then the dialog closes. */
    public final void saveSteps()
    {
        // apply commits to memory at once, so reopening the dialog reads the saved values even
        // before the disk write finishes.
        preferences.edit()
                .putBoolean(resources.getString(R.string.preference_key_first_step), firstStepChecked)
                .putBoolean(resources.getString(R.string.preference_key_second_step), secondStepChecked)
                .putBoolean(resources.getString(R.string.preference_key_third_step), thirdStepChecked)
                .apply();
        getDialog().dismiss();
    }
}

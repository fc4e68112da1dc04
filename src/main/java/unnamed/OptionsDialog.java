/*
 * A dialog holding eight checkboxes whose states are stored as booleans in default
 * SharedPreferences. The constructor sizes the window and binds the views, then reads the stored
 * values. onAttachedToWindow pushes those values into the checkboxes. onCheckedChanged keeps the
 * boolean fields in step with the checkboxes. onClick handles three buttons: close dismisses
 * without saving, validate saves unless no box is checked, and reset restores the default pattern
 * without saving.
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
import android.widget.Toast;

public final class OptionsDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    // Checkboxes
    public final CheckBox eighthCheckBox;
    public final CheckBox firstCheckBox;
    public final CheckBox fourthCheckBox;
    public final CheckBox fifthCheckBox;
    public final CheckBox secondCheckBox;
    public final CheckBox seventhCheckBox;
    public final CheckBox sixthCheckBox;
    public final CheckBox thirdCheckBox;

    // Booleans stores the checked state
    public boolean eighthOption;
    /**
     * Working copies of the options. The constructor loads them from preferences, onCheckedChanged
     * updates them, and validate writes them back.
     */
    public boolean firstOption;
    public boolean fourthOption;
    public boolean fifthOption;
    public boolean secondOption;
    public boolean seventhOption;
    public boolean sixthOption;
    public boolean thirdOption;

    public final SharedPreferences preferences;
    public final Resources resources;

    public OptionsDialog(Context app) {
        super(app);

        Resources r = getContext().getResources();
        this.resources = r;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The numeric argument is the layout resource that holds the checkboxes and buttons looked
        // up below.
        View view = View.inflate(app, 2131624096, null);

        // Window features must be requested before setContentView, otherwise Android throws once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Dialog takes 50% of the screen width and 60% of its height
        this.setContentView(view, new ViewGroup.LayoutParams((size.x * 50) / 100, (size.y * 60) / 100));

        // findViewById only finds these views because setContentView has already run.
        this.firstCheckBox = this.findViewById(R.id.firstCheckBox);
        this.firstCheckBox.setOnCheckedChangeListener(this);
        this.secondCheckBox = this.findViewById(R.id.secondCheckBox);
        this.secondCheckBox.setOnCheckedChangeListener(this);
        this.thirdCheckBox = this.findViewById(R.id.thirdCheckBox);
        this.thirdCheckBox.setOnCheckedChangeListener(this);
        this.fourthCheckBox = this.findViewById(R.id.fourthCheckBox);
        this.fourthCheckBox.setOnCheckedChangeListener(this);
        this.fifthCheckBox = this.findViewById(R.id.fifthCheckBox);
        this.fifthCheckBox.setOnCheckedChangeListener(this);
        this.sixthCheckBox = this.findViewById(R.id.sixthCheckBox);
        this.sixthCheckBox.setOnCheckedChangeListener(this);
        this.seventhCheckBox = this.findViewById(R.id.seventhCheckBox);
        this.seventhCheckBox.setOnCheckedChangeListener(this);
        this.eighthCheckBox = this.findViewById(R.id.eighthCheckBox);
        this.eighthCheckBox.setOnCheckedChangeListener(this);

        ((ImageButton)this.findViewById(R.id.closeButton)).setOnClickListener(this);
        ((ImageButton)this.findViewById(R.id.validateButton)).setOnClickListener(this);
        ((ImageButton)this.findViewById(R.id.resetButton)).setOnClickListener(this);

        // Get preference
        this.firstOption = this.preferences.getBoolean(r.getString(2132021191), true);
        // Missing keys fall back to first, second and fourth checked and the rest unchecked, the
        // same pattern the reset button applies.
        this.secondOption = this.preferences.getBoolean(r.getString(2132021190), true);
        this.thirdOption = this.preferences.getBoolean(r.getString(2132021193), false);
        this.fourthOption = this.preferences.getBoolean(r.getString(2132021195), true);
        this.fifthOption = this.preferences.getBoolean(r.getString(2132021188), false);
        this.sixthOption = this.preferences.getBoolean(r.getString(2132021192), false);
        this.seventhOption = this.preferences.getBoolean(r.getString(2132021194), false);
        this.eighthOption = this.preferences.getBoolean(r.getString(2132021189), false);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each setChecked also fires onCheckedChanged, which writes the same value back into its
        // field, so fields and boxes agree afterwards.
        this.firstCheckBox.setChecked(this.firstOption);
        this.secondCheckBox.setChecked(this.secondOption);
        this.thirdCheckBox.setChecked(this.thirdOption);
        this.fourthCheckBox.setChecked(this.fourthOption);
        this.fifthCheckBox.setChecked(this.fifthOption);
        this.sixthCheckBox.setChecked(this.sixthOption);
        this.seventhCheckBox.setChecked(this.seventhOption);
        this.eighthCheckBox.setChecked(this.eighthOption);
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkboxView, boolean checked) {
        // Dispatches on the view id. Ids that match none of the eight checkboxes are ignored.
        int id = checkboxView.getId();
        if(id == R.id.firstCheckBox) {
            // Get and store checked state
            this.firstOption = checked;
        } else if(id == R.id.secondCheckBox) {
            this.secondOption = checked;
        } else if(id == R.id.thirdCheckBox) {
            this.thirdOption = checked;
        } else if(id == R.id.fourthCheckBox) {
            this.fourthOption = checked;
        } else if(id == R.id.fifthCheckBox) {
            this.fifthOption = checked;
        } else if(id == R.id.sixthCheckBox) {
            this.sixthOption = checked;
        } else if(id == R.id.seventhCheckBox) {
            this.seventhOption = checked;
        } else if(id == R.id.eighthCheckBox) {
            this.eighthOption = checked;
        }
    }

    @Override
    public final void onClick(View view) {
        // Close returns before any state is read or written, so stored preferences stay as they
        // were.
        int id = view.getId();
        if(id == R.id.closeButton) {
            this.dismiss();
            return;
        }

        Resources r = this.resources;
        CheckBox first = this.firstCheckBox; CheckBox second = this.secondCheckBox;
        CheckBox third = this.thirdCheckBox; CheckBox fourth = this.fourthCheckBox; CheckBox fifth = this.fifthCheckBox;
        CheckBox sixth = this.sixthCheckBox; CheckBox seventh = this.seventhCheckBox; CheckBox eighth = this.eighthCheckBox;

        if(id == R.id.validateButton) {
            // Reads the live checkbox states. Because onCheckedChanged mirrors them into the
            // fields, this equals testing that all eight fields are false.
            if(!first.isChecked() && !second.isChecked() && !third.isChecked() && !fourth.isChecked()
                    && !fifth.isChecked() && !sixth.isChecked() && !seventh.isChecked() && !eighth.isChecked()) {
                // Checks at least one checkbox must be checked
                Toast.makeText(this.getContext(), r.getString(2132020076), Toast.LENGTH_SHORT).show();
                return;
            }

            // Save all options with their values
            SharedPreferences.Editor editor = this.preferences.edit();
            // Each key is paired with the same field it was read into in the constructor. The
            // statement order differs from the read order, but the key-to-field pairs match.
            editor.putBoolean(r.getString(2132021191), this.firstOption);
            editor.putBoolean(r.getString(2132021190), this.secondOption);
            editor.putBoolean(r.getString(2132021192), this.sixthOption);
            editor.putBoolean(r.getString(2132021194), this.seventhOption);
            editor.putBoolean(r.getString(2132021195), this.fourthOption);
            editor.putBoolean(r.getString(2132021188), this.fifthOption);
            editor.putBoolean(r.getString(2132021193), this.thirdOption);
            editor.putBoolean(r.getString(2132021189), this.eighthOption);
            // apply updates the in-memory preferences at once and writes them to storage in the
            // background.
            editor.apply();

            // The dialog only closes when the save succeeds. An all-unchecked state returns early
            // above and keeps the dialog open.
            this.dismiss();
        } else if(id == R.id.resetButton) {
            // Set all of the field to their default state
            first.setChecked(true); second.setChecked(true); third.setChecked(false); fourth.setChecked(true);
            fifth.setChecked(false); sixth.setChecked(false); seventh.setChecked(false); eighth.setChecked(false);
        }
    }
}

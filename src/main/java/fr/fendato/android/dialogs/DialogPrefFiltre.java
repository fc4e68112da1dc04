package fr.fendato.android.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import fr.fendato.android.ND2.R;

/**
 * Dialog showing check boxes to select filters A to E
 * (booleans saved in prefs).
 *
 */
public class DialogPrefFiltre extends DialogPreference implements CompoundButton.OnCheckedChangeListener {

	/**
	 * CheckBox for filter A.
	 */
	public CheckBox checkBoxA;
	/**
	 * CheckBox for filter B.
	 */
	public CheckBox checkBoxB;
	/**
	 * CheckBox for filter E.
	 */
	public CheckBox checkBoxE;
	/**
	 * CheckBox for filter C.
	 */
	public CheckBox checkBoxC;
	/**
	 * CheckBox for filter D.
	 */
	public CheckBox checkBoxD;
	/**
	 * State of filter A.
	 */
	public boolean filterA;
	/**
	 * State of filter B.
	 */
	public boolean filterB;
	/**
	 * State of filter C.
	 */
	public boolean filterC;
	/**
	 * State of filter D.
	 */
	public boolean filterD;
	/**
	 * State of filter E.
	 */
	public boolean filterE;
	public final Resources res;
	public final SharedPreferences prefs;

	/**
	 * Resources and preferences are fetched once here and reused for every key lookup.
	 */
	public DialogPrefFiltre(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.dialog_preference_filtre);
		res = getContext().getResources();
		prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
	}
	@Override
	public final void onAttachedToActivity() {
		super.onAttachedToActivity();
		// A filter with no stored value defaults to checked.
		loadFilters();
		// set text in dialog
		setPositiveButtonText(res.getString(R.string.label_OK));
		setNegativeButtonText(res.getString(R.string.label_Cancel));

	}
	/**
	 * Stores the state of the toggled check box.
	 */
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		// Ids other than the five check boxes are ignored.
		final int id = buttonView.getId();
		if (id == R.id.checkBoxA) {
			filterA = isChecked;
		} else if (id == R.id.checkBoxB) {
			filterB = isChecked;
		} else if (id == R.id.checkBoxD) {
			filterD = isChecked;
		} else if (id == R.id.checkBoxC) {
			filterC = isChecked;
		} else if (id == R.id.checkBoxE) {
			filterE = isChecked;
		}
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// OK: save the choices if at least one filter is checked
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The check reads the boxes while the save uses the fields; onCheckedChanged keeps
			// both in step. If no box is checked, nothing is saved and the stored filters keep
			// their previous values.
			if (!checkBoxB.isChecked()
					&& !checkBoxA.isChecked()
					&& !checkBoxC.isChecked()
					&& !checkBoxE.isChecked()
					&& !checkBoxD.isChecked()) {
				Toast.makeText(getContext().getApplicationContext(),
						res.getString(R.string.no_selection_filter),
						Toast.LENGTH_SHORT).show();
				loadFilters();
			} else {
				// save the filters and close dialog
				final SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(res.getString(R.string.preference_SelectionA_filter_key),
						filterA);
				editor.putBoolean(res.getString(R.string.preference_SelectionB_filter_key),
						filterB);
				editor.putBoolean(res.getString(R.string.preference_SelectionE_filter_key),
						filterE);
				editor.putBoolean(res.getString(R.string.preference_SelectionC_filter_key),
						filterC);
				editor.putBoolean(res.getString(R.string.preference_SelectionD_filter_key),
						filterD);
				editor.apply();
				getDialog().dismiss();
			}
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			//Close dialog and drop user's choices if user press Cancel
			loadFilters();
			getDialog().dismiss();
		}
	}
	@Override
	public final View onCreateDialogView() {

		final View view = super.onCreateDialogView();

		checkBoxA = view.findViewById(R.id.checkBoxA);
		checkBoxA.setOnCheckedChangeListener(this);
		checkBoxB = view.findViewById(R.id.checkBoxB);
		checkBoxB.setOnCheckedChangeListener(this);
		checkBoxC = view.findViewById(R.id.checkBoxC);
		checkBoxC.setOnCheckedChangeListener(this);
		checkBoxD = view.findViewById(R.id.checkBoxD);
		checkBoxD.setOnCheckedChangeListener(this);
		checkBoxE = view.findViewById(R.id.checkBoxE);
		checkBoxE.setOnCheckedChangeListener(this);
		setPersistent(true);
		return view;
	}

	@Override
	public final void onPrepareDialogBuilder(
			final AlertDialog.Builder builder) {
		// Runs after onCreateDialogView has created the boxes. Each setChecked also fires
		// onCheckedChanged, which writes the same value back to its field.
		checkBoxA.setChecked(filterA);
		checkBoxB.setChecked(filterB);
		checkBoxE.setChecked(filterE);
		checkBoxD.setChecked(filterD);
		checkBoxC.setChecked(filterC);

		super.onPrepareDialogBuilder(builder);
	}

	/**
	 * Reads the stored filter states back into the fields.
	 */
	private void loadFilters() {
		filterA = prefs.getBoolean(res.getString(R.string.preference_SelectionA_filter_key), true);
		filterB = prefs.getBoolean(res.getString(R.string.preference_SelectionB_filter_key), true);
		filterC = prefs.getBoolean(res.getString(R.string.preference_SelectionC_filter_key), true);
		filterD = prefs.getBoolean(res.getString(R.string.preference_SelectionD_filter_key), true);
		filterE = prefs.getBoolean(res.getString(R.string.preference_SelectionE_filter_key), true);
	}
}

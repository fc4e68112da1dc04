package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.text.InputType;
import android.widget.EditText;

import fr.fendato.android.nd2.Act_Parameters;

/**
 * Click on a settings entry that holds a typed value: kind 0 the second answering machine's phone
 * number, kind 1 a text value. The value is asked in a dialog, kept under the preference's own key
 * and shown as its summary.
 */
public final class ClickListener2 implements Preference.OnPreferenceClickListener {
    public final Act_Parameters activity;
    public final int kind;

    public ClickListener2(Act_Parameters activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        promptValue(activity, preference, kind == 0 ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        return true;
    }

    /** Asks the preference's value in a one-field dialog; OK stores it under its key. */
    public static void promptValue(Context context, Preference preference, int inputType) {
        EditText input = new EditText(context);
        input.setInputType(inputType);
        input.setText(preference.getSharedPreferences().getString(preference.getKey(), ""));
        new AlertDialog.Builder(context)
                .setTitle(preference.getTitle())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String value = input.getText().toString().trim();
                    preference.getSharedPreferences().edit().putString(preference.getKey(), value).apply();
                    preference.setSummary(value);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

package unnamed;

import android.preference.EditTextPreference;
import android.preference.Preference;

/**
 * The store settings' text fields: the summary shows the value entered. Kind 0 is a count the
 * order screens read with Integer.valueOf, so only a whole number is stored; kind 1 takes any text.
 */
public final class TextSummaryListener implements Preference.OnPreferenceChangeListener {
    public final int kind;

    public TextSummaryListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = String.valueOf(newValue).trim();
        if (kind == 0) {
            try {
                Integer.valueOf(value);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        preference.setSummary(value);
        // A count typed with spaces is stored trimmed, as the order screens parse it as stored.
        if (kind == 0 && !value.equals(newValue) && preference instanceof EditTextPreference) {
            ((EditTextPreference) preference).setText(value);
            return false;
        }
        return true;
    }
}

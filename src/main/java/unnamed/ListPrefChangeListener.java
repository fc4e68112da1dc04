package unnamed;

import android.preference.Preference;

import java.util.Arrays;
import java.util.List;

import fr.fendato.android.nd2.Act_Parameters;

/**
 * A list setting of the settings screen: the chosen value's label becomes the summary (labels and
 * values stand at the same index, as the screen fills them). Kind 0 is the language (values, then
 * labels); kind 1 the print mode (labels, then values), which the session takes at once so the
 * direct-print and service options follow it.
 */
public final class ListPrefChangeListener implements Preference.OnPreferenceChangeListener {
    public final Act_Parameters activity;
    public final List<String> values;
    public final List<String> labels;
    public final int kind;

    public ListPrefChangeListener(Act_Parameters activity, List<String> values, List<String> labels, int kind) {
        this.activity = activity;
        this.values = values;
        this.labels = labels;
        this.kind = kind;
    }

    public ListPrefChangeListener(Act_Parameters activity, String[] labels, List<String> values, int kind) {
        this(activity, values, Arrays.asList(labels), kind);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        int index = values.indexOf(String.valueOf(newValue));
        if (index != -1) preference.setSummary(labels.get(index));
        if (kind == 1) {
            SessionManager.getInstance(activity).preferredFormat = ImpressionType.from(newValue);
            activity.updateDirectOptions();
            activity.updateServiceOption();
        }
        return true;
    }
}

/*
 * Sets the stored preference's title to reflect whether the new value is on, and opens a
 * FilterDialog when it is switched on.
 */
package unnamed;

import android.preference.Preference;

import fr.fendato.android.nd2.Act_Preferences;

public final class PreferenceToggleListener implements Preference.OnPreferenceChangeListener {
  public final Act_Preferences activity;
  public final Preference preference;

  public PreferenceToggleListener(Act_Preferences activity, Preference preference) {
    this.activity = activity;
    this.preference = preference;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object value) {
    // Only the exact string "1" counts as on; any other value takes the off branch.
    boolean isValueSet = value.equals("1");
    Act_Preferences activity = this.activity;
    Preference myPreference = this.preference;

    if (isValueSet) {
      StringBuilder title = new StringBuilder();
      // The title is a base resource string followed by a state string in parentheses; the two
      // branches differ only in the state resource. The stored preference is titled, not the one
      // passed in.
      ColumnRegistry.appendResourceStrings(activity, 2132021377, title, " (", 2132018803);
      myPreference.setTitle(title.append(")").toString());
      FilterDialog dialog = new FilterDialog(activity);
      dialog.show();
    } else {
      StringBuilder title = new StringBuilder();
      ColumnRegistry.appendResourceStrings(activity, 2132021377, title, " (", 2132018804);
      myPreference.setTitle(title.append(")").toString());
    }
    return true;
  }
}

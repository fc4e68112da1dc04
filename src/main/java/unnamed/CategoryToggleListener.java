/*
 * Shows or hides a preference category's entries when a boolean switch changes, and calls
 * fillEtiquetteEntries on the activity whenever the category becomes visible.
 */
package unnamed;

import android.preference.Preference;
import android.preference.PreferenceCategory;

import fr.fendato.android.nd2.Act_Parameters;

public final class CategoryToggleListener implements Preference.OnPreferenceChangeListener {
  public final Act_Parameters activity;
  public final PreferenceCategory category;
  public final Preference[] preferences;

  public CategoryToggleListener(Act_Parameters activity, PreferenceCategory category, Preference[] preferences) {
    this.activity = activity;
    this.category = category;
    this.preferences = preferences;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object value) {
    // The new value is read through its string form, so any value other than "true" (in any letter
    // case) hides the category.
    boolean showCategory = Boolean.parseBoolean(value.toString());
    Act_Parameters.setPreferencesShown(showCategory, category, preferences);
    if (showCategory) {
      activity.fillEtiquetteEntries();
    }
    // Returning true lets the preference store the new value.
    return true;
  }
}

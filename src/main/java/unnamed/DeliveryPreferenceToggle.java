/*
 * Shows or hides two dependent preferences on the delivery settings screen as a switch changes. A
 * true new value adds both preferences to the screen's preference group, and any other value
 * removes both. The change is always accepted.
 */
package unnamed;

import android.preference.Preference;
import android.preference.PreferenceGroup;

import fr.fendato.android.nd2.Act_Preferences_Delivery;

public final class DeliveryPreferenceToggle implements Preference.OnPreferenceChangeListener {
   public final Preference firstPreference;
   public final Act_Preferences_Delivery screen;
   public final Preference secondPreference;

   public DeliveryPreferenceToggle(Act_Preferences_Delivery screen, Preference firstPreference, Preference secondPreference) {
      this.screen = screen;
      this.firstPreference = firstPreference;
      this.secondPreference = secondPreference;
   }

   @Override
   public final boolean onPreferenceChange(Preference preference, Object newValue) {
      // newValue must be non-null. Only the text "true", in any case, counts as enabled, so "yes"
      // or "1" removes both preferences.
      boolean enabled = Boolean.valueOf(newValue.toString());
      Act_Preferences_Delivery screen = this.screen;
      PreferenceGroup group = screen.prefScreen;
      Preference second = this.secondPreference;
      Preference first = this.firstPreference;
      if (enabled) {
         group.addPreference(first);
         this.screen.prefScreen.addPreference(second);
         // Returning true lets the preference store the new value in both branches.
         return true;
      } else {
         group.removePreference(first);
         this.screen.prefScreen.removePreference(second);
         return true;
      }
   }
}

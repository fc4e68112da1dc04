package unnamed;

import android.preference.EditTextPreference;
import android.preference.Preference;

import fr.fendato.android.nd2.Act_Parameters;

public final class FirstChangeListener implements Preference.OnPreferenceChangeListener {
   public final EditTextPreference preference;
   public final Act_Parameters activity;

   public FirstChangeListener(Act_Parameters activity, EditTextPreference preference) {
      this.activity = activity;
      this.preference = preference;
   }

   @Override
   public final boolean onPreferenceChange(Preference changed, Object newValue) {
      int defaultCode = Act_Parameters.defaultCode;
      boolean isNetwork = this.activity.getString(2132020831).equals(newValue);
      Act_Parameters activity = this.activity;
      EditTextPreference preference = this.preference;
      if (isNetwork) {
         activity.tpeCategory.addPreference(preference);
         this.activity.tpeStatusPref.setEnabled(false);
         TerminalManager terminal = this.activity.appState.terminal;
         ConnectionType4 type = ConnectionType4.NETWORK;
         TerminalSettings settings = terminal.settingsStore.settings;
         settings.connectionType = type;
         // Observers are updated before the settings are saved.
         terminal.settingsObserver.update(settings);
         terminal.settingsStore.save();
      } else if (this.activity.getString(2132020830).equals(newValue)) {
         activity.tpeCategory.removePreference(preference);
         this.activity.tpeStatusPref.setEnabled(true);
         TerminalManager terminal = this.activity.appState.terminal;
         ConnectionType4 type = ConnectionType4.BLUETOOTH;
         TerminalSettings settings = terminal.settingsStore.settings;
         settings.connectionType = type;
         terminal.settingsObserver.update(settings);
         terminal.settingsStore.save();
      }

      // Any other value is accepted without changing the terminal settings.
      return true;
   }
}

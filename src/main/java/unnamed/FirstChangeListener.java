package unnamed;

import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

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
         // The session's terminal takes the new connection type, then its settings are stored as
         // the session reads them back (the terminal's JSON setting).
         applyConnectionType(ConnectionType4.NETWORK);
      } else if (this.activity.getString(2132020830).equals(newValue)) {
         activity.tpeCategory.removePreference(preference);
         this.activity.tpeStatusPref.setEnabled(true);
         applyConnectionType(ConnectionType4.BLUETOOTH);
      }

      // Any other value is accepted without changing the terminal settings.
      return true;
   }

   /**
    * The terminal of the session (SessionManager.terminal) with the same device, protocol and
    * screens' callbacks and the new connection type, saved under the setting
    * SessionManager.configureTerminal reads.
    */
   public final void applyConnectionType(ConnectionType4 type) {
      PaymentTerminal terminal = this.activity.appState.terminal;
      TerminalConfig settings = new TerminalConfig(terminal.config.address, terminal.config.name, type, terminal.config.tpeType);
      this.activity.appState.terminal = new PaymentTerminal(this.activity.getApplicationContext(), settings);
      this.activity.appState.terminal.callbacks.addAll(terminal.callbacks);
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit()
            .putString(this.activity.getString(2132020820), new Gson().toJson(settings)).apply();
   }
}

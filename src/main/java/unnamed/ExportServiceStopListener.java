/*
 * Preference-change listener that stops the dashboard export service whenever the watched
 * preference changes, whatever the new value is.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import fr.fendato.android.nd2.Act_Preferences_Store;
import fr.fendato.android.services.ExportDashBoardDataService;

public final class ExportServiceStopListener implements Preference.OnPreferenceChangeListener {
   public final Act_Preferences_Store store;

   public ExportServiceStopListener(Act_Preferences_Store store) {
      this.store = store;
   }

   @Override
   public final boolean onPreferenceChange(Preference preference, Object newValue) {
      int defaultIndex = Act_Preferences_Store.DEFAULT_INDEX;
      Context context = this.store;
      // The intent names the service class explicitly and carries its category; stopService then
      // halts a running instance, if there is one.
      Intent intent = new Intent(context, ExportDashBoardDataService.class);
      intent.addCategory("fr.fendato.android.services.ExportDashBoardDataService");
      context.stopService(intent);
      // Returning true lets the preference store the new value.
      return true;
   }
}

/*
 * Shared callback object in which first and second mean different things depending on the call. A
 * picked number is saved as an int preference and shown as that preference's summary. A text
 * result, chosen by kind, either refreshes an article search dialog or is handed to a list load
 * task.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.fendato.android.nd2.Act_Preferences;

public final class ListenerAdapter2 implements ClickListener3, Listener {
   public final int kind;
   public final Object first;
   public final Object second;

   public ListenerAdapter2(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   /**
    * Assumes first is the preferences activity and second is the preference, whatever kind is.
    * apply updates the in-memory preferences at once and writes to disk in the background; the
    * summary shows the value in decimal form.
    */
   @Override
   public void onValueSelected(int value) {
      Act_Preferences activity = (Act_Preferences)this.first;
      Preference preference = (Preference)this.second;
      int defaultIndex = Act_Preferences.defaultIndex;
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
      editor.putInt(activity.getString(2132020697), value);
      editor.apply();
      preference.setSummary(Integer.toString(value));
   }

   @Override
   public void onResult2(String text) {
      switch (this.kind) {
         case 1:
            ArticleSearchDialog dialog = (ArticleSearchDialog)this.first;
            Context context = (Context)this.second;
            // The refresh runs only while the dialog is showing and its activity is neither
            // finishing nor destroyed, so a result that arrives after the screen closes is
            // dropped; second must be an Activity.
            if (dialog.isShowing() && !((Activity)context).isFinishing() && !((Activity)context).isDestroyed()) {
               dialog.parentFragment.searchArticles(text, dialog.query, dialog.searchEnabled, true);
               dialog.adapter.notifyDataSetChanged();
               dialog.refreshEmptyState();
            }
            break;
         default:
            // Any kind other than 1 treats first as the article list's load task.
            LoadDataTask.handleResult((LoadDataTask)this.first, (ListViewProgressLoad)this.second, text);
      }
   }
}

package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import fr.fendato.android.nd2.Act_Preferences_Tickets;

/**
 * Saves a society's ticket settings in the background (the ticket settings' save; the header is
 * saved by the screen before): logo, address alignment, note and note alignment, under the keys
 * and suffix the screen reads them back with, then says it is saved.
 */
public final class SocietySaveTask extends BackgroundTask {
    public final Act_Preferences_Tickets activity;
    public final int societyNo;
    public final String logoFileName;
    public final String addressAlign;
    public final String noteText;
    public final String noteAlign;

    public SocietySaveTask(Context context, Act_Preferences_Tickets activity, int societyNo, String logoFileName,
                           String addressAlign, String noteText, String noteAlign, ProgressMode progressMode,
                           int society, String oldHeader) {
        super(context, progressMode);
        this.activity = activity;
        this.societyNo = societyNo;
        this.logoFileName = logoFileName;
        this.addressAlign = addressAlign;
        this.noteText = noteText;
        this.noteAlign = noteAlign;
    }

    @Override
    public final String doInBackground(Object... params) {
        Act_Preferences_Tickets activity = this.activity;
        String suffix = ZipUtils.indexSuffix(this.societyNo);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString(activity.getString(2132020566) + suffix, this.logoFileName);
        editor.putString(activity.getString(2132020540) + suffix, this.addressAlign);
        editor.putString(activity.getString(2132020528) + suffix, this.noteText);
        editor.putString(activity.getString(2132020526) + suffix, this.noteAlign);
        editor.commit();
        return "";
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        Toast.makeText(this.activity.getApplicationContext(), 2132020177, Toast.LENGTH_LONG).show();
    }
}

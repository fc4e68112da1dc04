package unnamed;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.widget.Toast;

/**
 * Settings entries: kind 0 (Act_Parameters) the payment terminal's logout: its protocol's
 * disconnection (notifyDisconnected by its R8 name: the PCL protocol lets its service go, the
 * SumUp one signs out of its account with LogoutTask; each reports the terminal disconnected),
 * without a terminal the SumUp sign-out alone;
 * kind 1 (Act_Preferences_Store) the licence entry, which shows the application's name and version.
 */
public final class OptionClickListener2 implements Preference.OnPreferenceClickListener {
    public final AppCompatPreferenceActivity activity;
    public final int kind;

    public OptionClickListener2(AppCompatPreferenceActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (kind == 0) {
            PaymentTerminal terminal = SessionManager.getInstance(activity).terminal;
            if (terminal != null) terminal.protocol.notifyDisconnected();
            else new Handler(Looper.getMainLooper()).post(new LogoutTask());
            Toast.makeText(activity, preference.getTitle(), Toast.LENGTH_SHORT).show();
            return true;
        }
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        new AlertDialog.Builder(activity)
                .setTitle(preference.getTitle())
                .setMessage(activity.getApplicationInfo().loadLabel(activity.getPackageManager()) + " " + version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }
}

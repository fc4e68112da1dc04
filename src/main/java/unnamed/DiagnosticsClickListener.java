package unnamed;

import android.preference.Preference;

import fr.fendato.android.nd2.Act_Parameters;

/** Preference click listener that launches an asynchronous task with a progress indicator. */
public final class DiagnosticsClickListener implements Preference.OnPreferenceClickListener {
    public final Act_Parameters activity;

    public DiagnosticsClickListener(Act_Parameters activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new ScreenTask(activity, activity, ProgressMode.PROGRESS_ON).execute();
        return true;
    }
}

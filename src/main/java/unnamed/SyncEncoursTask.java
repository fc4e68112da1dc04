package unnamed;

import fr.fendato.android.nd2.Act_CustomerEncours;

/**
 * The encours screen's sync on exit (payment export mode "1"): the payments waiting for export are
 * sent (ExportTask2), then the screen closes, as the send-only run (CustomerEncoursTask) does.
 */
public final class SyncEncoursTask extends ExportTask2 {

    public final Act_CustomerEncours activity;

    public SyncEncoursTask(Act_CustomerEncours activity, Act_CustomerEncours context, ProgressMode progressMode, int customerNumber) {
        super(context, progressMode, 0, customerNumber);
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        activity.finish();
    }
}

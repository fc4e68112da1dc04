package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.R;
import fr.ralrevex.android.fwk.utilitaires.DatabaseUtils;

/**
 * The settings' "Reset all data" (ResetClickListener, code 5002): the app's database is deleted in
 * the background, as the framework's data manager does; it is made again from its scripts at the
 * next access. The outcome is shown on the settings screen.
 */
public final class ParametersTask extends BackgroundTask {
    public final Act_Parameters parameters;
    public final int requestCode;

    public ParametersTask(Act_Parameters parameters, Context context, int requestCode) {
        super(context, ProgressMode.PROGRESS_ON);
        this.parameters = parameters;
        this.requestCode = requestCode;
    }

    @Override
    public final String doInBackground(Object... unused) {
        return DatabaseUtils.resetDatabase(_myContext) ? "" : parameters.getString(R.string.msg_Db_Deleted_Fail);
    }

    @Override
    public final void onPostExecute(String response) {
        super.onPostExecute(response);
        DialogUtils.showMessage(parameters, parameters.getString(R.string.lab_title_Information),
                response.isEmpty() ? parameters.getString(R.string.msg_Db_Deleted_Ok) : response);
    }
}

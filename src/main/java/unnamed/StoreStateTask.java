package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

/**
 * When the store validation closes the till session and its preference asks for it, the session
 * closure report of that store state is printed (ClosureReportTask, SESSION_CLOSURE); then, when an
 * export is needed (saveFile), the data go out as the validation sends them otherwise
 * (SyncTaskProvider's send-data dialog).
 */
public final class StoreStateTask extends ClosureReportTask {
    public final int stateId;
    /** The validation passes 0. */
    public final int option;
    public boolean saveFile;

    public StoreStateTask(Context context, ProgressMode progressMode, int stateId, int option) {
        super(context, new ArrayList(Collections.singletonList(stateId)), ReportType.SESSION_CLOSURE);
        this.stateId = stateId;
        this.option = option;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        if (saveFile) {
            SyncTaskProvider.show(this._myContext);
        }
    }
}

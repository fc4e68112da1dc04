/*
 * Rebuilds the exporter's fileTable from the file names returned by exportFile and reports failure
 * as a string. doInBackground clears the table, then appends and saves one row per name with
 * FILE_ID counting from 1, so three names get IDs 1, 2 and 3. It returns an empty string on
 * success or the error description otherwise. Rows saved before an exception stay in the table.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public abstract class FileListLoadTask extends BackgroundTask {
    public final String sourceKey;
    public final OrderEditor exporter;
    public final boolean includeHidden;

    public FileListLoadTask(Context context, String sourceKey, OrderEditor exporter, boolean includeHidden) {
        super(context, ProgressMode.PROGRESS_ON);
        this.sourceKey = sourceKey;
        this.exporter = exporter;
        this.includeHidden = includeHidden;
    }

    @Override
    public final String doInBackground(Object... params) {
        String description;
        OrderEditor application = this.exporter;
        try {
            application.fileTable.clear();
            ArrayList<String> fileList = application.exportFile(this.sourceKey, this.includeHidden);
            int i = 0;
            while (i < fileList.size()) {
                application.fileTable.append();
                application.fileTable.column("FILE_ID").setValue(i + 1);
                application.fileTable.column("FILE_NAME").setValue(fileList.get(i));
                application.fileTable.save(true);
                i++;
            }
            description = "";
        } catch (Exception _e) {
            description = StringUtils2.describeError(_e);
        }
        return description;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // Clears notifyEnabled on the shared table after the base pre-execute step.
        this.exporter.fileTable.notifyEnabled = false;
    }
}

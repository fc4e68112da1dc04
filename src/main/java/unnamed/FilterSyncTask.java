/*
 * Checks a saved grid pad for buttons bound to the filter selected on the filter screen:
 * onPreExecute loads the grid configuration, and doInBackground walks its buttons from last to
 * first. Each match is published as progress, and the worker then waits on lock until released is
 * set. The first match shows a confirmation dialog; each later match is removed at once through
 * stop, which drops the current button, marks the grid changed and wakes the worker. A set
 * cancelled flag makes the worker save the grid back to its file, and on completion the filter
 * table is notified and the screen finishes.
 */
package unnamed;

import fr.ralrevex.android.fwk.graphique.gridpad.Filter;
import android.content.Context;

import fr.ralrevex.android.fwk.graphique.gridpad.GridPad;
import fr.fendato.android.nd2.Act_Filters;
import androidx.appcompat.app.AlertDialog;

public final class FilterSyncTask extends BackgroundTask {
    /**
     * Set by stop once a button has been removed. It does not end the loop, which checks
     * isCancelled instead; it only triggers the save at the end.
     */
    public boolean cancelled;
    public GridPad2 config;
    /**
     * The button being examined, shared with the UI thread so that stop and the dialog act on the
     * same button.
     */
    public GridPadButton currentItem;
    public ArchiveRequest gridInfo;
    /** The filter screen: its selected filter (FILID) is the one checked against the grid. */
    public final Act_Filters host;
    public final Object lock = new Object();
    /**
     * Hand-off flag guarded by lock: stop sets it, and the worker waits for it and clears it
     * before looking for the next match.
     */
    private boolean released;

    public FilterSyncTask(Act_Filters act_Filters, ProgressMode progressMode) {
        super(act_Filters, progressMode);
        this.host = act_Filters;
    }

    public final void stop() {
        GridPad2 gridPad = this.config;
        GridPadButton gridPadButton = this.currentItem;
        gridPad.changed = true;
        gridPad.buttons.remove(gridPadButton);
        this.cancelled = true;
        synchronized (this.lock) {
            this.released = true;
            this.lock.notifyAll();
        }
    }

    @Override
    public final String doInBackground(Object... params) {
        // Tells the UI thread whether this is the first match ("oui") or a later one ("non").
        boolean firstMatch = true;
        int i = this.config.buttons.size();
        while (true) {
            i--;
            if (i < 0 || isCancelled()) {
                break;
            }
            this.currentItem = this.config.getButton(i);
            Filter buttonFilter = this.currentItem.filter;
            if (buttonFilter != null && buttonFilter.name != null && buttonFilter.value != null && buttonFilter.id == this.host.filterModel.filterTable.fieldByName("FILID").asInteger()) {
                publishProgress(new String[]{firstMatch ? "oui" : "non"});
                firstMatch = false;
                // wait until the UI thread has handled this button
                synchronized (this.lock) {
                    try {
                        while (!this.released) {
                            this.lock.wait();
                        }
                    } catch (Exception unused) {
                    }
                    this.released = false;
                }
            }
        }
        if (this.cancelled) {
            GridPad2 gridPad = this.config;
            Context context = this._myContext;
            ArchiveRequest archiveRequest = this.gridInfo;
            gridPad.save(context, archiveRequest, archiveRequest.directory + "/" + this.gridInfo.fileName);
        }
        return null;
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        this.host.filterModel.filterTable.dataChanged();
        this.host.finish();
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        this.gridInfo = ConfigPickerDialog.loadConfig(this._myContext);
        this.config = new GridPad(this._myContext).getConfig();
        this.config.load(this._myContext, this.gridInfo);
    }

    @Override
    public final void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        if (values[0].equalsIgnoreCase("oui")) {
            if (this.currentItem != null) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this._myContext);
                alertDialogBuilder.setTitle(2132018233);
                alertDialogBuilder.setMessage(2132018227);
                alertDialogBuilder.setPositiveButton(2132018328, new DialogClickHandler3(this, 1));
                alertDialogBuilder.setNegativeButton(2132018327, new DialogButtonHandler(this, 0));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.show();
                return;
            }
            return;
        }
        stop();
    }
}

package unnamed;

import androidx.appcompat.widget.SearchView;

import fr.fendato.android.fragments.Frag_OrderCenterMenu;
import fr.fendato.android.nd2.ActVision360;
import fr.fendato.android.nd2.Act_OrderEntry;
import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;

import io.reactivex.functions.Action;

/**
 * One class serves several callbacks; kind decides how target is cast: 0 the end of the Vision
 * 360 loading chain, 3 the closing of the order entry's search box, 9 the end of a scroll of the
 * order entry's article list, 12 the progress of the task export's FTP send.
 */
public final class ExportCallback implements Action, SearchView.OnCloseListener, ListViewProgressLoad.OnStopScrollingListener, GestureCallback {
    public final Object target;
    public final int kind;

    public ExportCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * The loading chain has ended: its progress dialog, which cannot be cancelled, is closed.
     */
    @Override
    public final void run() {
        ActVision360 activity = (ActVision360) this.target;
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    /**
     * Closing the search box clears the query and shows the article list again without it.
     */
    @Override
    public final boolean onClose() {
        Act_OrderEntry activity = (Act_OrderEntry) this.target;
        activity.searchView.setQuery("", false);
        activity.applySearchQuery();
        return false;
    }

    /**
     * The rows loaded during the scroll are drawn once the list stops.
     */
    @Override
    public final void onStopScrolling() {
        ((Frag_OrderCenterMenu) this.target).adapter.notifyDataSetChanged();
    }

    /**
     * Only the sent fraction is reported, in the fourth progress slot.
     */
    @Override
    public final void onScaleChanged(float from, float to, int index) {
        TaskExportTask.publishPercent((TaskExportTask) this.target, to);
    }
}

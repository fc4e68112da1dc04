package unnamed;

import android.view.View;
import android.widget.SearchView;

/**
 * Runnable whose mode picks the job: 1 opens the keyboard on a field (ClickActionHandler, posted after the field
 * took the focus), 2 search submit, and any other value sends the reader's pending command again
 * (the library jobs R8 had merged here are in DeferredTaskLibraryParts).
 */
public final class DeferredTask implements Runnable {
    public final Object target;
    public final int mode;
    public final View view;

    public DeferredTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
        this.view = null;
    }

    public DeferredTask(int mode, Object target, View view) {
        this.mode = mode;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1:
                ViewUtils2.showKeyboard(view.getContext(), view);
                return;
            case 2:

                SearchQueryListener searchHolder = (SearchQueryListener) this.target;
                SearchView searchView = searchHolder.searchView;
                ListRefreshCallback listRefreshCallback = searchHolder.host;
                int lastSearch = ListRefreshCallback.INITIAL_INDEX;
                Listener searchListener = listRefreshCallback.listener;
                if (searchListener != null) {
                    searchListener.onResult2(searchView.getQuery().toString());
                }
                // The keyboard is hidden unless the list shows everything on one page and has
                // already been set up.
                if (listRefreshCallback.pageSize != 0 || !listRefreshCallback.initialized) {
                    ViewUtils2.hideKeyboard(listRefreshCallback.context, searchView);
                }
                return;
            default:
                ReaderSession readerSession = (ReaderSession) target;

                // The command waiting for its answer is sent again and counted as a resend.
                CommonUtils.bytesToHex(readerSession.pendingCommand);
                readerSession.connection.send(readerSession.pendingCommand);
                QualityCounters qualityCounters = readerSession.qualityCollector.b;
                if (qualityCounters != null) {
                    qualityCounters.hits++;
                }


        }
    }
}

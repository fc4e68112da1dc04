/*
 * Connects a SearchView to a host list. In search-as-you-type mode, each text change reschedules
 * the query after a delay. Otherwise the query runs on submit. On submit, if the host's filter
 * dialog is showing and exactly one article matches, that article is picked directly or refused
 * with an alert, and the dialog closes.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.SearchView;

import fr.fendato.android.nd2.Act_StoreOrder;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final ListRefreshCallback host;
    public final SearchView searchView;
    public final DeferredTask queryRunnable;

    public SearchQueryListener(ListRefreshCallback host, SearchView searchView) {
        this.host = host;
        this.searchView = searchView;
        // One DeferredTask is reused for every run, so removeCallbacks can cancel the pending one.
        this.queryRunnable = new DeferredTask(this, 2);
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        ListRefreshCallback host = this.host;
        if (host.searchAsYouType) {
            // Relance la recherche après le délai, en annulant la précédente
            Handler handler = host.handler;
            DeferredTask r = this.queryRunnable;
            // Removing before posting restarts the delay. For example, with a searchDelay of 300
            // ms, typing three characters 100 ms apart gives one query, 300 ms after the last
            // character.
            handler.removeCallbacks(r);
            host.handler.postDelayed(r, host.searchDelay);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        ListRefreshCallback host = this.host;
        if (!host.searchAsYouType) {
            // Runs synchronously on submit, only when as-you-type is off. Otherwise the delayed
            // run already covers it.
            this.queryRunnable.run();
        }
        DeleteEventsTask task = host.filter;
        if (task != null) {
            ArticleSearchDialog dialog = (ArticleSearchDialog) task.dialog;
            Context ctx = (Context) task.context;
            OrderEditor oe = dialog.parentFragment;
            // The auto-pick happens only when the result has exactly one record and the dialog is
            // still visible.
            if (oe.articleTable3.records.size() == 1 && dialog.isShowing()) {
                Activity activity = (Activity) ctx;
                // The activity must not be finishing or destroyed before the dialog is used or
                // dismissed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    oe.articleTable3.moveToFirst();
                    int lineIndex = oe.articleTable3.fieldByName("ARTNOARTICLE").getAsInt();
                    if (oe.cannotAddArticle(lineIndex)) {
                        DialogUtils.showAlert(dialog.getContext(),
                                R.string.title_alert_ErrorChosenLinesList, R.string.error_not_more_than_50_documents_can_be_selected);
                    } else {
                        ResumeHandler cb = dialog.orderCallback;
                        if (cb != null) {
                            Act_StoreOrder act = (Act_StoreOrder) cb.delegate;
                            act.onLineSelected(lineIndex);
                        }
                    }
                    // The dialog is dismissed in both cases, whether after the alert or after the
                    // selection.
                    dialog.dismiss();
                }
            }
        }
        // Returning false lets SearchView perform its default submit handling.
        return false;
    }
}

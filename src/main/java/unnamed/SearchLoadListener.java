package unnamed;

import android.content.Context;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;

/**
 * The next page of the till's article search (kind 3): the same search, added to the rows found.
 */
public final class SearchLoadListener implements ListViewProgressLoad.LoadMoreAsyncTaskListener {
    public final int kind;
    public final ArticleSearchDialog dialog;
    public final Context context;

    public SearchLoadListener(int kind, ArticleSearchDialog dialog, Context context) {
        this.kind = kind;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final int doInBackground() {
        return dialog.parentFragment.searchArticles(dialog.searchView.getQuery(), dialog.query, dialog.searchEnabled, false);
    }

    @Override
    public final void onPostExecute(Integer added) {
        dialog.refreshEmptyState();
    }
}

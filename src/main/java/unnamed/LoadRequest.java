package unnamed;

import fr.fendato.android.fragments.Frag_OrderCenterMenu;
import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;

/**
 * A page request of the order entry's article list: scrolling near the end loads the next 80 rows
 * in the background (LoadMoreTask); callback, when set, is the loading indicator hidden at the
 * end.
 */
public final class LoadRequest implements ListViewProgressLoad.OnLoadMoreListener {
    public final Frag_OrderCenterMenu fragment;
    public final Object callback;
    public int offset;

    public LoadRequest(Frag_OrderCenterMenu fragment, Object callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onLoadMore() {
        // On the pool, beside the list's reload: the reload (LoadTask2 kind 1) waits on the serial executor until
        // this page is in, so queued behind it the page never came.
        new LoadMoreTask(this, this.fragment.adapter).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{80});
    }
}

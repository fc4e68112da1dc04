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
        new LoadMoreTask(this, this.fragment.adapter).execute(new Integer[]{80});
    }
}

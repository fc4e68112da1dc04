package unnamed;

import android.widget.BaseAdapter;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;

/**
 * A list loaded page by page (LoadTask2 kind 0): its source loads the next page of up to 80 rows
 * in the background and says how many it added; the list view and its adapter are then refreshed.
 */
public final class PagedListController {

    /** Loads the next page and returns the number of rows added. */
    public interface PageSource {
        int loadNextPage();
    }

    public final ListViewProgressLoad listView;
    public final BaseAdapter adapter;
    public final PageSource dataSource;

    public PagedListController(ListViewProgressLoad listView, BaseAdapter adapter, PageSource dataSource) {
        this.listView = listView;
        this.adapter = adapter;
        this.dataSource = dataSource;
    }
}

package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

/**
 * The filter spinner of the till's article search: the chosen filter's criteria (FILCRITERE; the
 * first row, id 0, is no filter) limit the search, which runs again; the first choice also puts
 * the given text in the search box and shows the dialog, which starts hidden.
 */
public final class FilterSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ArticleSearchDialog dialog;
    public final Context context;
    public final View emptyView;
    public String searchText;
    public final SearchFilters filters;
    public final CheckBox showAllCheck;

    public FilterSelectionListener(ArticleSearchDialog dialog, Context context, View emptyView, String searchText, SearchFilters filters,
                                   CheckBox showAllCheck) {
        this.dialog = dialog;
        this.context = context;
        this.emptyView = emptyView;
        this.searchText = searchText;
        this.filters = filters;
        this.showAllCheck = showAllCheck;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        filters.filterTable.moveTo(position);
        dialog.query = filters.filterTable.getField("FILID").asInt() == 0 ? "" : filters.filterTable.getField("FILCRITERE").asString();
        if (searchText != null) {
            dialog.searchView.setQuery(searchText, false);
            searchText = null;
        }
        dialog.parentFragment.searchArticles(dialog.searchView.getQuery(), dialog.query, dialog.searchEnabled, true);
        dialog.adapter.notifyDataSetChanged();
        dialog.refreshEmptyState();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}

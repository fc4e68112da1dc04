package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.SearchView;

import fr.fendato.android.nd2.R;

/**
 * The articles found by the till's article search (ArticleSearchDialog), paged; a click on a row
 * (ROW_CLICK) hands its article to the dialog's row listener.
 */
public final class ArticleListAdapter extends ListRefreshCallback {
    public final ArticleSearchDialog dialog;
    public SearchRowClickListener searchRowListener;

    public ArticleListAdapter(ArticleSearchDialog dialog, Context context, ClientDataSet dataSet, String[] tags, SearchView searchView,
                              boolean paged, Context hostContext) {
        super(context, R.layout.custart_article_search_row, dataSet, tags, searchView, paged);
        this.dialog = dialog;
    }

    @Override
    public final boolean hasCustomListener(View view, View row, String tag) {
        if ("ROW_CLICK".equals(tag)) {
            view.setOnClickListener(v -> {
                if (moveToRow(row) && searchRowListener != null) {
                    searchRowListener.onArticleClicked(dataSet.getField("ARTNOARTICLE").asInt());
                }
            });
            return true;
        }
        return false;
    }
}

package unnamed;

import android.widget.CompoundButton;

/**
 * The advanced search's check box of the till's article search: it sets the search's stock flag
 * and runs the search again.
 */
public final class ShowAllCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ArticleSearchDialog dialog;

    public ShowAllCheckListener(ArticleSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        dialog.searchEnabled = checked;
        dialog.parentFragment.searchArticles(dialog.searchView.getQuery(), dialog.query, dialog.searchEnabled, true);
        dialog.adapter.notifyDataSetChanged();
        dialog.refreshEmptyState();
    }
}

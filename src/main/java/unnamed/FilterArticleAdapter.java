package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * The articles of the article filter list (CustomerListFragment), paged by the list's load-more:
 * the info button and a row click open the article sheet (ActionClickHandler kind 3), as in the
 * article search list (ListAdapterHelper), whose row layout they share.
 */
public final class FilterArticleAdapter extends BaseListAdapter {
    public final CustomerListFragment fragment;

    public FilterArticleAdapter(CustomerListFragment fragment, Context context, ClientDataSet dataSet, String[] tags) {
        super(context, 2131624277, 0, dataSet, tags);
        this.fragment = fragment;
    }

    @Override
    public final void bindView(View view, View row, String tag) {
        if ("TAG_BUTINFOS".equals(tag)) {
            view.setOnClickListener(new ActionClickHandler(this, row, 3));
        } else if ("ROW_CLICK".equals(tag)) {
            // Row button background partly transparent (alpha 100 of 255), as in the search list.
            ((Button) view).getBackground().setAlpha(100);
            view.setOnClickListener(new ActionClickHandler(this, row, 3));
        }
    }
}

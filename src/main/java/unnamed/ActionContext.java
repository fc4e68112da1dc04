package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * The articles of the customer tariffs screen's product list (CustomerTarifsLoader), paged by the
 * list's load-more: the info button and a row click open the article sheet (ActionClickHandler
 * kind 3), as in the article filter list (FilterArticleAdapter), whose row layout they share.
 */
public final class ActionContext extends BaseListAdapter {
    public final CustomerTarifsLoader owner;

    public ActionContext(CustomerTarifsLoader owner, Context context, ClientDataSet dataSet, String[] tags) {
        super(context, 2131624277, 0, dataSet, tags);
        this.owner = owner;
    }

    @Override
    public final void bindView(View view, View row, String tag) {
        if ("TAG_BUTINFOS".equals(tag)) {
            view.setOnClickListener(new ActionClickHandler(this, row, 3));
        } else if ("ROW_CLICK".equals(tag)) {
            ((Button) view).getBackground().setAlpha(100);
            view.setOnClickListener(new ActionClickHandler(this, row, 3));
        }
    }
}

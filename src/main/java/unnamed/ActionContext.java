package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import fr.fendato.android.nd2.R;

/**
 * The articles of the customer tariffs screen's product list (CustomerTarifsLoader), paged by the
 * list's load-more: the info button and a row click open the article sheet (ActionClickHandler
 * kind 3). Each row shows the article's prices for the customer's tariff, one by quantity break,
 * as the price engine (the loader's BaseController) computes them from the loader's price request.
 */
public final class ActionContext extends BaseListAdapter {
    public final CustomerTarifsLoader owner;

    public ActionContext(CustomerTarifsLoader owner, Context context, ClientDataSet dataSet, String[] tags) {
        super(context, R.layout.customer_tarifs_row, 0, dataSet, tags);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        TextView prices = (TextView) row.findViewWithTag("TARIFS");
        if (prices != null && getItem(position) != null) {
            prices.setText(priceBreaks(this.dataSet.getField("ARTNOARTICLE").asInt()));
        }
        return row;
    }

    /** The article's price lines (quantity, then price), one a line; the first is the tariff's own price. */
    public final String priceBreaks(int articleNo) {
        BaseController engine = this.owner.activity.session;
        ListAdapter2 request = this.owner.queryParams;
        request.articleNumber = articleNo;
        engine.calculate(request);
        StringBuilder text = new StringBuilder();
        ClientDataSet lines = engine.articleLineTable;
        for (CursorRecord line : lines.records) {
            if (text.length() > 0) text.append('\n');
            text.append(line.findField("QUANTITY").getText()).append(" : ").append(line.findField("PRICE").getText());
        }
        return text.toString();
    }
}

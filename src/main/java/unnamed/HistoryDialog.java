package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import fr.fendato.android.nd2.R;

import java.util.ArrayList;

/**
 * The order line dialog's history of one article: its televente periods (TELEXPDATE0-8 and
 * TELQUANTITY0-8 of the article's row in the order entry's article list), one row per dated period.
 * The article number comes in the arguments, the list through orderLines.
 */
public class HistoryDialog extends BaseDialogFragment {
    public OrderArticleSearch orderSearch;
    public ClientDataSet orderLines;

    public final void open(Context context) {
        showDialog(context);
    }

    @Override
    public final int[] getDialogSize() {
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_orders_history, container, false);
        int articleNo = requireArguments().getInt(getString(2132017426));
        ArrayList<String> rows = new ArrayList<>();
        ClientDataSet lines = this.orderLines;
        if (lines != null && lines.locate(new String[]{"TELNOARTICLE"}, new String[]{String.valueOf(articleNo)})) {
            TextView title = (TextView) view.findViewById(R.id.orders_history_title);
            title.setText(lines.getField("ARTICLEDESIGNATION").asString());
            int decimals = StringUtils3.getQuantityDecimals(requireContext());
            for (int i = 0; i <= 8; i++) {
                String date = lines.getField("TELEXPDATE" + i).asString();
                if (!date.isEmpty()) {
                    rows.add(date + " : " + NumberFormatter.format(lines.getField("TELQUANTITY" + i).asDouble(), decimals));
                }
            }
        }
        ((ListView) view.findViewById(R.id.orders_history_list))
                .setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after the base class has taken over the views' click listeners.
        view.findViewById(R.id.orders_history_close).setOnClickListener(new TaggedClickListener(this, 0));
    }
}

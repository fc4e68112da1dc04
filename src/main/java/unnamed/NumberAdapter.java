/*
 * Builds each list row as a plain TextView showing the labelNumber string, formatted with the
 * position and the given capacity, padded 20 by 10 and sized 16. getCount fixes the row count at
 * 50, whatever the items list holds.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public final class NumberAdapter extends BaseListAdapter2 {
    @Override
    public View createItemView(int capacity, int position) {
        TextView textView = new TextView(getContext());

        textView.setText(this.getOwnerContext().getString(R.string.labelNumber, position, capacity));
        textView.setPadding(20, 10, 20, 10);
        textView.setTextSize(16.0F);

        return textView;
    }

    @Override
    public int getCount() {
        return 50;
    }

    public NumberAdapter(Context context, ListHost lifecycle, ArrayList items) {
        super(context, lifecycle, items);
    }
}

package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;
import java.util.Locale;

/**
 * ItemListScreen's rows: the items as text. source keeps the whole list (the adapter's filter
 * shows a part of it); countMatching counts the items whose text holds the search text.
 */
public final class ItemSearchAdapter extends ArrayAdapter<Object> {
    public final ItemHolder source;

    public ItemSearchAdapter(Context context, List<Object> items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.source = new ItemHolder(items);
    }

    public final int countMatching(CharSequence query) {
        String text = query == null ? "" : query.toString().toLowerCase(Locale.ROOT);
        int count = 0;
        for (Object item : (List<?>) source.items) {
            if (String.valueOf(item).toLowerCase(Locale.ROOT).contains(text)) {
                count++;
            }
        }
        return count;
    }
}

/*
 * AlertDialog.Builder for a multi-choice list. Keys come from a string-array resource and display
 * labels from fourteen string resources. Each key is paired with a FilterType from
 * StringUtils3.createItemMap and with a checked flag that is set when the key is in the selected
 * set. The flags and types go to a MultiChoiceAdapter, and the OK button's MultiChoiceListener2
 * receives the keys and the context; Cancel has no listener, so it only dismisses.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.HashSet;
import androidx.appcompat.app.AlertDialog;

public final class ProgressTask extends AlertDialog.Builder {
    public final boolean[] checked;
    public final FilterType[] items;
    public final HashMap itemMap;
    public SelectionCallback callback;

    public ProgressTask(Context context, HashSet selected) {
        super(context);
        Resources resources = context.getResources();
        String[] keys = resources.getStringArray(2130903051);
        String[] labels = {
                context.getString(2132019394),
                context.getString(2132018839),
                context.getString(2132018840),
                context.getString(2132018959),
                context.getString(2132018640),
                context.getString(2132018888),
                context.getString(2132018892),
                context.getString(2132019158),
                context.getString(2132019085),
                context.getString(2132019087),
                context.getString(2132019686),
                context.getString(2132019408),
                context.getString(2132018763),
                context.getString(2132018820),
        };
        // Both arrays are sized by the key count, so index i of checked and items refers to
        // keys[i].
        this.checked = new boolean[keys.length];
        this.items = new FilterType[keys.length];
        this.itemMap = StringUtils3.createItemMap(context);

        int i = 0;
        while (i < keys.length) {
            boolean isChecked = selected.contains(keys[i]);
            boolean[] checked = this.checked;
            // A key that is absent from the item map leaves a null FilterType at that index.
            FilterType type = (FilterType) this.itemMap.get(keys[i]);
            checked[i] = isChecked;
            this.items[i] = type;
            i++;
        }

        this.setTitle(2132018482);
        this.setNegativeButton(android.R.string.cancel, null);
        this.setPositiveButton(android.R.string.ok, new MultiChoiceListener2(this, keys, context));
        MultiChoiceAdapter adapter = new MultiChoiceAdapter(context, labels, this.checked, this.items);
        setAdapter(adapter, null);
    }
}

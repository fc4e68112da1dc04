/*
 * Builds a multi-choice AlertDialog from the entries EventLogger2 returns for the given id. Each
 * item is labelled "value (key)". An item starts checked when its key is in the given set. The
 * positive button hands the keys and the checked-state array to a DialogClickHandler.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import androidx.appcompat.app.AlertDialog;

public final class MultiChoiceDialog extends AlertDialog.Builder {

    public SelectionCallback listener;

    public MultiChoiceDialog(Context context, Set<String> set, String str, int i) {
        super(context);
        LinkedHashMap<String, String> entries = EventLogger2.getEntries(context, i);
        int size = entries.size();
        final String[] strArr = new String[size];
        final String[] strArr2 = new String[size];
        int i2 = 0;
        // A LinkedHashMap iterates in a stable order, so index i of the labels array and index i
        // of the keys array describe the same entry.
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            StringBuilder sb = new StringBuilder();
            sb.append(entry.getValue());
            sb.append(" (");
            strArr[i2] = SqlBuilder.appendAndBuild(entry.getKey(), ")", sb);
            strArr2[i2] = entry.getKey();
            i2++;
        }
        // The same boolean array backs the list and the positive handler, so the handler reads the
        // checked state by index.
        final boolean[] zArr = new boolean[size];
        for (int i3 = 0; i3 < size; i3++) {
            zArr[i3] = set.contains(strArr2[i3]);
        }
        this.setTitle(str);
        setNegativeButton(17039360, null);
        setPositiveButton(17039370, new DialogClickHandler(this, strArr2, zArr, 1));
        setMultiChoiceItems(strArr, zArr, new MultiChoiceListener());
    }
}

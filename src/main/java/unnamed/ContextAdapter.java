/*
 * Database helper that holds its context, a pending list created empty, and an items list left
 * null until it is assigned.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class ContextAdapter extends DatabaseHelper {
    public final ArrayList pending;
    public final Context context;
    public ArrayList items;

    public ContextAdapter(Context context) {
        super(context);
        this.pending = new ArrayList();
        this.context = context;
    }
}

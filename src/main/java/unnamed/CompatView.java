/*
 * A DatabaseHelper subclass that only passes the Context on to its parent constructor.
 */
package unnamed;

import android.content.Context;

public final class CompatView extends DatabaseHelper {
    public CompatView(Context context) {
        super(context);
    }
}

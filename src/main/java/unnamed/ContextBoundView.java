/*
 * Subclass of DatabaseHelper that adds no members and only forwards the context to its
 * constructor.
 */
package unnamed;

import android.content.Context;

public final class ContextBoundView extends DatabaseHelper {
	public ContextBoundView(Context ctx ) {
        super(ctx);
    }
}

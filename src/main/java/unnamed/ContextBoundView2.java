/*
 * A final ContextBoundView built from a Context that adds nothing of its own.
 */
package unnamed;

import android.content.Context;

public final class ContextBoundView2 extends ContextBoundView {

    public ContextBoundView2(Context context) {
        super(context);
    }

}

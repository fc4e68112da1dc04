/*
 * Callback given an Android Context and the GridPadButton it acts on.
 */
package unnamed;

import android.content.Context;

public interface ContextListener2 {
    void handle(Context context, GridPadButton target);
}

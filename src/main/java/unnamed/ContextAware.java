/*
 * Contract for objects that are given an Android Context and expose it again.
 */
package unnamed;

import android.content.Context;

public interface ContextAware {
    void attachContext(Context arg1);

    Context getContext();
}

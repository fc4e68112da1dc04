/*
 * Wraps ActivityOptions.makeBasic to create a default ActivityOptions instance.
 */
package unnamed;

import android.app.ActivityOptions;

public abstract class BasicActivityOptions {
    public static ActivityOptions createBasic() {
        return ActivityOptions.makeBasic();
    }
}

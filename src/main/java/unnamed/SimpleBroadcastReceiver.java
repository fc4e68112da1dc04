/*
 * Abstract BroadcastReceiver base whose only addition is DEFAULT_VALUE, set to zero in a static
 * block.
 */
package unnamed;

import android.content.BroadcastReceiver;

public abstract class SimpleBroadcastReceiver extends BroadcastReceiver {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}

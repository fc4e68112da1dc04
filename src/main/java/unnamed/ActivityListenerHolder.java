/*
 * Holds a copy-on-write set of listeners and a volatile reference to the current activity.
 */
package unnamed;

import androidx.activity.ComponentActivity;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ActivityListenerHolder {
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    public volatile ComponentActivity activity;
}

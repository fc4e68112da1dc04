/*
 * Holds a ready flag, a lock object and a pending list, starting not ready with an empty list.
 */
package unnamed;

import java.util.ArrayList;

public final class SyncState {
    public boolean ready;
    public final Object lock;
    public final ArrayList pending;

    public SyncState(androidx.activity.a dispatcher, androidx.fragment.app.FragmentHostCallback holder) {
        Object sharedLock = new Object();
        ready = false;
        // Created per instance, so two SyncState objects never share a lock.
        lock = sharedLock;
        pending = new ArrayList();
    }
}

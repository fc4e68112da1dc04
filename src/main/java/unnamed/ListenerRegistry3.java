/*
 * Keeps one list that is read in two ways: as Callback objects told to start or stop in list order
 * on onStart and onStop, or as ProviderEntry records searched by getProviderFor. Each path casts
 * the elements, so the list's contents must match the way the instance is used.
 */
package unnamed;

import java.util.ArrayList;

public final class ListenerRegistry3 implements Lifecycle {
    public static ListenerRegistry3 instance;
    public ArrayList listeners;

    @Override
    public void onStart() {
        for (int i = 0; i < listeners.size(); i++) {
            ((Callback)listeners.get(i)).start();
        }
    }

    @Override
    public void onStop(Event2 event) {
        for (int i = 0; i < listeners.size(); i++) {
            ((Callback)listeners.get(i)).stop();
        }
    }

    /**
     * Every kind value creates the same empty list; the switch changes nothing.
     */
    public ListenerRegistry3(int kind) {
        listeners = new ArrayList();
        switch (kind) {
            case 1:
                break;
            case 3:
                break;
        }
    }

    /**
     * Scans the list in order under the instance lock and returns the provider of the first entry
     * whose type equals clazz or is a supertype of it, or null when none match, so list order
     * settles which entry wins.
     */
    public ValueProvider getProviderFor(Class clazz) {
        synchronized (this) {
            int size = listeners.size();
            int i = 0;

            while (i < size) {
                ProviderEntry entry = (ProviderEntry) listeners.get(i);
                if (entry.type.isAssignableFrom(clazz)) {
                    return entry.provider;
                }
                i++;
            }
            return null;
        }
    }

    /**
     * Leaves listeners null, so it must be assigned before onStart, onStop or getProviderFor is
     * called.
     */
    public ListenerRegistry3() {}
}

package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Library code that R8 had merged into ItemClickDispatcher: a list item click that notifies the
 * first registered listener (logging under the library's tag). Nothing in the app builds it; like
 * the other library copies in this package it stays out of the build (build/excluded-sources.txt).
 */
public final class ItemClickDispatcherLibraryParts implements AdapterView.OnItemClickListener {
    public final Object target;
    public final int kind;

    public ItemClickDispatcherLibraryParts(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ListenerRegistry r = (ListenerRegistry) this.target;
        r.listAdapter.getItem(position);
        // Only the first non-null listener leads to a notification, then the loop stops.
        for (Object o : r.listeners) {
            if (o == null) {
                // Un écouteur nul provoque une exception journalisée, puis on passe au suivant
                try {
                    throw null;
                }
                catch (Throwable e) {
                    Log.w("h06", "Caught Throwable on listener notification: " + e.toString());
                    continue;
                }
            }
            Notifier.notifyChanged();
            break;
        }
    }
}

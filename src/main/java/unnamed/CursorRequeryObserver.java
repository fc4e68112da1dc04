/*
 * Requeries a cursor adapter's open cursor when its content changes, using a Handler on the
 * constructing thread, and stores the requery result in the adapter's valid flag.
 */
package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public final class CursorRequeryObserver extends ContentObserver {
    public final CursorListAdapter owner;

    public CursorRequeryObserver(CursorListAdapter owner) {
        super(new Handler());
        this.owner = owner;
    }

    /**
     * Returning true also delivers changes this observer caused itself.
     */
    @Override
    public final boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public final void onChange(boolean selfChange) {
        BaseCursorAdapter drawerHost = owner;
        if (drawerHost.autoRequery) {
            Cursor cursor = drawerHost.cursor;
            if (cursor != null && !cursor.isClosed()) {
                drawerHost.valid = drawerHost.cursor.requery();
            }
        }
    }
}

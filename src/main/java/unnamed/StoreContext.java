package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import fr.fendato.android.nd2.R;

/**
 * The till's session state for the screens that open, validate and close it: whether a till
 * session is open (a STORESTATE row in the opened state), read again by refresh().
 */
public final class StoreContext extends DatabaseHelper {
    public final Resources resources;
    public boolean storeOpen;
    /** For the manage space: back leads home while a till session is open (set by load). */
    public boolean showHome;

    public StoreContext(Context context) {
        super(context);
        this.resources = context.getResources();
        refresh();
    }

    public void refresh() {
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT 1 FROM STORESTATE WHERE SSTSTATE = ? LIMIT 1",
                new String[]{resources.getString(R.string.state_opened)});
        storeOpen = cursor.moveToFirst();
        cursor.close();
    }

    /** The manage space's read of the state: showHome while a till session is open. */
    public void load() {
        refresh();
        showHome = storeOpen;
    }
}

/*
 * Declares one operation that returns a Cursor for a given Uri.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

public interface CursorQuery {
    Cursor queryCursor(Uri uri);
}

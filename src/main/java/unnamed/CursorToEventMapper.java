/*
 * Maps a query cursor to a LongPair. It reads column 0 of the next row as a long and pairs it with
 * the value fixed at construction.
 */
package unnamed;

import android.database.Cursor;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class CursorToEventMapper implements CursorFunction {
    public final long fixedValue;

    public CursorToEventMapper(long fixedValue) {
        this.fixedValue = fixedValue;
    }

    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        StoreSetting storeField = SQLiteEventStore.f;
        cursor.moveToNext();
        long value = cursor.getLong(0);
        // The cursor's value comes first and the fixed value second.
        return new LongPair(value, this.fixedValue);
    }
}

/*
 * Transaction step that counts one more upload attempt for a batch of events, drops those that
 * reached 16 attempts, and then records when the next call for the payload target is due. The
 * event store is taken from the uploader, and the next call time is the uploader's clock reading
 * plus delayMillis.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class EventCleanupTask implements TransactionBlock {
    public final Uploader uploader;
    public final Iterable events;
    public final long delayMillis;
    public final TransportTarget payload;

    public EventCleanupTask(Uploader uploader, Iterable events, TransportTarget payload, long delayMillis) {
        this.uploader = uploader;
        this.events = events;
        this.payload = payload;
        this.delayMillis = delayMillis;
    }

    @Override // unnamed.TransactionBlock
    public final Object runCleanup() {
        Uploader uploader = this.uploader;
        SQLiteEventStore eventStore = (SQLiteEventStore) uploader.c;
        eventStore.getClass();
        Iterable iterable = this.events;
        // An empty batch skips all database work, but the next call time below is still recorded.
        if (iterable.iterator().hasNext()) {
            String ids = SQLiteEventStore.p(iterable);
            StringBuilder sb = new StringBuilder("UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in ");
            sb.append(ids);
            String string = sb.toString();
            SQLiteDatabase database = eventStore.b();
            // The three statements share one transaction: setTransactionSuccessful is reached only
            // after all of them succeed, and endTransaction in finally rolls back otherwise.
            database.beginTransaction();
            try {
                database.compileStatement(string).execute();
                // Drops are counted per transport before the delete, so each count matches the
                // rows about to be removed and is reported with MAX_RETRIES_REACHED.
                Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
                try {
                    EventEncoding encoding = SQLiteEventStore.f;
                    while (cursor.moveToNext()) {
                        eventStore.h(cursor.getInt(0), DropReason.MAX_RETRIES_REACHED, cursor.getString(1));
                    }
                } finally {
                    cursor.close();
                }
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        long nextCallTime = uploader.g.b() + this.delayMillis;
        eventStore.d(new NextCallTimeRecorder(nextCallTime, this.payload));
        return null;
    }
}

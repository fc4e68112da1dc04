/*
 * Transaction step that records a next call time for one transport context: it adds the delay to
 * the value from uploader.g.b() and hands a NextCallTimeRecorder built from that sum to the
 * uploader's event store.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class StoreEventTask implements TransactionBlock {
    public final Uploader uploader;
    public final TransportContext eventPayload;
    public final long delayMillis;

    public StoreEventTask(Uploader uploader, TransportContext eventPayload, long delayMillis) {
        this.uploader = uploader;
        this.eventPayload = eventPayload;
        this.delayMillis = delayMillis;
    }

    @Override
    public final Object execute() {
        Uploader uploader = this.uploader;
        EventStorage eventStore = uploader.c;
        // A reading of 1000 with a delay of 500 gives 1500.
        long time = uploader.g.b() + this.delayMillis;
        // The uploader's EventStorage must be an SQLiteEventStore; any other implementation makes
        // this cast throw ClassCastException.
        SQLiteEventStore sQLiteEventStore = (SQLiteEventStore) eventStore;
        sQLiteEventStore.getClass();
        sQLiteEventStore.d(new NextCallTimeRecorder(time, this.eventPayload));
        return null;
    }
}

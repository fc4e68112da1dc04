/*
 * Builds a batch of stored events with their metadata inside one database call. apply takes up to
 * config.loadLimit results from the store's g for the context's own priority, then calls g for
 * each other priority with only the room left. It then queries event_metadata for every collected
 * id and passes the cursor to r with a callback holding a map. Each event whose id is a key in
 * that map is swapped for a copy built with those name/value pairs.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Set;

public final class EventLoader implements DatabaseFunction {
    /**
     * Held as Object and cast in apply, so any other type fails there with ClassCastException.
     */
    public final Object eventStore;
    public final Object transportContext;

    public EventLoader(Object obj, Object obj2) {
        this.eventStore = obj;
        this.transportContext = obj2;
    }

    @Override
    public final Object apply(Object obj) {
        SQLiteEventStore sQLiteEventStore = (SQLiteEventStore) this.eventStore;
        TransportContext transportContext2 = (TransportContext) this.transportContext;
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        StoreConfig config = (StoreConfig) sQLiteEventStore.d;
        ArrayList events = sQLiteEventStore.g(sQLiteDatabase, transportContext2, config.loadLimit);
        // Fill the rest of the batch with events of the other priorities
        for (Priority priority : Priority.values()) {
            if (priority != transportContext2.priority) {
                // Room left in the batch: with loadLimit 100 and 60 events so far, the next call
                // asks for 40; at 0 the loop breaks.
                int size = config.loadLimit - events.size();
                if (size <= 0) {
                    break;
                }
                events.addAll(sQLiteEventStore.g(sQLiteDatabase, transportContext2.withPriority(priority), size));
            }
        }
        HashMap map = new HashMap();
        // Builds the id filter, e.g. ids 5 and 9 give event_id IN (5,9); no comma follows the last
        // id.
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            sb.append(((StoredEvent) events.get(i)).id);
            if (i < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        SQLiteEventStore.r(sQLiteDatabase.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null), new AlarmChangeCallback(map, 12));
        // set replaces entries in place, so order is kept and events with no map entry stay as
        // they were.
        for (ListIterator listIterator = events.listIterator(); listIterator.hasNext(); ) {
            StoredEvent storedEvent = (StoredEvent) listIterator.next();
            long j2 = storedEvent.id;
            if (map.containsKey(Long.valueOf(j2))) {
                EventDataBuilder eventDataBuilder = storedEvent.event.toBuilder();
                for (NamedValue namedValue : (Set<NamedValue>) map.get(Long.valueOf(j2))) {
                    eventDataBuilder.addMetadata(namedValue.name, namedValue.value);
                }
                TransportContext transportContext3 = storedEvent.transportContext;
                EventData eventData = eventDataBuilder.build();
                listIterator.set(new StoredEvent(j2, transportContext3, eventData));
            }
        }
        return events;
    }
}

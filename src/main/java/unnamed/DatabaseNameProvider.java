/*
 * Supplies the event store's database name as a provided value, calling Preconditions.fail when
 * EventStoreModule.dbName() returns null.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule;

public final class DatabaseNameProvider implements ValueProvider {
    @Override // unnamed.ValueProvider
    public final Object get() {
        String dbName = EventStoreModule.dbName();
        if (dbName == null) {
            Preconditions.fail("Cannot return null from a non-@Nullable @Provides method");
        }
        return dbName;
    }
}

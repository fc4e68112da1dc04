package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

/**
 * Library code that R8 had merged into DeleteEventsTask: datatransport's deletion of uploaded
 * events. Nothing in the app calls it; like the other library copies in this package it stays out
 * of the build (build/excluded-sources.txt).
 */
public final class DeleteEventsTaskLibraryParts implements CriticalSection {
    public final Object uploader;
    public final Object ids;

    public DeleteEventsTaskLibraryParts(Object uploader, Object ids) {
        this.uploader = uploader;
        this.ids = ids;
    }

    @Override
    public Object execute() {
        Uploader uploader = (Uploader)this.uploader;
        Iterable events = (Iterable)this.ids;
        SQLiteEventStore eventStore = (SQLiteEventStore)uploader.c;
        // An empty id list skips the statement altogether, so no empty "in" clause is compiled.
        if (events.iterator().hasNext()) {
            String sql = "DELETE FROM events WHERE _id in ".concat(SQLiteEventStore.p(events));
            eventStore.b().compileStatement(sql).execute();
        }
        return null;
    }
}

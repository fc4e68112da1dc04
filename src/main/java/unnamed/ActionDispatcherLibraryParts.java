/*
 * Several unrelated callbacks share one object, and each method casts target to the type it needs:
 * construct() picks its path by kind, while the other methods each assume one fixed target type.
 * The rescheduling reads, inside one database transaction, the transport contexts that still have
 * stored events, then hands each to the scheduler once that transaction has ended.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.material.internal.CheckableImageButton;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.List;

/**
 * Library code that R8 had merged into ActionDispatcher: the material end icon's description refresh,
 * a fragment operation's cancel, gson's (and nimbus' shaded gson's) object
 * constructor and datatransport's rescheduling of stored events at start. Nothing in the app calls
 * it; like the other library copies in this package it stays out of the build
 * (build/excluded-sources.txt).
 */
public final class ActionDispatcherLibraryParts implements GuardedWork, ObjectConstructor, com.nimbusds.jose.shaded.gson.internal.ObjectConstructor {
    /**
     * Selects construct()'s branch: 8 casts target to a Constructor, and any other value casts it
     * to a String.
     */
    public final int kind;
    public final Object target;

    public ActionDispatcherLibraryParts(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object construct() {
        switch (this.kind) {
            case 8:
                // A Constructor target given with a kind other than 8 would fail the String cast
                // in the default branch with a ClassCastException.
                return ConstructorConstructor.invokeConstructor((Constructor) this.target);
            default:
                return com.nimbusds.jose.shaded.gson.internal.ConstructorConstructor.throwConstructionError((String) this.target);
        }
    }

    @Override
    public final Object rescheduleBackends() {
        WorkInitializer workInitializer = (WorkInitializer) this.target;
        SQLiteDatabase database = ((SQLiteEventStore) workInitializer.store).getDatabase();
        database.beginTransaction();
        List list;
        try {
            PayloadEncoding encoding = SQLiteEventStore.DEFAULT_ENCODING;
            // DISTINCT over the join on context_id gives one row per context however many events
            // it has, and contexts with no events are left out.
            list = (List) SQLiteEventStore.readCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new ErrorHandler(13));
            // This is reached only if the query returned; otherwise endTransaction in the finally
            // block rolls the transaction back and the exception propagates.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // The scheduling runs after endTransaction, so the scheduler's work happens outside the
        // read transaction.
        Iterator it = list.iterator();
        while (it.hasNext()) {
            TransportContext next = (TransportContext) it.next();
            EventScheduler scheduler = (EventScheduler) workInitializer.scheduler;
            scheduler.schedule(next, 1, false);
        }
        return null;
    }

    public final void refreshDescription() {
        CheckableImageButton checkableImageButton = ((ToggleIconDelegate) this.target).iconButton;
        // The tooltip copies the current content description, so this must run again whenever that
        // description changes.
        FidelityQuery.setTooltipText(checkableImageButton, checkableImageButton.getContentDescription());
    }

    public final void onCancel() {
        ((androidx.fragment.app.CancellableOperation) this.target).cancel();
    }
}

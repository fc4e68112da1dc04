package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

/**
 * Library code that R8 had merged into Action: Firebase installations' background task and
 * datatransport's start-up rescheduling. Nothing in the app builds these kinds (the app uses
 * kinds 0 to 4, 6 and 7); like the other library copies in this package it stays out of the build
 * (build/excluded-sources.txt).
 */
public final class ActionLibraryParts implements Runnable {
    public final Object target;
    public final int kind;

    public ActionLibraryParts(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (kind) {
            case 5:
                com.google.firebase.installations.a installations = (com.google.firebase.installations.a) target;
                installations.a();
                break;
            default:
                WorkInitializer workInitializer = (WorkInitializer) target;
                SchedulerStore schedulerStore = workInitializer.d;
                ActionDispatcherLibraryParts actionDispatcher = new ActionDispatcherLibraryParts(workInitializer, 16);
                ((SQLiteEventStore) schedulerStore).n(actionDispatcher);
                break;
        }
    }
}

/*
 * Schedules one event for the backend named in the transport context. It looks the backend up in
 * the scheduler's registry, lets that backend create the event to send, and hands a TaskCallbacks
 * wrapper to the SQLite event store. The outcome goes to the callback: null on success, otherwise
 * the exception.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import java.util.logging.Logger;

public final class SchedulingTask implements Runnable {
    public final DefaultScheduler scheduler;
    public final TransportContext transportContext;
    public final TaskCallback callback;
    public final EventData event;

    public SchedulingTask(DefaultScheduler defaultScheduler, TransportContext transportContext, TaskCallback taskCallback, EventData eventData) {
        this.scheduler = defaultScheduler;
        this.transportContext = transportContext;
        this.callback = taskCallback;
        this.event = eventData;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        TransportContext transportContext = this.transportContext;
        String str = transportContext.backendName;
        TaskCallback taskCallback = this.callback;
        EventData priority = this.event;

        DefaultScheduler defaultScheduler = this.scheduler;
        // getClass is called only to throw if the scheduler is null.
        defaultScheduler.getClass();
        Logger logger = DefaultScheduler.f;
        try {
            EmptyTag emptyTag = defaultScheduler.c.get(str);
            // An unregistered backend is logged and reported to the callback as an
            // IllegalArgumentException instead of being thrown.
            if (emptyTag == null) {
                String str2 = "Transport backend '" + str + "' is not registered";
                logger.warning(str2);
                taskCallback.onResult(new IllegalArgumentException(str2));
                return;
            }
            // The registry entry is used as a BackendFactory to produce the event that is handed
            // on.
            EventData events2 = ((BackendFactory) emptyTag).create(priority);
            EventStore eventStore = defaultScheduler.e;
            TaskCallbacks syncTaskWrapper = new TaskCallbacks(defaultScheduler, transportContext, events2);
            ((SQLiteEventStore) eventStore).n(syncTaskWrapper);
            taskCallback.onResult(null);
        } catch (Exception e) {
            logger.warning("Error scheduling event " + e.getMessage());
            taskCallback.onResult(e);
        }
    }
}

/*
 * Runnable that forwards its stored timestamp and event type to the controller's worker event
 * sink. The cancellation check runs when the task runs, not when it is built, so a session
 * cancelled in between stops the write.
 */
package unnamed;

public final class DelayedDispatch implements Runnable {
    public final String eventType;
    public final long timestamp;
    public final CrashReport controller;

    public DelayedDispatch(CrashReport crashlyticsController, long timestamp, String eventType) {
        this.controller = crashlyticsController;
        this.timestamp = timestamp;
        this.eventType = eventType;
    }

    @Override
    public final void run() {
        RequestState s = this.controller.requestState;
        ActiveSession v = s.activeSession;
        // A missing active session counts as not cancelled, so the write still goes ahead.
        if (v == null || !v.cancelled.get()) {
            EventSink crashlyticsWorkers = (EventSink) s.workers.sink;
            long timestamp = this.timestamp;
            String eventType = this.eventType;
            crashlyticsWorkers.write(timestamp, eventType);
            return;
        }
    }
}

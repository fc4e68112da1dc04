package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

/**
 * Retry step for an uploader. When run, it asks the scheduler to schedule the same event again
 * with the attempt number raised by one.
 */
public final class UploadTask implements GuardedWork {
    public final Uploader uploader;
    public final TransportTarget event;
    public final int attempt;

    public UploadTask(Uploader uploader, TransportTarget event, int attempt) {
        this.uploader = uploader;
        this.event = event;
        this.attempt = attempt;
    }

    @Override
    public final Object upload() {
        ((RetrySchedulerImpl) this.uploader.d).schedule(this.event, this.attempt + 1, false);
        return null;
    }
}

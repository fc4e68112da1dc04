/*
 * Runnable for one upload attempt of a transport context. It hands the store a
 * TitleFetcherLibraryParts built from the uploader's clock, then checks connectivity. With a
 * connected network it calls the uploader directly with the context and attempt; otherwise it
 * hands the store an UploadTask for the same pair. A SynchronizationException passes the context
 * and the next attempt number to the JobUploadScheduler, and the completion callback runs on every
 * path.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.util.Objects;

public final class UploadTask2 implements Runnable {

    public final l80 event;
    public final int attempt;
    public final Runnable callback;
    public final Uploader uploader;

    public UploadTask2(Uploader uploader, l80 event, int attempt, Runnable callback) {
        this.uploader = uploader;
        this.event = event;
        this.attempt = attempt;
        this.callback = callback;
    }

    @Override
    public final void run() {
        l80 transportContext = event;
        int attemptNumber = attempt;
        Runnable onComplete = callback;
        Uploader uploader = this.uploader;
        SyncGuard store = uploader.f;
        try {
            UploadEventStore clock = uploader.c;
            // A missing clock fails with NullPointerException before the store is touched.
            Objects.requireNonNull(clock);
            TitleFetcherLibraryParts schedule = new TitleFetcherLibraryParts(clock);
            ((SQLiteEventStore) store).n(schedule);
            Context context = uploader.a;
            // The "connectivity" service name is the one that yields the ConnectivityManager.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            boolean networkInfoConnected;
            // Having no active network counts as offline, and so does an active network that is
            // not connected.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                networkInfoConnected = true;
            } else {
                networkInfoConnected = false;
            }
            if (networkInfoConnected) {
                uploader.a(transportContext, attemptNumber);
            } else {
                // No network: schedule the upload for later from inside the store's critical section
                UploadTask uploadTask = new UploadTask(uploader, transportContext, attemptNumber);
                ((SQLiteEventStore) store).n(uploadTask);
            }
        } catch (SynchronizationException e) {
            UploadScheduler scheduler = uploader.d;
            // Example: a failure on attempt 2 passes 3 to the scheduler.
            int nextCount = attemptNumber + 1;
            JobUploadScheduler scheduler2 = (JobUploadScheduler) scheduler;
            scheduler2.m(transportContext, nextCount, false);
        } finally {
            // Runs after success, after the offline path and after a SynchronizationException; any
            // other exception still propagates, but only after this callback has run.
            onComplete.run();
        }
    }
}

/*
 * Callback for a TicketPrintDataStoreTask that wakes every thread waiting on the task's lock.
 * onMessage first shows the message, and onFile first stores the file.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class LoaderCallback extends NumberFormatter {
    public final TicketPrintDataStoreTask owner;

    public LoaderCallback(TicketPrintDataStoreTask task) {
        super(17);
        owner = task;

    }

    @Override
    public final void onMessage(String string) {
        TicketPrintDataStoreTask task = owner;
        Context mContext = TicketPrintDataStoreTask.contextOf(task);
        StringUtils2.showMessage(mContext, string);

        synchronized (task.lock) {
            task.lock.notifyAll();
        }
    }

    @Override
    public final void onFile(File file) {
        TicketPrintDataStoreTask task = owner;

        // The file is stored before notifyAll, so a thread woken on the lock can already read it.
        task.tempFile = file;


        synchronized (task.lock) {
            task.lock.notifyAll();
        }
    }
}

/*
 * Reports results back to a TicketPrintDataOrderTask. A message is shown as an alert, and a
 * finished file is stored in the task's pdfFile. In both cases every thread waiting on the task's
 * lock is woken.
 */
package unnamed;

import java.io.File;

public final class StorageCallback extends NumberFormatter {

    public final TicketPrintDataOrderTask cache;

    public StorageCallback(TicketPrintDataOrderTask c) {
        super(17);
        this.cache = c;
    }

    @Override
    public final void onMessage(String str) {
        TicketPrintDataOrderTask cache = this.cache;
        StringUtils2.showAlert(TicketPrintDataOrderTask.getContext(cache), str);
        synchronized(cache.lock) {
            cache.lock.notifyAll();
        }
    }

    @Override
    public final void onFileReady(File file) {
        TicketPrintDataOrderTask cache = this.cache;
        // The file is assigned before the waiters are woken.
        cache.pdfFile = file;
        synchronized(cache.lock) {
            cache.lock.notifyAll();
        }
    }

}

package unnamed;

import java.io.File;

/** The store report's PDF is written (TicketPrintDataStoreTask.sendTicket): the task's thread goes on to mail it. */
public final class TicketLoaderCallback implements DocumentSender.PdfListener {
    public final TicketPrintDataStoreTask task;

    public TicketLoaderCallback(TicketPrintDataStoreTask task) {
        this.task = task;
    }

    @Override
    public final void onPdfReady(File file) {
        synchronized (this.task.lock) {
            this.task.tempFile = file;
            this.task.lock.notifyAll();
        }
    }
}

package unnamed;

import java.io.File;

/** The order ticket's PDF is written (TicketPrintDataOrderTask.sendPdf): the task's thread goes on to mail it. */
public final class PrintCallback implements DocumentSender.PdfListener {
    public final TicketPrintDataOrderTask task;

    public PrintCallback(TicketPrintDataOrderTask task) {
        this.task = task;
    }

    @Override
    public final void onPdfReady(File file) {
        synchronized (this.task.lock) {
            this.task.pdfFile = file;
            this.task.lock.notifyAll();
        }
    }
}

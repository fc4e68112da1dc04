package unnamed;

import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;

/**
 * Told by the Epson printer once it has taken a ticket: the transaction ends, and the printer is
 * disconnected when it was asked to close after printing.
 */
public final class PrinterReceiveListener implements ReceiveListener {
    public final EpsonPrinterTicket ticketPrinter;

    public PrinterReceiveListener(EpsonPrinterTicket ticketPrinter) {
        this.ticketPrinter = ticketPrinter;
    }

    @Override
    public void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId) {
        ticketPrinter.endTransaction2();
        if (ticketPrinter.closeAfterPrint) {
            ticketPrinter.disconnect();
        }
    }
}

package unnamed;

import fr.fendato.android.fwk_print.printer.TicketPrinterException;

import java.util.ArrayList;
import java.util.List;

/**
 * Receipt printer of the Zebra models (Manufacturer.ZEBRA). Stand-in for the maker's printing SDK,
 * which no registry serves: connecting marks the printer ready (at its address), and each receipt or image file it
 * is sent is recorded in {@link #sent} instead of reaching a device.
 */
public final class LanguagePrinter extends TicketPrinter {
    /** The command language the receipts are written in, as the printer reports it when connected. */
    public PrinterType language = PrinterType.ZPL;
    public final List<String> sent = new ArrayList<>();
    public boolean connected;

    /**
     * The printer reports the language of its model: a model with a form feed (CpclPrinter's SETFF)
     * prints CPCL, a label model without one ZPL.
     */
    @Override
    public final void connect() throws TicketPrinterException {
        language = settings.getFeed() > 0 ? PrinterType.CPCL : PrinterType.ZPL;
        connected = true;
        needsReconnect = false;
    }

    @Override
    public final void disconnect() {
        connected = false;
        needsReconnect = true;
    }

    @Override
    public final String print(ReceiptWriter receiptWriter) throws TicketPrinterException {
        if (!connected) {
            connect();
        }
        sent.add(receiptWriter.buffer.html);
        if (closeAfterPrint) {
            disconnect();
        }
        return "";
    }

    @Override
    public final String printImageFile(int alignment, int size, String imagePath) throws TicketPrinterException {
        if (!connected) {
            connect();
        }
        sent.add(imagePath);
        return "";
    }
}

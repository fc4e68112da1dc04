package unnamed;

import fr.fendato.android.fwk_print.printer.TicketPrinterException;

import java.util.ArrayList;
import java.util.List;

/**
 * Receipt printer of the Brother models (Manufacturer.BROTHER). Stand-in for the maker's printing SDK,
 * which no registry serves: connecting marks the printer ready (at its address), and each receipt or image file it
 * is sent is recorded in {@link #sent} instead of reaching a device.
 */
public final class OtherPrinter extends TicketPrinter {
    public final List<String> sent = new ArrayList<>();
    public boolean connected;

    @Override
    public final void connect() throws TicketPrinterException {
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

package unnamed;

import android.content.Context;

import fr.fendato.android.fwk_print.printer.TicketPrinterException;

import java.util.regex.Pattern;

/**
 * A receipt printer of one maker, as ArchiveReader.configurePrinter sets it up: its context, model,
 * address and connection type, the timeout of its calls, and whether it must connect again before
 * the next print or disconnect after it.
 */
public abstract class TicketPrinter {
    /** A Bluetooth address: six pairs of hexadecimal digits separated by colons. */
    public static final Pattern BLUETOOTH_PATTERN = Pattern.compile("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");

    public Context context;
    public PrinterModel settings;
    public String address;
    public ConnectionType4 connectionType;
    public int timeout;
    public boolean needsReconnect;
    public boolean closeAfterPrint;
    public boolean strictMode;

    public abstract void connect() throws TicketPrinterException;

    public abstract void disconnect();

    public abstract String print(ReceiptWriter receiptWriter) throws TicketPrinterException;

    public abstract String printImageFile(int alignment, int size, String imagePath) throws TicketPrinterException;
}

/*
 * Prints tickets on an Epson printer through the ePOS2 Printer object and turns every SDK failure
 * into a TicketPrinterException carrying a resource string. openConnection is the shared step: it
 * checks the address for the connection type, creates the Printer through connect() when needed,
 * connects to a "USB:", "TCP:" or "BT:" target and begins a transaction. print and printImage call
 * it, then send the buffered commands with sendData; on a failure they clear the buffer and end
 * the transaction through endTransaction2 before throwing. getErrorMessage and getStatusMessage
 * map SDK codes to strings.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.Patterns;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;

import fr.fendato.android.fwk_print.printer.TicketPrinterException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Ticket printer over the Epson ePOS2 SDK. needsReconnect is set true by connect() and disconnect(),
 * and set false once openConnection has begun a transaction.
 */
public final class EpsonPrinterTicket extends TicketPrinter {
    /**
     * Null until connect() creates it and again after disconnect(); openConnection recreates it on
     * demand.
     */
    public Printer printer;

    /**
     * Sends whatever commands are already in the printer's buffer and returns a status string; it
     * adds no commands itself.
     */
    @Override
    public final String print(ReceiptWriter receiptWriter) throws TicketPrinterException {
        // In strict mode the print is refused while needsReconnect is false, that is after
        // openConnection has begun a transaction and before connect() or disconnect() sets the
        // flag again.
        if (strictMode && !needsReconnect) {
            throw new TicketPrinterException(getStatusMessage(1));
        } else {
            openConnection();
            if (printer != null) {
                PrinterStatusInfo printerStatusInfo = printer.getStatus();
                // A connection value of 0 is treated as not connected, the same test
                // openConnection uses.
                if (printerStatusInfo != null && printerStatusInfo.getConnection() != 0) {
                    try {
                        Log.d("EPSON_TEST", "sendData()");
                        printer.sendData(timeout);
                    } catch (Epos2Exception ex) {
                        String message = getErrorMessage(ex.getErrorStatus());
                        Log.e("EPSON_TEST", "sendData() " + message);
                        // The command buffer is cleared and the transaction ended before throwing,
                        // so a failed send leaves no queued commands behind.
                        endTransaction2();
                        throw new TicketPrinterException(message);
                    }

                    // On success the message for status code 2 is returned.
                    return getStatusMessage(2);
                }
            }

            // Reached when there is no printer or status, or the status reports connection 0; the
            // message for error code 2 is used.
            String message = getErrorMessage(2);
            endTransaction2();
            throw new TicketPrinterException(message);
        }
    }

    /**
     * Each bitmap loaded from the file is printed through its own printImage call, so each gets
     * its own cut and sendData. Returns the message of the last bitmap, or null when the file
     * yields no bitmap.
     */
    @Override
    public final String printImageFile(int alignment, int size, String imagePath) throws TicketPrinterException {
        ArrayList list = new ArrayList();
        File imageFile = new File(imagePath);
        // size is passed to BitmapUtils.loadBitmaps together with the file; the resulting list may
        // be empty.
        ArrayList bitmaps = BitmapUtils.loadBitmaps(imageFile, size);

        if (!bitmaps.isEmpty()) {
            list.addAll(bitmaps);
        }

        String message = null;
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            Bitmap bitmap = (Bitmap) i.next();
            // The first failure stops the loop, and bitmaps printed before it have already been
            // sent. Any exception, a TicketPrinterException included, is rewrapped with its
            // message, or with its toString when the message is null.
            try {
                message = printImage(bitmap, alignment, bitmap.getWidth(), bitmap.getHeight());
            } catch (Exception ex) {
                String errorMessage = ex.getMessage() != null ? ex.getMessage() : ex.toString();
                throw new TicketPrinterException(errorMessage);
            }
        }

        return message;
    }

    /**
     * Creates the Printer only once, from the settings' model index, and registers a receive
     * listener on every call.
     */
    @Override
    public final void connect() throws TicketPrinterException {
        if (printer == null) {
            try {
                printer = new Printer(settings.getModelIndex(), 0, context);
            } catch (Exception ex) {
                String errorMessage = ex.getMessage() != null ? ex.getMessage() : ex.toString();
                throw new TicketPrinterException(errorMessage);
            }

            // needsReconnect is set only when a new Printer is made, not when connect() reuses the
            // existing one.
            needsReconnect = true;
        }

        // The listener is replaced on each call with a new PrinterReceiveListener bound to this
        // ticket printer.
        printer.setReceiveEventListener(new PrinterReceiveListener(this));
    }

    /**
     * Errors from the SDK's disconnect are only logged, so the listener is always removed and the
     * printer dropped; the next openConnection then builds a new Printer. Does nothing when there
     * is no printer.
     */
    @Override
    public final void disconnect() {
        if (printer != null) {
            try {
                Log.d("EPSON_TEST", "disconnect()");
                printer.disconnect();
            } catch (Epos2Exception ex) {
                Log.e("EPSON_TEST", "disconnect() " + getErrorMessage(ex.getErrorStatus()));
            }

            printer.setReceiveEventListener(null);
            printer = null;
            needsReconnect = true;
        }

    }

    /**
     * Adds the image and a cut to the command buffer, connects, and sends; width and height are
     * the target size handed to CommonUtils2.scaleBitmap.
     */
    public final String printImage(Bitmap bitmap, int alignment, int width, int height) throws TicketPrinterException {
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        bitmap = drawable.getBitmap();
        bitmap = CommonUtils2.scaleBitmap(bitmap, height, width);

        try {
            // The image is added at the scaled bitmap's full width and height at the given
            // alignment; nothing reaches the printer until sendData.
            printer.addImage(bitmap, alignment, 0, bitmap.getWidth(), bitmap.getHeight(), -2, -2, -2, -2.0D, -2);
            printer.addCut(1);
        } catch (Epos2Exception ex) {
            String errorMessage = ex.getMessage() != null ? ex.getMessage() : ex.toString();
            throw new TicketPrinterException(errorMessage);
        }

        // The commands are buffered before openConnection runs, so they are sent inside the
        // transaction that openConnection begins.
        openConnection();
        PrinterStatusInfo status = printer.getStatus();
        // Stricter than print: both connection and online must equal 1, otherwise the buffer is
        // cleared and an error is thrown.
        if (status.getConnection() == 1 && status.getOnline() == 1) {
            try {
                printer.sendData(timeout);
            } catch (Epos2Exception ex) {
                String errorMessage = getErrorMessage(ex.getErrorStatus());
                endTransaction2();
                throw new TicketPrinterException(errorMessage);
            }

            // Status code 0 matches no case in getStatusMessage, so it falls to the default and
            // returns the same string as code 2.
            return getStatusMessage(0);
        } else {
            String errorMessage = getErrorMessage(2);
            endTransaction2();
            throw new TicketPrinterException(errorMessage);
        }
    }

    /**
     * Connects only when there is no printer, no status, or a status with connection 0; a
     * transaction is begun on every call, even when already connected.
     */
    public final void openConnection() throws TicketPrinterException {
        PrinterStatusInfo status = null;

        // Проверка подключения
        if (printer != null) {
            // A printer that has never been created leaves status null, which forces the connect
            // branch.
            status = printer.getStatus();
        }

        // Подключение к принтеру
        if (status == null || status.getConnection() == 0) {
            // Проверка адреса принтера
            if (connectionType == ConnectionType4.NETWORK && !Patterns.IP_ADDRESS.matcher(address).matches()) {
                // Network addresses must match Android's Patterns.IP_ADDRESS and Bluetooth
                // addresses must match BLUETOOTH_PATTERN; USB addresses are not checked.
                throw new TicketPrinterException(context.getString(2132019908));
            } else if (connectionType == ConnectionType4.BLUETOOTH && !BLUETOOTH_PATTERN.matcher(address).matches()) {
                throw new TicketPrinterException(context.getString(2132019909));
            }

            // Создание экземпляра принтера
            connect();

            // Построение строки названия принтера
            String prefix;
            // connect() has run just above, so printer is set here unless it threw; a connection
            // type other than the three cases throws.
            switch (connectionType) {
                case USB:
                    prefix = "USB:";
                    break;
                case NETWORK:
                    prefix = "TCP:";
                    break;
                case BLUETOOTH:
                    prefix = "BT:";
                    break;
                default:
                    throw new TicketPrinterException(context.getString(2132019917));
            }
            // The target is the prefix followed by the address, e.g. a Bluetooth printer gives
            // "BT:" plus its address.
            String target = new StringBuilder(prefix).append(address).toString();

            // Подключение к принтеру
            try {
                // On failure the printer is disconnected, which drops it and sets needsReconnect,
                // before the error is thrown.
                printer.connect(target, timeout);
            } catch (Epos2Exception ex) {
                disconnect();
                endTransaction2();
                String errorMessage = getErrorMessage(ex.getErrorStatus());
                throw new TicketPrinterException(errorMessage);
            }
        }

        // Начинаем транзакцию
        try {
            // If beginTransaction fails, the connection is left open and needsReconnect keeps its
            // earlier value.
            printer.beginTransaction();
        } catch (Epos2Exception ex) {
            String errorMessage = ex.getMessage() != null ? ex.getMessage() : ex.toString();
            throw new TicketPrinterException(errorMessage);
        }

        needsReconnect = false;
    }

    /**
     * Clears pending commands, then ends the transaction. Errors are only logged so callers can
     * run it right before throwing their own exception; it does nothing when there is no printer.
     */
    public final void endTransaction2() {
        if (printer != null) {
            printer.clearCommandBuffer();

            try {
                Log.d("EPSON_TEST", "endTransaction()");
                printer.endTransaction();
            } catch (Epos2Exception ex) {
                Log.e("EPSON_TEST", "endTransaction() " + getErrorMessage(ex.getErrorStatus()));
            }
        }

    }

    /**
     * Maps ePOS2 error statuses 0 to 6 each to its own string and any other value to one fallback
     * string. Callers pass either an exception's error status or a literal 2 when the printer is
     * not connected.
     */
    public final String getErrorMessage(int errorStatus) {
        String msg = "";

        switch (errorStatus) {
            case 0:
                msg = context.getString(2132020031);
                break;
            case 1:
                msg = context.getString(2132019913);
                break;
            case 2:
                msg = context.getString(2132019905);
                break;
            case 3:
                msg = context.getString(2132019916);
                break;
            case 4:
                msg = context.getString(2132019910);
                break;
            case 5:
                msg = context.getString(2132019907);
                break;
            case 6:
                msg = context.getString(2132019914);
                break;
            default:
                msg = context.getString(2132019906);
                break;
        }
        return msg;
    }

    /**
     * Maps single-bit codes from 1 up to 16777216 to strings. A code that matches no case, such as
     * 0 or a mix like 3, gets the default, which is the same string as code 2.
     */
    public final String getStatusMessage(int status) {
        String msg = "";

        switch (status) {
            case 1:
                msg = context.getString(2132021628);
                break;
            case 2:
                msg = context.getString(2132021632);
                break;
            case 4:
                msg = context.getString(2132021626);
                break;
            case 8:
                msg = context.getString(2132021629);
                break;
            case 32:
                msg = context.getString(2132021625);
                break;
            case 64:
                msg = context.getString(2132021631);
                break;
            case 256:
                msg = context.getString(2132021637);
                break;
            case 512:
                msg = context.getString(2132021630);
                break;
            case 1024:
                msg = context.getString(2132021627);
                break;
            case 2048:
                msg = context.getString(2132021622);
                break;
            case 8192:
                msg = context.getString(2132021636);
                break;
            case 16384:
                msg = context.getString(2132021623);
                break;
            case 131072:
                msg = context.getString(2132021635);
                break;
            case 524288:
                msg = context.getString(2132021634);
                break;
            case 16777216:
                msg = context.getString(2132021624);
                break;
            default:
                msg = context.getString(2132021632);
                break;
        }
        return msg;
    }

}

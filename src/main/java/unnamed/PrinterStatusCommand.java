/*
 * Reads printer status by sending the status command and decoding a one-byte reply. Only the
 * paper-out and head-open flags come from the printer; the remaining flags are always set to
 * false.
 */
package unnamed;

import com.zebra.sdk.comm.ConnectionException;

public final class PrinterStatusCommand extends PrinterStatusCheck {
    public PrinterStatusCommand(PrinterConnection printerConnection) throws ConnectionException {
        super(printerConnection);
    }

    @Override
    public final void initialize() throws ConnectionException {
        String str = StringConstants.statusCommand;
        byte[] bytes = new PaymentMessageBuilder(str).sendAndWaitForResponse(this.connection);
        // Any reply that is not exactly one byte throws ConnectionException with the received byte
        // count, so a three-byte reply fails instead of being decoded.
        if (bytes.length != 1) {
            StringBuilder builder = new StringBuilder("Malformed status response - unable to determine printer status (received ");
            throw new ConnectionException(SqlBuilder.concatNumber(bytes.length, " bytes)", builder));
        }
        // Single status byte: bit 2 is paper out, bit 1 is head open
        byte b = bytes[0];
        // Example: a byte of 6 sets both paperOut and headOpen, while 4 sets only paperOut.
        this.paperOut = (b & 4) == 4;
        this.ribbonOut = false;
        this.headOpen = (b & 2) == 2;
        this.paused = false;
        this.overheated = false;
        this.ribbonLow = false;
        PrintMode printMode = PrintMode.REWIND;
    }
}

/*
 * Stand-in for the Honeywell Bluetooth scanner SDK's parser of the data a scanner sends (its library is
 * not served by any registry; R8 left it under this name). Its packet format is not in the tree: a block
 * read from the link is taken as the text of one code read, up to its first zero byte, and handed to the
 * connection as the SDK's barcode data (type 1).
 */
package unnamed;

public final class EventDispatcher {

    public final Handler handler = new Handler();

    /** Where parsed data goes. */
    public static final class Handler {
        public Object owner;
    }

    public void parse(byte[] data) {
        int length = 0;
        while (length < data.length && data[length] != 0) {
            length++;
        }
        PadSettings barcode = new PadSettings(length);
        barcode.offset = 1;
        PadSettings.code = new String(data, 0, length);
        ((ScannerConnection) handler.owner).onDataReceived(barcode);
    }
}

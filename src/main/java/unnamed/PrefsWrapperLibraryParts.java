package unnamed;

import com.fenvevo.reader.core.pinplus.transport.BtSmartPinPlusTransport;

import java.io.ByteArrayOutputStream;

/**
 * Library code that R8 had merged into PrefsWrapper: the newer card-reader SDK's Bluetooth frame
 * receiver (bytes gathered until two 14s in a row, then handed to its transport). Nothing in the app
 * builds it (no constructor of PrefsWrapper sets a transport); like the other library copies in this
 * package it stays out of the build (build/excluded-sources.txt).
 */
public final class PrefsWrapperLibraryParts implements ByteReceiver {

    public Object primary;
    public Object secondary;
    // Set when the previous byte was 14; a second 14 in a row ends a frame.
    public static boolean pendingEscape;

    @Override
    public void receive(byte asciiByte[]) {
        ByteArrayOutputStream byteArrayOutputStream = (ByteArrayOutputStream)secondary;
        int i = 0;
        while (i < asciiByte.length) {
            byteArrayOutputStream.write(asciiByte[i]);
            // The escape flag is static, so a pair split across calls still ends a frame, but it
            // is shared by every instance.
            if (asciiByte[i] == 14) {
                if (pendingEscape) {
                    pendingEscape = false;
                    byte data[] = byteArrayOutputStream.toByteArray();
                    byteArrayOutputStream.reset();
                    ((BtSmartPinPlusTransport)primary).a(data);
                } else {
                    pendingEscape = true;
                }
            } else {
                pendingEscape = false;
            }
            i++;
        }
    }

    @Override
    public void reset() {
        if (secondary != null)
            ((ByteArrayOutputStream)secondary).reset();
    }
}

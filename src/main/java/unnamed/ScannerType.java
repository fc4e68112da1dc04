/*
 * Kinds of scanner input source. The entries list is built once from values() through
 * BaseFormatter.entriesOf and returned by getEntries.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum ScannerType {
    CAMERA,
    HP_SCANNER,
    SOCKET_SCAN,
    ZEBRA,
    CIPHER_LAB,
    HONEYWELL,
    KEYBOARD;

    private static final EnumEntries entries = BaseFormatter.entriesOf(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}

/*
 * Printer outcome codes, each with a fixed integer status: 0, 1 or 2.
 */
package unnamed;

public enum PrinterResult {
    OK(0),
    PRINTER_ERROR_PARAMS(1),
    UNKNOWN(2);
    private final int status;

    PrinterResult(int code) {
        this.status = code;
    }

    public final int getStatus() {
        return this.status;
    }

}

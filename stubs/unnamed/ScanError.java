/*
 * Stand-in for the Socket Mobile capture SDK's error: a status code and its message (the SDK is not served by any registry; R8 left it
 * under this name). No capture service (Companion) behind it.
 */
package unnamed;

public final class ScanError {
    public final int statusCode;
    public final String message;

    public ScanError(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }
}

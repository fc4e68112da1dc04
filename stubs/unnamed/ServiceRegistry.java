/*
 * Stand-in for the HP POS SDK's JavaPOS scanner service client: where it keeps the process's scanner service connection (the SDK is not served by any
 * registry; R8 left it under this name). No HP scanner service behind it.
 */
package unnamed;

public final class ServiceRegistry {
    public static ScannerServiceConnection scannerConnection;
}

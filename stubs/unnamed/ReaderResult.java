/*
 * Stand-in for the CipherLab barcode reader SDK's result of a call to its reader service (the SDK is not
 * served by any registry; R8 left it under this name).
 */
package unnamed;

public enum ReaderResult {
    S_OK
}

/*
 * Stand-in for the CipherLab barcode reader SDK's output method setting (how a scanned code reaches the app) (the SDK is not served by any registry; R8 left it
 * under this name): the values CipherLabServiceReceiver sends in the reader's output and scan settings.
 */
package unnamed;

public enum OutputMethod {
    None, InputMethod
}

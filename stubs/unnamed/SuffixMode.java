/*
 * Stand-in for the CipherLab barcode reader SDK's suffix setting (the SDK is not served by any registry; R8 left it
 * under this name): the values CipherLabServiceReceiver sends in the reader's output and scan settings.
 */
package unnamed;

public enum SuffixMode {
    Disable, SuffixData
}

/*
 * Stand-in for the CipherLab barcode reader SDK's on/off setting value (the SDK is not served by any registry; R8 left it
 * under this name): the values CipherLabServiceReceiver sends in the reader's output and scan settings.
 */
package unnamed;

public enum ToggleValue {
    FALSE, TRUE
}

/*
 * Contract for objects that expose a parsed scan result and report whether it is valid.
 */
package unnamed;

public interface ScanResultProvider {
    ParsedMessage getScanResult();

    boolean isValid();
}

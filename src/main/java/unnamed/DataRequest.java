/*
 * Mutable record keyed by a string. Its optional fields stay null until set, and its status starts
 * as BarcodeType.UNKNOWN.
 */
package unnamed;

public final class DataRequest {
    public Integer count = null;
    public boolean flagged = false;
    public String key;
    public String label = null;
    public Double price = null;
    public Double discount = null;
    public Double weight = null;
    public Double unitValue = null;
    public String unit = null;
    public BarcodeType status = BarcodeType.UNKNOWN;

    public DataRequest(String key) {
        this.key = key;
    }
}

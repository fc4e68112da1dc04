package unnamed;

/**
 * One barcode decoded by the camera decoder (DecodeManager.decodeResults): its symbology id and
 * name, and the raw data.
 */
public final class DecodeResult {
    public long id;
    public String name;
    public byte[] data;
}

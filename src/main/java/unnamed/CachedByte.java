/*
 * Keeps 256 shared byte values, one for each possible byte, built once when the class loads. Each
 * value also stores its two-character text from HexTable. Callers can then reuse CACHE[b & 0xff]
 * instead of allocating a new object.
 */
package unnamed;

public final class CachedByte implements ByteValue {

    public static final CachedByte[] CACHE;
    public static final CachedByte ZERO;

    public final String hex;
    public final byte value;

    public CachedByte(byte value) {
        // The mask maps every byte to 0..255, so negative bytes can index the table. For example,
        // (byte) -1 gives 255, whose second character is read from slot 255 | 0x100 = 511.
        int index = value & 0xff;
        this.hex = new String(new char[] {
                HexTable.CHARS[index],
                HexTable.CHARS[index | 0x100]
        });
        this.value = value;
    }

    @Override
    public final byte asByte() {
        return value;
    }

    @Override
    public final String asHex() {
        return hex;
    }

    @Override
    public final String toString() {
        return hex;
    }

    static {
        // Entry i holds (byte) i, so CACHE[b & 0xff].asByte() == b for every byte b.
        CachedByte[] cachedVals = new CachedByte[256];
        for (int i = 0; i < cachedVals.length; i++) {
            cachedVals[i] = new CachedByte((byte) i);
        }
        CACHE = cachedVals;
        ZERO = CACHE[0];
    }
}

/*
 * Keeps three int keys updated byte by byte with a table-driven CRC step and a multiply-add step.
 * nextByte derives a stream byte from the third key.
 */
package unnamed;

public final class ZipCryptoKeys
{
    public final int[] keys;
    public static final int[] CRC_TABLE = new int[256];

    public ZipCryptoKeys() {
        this.keys = new int[3];
    }
    
    public byte nextByte() {
        final int temp = keys[2] | 2;
        // Example: with keys[2] = 0x100, temp is 0x102 and temp ^ 1 is 0x103; their product is
        // 0x10506, and shifting right by 8 leaves a low byte of 0x05.
        return (byte)(temp * (temp ^ 0x1) >>> 8);
    }
    
    public void updateKeys(final byte b) {
        keys[0] = (ZipCryptoKeys.CRC_TABLE[(keys[0] ^ b) & 255] ^ keys[0] >>> 8);
        keys[1] += (keys[0] & 255);
        // The multiply wraps modulo 2^32 in int arithmetic, which the key schedule relies on.
        keys[1] = keys[1] * 134775813 + 1;
        keys[2] = (ZipCryptoKeys.CRC_TABLE[(keys[2] ^ keys[1] >> 24) & 255] ^ keys[2] >>> 8);
    }
    
    static {
        // Each entry is i shifted right eight times, XORing in the 0xEDB88320 constant after any
        // shift that drops a 1 bit.
        for (int i = 0; i < 256; ++i) {
            int r = i;
            for (int j = 0; j < 8; ++j) {
                if ((r & 0x1) == 0x1) {
                    r = (r >>> 1 ^ 0xEDB88320);
                }
                else {
                    r >>>= 1;
                }
            }
            ZipCryptoKeys.CRC_TABLE[i] = r;
        }
    }
}

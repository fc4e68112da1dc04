package unnamed;

import java.util.Arrays;

public final class ApduResponse {
    public final byte[] data;

    public ApduResponse(byte[] bytes) {
        // A response needs at least the two status bytes.
        if (bytes.length < 2) {
            ThrowHelper.throwIllegalArgument("Invalid APDU response data");
            throw null;
        }
        this.data = Arrays.copyOf(bytes, bytes.length);
    }

    public ApduResponse(byte[] bytes, int length) {
        // This form keeps the first length bytes and skips the length check; length above the source length
        // throws.
        this.data = new byte[length];
        System.arraycopy(bytes, 0, this.data, 0, length);
    }

    public short getStatusWord() {
        byte[] data = this.data;
        // Last two bytes as big-endian, e.g. 0x90,0x00 gives 0x9000, read as the short -28672.
        return (short) (((data[data.length - 1] & 255) | ((data[data.length - 2] & 255) << 8)) & 65535);
    }
}

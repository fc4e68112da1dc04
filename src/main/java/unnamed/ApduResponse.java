package unnamed;

import java.util.Arrays;

public final class ApduResponse {
    public final byte[] data;

    public ApduResponse(byte[] bArr) {
        // A response needs at least the two status bytes.
        if (bArr.length < 2) {
            ThrowHelper.throwIllegalArgument("Invalid APDU response data");
            throw null;
        }
        this.data = Arrays.copyOf(bArr, bArr.length);
    }

    public ApduResponse(byte[] bArr, int i) {
        // This form keeps the first i bytes and skips the length check; i above the source length
        // throws.
        this.data = new byte[i];
        System.arraycopy(bArr, 0, this.data, 0, i);
    }

    public short getStatusWord() {
        byte[] bArr = this.data;
        // Last two bytes as big-endian, e.g. 0x90,0x00 gives 0x9000, read as the short -28672.
        return (short) (((bArr[bArr.length - 1] & 255) | ((bArr[bArr.length - 2] & 255) << 8)) & 65535);
    }
}

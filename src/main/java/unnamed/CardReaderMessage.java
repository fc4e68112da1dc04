/*
 * Parses and validates one card reader frame entirely in the constructor, so any object that gets
 * built has passed every check. It checks the start byte, where the end byte must sit given the
 * declared length, and a CRC16 over the header and payload. It then exposes the header fields and
 * a copy of the payload. CoroutineUtils.hasExtendedLength picks between two layouts: the extended
 * one shifts the payload by one byte and adds four bytes before the CRC. Any failed check throws
 * CardReaderParseErrorException.
 */
package unnamed;

import com.fenvevo.reader.core.pinplus.model.CardReaderParseErrorException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class CardReaderMessage {
    /**
     * Set only for plain frames; extended frames leave commandId and moduleId at 0.
     */
    public int commandId;
    public int commandStatus;
    public final Crc16 crc16;
    public final byte[] bytes;
    public final byte[] payload;
    public final int length;
    public final int sequenceNumber;
    public final boolean isProtected;
    public int moduleId;
    /**
     * Filled instead of commandStatus only when moduleId is 128 and commandId is 1.
     */
    public int protocolStatus;
    /**
     * Set only for extended frames, from byte 4.
     */
    public int randomServerNumber;

    public CardReaderMessage(byte[] bytes) {
        // Rejected before any indexing so bytes[0] below cannot go out of bounds.
        if (bytes == null || bytes.length == 0) {
            throw new CardReaderParseErrorException("Empty message");
        }
        boolean hasExtendedLength = CoroutineUtils.hasExtendedLength(bytes, true);
        this.isProtected = hasExtendedLength;
        // Extended frames carry four extra bytes after the payload, and these are counted into the
        // CRC range below.
        int protectedExtraSize = hasExtendedLength ? 4 : 0;
        this.bytes = bytes;
        if (bytes[0] != 2) {
            throw new CardReaderParseErrorException("No STX found.");
        }
        this.length = CoroutineUtils.readLength(bytes);
        // For a plain frame of length 10 the payload sits at 4..13, the CRC at 14..15 and ETX at
        // 16, so the array needs at least 17 bytes. An extended frame of length 10 puts ETX at 21.
        int etxPosition = this.length + (hasExtendedLength ? 11 : 6);
        // The bounds check comes first so reading bytes[etxPosition] cannot throw
        // ArrayIndexOutOfBoundsException; the CRC bytes read later lie before this position.
        if (etxPosition >= bytes.length) {
            throw new CardReaderParseErrorException("Message Underrun. Expected ETX position: " + etxPosition + ", message length: " + bytes.length);
        }
        if (bytes[etxPosition] != 3) {
            throw new CardReaderParseErrorException("Length mismatch. Expected ETX at : 1" + this.length + 2);
        }
        // The & 255 masks make these header bytes unsigned, 0..255.
        this.sequenceNumber = bytes[3] & 255;
        if (!hasExtendedLength) {
            this.moduleId = bytes[4] & 255;
            this.commandId = bytes[5] & 255;
        } else {
            this.randomServerNumber = bytes[4] & 255;
        }
        byte[] payload = new byte[this.length];
        this.payload = payload;
        // Plain frames copy from byte 4, so moduleId and commandId are included and payload[2..3] are
        // bytes 6..7. Extended frames copy from byte 5, after randomServerNumber; their MAC follows.
        System.arraycopy(bytes, hasExtendedLength ? 5 : 4, payload, 0, this.length);
        // Both statuses are big-endian over payload[2..3]: 0x01 then 0x02 gives 258.
        if (this.moduleId == 128 && this.commandId == 1) {
            this.protocolStatus = ((this.payload[2] & 255) * 256) + (this.payload[3] & 255);
        } else if (this.length > 3) {
            this.commandStatus = ((this.payload[2] & 255) * 256) + (this.payload[3] & 255);
        }
        Crc16 crc = new Crc16();
        this.crc16 = crc;
        // The range starts at index 1, after STX, and spans 3 + length bytes, plus 5 for extended
        // frames. It ends exactly where crcPosition begins: 14 for a plain frame of length 10.
        crc.update(bytes, 1, (hasExtendedLength ? 1 : 0) + 3 + this.length + protectedExtraSize);
        long calculatedCrc16 = crc.value;
        int crcPosition = this.length + (hasExtendedLength ? 9 : 4);
        byte[] crcBytes = new byte[2];
        System.arraycopy(bytes, crcPosition, crcBytes, 0, 2);
        // getShort is signed, so it is masked to 0..65535 before being compared with the
        // calculated CRC.
        int receivedBigEndianCrc = ByteBuffer.wrap(crcBytes).getShort() & 65535;
        if (calculatedCrc16 != receivedBigEndianCrc) {
            CommonUtils2.logError("CRC Mismatch: Calculated" + Long.toHexString(calculatedCrc16) + " Received " + Integer.toHexString(receivedBigEndianCrc));
            throw new CardReaderParseErrorException("CRC16 mismatch");
        }
    }

    public String toString() {
        return "BaseMessage{mLength=" + this.length + ", mSequenceNumber=" + this.sequenceNumber + ", mModuleId=" + this.moduleId + ", mCommandId=" + this.commandId + ", mCRC16=" + this.crc16 + ", mPayload=" + Arrays.toString(this.payload) + ", mBytes=" + Arrays.toString(this.bytes) + ", mProtocolStatus=" + this.protocolStatus + ", mCommandStatus=" + this.commandStatus + ", mRandomServerNumber=" + this.randomServerNumber + ", mIsProtectedMessage=" + this.isProtected + '}';
    }
}

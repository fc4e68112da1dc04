/*
 * Stand-in for the card-reader SDK core's frame from a reader (the core is not in the tree and no
 * registry serves it), read as the legacy reader library's BaseMessage reads an unprotected frame:
 * STX, two length bytes, the sequence number, then the payload (class, type, then for a protocol status
 * (class 128, type 1) the ACK/NACK code, else the command status), then the CRC and ETX. Class 129 is
 * an unsolicited message. The CRC is not checked.
 */
package unnamed;

import com.fenvevo.reader.core.pinplus.model.CardReaderParseErrorException;

public class ReaderMessage {
    public final int sequenceNumber;
    public final int messageClass;
    public final int messageType;
    public final int ackCode;
    public final int statusCode;
    public final boolean solicited;
    public final byte[] payload;

    public ReaderMessage(byte[] data) throws CardReaderParseErrorException {
        if (data == null || data.length == 0) {
            throw new CardReaderParseErrorException("Empty message");
        }
        if (data[0] != 0x02) {
            throw new CardReaderParseErrorException("No STX found.");
        }
        if (data.length < 6) {
            throw new CardReaderParseErrorException("Message too short");
        }
        int length = (data[1] & 255) * 256 + (data[2] & 255);
        if (length < 2 || data.length < 4 + length) {
            throw new CardReaderParseErrorException("Length mismatch");
        }
        sequenceNumber = data[3] & 255;
        payload = new byte[length];
        System.arraycopy(data, 4, payload, 0, length);
        messageClass = payload[0] & 255;
        messageType = payload[1] & 255;
        int status = payload.length > 3 ? (payload[2] & 255) * 256 + (payload[3] & 255) : 0;
        boolean protocolStatus = messageClass == 128 && messageType == 1;
        ackCode = protocolStatus ? status : 0;
        statusCode = protocolStatus ? 0 : status;
        solicited = messageClass != 129;
    }
}

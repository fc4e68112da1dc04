package com.fenvevo.readerlib.pinplus.model;

import com.fenvevo.android.logging.Log;
import com.fenvevo.readerlib.pinplus.util.Utils;
import com.fenvevo.readerlib.utils.CRC16;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * This class represents a single framed message exchanged with the PIN+ reader.
 * <p/>
 * The base message has the following structure:
 * <p/>
 * STX (1)  LEN (1)  LEN (1) Sequence Number (1) PAYLOAD (LEN, starting with Module ID (1) Command ID (1)) CRC (2) ETX (1)
 * <p/>
 * CRC is calculated from the first length byte up to the end of the payload.
 */
public class BaseMessage {

    public final static String DEFAULT_SEQUENCE_NUMBER = "FF";

    public final static int MAX_MSG_LENGTH = 2048;

    /**
     * Length of the header (STX, LEN)
     **/
    public static final int HEADER_LENGTH = 3;

    /**
     * Length of the STX part of a message
     **/
    public final static int STX_LENGTH = 1;

    /**
     * Length of the CRC part of a message
     **/
    public final static int CRC16_LENGTH = 2;

    /**
     * Length of the ETX part of a message
     **/
    public final static int ETX_LENGTH = 1;

    /**
     * Length of the MAC part of a message
     **/
    public static final int MAC_LENGTH = 4;

    /**
     * Start of Text
     */
    public final static byte STX = 0x02;

    /**
     * Length of the additional crypto header of a protected message
     */
    public final static int CRYPTO_HEADER_LENGTH = 1;

    /**
     * End of Text
     */
    public final static byte ETX = 0x03;

    /**
     * If this value is set for a command ID, see {@link #getCommandId} the module ID is invalid and error value
     * relevant for all modules.
     */
    private static final int COMMAND_ID_INVALID = 0x00;
    public static final int SEQUENCE_NUMBER_LENGTH = 1;
    public static final int MODULE_ID_LENGTH = 1;
    public static final int COMMAND_ID_LENGTH = 1;
    private int mLength;
    private int mSequenceNumber;
    private int mModuleId;
    private int mCommandId;
    private CRC16 mCRC16;
    private final byte[] mPayload;
    private final byte[] mBytes;
    private int mProtocolStatus;
    private int mCommandStatus;
    private int mRandomServerNumber;

    public static final int NACK_STATUS = 0xfff8;
    public static final int ACK_STATUS = 0x00;
    private static final int MODULE_ID_GENERAL_ERROR = 0x80;
    private final boolean mIsProtectedMessage;
    private static final int MODULE_ID_UNSOLICITED_MESSAGE = 0x81;

    // constructor for already framed messages, used by subclasses
    protected BaseMessage(byte[] bytes) {
        this(bytes, true);
    }

    /**
     * @param bytes   to parse
     * @param framed  a parameter that indicates if the message already is wrapped in stx, length and crc bytes or not
     */
    public BaseMessage(byte[] bytes, boolean framed) {
        // Null or zero-length input is rejected before any byte is read, so later index reads
        // never see an empty array.
        if ((bytes == null) || (bytes.length == 0)) {
            throw new PinPlusParseErrorException("Empty message");
        }

        // Protection is decided first because it shifts every later offset: a protected frame has
        // one extra crypto header byte and a four-byte MAC.
        mIsProtectedMessage = Utils.isProtected(bytes, framed);

        final int payloadMacExtraLength;
        final int headerCryptoExtraLength;
        if (mIsProtectedMessage) {
            headerCryptoExtraLength = 1;
            payloadMacExtraLength = MAC_LENGTH;
        } else {
            headerCryptoExtraLength = 0;
            payloadMacExtraLength = 0;
        }


        /**
         * Check if the bytes are already wrapped in stx, length and crc bytes.
         */
        final byte[] mBytes;
        // Unframed input gets STX, length, CRC and ETX added, so from here on the parser only ever
        // deals with a full frame.
        if (framed) {
            mBytes = bytes;
        } else {
            mBytes = Utils.addFrame(bytes);
        }
        this.mBytes = mBytes;
        // offset for message in local buffer to read relevant information
        int startIndex = 0;
        if (!checkSTX(mBytes)) {
            throw new PinPlusParseErrorException("No STX found.");
        }

        //skip STX
        startIndex += STX_LENGTH;

        // Payload length is after STX (1) LEN (2)
        mLength = Utils.getPayloadLengthForFramedMessageFromHeader(mBytes);
        // The ETX position is derived from the declared length, so a frame whose length bytes
        // disagree with its real size is rejected before the payload copy.
        if (!checkLengthAndETX(mBytes, mLength, mIsProtectedMessage)) {
            throw new PinPlusParseErrorException("Length mismatch. Expected ETX at : 1" + mLength + "2");
        }
        // skip the two length bytes
        startIndex += 2;
        mSequenceNumber = Utils.unsignedByte(mBytes[startIndex]);
        startIndex += SEQUENCE_NUMBER_LENGTH;
        // the payload starts right after the sequence number and includes module and command id
        if (mIsProtectedMessage) {
            // In a protected message the first byte after the sequence number is read as the
            // random server number, so module and command ID stay 0.
            mRandomServerNumber = Utils.unsignedByte(mBytes[startIndex]);
            startIndex += CRYPTO_HEADER_LENGTH;
        } else {
            mModuleId = Utils.unsignedByte(mBytes[startIndex]);
            mCommandId = Utils.unsignedByte(mBytes[startIndex + MODULE_ID_LENGTH]);
        }

        // The payload copy starts at the module ID byte and spans the declared length;
        // checkLengthAndETX has already ensured the buffer is long enough.
        mPayload = new byte[mLength];
        System.arraycopy(mBytes, startIndex, mPayload, 0, mLength);

        if (isProtocolStatusResponse()) {
            // Status is big-endian in payload bytes 2 and 3, e.g. 0xFF 0xF8 gives 0xFF*256 + 0xF8
            // = 0xFFF8, which is NACK_STATUS.
            mProtocolStatus = Utils.unsignedByte(mPayload[2]) * 256 + Utils.unsignedByte(mPayload[3]);
        } else {
            // Short payloads carry no command status, so it stays 0 in that case.
            if (mPayload.length > 3) {
                mCommandStatus = Utils.unsignedByte(mPayload[2]) * 256 + Utils.unsignedByte(mPayload[3]);
            }
        }

        // CRC is calculated from the byte after the STX up to the CRC bytes
        mCRC16 = new CRC16();
        // The CRC covers everything between STX and the CRC field. Example: for an unprotected
        // message with 5 payload bytes it covers 3 + 5 = 8 bytes starting at index 1.
        mCRC16.update(mBytes, STX_LENGTH,
                HEADER_LENGTH + headerCryptoExtraLength + mLength + payloadMacExtraLength);

        // The CRC is checked last, after all fields are parsed, so a corrupt frame throws instead
        // of yielding an object.
        if (!checkCRC(mCRC16.getValue(), mBytes, mLength, mIsProtectedMessage)) {
            throw new PinPlusParseErrorException("CRC16 mismatch");
        }
    }
    public byte[] getBytes() {
        return mBytes;
    }

    /**
     * Returns the index where ETX must be, e.g. 1 + 3 + 5 + 2 = 11 for an unprotected 5-byte
     * payload. Throws if the buffer ends before that index and returns false if the byte there is
     * not ETX.
     */
    public static boolean checkLengthAndETX(byte[] mBytes, int length, boolean protectedMessage) {
        final int msgLengthAndETXPosition;
        if (protectedMessage) {
            msgLengthAndETXPosition = STX_LENGTH + HEADER_LENGTH +
                    CRYPTO_HEADER_LENGTH + length + MAC_LENGTH + CRC16_LENGTH;
        } else {
            msgLengthAndETXPosition = STX_LENGTH + HEADER_LENGTH + length + CRC16_LENGTH;
        }
        if (msgLengthAndETXPosition >= mBytes.length) {
            throw new PinPlusParseErrorException(
                    "Message Underrun. Expected ETX position: " + msgLengthAndETXPosition +
                            ", message length: " + mBytes.length);
        }
        if (mBytes[msgLengthAndETXPosition] != ETX) {
            return false;
        }

        return true;
    }

    public static boolean checkSTX(byte[] mBytes) {
        // Callers must pass a non-empty array, since index 0 is read unchecked.
        return mBytes[0] == STX;
    }

    public static boolean checkCRC(long calculatedCrc, byte[] mBytes, int length, boolean protectedMessage) {
        // offset for message in local buffer to read relevant information
        int startIndex = 0;

        final int CRC_SIZE = 0x02;

        // the CRC follows STX, header, payload and, for protected messages, crypto header and MAC
        final int crcIndex;

        if (protectedMessage) {
            // The CRC sits right after the payload, plus the crypto header and MAC when protected;
            // example, unprotected with a 5-byte payload: 1 + 3 + 5 = index 9.
            crcIndex = STX_LENGTH + HEADER_LENGTH + CRYPTO_HEADER_LENGTH + length + MAC_LENGTH + startIndex;
        } else {
            crcIndex = STX_LENGTH + HEADER_LENGTH + length + startIndex;
        }
        final byte[] crcBytes = new byte[CRC_SIZE];
        System.arraycopy(mBytes, crcIndex, crcBytes, 0, CRC_SIZE);

        ByteBuffer bb = ByteBuffer.wrap(crcBytes);
        // The CRC is read big-endian and masked to 0..0xFFFF so it compares equal to the unsigned
        // calculated value.
        int messageCrcAsInt = bb.getShort() & 0xffff;
        if (calculatedCrc == messageCrcAsInt) {
            return true;
        }
        Log.e("CRC Mismatch: Calculated" + Long.toHexString(calculatedCrc) + " Received " + Integer
                .toHexString(messageCrcAsInt));
        return false;
    }

    /**
     * Mutates the caller's array: the flag bits are cleared in place. Example: 0xC1 0x02 becomes
     * 0x01 0x02, giving length 258.
     */
    public static int calculateLengthForHeaderBytes(byte[] headerBytes) {
        // drop the two most significant bits, they mark a protected message
        headerBytes[0] = (byte) (headerBytes[0] & 0xFF & ~0x80);
        headerBytes[0] = (byte) (headerBytes[0] & 0xFF & ~0x40);
        // Convert to unsigned and return
        return Utils.unsignedByte(headerBytes[0]) * 256 + Utils.unsignedByte(headerBytes[1]);
    }

    public int getLength() {
        return mLength;
    }

    public int getLengthWithoutFrame() {
        // Counts the length and header bytes along with the payload, since only STX, CRC and ETX
        // are subtracted.
        return mBytes.length - STX_LENGTH - CRC16_LENGTH - ETX_LENGTH;
    }

    public int getSequenceNumber() {
        return mSequenceNumber;
    }

    /**
     * @return Returns the CRC calculated for this message.
     * to compare (calculate) the CRC manually use update(byte[] bytes, int offset, int length) function
     */
    public CRC16 getCRC16() {
        return mCRC16;
    }

    /**
     * @return returns the payload of this message.
     */
    public byte[] getPayload() {
        return mPayload;
    }

    /**
     * Returns the Command ID of the module
     */
    public int getCommandId() {
        return mCommandId;
    }

    /**
     * returns the module ID of component.
     */
    public int getModuleId() {
        return mModuleId;
    }


    public int getRandomServerNumber() {
        return mRandomServerNumber;
    }

    public boolean isProtectedMessage() {
        return mIsProtectedMessage;
    }

    public boolean isProtocolStatusResponse() {
        // Module 0x80 with command 0x01 carries the protocol status that isAck and isNack compare.
        return mModuleId == MODULE_ID_GENERAL_ERROR && mCommandId == 0x01;
    }

    public boolean isLoadFileResponse() {
        return mModuleId == 0x02 && mCommandId == 0x09;
    }

    public boolean isAck() {
        return isProtocolStatusResponse() && mProtocolStatus == ACK_STATUS;
    }

    public boolean isUnsolicitedMessage() {
        return !mIsProtectedMessage && mModuleId == MODULE_ID_UNSOLICITED_MESSAGE;
    }

    public boolean isNack() {
        return isProtocolStatusResponse() && mProtocolStatus == NACK_STATUS;
    }

    /**
     * Checks if the message contains an error that is recoverable.
     *
     * @return true if this is a load file response with a recoverable command status
     */

    public boolean isRecoverableError() {
        if (isLoadFileResponse()) {
            // Only load-file responses can be recoverable; 0xff4d also counts as the not-allowed
            // status below.
            return mCommandStatus == 0xfffb
                    || mCommandStatus == 0xff4d;
        } else {
            return false;
        }
    }

    /**
     * Checks if the message contains an error that indicates that the task can not be done at the moment
     * but can be done later because there is no harm done meanwhile.
     *
     * @return true if command is not allowed under the current situation (eg. other transaction running)
     * otherwise false
     */
    public boolean isNotAllowedError() {
        // Unlike isRecoverableError, this does not look at module or command ID.
        return mCommandStatus == 0xff4d;
    }

    /**
     * Checks if the message contains a general Error that is possibly not related to a Component Module
     *
     * @return true if this message contains a general Error
     */
    public boolean isGeneralError() {
        // Command ID 0 under module 0x80 marks a general error that is not tied to one module.
        return mCommandId == COMMAND_ID_INVALID && mModuleId == MODULE_ID_GENERAL_ERROR;
    }

    @Override
    public String toString() {
        return "BaseMessage{" +
                "mLength=" + mLength +
                ", mSequenceNumber=" + mSequenceNumber +
                ", mModuleId=" + mModuleId +
                ", mCommandId=" + mCommandId +
                ", mCRC16=" + mCRC16 +
                ", mPayload=" + Arrays.toString(mPayload) +
                ", mBytes=" + Arrays.toString(mBytes) +
                ", mProtocolStatus=" + mProtocolStatus +
                ", mCommandStatus=" + mCommandStatus +
                ", mRandomServerNumber=" + mRandomServerNumber +
                ", mIsProtectedMessage=" + mIsProtectedMessage +
                '}';
    }
}

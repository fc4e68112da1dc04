package com.fenvevo.readerlib.pinplus.util;

import com.fenvevo.android.logging.Log;
import com.fenvevo.readerlib.model.CommandWithTimeout;
import com.fenvevo.readerlib.pinplus.model.BaseMessage;
import com.fenvevo.readerlib.pinplus.model.CardStatus;
import com.fenvevo.readerlib.pinplus.model.PinPlusParseErrorException;
import com.fenvevo.readerlib.utils.CRC16;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Framing, parsing and byte helpers for the reader message protocol.
 */
public class Utils {
    private Utils() {
        // Empty constructor
    }

    public static byte[] addFrame(byte[] commandBytes) {
        // -1 leaves the sequence number byte as it is in the command.
        return getFramedCommand(commandBytes, -1);
    }

    /**
     * Frames a command with the protocol wrapper.
     *
     * @param commandBytes  the command message
     * @param sequenceNumber the sequence number to set. If no sequence number is to be used: -1
     * @return framed command bytes
     */
    public static byte[] getFramedCommand(byte[] commandBytes, int sequenceNumber) {
        // The protection flag is read from the unframed command, so byte 0 is the first header
        // byte.
        final boolean COMMAND_IS_PROTECTED = isProtected(commandBytes, false);

        // The frame adds STX in front of the command and two checksum bytes and ETX behind it.
        int protocolFrameSize = commandBytes.length + 4;

        // Header bytes covered by the checksum: 2 length bytes and the sequence number byte.
        int sizePrefixBytes = 3;

        // Bytes covered by the checksum behind the payload.
        int sizeSuffixBytes = 0;

        if (COMMAND_IS_PROTECTED) {
            sizePrefixBytes += 1; /* additional protocol header byte */
            sizeSuffixBytes += 4; /* authentication tag bytes */
        }

        byte[] protocolFrameBytes = new byte[protocolFrameSize];
        protocolFrameBytes[0] = 2; /* STX */
        // Bytes 1..2 of the frame are now the length bytes, so the payload length can be read from
        // the frame itself.
        System.arraycopy(commandBytes, 0, protocolFrameBytes, 1, commandBytes.length);

        int lengthForHeader = getPayloadLengthForFramedMessageFromHeader(protocolFrameBytes);
        if (!COMMAND_IS_PROTECTED && sequenceNumber >= 0) {
            // Protected commands keep their sequence byte, because index 3 holds the extra
            // protocol header byte.
            protocolFrameBytes[3] = newSequenceNumber(sequenceNumber);
        }

        CRC16 crc16 = new CRC16();
        // The CRC spans the header, the payload and, when protected, the 4 tag bytes. The frame
        // only has room if commandBytes.length equals this count.
        int checksummedLength = sizePrefixBytes + lengthForHeader + sizeSuffixBytes;
        crc16.update(protocolFrameBytes, 1, checksummedLength);
        byte[] crcBytes = crc16.toByteArray();
        int posInBuffer = 1 + checksummedLength;
        System.arraycopy(crcBytes, 0, protocolFrameBytes, posInBuffer, crcBytes.length);
        // The CRC is 2 bytes and ETX follows right after it.
        protocolFrameBytes[posInBuffer + 2/* checksum */] = 3; /* ETX */

        return protocolFrameBytes;
    }

    public static boolean isProtected(byte[] msgBytes, boolean containsEnvelope) {
        // A message too short to hold the header byte counts as not protected.
        if (msgBytes.length < 1 + (containsEnvelope ? 1 : 0)) {
            return false;
        }

        final int pos = containsEnvelope ? 1 : 0;

        // The high bit of the first header byte marks a protected message
        return (msgBytes[pos] & 0x80) != 0;
    }

    public static byte[] removeFrame(byte[] serializedMessage) {
        // Drops STX in front and 2 CRC bytes plus ETX behind. Input shorter than 4 bytes throws.
        byte[] message = new byte[serializedMessage.length - 4];
        System.arraycopy(serializedMessage, 1, message, 0, message.length);
        return message;
    }

    public static boolean cardDetected(byte[] commandBytes, boolean containsEnvelope) {
        return getCardStatus(commandBytes, containsEnvelope).isChipCardAvailable();
    }

    public static boolean cardStatusOk(byte[] commandBytes, boolean containsEnvelope) {
        return getCardStatus(commandBytes, containsEnvelope).isResponseStatusOk();
    }

    public static boolean cardMute(byte[] commandBytes, boolean containsEnvelope) {
        return getCardStatus(commandBytes, containsEnvelope).isCardMute();
    }

    public static boolean isCommandStatusTimeout(byte[] commandBytes, boolean containsEnvelope) {
        if (!containsEnvelope) {
            commandBytes = addFrame(commandBytes);
        }
        // Bytes 6 and 7 of the framed message equal to FF FE mark a timeout status.
        return
                unsignedByte(commandBytes[6]) == 0xff
                        && unsignedByte(commandBytes[7]) == 0xfe;
    }

    private static CardStatus getCardStatus(byte[] commandBytes, boolean containsEnvelope) {
        if (!containsEnvelope) {
            commandBytes = addFrame(commandBytes);
        }
        return new CardStatus(commandBytes);
    }

    public static int unsignedByte(byte byteValue) {
        return byteValue & 0xff;
    }

    /**
     * Big-endian 2 bytes; values above 0xFFFF lose their high bits, for example 0x10203 gives 02
     * 03.
     */
    public static byte[] getBlockLengthBytes(int blockNumber) {
        return new byte[]{
                (byte) (blockNumber >> 8),
                (byte) (blockNumber)
        };
    }

    /**
     * Reads the payload length from the two length bytes following STX.
     *
     * @param bytes the framed message bytes
     * @return the payload length
     */
    public static int getPayloadLengthForFramedMessageFromHeader(byte[] bytes) {
        byte[] lengthBytes = new byte[2];
        // Needs STX plus the two length bytes, so at least 3 bytes.
        if (3 > bytes.length) {
            throw new PinPlusParseErrorException("Message too short. Does not contain two bytes for length. bytes.length: " + bytes.length);
        }

        System.arraycopy(bytes, 1, lengthBytes, 0, 2);

        return BaseMessage.calculateLengthForHeaderBytes(lengthBytes);
    }

    /**
     * Returns the expected length of command header and protocol header bytes.
     * This is the length of the prefix of a protection frame that comes before the
     * protected command content, or in case of non-protected commands, before the beginning
     * of the command content.
     */
    public static int getExpectedCommandHeaderPlusProtocolHeaderLength(byte[] commandBytes) {
        if (commandBytes.length < 2) {
            return -1;
        }

        // Byte 1 with its high bit set marks the protected layout, which has one extra header
        // byte: 5 instead of 4.
        if ((commandBytes[1] & 0x80) == 0x80) {
            return 5;
        }

        return 4;
    }

    public static byte newSequenceNumber(int sequenceNumber) {
        // Keeps only the low 8 bits, so 256 wraps to 0.
        byte sequenceNumberByte = (byte) (sequenceNumber);

        return sequenceNumberByte;
    }

    public static boolean responseSuccessful(byte[] commandBytes) {
        // Compares signed bytes against 0, so a zero status is all this checks for.
        return commandBytes[5] == 0x00 && commandBytes[6] == 0x00;
    }

    public static byte[] intToBytes(int i) {
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(i);
        return bb.array();
    }

    /**
     * The varargs parameter is just a second array; the name does not affect the result.
     */
    public static byte[] concatBytes(byte[] msgBytes, byte... endianness) {
        return concatByteArrays(msgBytes, endianness);
    }

    public static byte[] concatBytes(byte... msgBytes) {
        return concatByteArrays(msgBytes, new byte[]{});
    }

    public static byte[] concatByteArrays(final byte[]... args) {
        int length = 0;
        for (byte[] array : args) {
            length += array.length;
        }
        final byte[] result = new byte[length];
        int pos = 0;
        for (byte[] array : args) {
            for (byte element : array) {
                result[pos] = element;
                pos++;
            }
        }
        return result;
    }

    /**
     * The timeout is 10 ms per still-missing byte plus a 12-byte margin, capped at 2048 bytes
     * (20480 ms). For example, a header length of 100 with 40 bytes received gives (60+12)*10 =
     * 720 ms.
     */
    public static int getBrokenMessageTimeoutMS(byte[] broken) {
        int stillMissingByteNum;
        if (broken != null) {
            try {
                stillMissingByteNum = getPayloadLengthForFramedMessageFromHeader(broken) - broken.length;
            } catch (Exception e) {
                Log.e("Could not determine message length", e);
                stillMissingByteNum = 2048;
            }
        } else {
            stillMissingByteNum = 2048;
        }

        stillMissingByteNum += 12;

        // A negative count, meaning more bytes than announced, falls back to the maximum.
        if (stillMissingByteNum < 0) {
            stillMissingByteNum = 2048;
        }

        stillMissingByteNum = Math.min(stillMissingByteNum, 2048);
        return stillMissingByteNum * 10;
    }

    public static List<CommandWithTimeout> merge(List<String> commands, List<Integer> timeouts) {
        List<CommandWithTimeout> result = new ArrayList<>();
        // Pairs by index; timeouts must be at least as long as commands, or get throws.
        for (int i = 0; i < commands.size(); i++) {
            String command = commands.get(i);
            Integer timeout = timeouts.get(i);
            result.add(new CommandWithTimeout(command, timeout));
        }
        return result;
    }
}

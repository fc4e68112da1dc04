/*
 * Parses a device information reply into separate fields. The constructor keeps the ReaderResponse
 * and parses its bytes right away. parseMessage adds a frame if needed, rejects protected or badly
 * framed messages, cuts off the fixed header and trailer, and decodes the rest as TLV, storing
 * each known tag's value. getCardReaderDeviceInfo then turns selected fields into a
 * CardReaderDeviceInfo through PinPlusUtils. Fields whose tag is absent stay null.
 */
package com.fenvevo.readerlib.pinplus.model;

import com.fenvevo.android.logging.Log;
import com.fenvevo.readerlib.Devices.CardReaderDevice;
import com.fenvevo.readerlib.model.CardReaderDeviceInfo;
import com.fenvevo.readerlib.model.ReaderParameters;
import com.fenvevo.readerlib.model.ReaderResponse;
import com.fenvevo.readerlib.model.ReaderType;
import com.fenvevo.readerlib.pinplus.util.PinPlusUtils;
import com.fenvevo.readerlib.pinplus.util.Utils;
import com.fenvevo.readerlib.utils.tlv.Parser;
import com.fenvevo.readerlib.utils.tlv.TlvObj;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Vector;

public class PinPlusDeviceInfo {

    /**
     * 11 is the size of a framed reply with an empty TLV body: 8 leading bytes plus 2 CRC bytes
     * and ETX. The check runs on the bytes before any frame is added.
     */
    private static final int MIN_MESSAGE_LENGTH = 11;

    /**
     * Each tag constant maps to exactly one field in the parseMessage switch.
     */
    private static final int C1_TAG = 0xc1;
    private static final int C2_TAG = 0xc2;
    private static final int C3_TAG = 0xc3;
    private static final int C4_TAG = 0xc4;
    private static final int C5_TAG = 0xc5;
    private static final int C6_TAG = 0xc6;
    private static final int C7_TAG = 0xc7;
    private static final int C8_TAG = 0xc8;
    private static final int C9_TAG = 0xc9;
    private static final int CA_TAG = 0xca;
    private static final int CB_TAG = 0xcb;
    private static final int CC_TAG = 0xcc;
    private static final int CD_TAG = 0xcd;
    private static final int CE_TAG = 0xce;

    /**
     * These hold raw TLV value bytes and stay null until their tag is seen. A repeated tag
     * overwrites the earlier value.
     */
    private byte[] mSvppSoftwareVersion;
    private byte[] mEmvl1KernelVersion;
    private byte[] mEmvl2KernelVersion;
    private byte[] mEmvCfg;
    private byte[] mAtmelSerialNumber;
    private String mPartNumber;
    private byte[] mTerminalSerialNumber;
    private byte[] mDisplayTextVersion;
    private byte[] mTrxState;
    private byte[] mMaxPayloadSize;
    private final ReaderResponse mReaderResponse;
    private byte[] mLinkModuleState;
    private byte[] mBatteryState;
    private byte[] mAutomaticPowerOffTimeout;
    private byte[] mBaseFirmwareVersion;

    public byte[] getSvppSoftwareVersion() {
        return mSvppSoftwareVersion;
    }

    public byte[] getEmvl1KernelVersion() {
        return mEmvl1KernelVersion;
    }

    public byte[] getEmvl2KernelVersion() {
        return mEmvl2KernelVersion;
    }

    public byte[] getEmvCfg() {
        return mEmvCfg;
    }

    public byte[] getAtmelSerialNumber() {
        return mAtmelSerialNumber;
    }

    public String getPartNumber() {
        return mPartNumber;
    }

    public byte[] getTerminalSerialNumber() {
        return mTerminalSerialNumber;
    }

    public byte[] getDisplayTextVersion() {
        return mDisplayTextVersion;
    }

    public byte[] getTrxState() {
        return mTrxState;
    }

    public byte[] getMaxPayloadSize() {
        return mMaxPayloadSize;
    }

    public byte[] getLinkModuleState() {
        return mLinkModuleState;
    }

    /**
     * Returns the first byte of the CC tag value, so 0x64 gives 100. Returns -1 when the tag is
     * missing or empty.
     */
    public int getBatteryStatePercent() {
        if (mBatteryState != null && mBatteryState.length > 0) {
            return mBatteryState[0];
        } else {
            return -1;
        }
    }

    public byte[] getAutomaticPowerOffTimeout() {
        return mAutomaticPowerOffTimeout;
    }

    /**
     * Parsing happens here. The constructor throws PinPlusParseErrorException for short or
     * protected input, a missing ETX, or an ETX position past the end of the array.
     */
    public PinPlusDeviceInfo(ReaderResponse readerResponse) {
        mReaderResponse = readerResponse;
        parseMessage(mReaderResponse.getBytes());
    }

    private void parseMessage(byte[] msgBytes) {
        // Input is checked at its given size. An unframed message of 11 bytes passes here and
        // grows once framed.
        if (msgBytes.length < MIN_MESSAGE_LENGTH) {
            throw new PinPlusParseErrorException("Message too short to have meaningful information");
        }

        // add Frame if not present
        final byte[] msgWithFrame = msgBytes[0] == BaseMessage.STX ? msgBytes : Utils.addFrame(msgBytes);

        // Protected messages are not supported
        if (Utils.isProtected(msgWithFrame, true)) {
            // Protected replies carry an extra crypto header and a MAC, which the fixed offsets
            // below do not account for.
            throw new PinPlusParseErrorException("Cannot parse protected message");
        }

        // This length is used only to locate the ETX. The TLV body is later cut out by fixed
        // offsets, not by this value.
        int payloadLength = Utils.getPayloadLengthForFramedMessageFromHeader(msgWithFrame);

        // check that message has ETX
        if (!BaseMessage.checkLengthAndETX(msgWithFrame, payloadLength, false)) {
            throw new PinPlusParseErrorException("Length mismatch. Expected ETX at : 1" + payloadLength + "2");
        }

        // Cut of header and footer, to get only the Payload
        byte[] payload = stripPostfix(stripHeader(msgWithFrame));

        // message has no payload to parse
        if (payload.length == 0) {
            // Reached when the frame holds exactly the 8 leading bytes and the 3 trailing ones.
            // Every field then stays null.
            return;
        }

        // parse payload
        Vector<TlvObj> tlvObjs = Parser.parse(payload);

        // Tags not listed in the switch are skipped without error.
        for (TlvObj tlv : tlvObjs) {
            switch (tlv.getTagAsInteger()) {
                case C1_TAG:
                    mSvppSoftwareVersion = tlv.getValueBytes();
                    break;
                case C2_TAG:
                    mEmvl1KernelVersion = tlv.getValueBytes();
                    break;
                case C3_TAG:
                    mEmvl2KernelVersion = tlv.getValueBytes();
                    break;
                case C4_TAG:
                    mEmvCfg = tlv.getValueBytes();
                    break;
                case C5_TAG:
                    mAtmelSerialNumber = tlv.getValueBytes();
                    break;
                case C6_TAG:
                    try {
                        // If the charset lookup fails, the error is logged and the part number
                        // stays null.
                        mPartNumber = new String(tlv.getValueBytes(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        Log.e("Charset UTF-8 not supported");
                    }
                    break;
                case C7_TAG:
                    mTerminalSerialNumber = tlv.getValueBytes();
                    break;
                case C8_TAG:
                    mDisplayTextVersion = tlv.getValueBytes();
                    break;
                case C9_TAG:
                    mTrxState = tlv.getValueBytes();
                    break;
                case CA_TAG:
                    mMaxPayloadSize = tlv.getValueBytes();
                    break;
                case CB_TAG:
                    mLinkModuleState = tlv.getValueBytes();
                    break;
                case CC_TAG:
                    mBatteryState = tlv.getValueBytes();
                    break;
                case CD_TAG:
                    mAutomaticPowerOffTimeout = tlv.getValueBytes();
                    break;
                // Base firmware is read only by getCardReaderDeviceInfo (for the air reader type)
                // and by toString.
                case CE_TAG:
                    mBaseFirmwareVersion = tlv.getValueBytes();
                default:
                    break;
                // unknown or not implemented
            }
        }
    }

    /**
     * Strips 8 bytes from the front of the message (STX, LEN, Sequence Number, ModuleId, CommandID and
     * the two command status bytes)
     */
    private static byte[] stripHeader(byte[] msg) {
        // Offset is 3 + 1 + 1 + 1 + 2 = 8, dropping the STX, two length bytes, sequence number,
        // module ID, command ID and both command status bytes.
        return Arrays.copyOfRange(msg, BaseMessage.HEADER_LENGTH + BaseMessage.COMMAND_ID_LENGTH + BaseMessage.SEQUENCE_NUMBER_LENGTH + BaseMessage.MODULE_ID_LENGTH + 2, msg.length);
    }

    /**
     * Strips 3 bytes from the end of the message (CRC16 + ETX)
     */
    private static byte[] stripPostfix(byte[] msg) {
        // Drops the last 3 bytes, the two CRC bytes and the ETX.
        return Arrays.copyOfRange(msg, 0, (msg.length - (BaseMessage.CRC16_LENGTH + 1)));
    }

    public ReaderResponse getReaderResponse() {
        return mReaderResponse;
    }

    /**
     * Serial number comes from tag C7 and firmware version from tag C1. For PINPLUS_AIR the name
     * becomes "air" and the base firmware version is converted from tag CE; for other types that
     * value is null.
     */
    public CardReaderDeviceInfo getCardReaderDeviceInfo(ReaderParameters readerParameters) {
        String deviceName = "pin+";
        if (readerParameters.getReaderType() == ReaderType.PINPLUS_AIR) {
            deviceName = "air";
        }
        Integer baseFirmwareVersionInt = null;
        if (readerParameters.getReaderType() == ReaderType.PINPLUS_AIR) {
            baseFirmwareVersionInt = Integer.valueOf(PinPlusUtils.getFirmwareVersionInteger(mBaseFirmwareVersion));
        }
        return new CardReaderDeviceInfo(
                CardReaderDevice.DeviceId.ID_PINPLUS,
                getBatteryStatePercent(),
                PinPlusUtils.getSerialNumberAsString(mTerminalSerialNumber),
                PinPlusUtils.getFirmwareVersionAsString(mSvppSoftwareVersion),
                PinPlusUtils.getFirmwareVersionInteger(mSvppSoftwareVersion),
                baseFirmwareVersionInt,
                deviceName,
                readerParameters.getReaderType(),
                readerParameters.getConnectionMode()
        );
    }

    /**
     * Requires a non-empty CB tag in the reply, because mLinkModuleState is null when the tag is
     * absent. Returns true when its first byte is zero.
     */
    public boolean isBornDevice() {
        return mLinkModuleState[0] == 0;
    }

    @Override
    public String toString() {
        // Firmware versions are shown as PinPlusUtils integers, and the other fields as raw byte
        // arrays.
        return "PinPlusDeviceInfo{" +
                "mSvppSoftwareVersion=" + PinPlusUtils.getFirmwareVersionInteger(mSvppSoftwareVersion) +
                ", mBaseFirmwareVersion=" + PinPlusUtils.getFirmwareVersionInteger(mBaseFirmwareVersion) +
                ", mEmvl1KernelVersion=" + Arrays.toString(mEmvl1KernelVersion) +
                ", mEmvl2KernelVersion=" + Arrays.toString(mEmvl2KernelVersion) +
                ", mEmvCfg=" + Arrays.toString(mEmvCfg) +
                ", mAtmelSerialNumber=" + Arrays.toString(mAtmelSerialNumber) +
                ", mPartNumber='" + mPartNumber + '\'' +
                ", mTerminalSerialNumber=" + Arrays.toString(mTerminalSerialNumber) +
                ", mDisplayTextVersion=" + Arrays.toString(mDisplayTextVersion) +
                ", mTrxState=" + Arrays.toString(mTrxState) +
                ", mMaxPayloadSize=" + Arrays.toString(mMaxPayloadSize) +
                ", mLinkModuleState=" + Arrays.toString(mLinkModuleState) +
                ", mBatteryState=" + Arrays.toString(mBatteryState) +
                ", mAutomaticPowerOffTimeout=" + Arrays.toString(mAutomaticPowerOffTimeout) +
                ", mReaderResponse=" + mReaderResponse +
                '}';
    }
}

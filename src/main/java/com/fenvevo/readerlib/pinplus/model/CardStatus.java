/*
 * Decodes a card status reply from a framed reader message by reading fixed byte positions. The
 * two command status bytes set the response-OK and card-mute flags, and the card status byte is
 * tested against bit masks for card presence and data source. All decoding happens in the
 * constructor. The getters return the stored flags, and two setters let callers override the
 * parsed OK and mute values.
 */
package com.fenvevo.readerlib.pinplus.model;

import com.fenvevo.readerlib.pinplus.util.Utils;
import com.fenvevo.readerlib.utils.HexUtils;

public class CardStatus {
    /**
     * Positions count from the frame start: STX (0), two length bytes (1, 2), sequence number (3),
     * module ID (4) and command ID (5) come before the status bytes. The array must be at least 9
     * bytes long, or the constructor throws an index exception.
     */
    public static final int COMMAND_STATUS_BYTE_ONE_POSITION = 6;
    public static final int COMMAND_STATUS_BYTE_TWO_POSITION = 7;
    public static final int CARD_STATUS_BYTE_ONE_POSITION = 8;


    /**
     * A flag is set only when all bits of its mask are present in the card status byte. For
     * example, 0xC1 sets card available (0x01), chip source (0x40) and magnetic stripe source
     * (0x80).
     */
    private int mCardAvailableMask = 0x01;
    private int mTrack3AvailableMask = 0x04;
    private int mTrack2AvailableMask = 0x08;
    private int mTrack1AvailableMask = 0x10;
    private int mChipSourceMask = 0x40;
    private int mMagneticStripeSourceMask = 0x80;

    private boolean mChipCardAvailable;
    private boolean mMagneticStripeSource;
    private boolean mChipSource;
    private boolean mTrack1Available;
    private boolean mTrack2Available;
    private boolean mTrack3Available;
    private boolean mCardMute;
    private boolean mResponseStatusOk;

    public CardStatus(byte[] bytes) {
        // status description is built but not output
        new StringBuilder("CardStatus: Byte.6+7: ").append(HexUtils.bsToString(new byte[]{
                bytes[COMMAND_STATUS_BYTE_ONE_POSITION],
                bytes[COMMAND_STATUS_BYTE_TWO_POSITION],
        }, false));
        // Status 0x0000 means the command succeeded; any other pair, including the mute code
        // below, leaves this false.
        if ((bytes[COMMAND_STATUS_BYTE_ONE_POSITION] == 0) && (bytes[COMMAND_STATUS_BYTE_TWO_POSITION] == 0)) {
            mResponseStatusOk = true;
        } else {
            mResponseStatusOk = false;
        }

        // The bytes are converted to unsigned first because Java bytes are signed: 0xFF read
        // directly is -1 and would never equal the int 0xff.
        if ((Utils.unsignedByte(bytes[COMMAND_STATUS_BYTE_ONE_POSITION]) == 0xff) && (Utils.unsignedByte(bytes[COMMAND_STATUS_BYTE_TWO_POSITION]) == 0xd5)) {
            mCardMute = true;
        } else {
            mCardMute = false;
        }

        // The masked result is an int, so a sign-extended byte still yields exactly 0x80 for the
        // top bit and the comparison holds.
        mChipCardAvailable = (bytes[CARD_STATUS_BYTE_ONE_POSITION] & mCardAvailableMask) == mCardAvailableMask;
        mChipSource = (bytes[CARD_STATUS_BYTE_ONE_POSITION] & mChipSourceMask) == mChipSourceMask;
        mMagneticStripeSource =
                (bytes[CARD_STATUS_BYTE_ONE_POSITION] & mMagneticStripeSourceMask)
                        == mMagneticStripeSourceMask;
    }

    public boolean isChipCardAvailable() {
        return mChipCardAvailable;
    }

    public boolean isChipSource() {
        return mChipSource;
    }

    public boolean isMagneticStripeSource() {
        return mMagneticStripeSource;
    }

    public boolean isResponseStatusOk() {
        return mResponseStatusOk;
    }

    /**
     * Replaces the value derived from the command status bytes.
     */
    public void setResponseStatusOk(boolean responseStatusOk) {
        this.mResponseStatusOk = responseStatusOk;
    }

    @Override
    public String toString() {
        return "CardStatus{" +
                "mResponseStatusOk=" + mResponseStatusOk +
                ", mChipCardAvailable=" + mChipCardAvailable +
                ", mMagneticStripeSource=" + mMagneticStripeSource +
                ", mChipSource=" + mChipSource +
                ", mTrack1Available=" + mTrack1Available +
                ", mTrack2Available=" + mTrack2Available +
                ", mTrack3Available=" + mTrack3Available +
                ", mCardMute=" + mCardMute +
                ", mCardAvailableMask=" + mCardAvailableMask +
                ", mTrack3AvailableMask=" + mTrack3AvailableMask +
                ", mTrack2AvailableMask=" + mTrack2AvailableMask +
                ", mTrack1AvailableMask=" + mTrack1AvailableMask +
                ", mChipSourceMask=" + mChipSourceMask +
                ", mMagneticStripeSourceMask=" + mMagneticStripeSourceMask +
                '}';
    }

    public boolean isCardMute() {
        return mCardMute;
    }

    /**
     * Replaces the value derived from the 0xFF 0xD5 check.
     */
    public void setCardMute(boolean cardMute) {
        this.mCardMute = cardMute;
    }
}

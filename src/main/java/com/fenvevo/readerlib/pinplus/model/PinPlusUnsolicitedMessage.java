package com.fenvevo.readerlib.pinplus.model;

import com.fenvevo.readerlib.utils.HexUtils;

/**
 * class to represent an unsolicited message coming from the PIN+ reader
 */
public class PinPlusUnsolicitedMessage {

    public final static int NOTIFICATION_ID_PIN_ENTRY = 0x01;
    public final static int NOTIFICATION_ID_DOUBLE_TAB = 0x02;
    int mCommandId;
    int mNotificationId;

    public PinPlusUnsolicitedMessage(int commandId, int notificationId) {
        this.mCommandId = commandId;
        this.mNotificationId = notificationId;
    }
    public int getCommandId() {
        return mCommandId;
    }
    public int getNotificationId() {
        return mNotificationId;
    }

    public static int getNotificationIdFromPayload(byte[] payload) {
        // At least three bytes are needed to reach the notification ID at index 2.
        if (payload == null || payload.length < 3) {
            throw new IllegalArgumentException("Payload is too short" + HexUtils.bsToString(payload));
        }

        // notification id is always at offset 2 in a pinplus unsolicited message (0=commandstatus, 1=commandstatus, 2=notificationId)
        return HexUtils.byteToInt(payload[2]);
    }
}

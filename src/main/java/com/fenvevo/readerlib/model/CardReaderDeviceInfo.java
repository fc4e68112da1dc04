/*
 * Stand-in for the legacy card-reader SDK's reader description (vendor code no registry serves): what a
 * connected reader reported, as the devices build it.
 */
package com.fenvevo.readerlib.model;

import com.fenvevo.readerlib.Devices.CardReaderDevice;

public class CardReaderDeviceInfo {

    private final CardReaderDevice.DeviceId mDeviceId;
    private final int mBatteryLevel;
    private final String mSerialNumber;
    /**
     * The firmware version is kept both as text and as the number below; the constructor takes
     * them separately and does not check that they agree.
     */
    private final String mFirmwareVersionString;
    /**
     * A boxed Integer, unlike the int battery level, so it may be null; unboxing it into an int
     * without a null check throws a NullPointerException.
     */
    private final Integer mFirmwareVersionInt;
    /**
     * Also nullable, for the same reason as the firmware version number above.
     */
    private final Integer mBaseFirmwareVersionInt;
    private final String mDeviceName;
    private final ReaderType mReaderType;
    private final ConnectionMode mConnectionMode;

    /**
     * Stores each argument as given, without checks. Every field is final and has only a getter,
     * so a built description never changes; a reader that reports new values needs a new instance.
     */
    public CardReaderDeviceInfo(CardReaderDevice.DeviceId deviceId, int batteryLevel, String serialNumber,
                                String firmwareVersionString, Integer firmwareVersionInt, Integer baseFirmwareVersionInt,
                                String deviceName, ReaderType readerType, ConnectionMode connectionMode) {
        mDeviceId = deviceId;
        mBatteryLevel = batteryLevel;
        mSerialNumber = serialNumber;
        mFirmwareVersionString = firmwareVersionString;
        mFirmwareVersionInt = firmwareVersionInt;
        mBaseFirmwareVersionInt = baseFirmwareVersionInt;
        mDeviceName = deviceName;
        mReaderType = readerType;
        mConnectionMode = connectionMode;
    }

    public CardReaderDevice.DeviceId getDeviceId() { return mDeviceId; }

    public int getBatteryLevel() { return mBatteryLevel; }

    public String getSerialNumber() { return mSerialNumber; }

    public String getFirmwareVersionString() { return mFirmwareVersionString; }

    public Integer getFirmwareVersionInt() { return mFirmwareVersionInt; }

    public Integer getBaseFirmwareVersionInt() { return mBaseFirmwareVersionInt; }

    public String getDeviceName() { return mDeviceName; }

    public ReaderType getReaderType() { return mReaderType; }

    public ConnectionMode getConnectionMode() { return mConnectionMode; }
}

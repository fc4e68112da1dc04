package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventGetFirmwareUpdateInfo;
import com.fenvevo.readerlib.model.CardReaderDeviceInfo;

/**
 * Asks whether the reader's firmware is up to date (the reader's serial number and versions) (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionGetFirmwareUpdateInfo extends rpcAction {
    public rpcActionGetFirmwareUpdateInfo(CardReaderDeviceInfo deviceInfo) {
        super(rpcProtocol.TARGET_READER, "get_fw_update");
        put("serial_number", deviceInfo.getSerialNumber());
        put("firmware_version", deviceInfo.getFirmwareVersionString());
        put("firmware_version_int", deviceInfo.getFirmwareVersionInt());
        put("base_firmware_version_int", deviceInfo.getBaseFirmwareVersionInt());
        put("reader_type", deviceInfo.getReaderType() != null ? deviceInfo.getReaderType().name() : null);
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventGetFirmwareUpdateInfo();
    }
}

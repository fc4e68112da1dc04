package com.fenvevo.merchant.Network.rpcEvents;

import com.fenvevo.merchant.Models.FirmwareInfo;
import com.fenvevo.merchant.Network.json.JsonHelperFactory;
import com.fenvevo.merchant.Network.json.JsonParsingException;

import org.json.JSONObject;

/**
 * The reply to the firmware update check (the legacy SDK's class is missing): whether the reader is up to
 * date and the firmware files to load when it is not.
 */
public class rpcEventGetFirmwareUpdateInfo extends rpcEvent {
    private FirmwareInfo mFirmwareInfo;

    @Override
    protected void parseResult(JSONObject result) {
        try {
            mFirmwareInfo = JsonHelperFactory.getParser().parse(result, FirmwareInfo.class);
        } catch (JsonParsingException e) {
            throw new IllegalStateException("Unexpected firmware update info: " + result, e);
        }
    }

    public FirmwareInfo getFirmwareInfo() {
        return mFirmwareInfo;
    }
}

package com.fenvevo.merchant.jsonRpcUtilities;

import android.content.Context;

import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.merchant.CoreState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The legacy SDK's JSON-RPC envelope helpers: the description of this device and app that goes with
 * its calls (and to the web dashboard).
 */
public final class jsonEnvelope {
    private jsonEnvelope() {
    }

    /** This device (its SDK id, maker, model, system) and the app (package, version). */
    public static JSONObject getDeviceInfoObject() throws JSONException {
        Context context = CoreState.Instance().getContext();
        DeviceInformation info = DeviceInformation.create(context,
                CoreState.Instance().getUserPreferences().getDeviceUUID().toString());
        JSONObject device = new JSONObject();
        device.put("uuid", info.getDeviceId());
        device.put("manufacturer", info.getDeviceManufacturer());
        device.put("model", info.getDeviceModel());
        device.put("name", info.getDeviceName());
        device.put("system_name", info.getSystemName());
        device.put("system_version", info.getSystemVersion());
        device.put("bundle_identifier", info.getBundleIdentifier());
        device.put("app_version", info.getAppVersionName());
        device.put("app_build", info.getAppVersionCode());
        return device;
    }
}

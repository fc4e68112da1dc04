package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventGetDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the merchant's account settings (the legacy SDK's class is missing; written from its callers);
 * the reply carries the account details as they are after the change.
 */
public class rpcActionUpdateSettings extends rpcAction {
    private rpcActionUpdateSettings(JSONObject settings) {
        super(rpcProtocol.TARGET_USER, "update_settings");
        put(rpcProtocol.SETTINGS, settings);
    }

    /** Sets one feature setting (e.g. "reader_payment") to the name of its new state ("ON", "OFF"). */
    public static rpcActionUpdateSettings changeFeatureSetting(String settingName, String value) {
        return changeSetting(settingName, value);
    }

    /** Makes the checkout preference (the reader used to take cards) of the given id the merchant's. */
    public static rpcActionUpdateSettings changeCheckoutPreference(int checkoutPreferenceId) {
        return changeSetting(rpcProtocol.SETTINGS_CHECKOUT_PREFERENCE_ID, checkoutPreferenceId);
    }

    private static rpcActionUpdateSettings changeSetting(String settingName, Object value) {
        JSONObject settings = new JSONObject();
        try {
            settings.put(settingName, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(settingName, e);
        }
        return new rpcActionUpdateSettings(settings);
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventGetDetails();
    }
}

package com.fenvevo.merchant.reader.models;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import org.json.JSONObject;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class ReaderConfigurationModel {
    private String supportPhoneNumber;
    private FeatureSetting readerPaymentFeatureSetting;

    public ReaderConfigurationModel() {
    }

    /** The merchant support number of the reader configuration the backend sent; null before it. */
    public String getSupportPhoneNumber() {
        return supportPhoneNumber;
    }

    public void setSupportPhoneNumber(String supportPhoneNumber) {
        this.supportPhoneNumber = supportPhoneNumber;
    }

    /** Whether reader payments are on in the reader configuration the backend sent; null before it. */
    public FeatureSetting getReaderPaymentFeatureSetting() {
        return readerPaymentFeatureSetting;
    }

    /** The country the last activation code was asked for (no backend stands behind this stand-in). */
    private String activationCodeCountry;

    /** The settings changes sent (the SDK's rpc actions), with their reply handlers. */
    private final java.util.List<Object> sentSettingsUpdates = new java.util.ArrayList<>();
    private final java.util.List<Object> settingsUpdateHandlers = new java.util.ArrayList<>();

    /**
     * Takes the reader configuration of a login reply (the account details, read as the legacy SDK's
     * parser names them): whether reader payments are on (a value the details don't name or that is
     * not a known state is UNAVAILABLE), and the merchant support number.
     */
    public void processEvent(JSONObject result) {
        if (result == null) {
            return;
        }
        JSONObject settings = result.optJSONObject("settings");
        String readerPayment = settings != null ? settings.optString("reader_payment", null) : null;
        try {
            readerPaymentFeatureSetting = readerPayment != null ? FeatureSetting.valueOf(readerPayment) : FeatureSetting.UNAVAILABLE;
        } catch (IllegalArgumentException e) {
            readerPaymentFeatureSetting = FeatureSetting.UNAVAILABLE;
        }
        JSONObject data = result.optJSONObject("data");
        JSONObject supportPhone = data != null ? data.optJSONObject("support_phone") : null;
        if (supportPhone != null) {
            supportPhoneNumber = supportPhone.optString("unformatted", null);
        }
    }

    /**
     * Asks the backend for the reader activation code of the merchant's country through the SDK's rpc
     * manager: recorded only (this stand-in is compiled with the build, before the SDK's rpc classes).
     */
    public void fetchActivationCode(String country, Object rpcReaderManager, RemoteConfig remoteConfig,
                                    ReaderPreferencesManager readerPreferencesManager) {
        activationCodeCountry = country;
    }

    public String getActivationCodeCountry() {
        return activationCodeCountry;
    }

    /** Sends a change of the merchant's settings (an rpc action) for the handler: recorded only. */
    public void sendUserSettingsUpdate(Object updateSettings, Object handler, Object rpcReaderManager) {
        sentSettingsUpdates.add(updateSettings);
        settingsUpdateHandlers.add(handler);
    }
}

package com.fenvevo.merchant.reader.models;

import org.json.JSONObject;

import java.util.Locale;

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

    /**
     * Takes the reader configuration of a login reply (the account details, keys as the legacy SDK's
     * parser reads them): the support number to dial (data.support_phone.unformatted) and whether reader
     * payments are on (settings.reader_payment, a lower-case constant name; absent or unknown:
     * UNAVAILABLE).
     */
    public void processEvent(JSONObject result) {
        if (result == null) {
            return;
        }
        JSONObject data = result.optJSONObject("data");
        JSONObject phone = data != null ? data.optJSONObject("support_phone") : null;
        if (phone != null) {
            supportPhoneNumber = phone.optString("unformatted", supportPhoneNumber);
        }
        JSONObject settings = result.optJSONObject("settings");
        String readerPayment = settings != null ? settings.optString("reader_payment", null) : null;
        readerPaymentFeatureSetting = FeatureSetting.UNAVAILABLE;
        if (readerPayment != null) {
            try {
                readerPaymentFeatureSetting = FeatureSetting.valueOf(readerPayment.toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                // an unknown value leaves the feature unavailable
            }
        }
    }
}

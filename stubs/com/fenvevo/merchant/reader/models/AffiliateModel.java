package com.fenvevo.merchant.reader.models;

import android.content.Intent;
import android.os.Bundle;

import com.fenvevo.merchant.reader.util.ReaderOSUtils;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class AffiliateModel {
    public final ReaderOSUtils readerOsUtils;

    public AffiliateModel(ReaderOSUtils readerOsUtils) {
        this.readerOsUtils = readerOsUtils;
    }

    private final APIInformation apiInformation = new APIInformation();

    /** The parameters an outside app started the SDK with (the API's intent extras). */
    public APIInformation APIInformation() {
        return apiInformation;
    }

    /** Clears the affiliate data of the session. */
    public void reset() {
        apiInformation.accessToken = null;
    }

    public static class APIInformation {
        private String accessToken;

        /** Reads the calling app's access token from the intent's extras ("access-token", the API's key). */
        public void init(Intent intent) {
            Bundle extras = intent != null ? intent.getExtras() : null;
            accessToken = extras != null ? extras.getString("access-token") : null;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}

package com.fenvevo.merchant.reader.models;

import android.content.Intent;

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

    /** The API parameters the calling app started the SDK with. */
    public static class APIInformation {
        private String accessToken;

        /** Takes the access token of the starting intent ("access-token", the API's parameter name). */
        public void init(Intent intent) {
            accessToken = intent.getStringExtra("access-token");
        }

        public String getAccessToken() {
            return accessToken;
        }
    }

    private APIInformation apiInformation = new APIInformation();

    public APIInformation APIInformation() {
        return apiInformation;
    }

    /** Clears the affiliate data of the session (its API parameters). */
    public void reset() {
        apiInformation = new APIInformation();
    }
}

/*
 * Gson fills the interval from the JSON key backoffInterval; a missing key leaves it 0.
 */
package com.fenvevo.merchant.reader.identitylib.models;

import com.google.gson.annotations.SerializedName;

public class AccessTokenValidityBackoff {

    @SerializedName("backoffInterval")
    private long mBackoffInterval;

    public long getBackoffInterval() {
        return mBackoffInterval;
    }
}

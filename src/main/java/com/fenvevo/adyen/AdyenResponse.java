package com.fenvevo.adyen;

import java.util.Map;

/**
 * How an Adyen terminal payment ended: the completed status, its message, the payment error code (if any)
 * and the terminal's additional data. (Written for the legacy card-reader SDK, whose class is missing.)
 */
public class AdyenResponse {
    private final String mStatus;
    private final String mMessage;
    private final Integer mErrorCode;
    private final Map<String, String> mAdditionalData;

    public AdyenResponse(String status, String message, Integer errorCode, Map<String, String> additionalData) {
        mStatus = status;
        mMessage = message;
        mErrorCode = errorCode;
        mAdditionalData = additionalData;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }

    public Integer getErrorCode() {
        return mErrorCode;
    }

    public Map<String, String> getAdditionalData() {
        return mAdditionalData;
    }
}

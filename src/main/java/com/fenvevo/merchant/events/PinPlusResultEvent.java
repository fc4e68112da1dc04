package com.fenvevo.merchant.events;

/**
 * Base of the PIN+ reader's setup and update results posted on the bus (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class PinPlusResultEvent {

    public enum Result {
        SUCCESS,
        FAILURE,
        CANCELLED,
        NO_AUDIO_DEVICE_CONNECTED,
        LOCATION_DISABLED,
        FW_DOWNLOAD_FAILED;

        public boolean isSuccess() {
            return this == SUCCESS;
        }
    }

    private final Result mResult;

    public PinPlusResultEvent(final Result result) {
        mResult = result;
    }

    public Result getResult() {
        return mResult;
    }

    public boolean isSuccess() {
        return mResult.isSuccess();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{mResult=" + mResult + '}';
    }
}

package com.fenvevo.merchant.events;

/**
 * How the PIN+ reader's firmware update ended (the legacy SDK's class is missing; written from
 * PinPlusFirmwareUpdateController and PinPlusSetupActivity).
 */
public class PinPlusFirmwareUpdateResultEvent extends PinPlusResultEvent {
    public PinPlusFirmwareUpdateResultEvent(final Result result) {
        super(result);
    }
}

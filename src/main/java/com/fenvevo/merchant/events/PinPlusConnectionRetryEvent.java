package com.fenvevo.merchant.events;

/**
 * The PIN+ reader's setup tries to connect again (the legacy SDK's class is missing; written from
 * PinPlusSetupController and PinPlusSetupActivity).
 */
public class PinPlusConnectionRetryEvent {
}

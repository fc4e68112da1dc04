package com.fenvevo.merchant.events;

/**
 * Fired if Air pairing fails
 */
public class PinPlusBtClassicAirPairingFailedEvent {

}

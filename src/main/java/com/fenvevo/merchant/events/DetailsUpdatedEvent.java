package com.fenvevo.merchant.events;

/**
 * Posted when the merchant's account details (or their VAT rates) were reloaded from the server.
 */
public class DetailsUpdatedEvent {
}

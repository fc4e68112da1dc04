package com.fenvevo.merchant.events;


/**
 * A checkout screen failed: the EMV process ends at once (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class ScreenErrorEvent {

}

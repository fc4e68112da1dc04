package com.fenvevo.merchant.cardreader.events;

import com.fenvevo.merchant.legacyEvents.LocalEvent;

/**
 * Marker event with no fields; subscribers respond to its type only.
 */
public class SetCommParamsResultEvent extends LocalEvent {
}

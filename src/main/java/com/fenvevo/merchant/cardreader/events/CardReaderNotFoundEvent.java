package com.fenvevo.merchant.cardreader.events;

import com.fenvevo.merchant.legacyEvents.LocalEvent;

/**
 * @see CardReaderReadyEvent
 */
public class CardReaderNotFoundEvent extends LocalEvent {

}

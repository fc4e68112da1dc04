package com.fenvevo.merchant.reader.cardreader.events

/**
 * Base of the events the card reader core posts on the event bus.
 */
open class CardReaderEvent

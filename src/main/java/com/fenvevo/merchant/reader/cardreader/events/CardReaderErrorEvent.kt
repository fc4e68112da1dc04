package com.fenvevo.merchant.reader.cardreader.events

/**
 * Posted when the card reader reports an error or the connection to it fails.
 */
class CardReaderErrorEvent : CardReaderEvent()

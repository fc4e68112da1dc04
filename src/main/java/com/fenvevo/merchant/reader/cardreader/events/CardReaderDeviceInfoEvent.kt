package com.fenvevo.merchant.reader.cardreader.events

/**
 * Posted when the connected card reader has sent its device information.
 */
class CardReaderDeviceInfoEvent : CardReaderEvent()

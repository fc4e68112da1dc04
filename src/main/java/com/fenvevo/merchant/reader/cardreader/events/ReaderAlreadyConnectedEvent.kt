/*
 * Card reader event with no fields; its type alone carries meaning.
 */
package com.fenvevo.merchant.reader.cardreader.events

class ReaderAlreadyConnectedEvent : CardReaderEvent()

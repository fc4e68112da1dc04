/*
 * Event with no fields, so only its type carries meaning.
 */
package com.fenvevo.txresult.api.autoreceipt.event;

public class UnsubscribeAutoReceiptsFailedEvent {
}

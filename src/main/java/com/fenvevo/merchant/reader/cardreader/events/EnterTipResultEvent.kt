/*
 * Reader event reporting an entered tip, or cancellation, timeout or error status.
 */
package com.fenvevo.merchant.reader.cardreader.events

class EnterTipResultEvent(
    val tipAmount: Int?,
    val isProcessCancelled: Boolean,
    val isProcessTimeout: Boolean,
    val errorStatusCode: String?,
) : CardReaderEvent()

/*
 * Implements FailureReasonStringMapper by passing each call to the FailureReason extension
 * functions in this package. The resource choice and message assembly stay in one place, and this
 * injectable class only exposes them through the interface.
 */
package com.fenvevo.merchant.reader.print

import android.content.Context
import com.fenvevo.print.contract.helper.FailureReasonStringMapper
import com.fenvevo.print.contract.model.FailureReason
import javax.inject.Inject

class PrintFailureReasonMessageMapper @Inject constructor() :
    FailureReasonStringMapper {

    override fun getMessageForFailureReason(failureReason: FailureReason): Int {
        return failureReason.getMessageForFailureReason()
    }

    /**
     * Null means the reason has no title, and getFullMessage then shows the message alone.
     */
    override fun getTitleForFailureReason(failureReason: FailureReason): Int? {
        return failureReason.getTitleForFailureReason()
    }

    override fun getFullMessage(
        context: Context,
        failureReason: FailureReason,
    ): String {
        return failureReason.getFullMessage(context)
    }
}

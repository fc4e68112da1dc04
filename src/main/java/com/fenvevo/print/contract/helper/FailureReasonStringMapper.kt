/*
 * Turns a FailureReason into string resource ids for an optional title and a required message,
 * plus a full message text resolved through a Context.
 */
package com.fenvevo.print.contract.helper

import android.content.Context
import androidx.annotation.StringRes
import com.fenvevo.print.contract.model.FailureReason

interface FailureReasonStringMapper {
    @StringRes
    fun getTitleForFailureReason(failureReason: FailureReason): Int?

    @StringRes
    fun getMessageForFailureReason(failureReason: FailureReason): Int

    fun getFullMessage(context: Context, failureReason: FailureReason): String
}

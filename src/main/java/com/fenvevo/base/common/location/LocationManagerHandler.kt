/*
 * Abstracts scheduling, cancelling and handling of delayed messages identified by an integer id.
 */
package com.fenvevo.base.common.location

import android.os.Message

internal interface LocationManagerHandler {
    fun handleMessage(msg: Message)
    fun removeMessages(what: Int)
    fun sendEmptyMessageDelayed(what: Int, delayMillis: Long): Boolean
}

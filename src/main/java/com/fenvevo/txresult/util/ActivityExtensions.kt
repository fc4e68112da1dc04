package com.fenvevo.txresult.util

import android.app.Activity
import com.fenvevo.txresult.api.callback.TxResultActivityCallback

/**
 * Lets the activity showing a transaction result adjust its layout for it, when it asks to
 * (implements TxResultActivityCallback); any other activity is left as it is.
 */
internal fun Activity.adjustLayout() {
    (this as? TxResultActivityCallback)?.onAdjustActivityLayoutForTxResult()
}

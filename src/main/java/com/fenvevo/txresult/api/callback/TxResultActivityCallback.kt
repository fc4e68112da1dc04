package com.fenvevo.txresult.api.callback

/**
 * Implementers may leave the layout hook unimplemented, since its default body is empty.
 */
interface TxResultActivityCallback {
    /**
     * Adjust layout of your activity for the tx result; does nothing by default
     */
    fun onAdjustActivityLayoutForTxResult() {
    }
}

/*
 * Adapts a login RPC progress handler to three callbacks. A successful login event goes to
 * onAutoLoginSuccess, while onError passes only the IO-error flag to onAutoLoginError.
 * showErrorMessage forwards the error code, both messages and the IO flag to
 * onAutoLoginErrorMessage.
 */
package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin

import com.fenvevo.merchant.Network.rpcEvents.rpcEvent
import com.fenvevo.merchant.Network.rpcEvents.rpcEventLogin
import com.fenvevo.merchant.helpers.RpcEventProgressHelper

class AutoLoginHandler(
    val onAutoLoginSuccess: (rpcEventLogin) -> Unit,
    val onAutoLoginError: (Boolean) -> Unit,
    val onAutoLoginErrorMessage: (Int, String, String, Boolean) -> Unit
) : RpcEventProgressHelper.ResponseProgressHandler<rpcEventLogin>() {

    override fun onError(event: rpcEvent) = onAutoLoginError(event.isIOError)

    override fun onSuccess(event: rpcEventLogin) {
        onAutoLoginSuccess(event)
    }

    override fun showErrorMessage(event: rpcEvent) {
        onAutoLoginErrorMessage(
            event.errorCode,
            event.printableErrorMessage,
            event.userReadableErrorMessage,
            event.isIOError
        )
    }
}

/*
 * Built with CoroutineExceptionHandler.Key so coroutine contexts treat it as their exception
 * handler; each uncaught exception in coroutines launched with it goes to
 * handleInitAuthorizationError.
 */
package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin

import kotlinx.coroutines.CoroutineExceptionHandler

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class SSOLoginViewModelSpecialInlinedCoroutineExceptionHandlerClosure(
    key: CoroutineContext.Key<*>,
    private val viewModel: SSOLoginViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleInitAuthorizationError(exception)
    }
}

package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin

import unnamed.AuthRequestResult

/** Forwards each auth request state emitted during authorization to the view model. */
internal class SSOLoginViewModelInitAuthorizationClosure1x1(
    private val viewModel: SSOLoginViewModel
) : suspend (AuthRequestResult) -> Unit {

    /**
     * Each emitted state is handed over unchanged, in emission order.
     */
    override suspend fun invoke(result: AuthRequestResult) {
        viewModel.handleAuthRequestResultState(result)
    }
}

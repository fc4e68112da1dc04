package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin

import unnamed.AuthRequestResultState

/** Forwards each auth request state emitted during authorization to the view model. */
internal class SSOLoginViewModelInitAuthorizationClosure1x1(
    private val viewModel: SSOLoginViewModel
) : suspend (AuthRequestResultState) -> Unit {

    /**
     * Each emitted state is handed over unchanged, in emission order.
     */
    override suspend fun invoke(result: AuthRequestResultState) {
        viewModel.handleAuthRequestResultState(result)
    }
}

/*
 * Runs the login screen's sign-in flow. `login` builds a request config from an optional hint,
 * runs it through `authRequestProvider`, and turns the resulting state into `OnAuthLoginAction`
 * values posted to `onLoginAction`. Anything thrown inside that coroutine ends in
 * `showAuthHandler`, which reports an unknown error. Separately,
 * `handleReturningToLoginAfterLogout` reads and clears `isLoginCompleted` to emit a welcome-screen
 * event. `userUpdated` pushes one identifier to both analytics clients.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.fenvevo.base.analytics.observability.FirebaseWrapper
import com.fenvevo.base.common.util.Event
import com.fenvevo.base.common.util.SingleLiveEvent
import com.fenvevo.identity.auth.api.sso.model.response.error.AuthRequestException
import com.fenvevo.merchant.reader.identitylib.observability.IdentityObservabilityLogger
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.AppAuthRequestConfigProvider
import java.util.Objects
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import unnamed.AuthRequestProvider
import unnamed.AuthRequestState
import unnamed.LoginFlowError
import androidx.lifecycle.MutableLiveData
import unnamed.OptimizelyAnalytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class LoginViewModel(
    private val firebaseWrapper: FirebaseWrapper,
    private val optimizelyAnalytics: OptimizelyAnalytics,
    private val appAuthRequestConfigProvider: AppAuthRequestConfigProvider,
    private val authRequestProvider: AuthRequestProvider,
    private val identityObservabilityLogger: IdentityObservabilityLogger,
) : ViewModel() {
    /**
     * Values are wrapped in `Event` so each welcome-screen signal is carried as its own instance
     * rather than a bare Boolean.
     */
    private val mutableShouldShowWelcomeScreen = MutableLiveData<Event<Boolean>>()
    val shouldShowWelcomeScreen: LiveData<Event<Boolean>> = mutableShouldShowWelcomeScreen

    /**
     * All login outcomes reach observers through this one stream, written only by `sendAction`.
     */
    private val mutableOnLoginAction = SingleLiveEvent<OnAuthLoginAction>()
    val onLoginAction: LiveData<OnAuthLoginAction> = mutableOnLoginAction

    /**
     * Every throwable that escapes the login coroutine is reported as `LoginFlowError.Unknown`,
     * and the throwable itself is not passed on. That covers rethrown `Failure` exceptions, a
     * missing cached token, and the caller-activity exceptions rethrown by `handleLoginException`.
     */
    private val showAuthHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
        sendAction(OnAuthLoginAction.AuthRequestError(LoginFlowError.Unknown))
    }

    var isAutoLogin = false
    /**
     * `handleReturningToLoginAfterLogout` resets this flag to false after use, so one completed
     * login yields at most one welcome-screen event.
     */
    var isLoginCompleted = false

    fun handleReturningToLoginAfterLogout() {
        // If returning to Login after successful login, we need to show WelcomeScreen
        if (!isLoginCompleted) return
        // Assigning `value` directly means this method must be called on the main thread.
        mutableShouldShowWelcomeScreen.value = Event(true)
        isLoginCompleted = false
    }

    /**
     * Each call launches an independent coroutine and returns its Job. A null hint is handed to
     * the config provider unchanged.
     */
    fun login(loginHint: String? = null) =
        viewModelScope.launch(showAuthHandler) {
            val requestConfig = appAuthRequestConfigProvider.getAuthRequestConfig(loginHint)
            // Idle results are ignored. Only Success emits an action.
            val authResult = authRequestProvider.login(requestConfig)
            // Example: a `Failure` holding `AuthRequestActivityResultIsCancelled` posts
            // `AuthCancelled`. A `Failure` holding any non-`AuthRequestException` is rethrown, and
            // the handler posts `AuthRequestError(Unknown)`.
            when (authResult) {
                is AuthRequestState.Idle -> {}
                is AuthRequestState.Failure -> {
                    // Failures outside AuthRequestException end up in showAuthHandler
                    handleLoginException(authResult.exception as? AuthRequestException ?: throw authResult.exception)
                }

                is AuthRequestState.Success -> {
                    // The token the request received, kept by the provider; none ends in
                    // showAuthHandler
                    sendAction(OnAuthLoginAction.Succeeded(authRequestProvider.getCachedToken()!!))
                }
            }
        }

    fun userUpdated(userIdentifier: String) {
        // Both analytics clients receive the identifier exactly as given, with no checks.
        firebaseWrapper.setUserIdentifier(userIdentifier)
        optimizelyAnalytics.setUserID(userIdentifier)
    }

    /**
     * Each recognised subtype maps to its own action. Only the two caller-activity cases leave
     * this method by throwing.
     */
    private fun handleLoginException(exception: AuthRequestException) {
        when (exception) {

            is AuthRequestException.AuthRequestActivityResultDataIsNull -> {
                sendAction(OnAuthLoginAction.NullDataFailure)
            }

            is AuthRequestException.AuthRequestActivityResultIsCancelled -> {
                sendAction(OnAuthLoginAction.AuthCancelled)
            }

            is AuthRequestException.AuthRequestError -> {
                sendAction(OnAuthLoginAction.AuthRequestError(null!!))
            }

            is AuthRequestException.CallerActivityIsNotActive, is AuthRequestException.CallerActivityIsNotInitialized -> {
                // The exception propagates out of the launch block, so the observer sees
                // `AuthRequestError(Unknown)` rather than a specific action.
                throw exception
            }

            else -> Objects.toString(exception)
        }
    }

    /**
     * `postValue` lets this be called from whichever thread the coroutine runs on; delivery to
     * observers happens on the main thread.
     */
    private fun sendAction(action: OnAuthLoginAction) = mutableOnLoginAction.postValue(action)

    /**
     * Holds the injected dependencies and passes them unchanged into each new `LoginViewModel`.
     */
    class Factory @Inject constructor(
        private val firebaseWrapper: FirebaseWrapper,
        private val optimizelyAnalytics: OptimizelyAnalytics,
        private val appAuthRequestConfigProvider: AppAuthRequestConfigProvider,
        private val authRequestProvider: AuthRequestProvider,
        private val identityObservabilityLogger: IdentityObservabilityLogger,
    ) : ViewModelProvider.Factory {

        // `modelClass` is ignored and a `LoginViewModel` is always returned, so the cast only
        // holds when that class is requested.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            LoginViewModel(
                firebaseWrapper = firebaseWrapper,
                optimizelyAnalytics = optimizelyAnalytics,
                appAuthRequestConfigProvider = appAuthRequestConfigProvider,
                authRequestProvider = authRequestProvider,
                identityObservabilityLogger = identityObservabilityLogger,
            ) as T
    }
}

/*
 * Drives the SSO login screen: it either resumes a session from a cached access token or starts an
 * interactive auth request, then exchanges the resulting SSO token for a merchant session through
 * rpcReaderManager and reports each outcome to the UI as OnLoginAction values on a LiveData. Auth
 * request results come into handleAuthRequestResultState from initAuthorization or the migration
 * closure and fan out to error, cancel or migration-failure handlers. The flags isAutoLogin,
 * isMigrationInProgress and isLoginCompleted are shared state that choose the branch each callback
 * takes, so initLogin or migrateToAuthFlow must set them before the callbacks they trigger run.
 * Coroutines started for authorization carry showAuthHandler, which funnels uncaught exceptions
 * into handleInitAuthorizationError.
 */
package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.analytics.observability.FirebaseWrapper
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.base.common.eventbus.EventBusWrapper
import com.fenvevo.base.common.util.SingleLiveEvent
import com.fenvevo.identity.auth.api.sso.model.response.error.AuthRequestException
import com.fenvevo.merchant.reader.identitylib.event.AuthLoginSuccessEvent
import com.fenvevo.merchant.reader.identitylib.event.LoginConfigurationEvent
import com.fenvevo.merchant.reader.identitylib.event.LoginErrorEvent
import com.fenvevo.merchant.reader.identitylib.event.PrepareForRegularLoginEvent
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.Network.rpcActions.rpcActionLoginWithAccessToken
import com.fenvevo.merchant.Network.rpcActions.rpcActionLoginWithPassword
import com.fenvevo.merchant.Network.rpcEvents.rpcEventLogin
import com.fenvevo.merchant.reader.identitylib.observability.IdentityObservabilityLogger
import com.fenvevo.merchant.reader.identitylib.observability.LoginFlowTracker
import com.fenvevo.merchant.reader.identitylib.observability.LoginFlowTracking
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.AffiliateModel
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel
import com.fenvevo.merchant.reader.network.rpcReaderManager
import com.fenvevo.merchant.reader.paymentinitiation.CancelConsentUnauthenticatedUseCase
import com.fenvevo.migration.MigrationTrialHelper
import com.fenvevo.migration.MigrationTrialIntensity
import com.fenvevo.observabilitylib.core.LogParameterValue
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.AuthRequestProvider
import unnamed.AuthRequestResult
import unnamed.AuthRequestState
import unnamed.LoginFlowError
import unnamed.OptimizelyAnalytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

private const val USER_PROPERTY_SYSTEM_NAME_KEY = "system_name"
private const val USER_PROPERTY_SYSTEM_NAME_VALUE = "android"
private const val USER_PROPERTY_APP_VERSION_KEY = "app_version"
private const val USER_PROPERTY_COUNTRY_CODE_KEY = "country_code"
private const val USER_PROPERTY_CURRENCY_CODE_KEY = "currency_code"
private const val USER_PROPERTY_MERCHANT_CODE_KEY = "merchant_code"
private const val USER_PROPERTY_MERCHANT_CATEGORY_CODE_KEY = "mcc"

/**
 * configProvider is not kept as a property; it is read once, to set isSDK.
 */
class SSOLoginViewModel(
    private val analytics: Analytics,
    private val optimizelyAnalytics: OptimizelyAnalytics,
    private val identityObservabilityLogger: IdentityObservabilityLogger,
    private val identityPreferencesManager: IdentityPreferencesManager,
    private val readerConfigurationModel: ReaderConfigurationModel,
    private val identityModel: IdentityModel,
    private val remoteConfig: RemoteConfig,
    internal val loginFlowTracker: LoginFlowTracker,
    internal val authRequestProvider: AuthRequestProvider,
    private val cancelConsentUnauthenticatedUseCase: CancelConsentUnauthenticatedUseCase,
    private val loginMigrationTrialHelper: MigrationTrialHelper,
    private val rpcReaderManager: rpcReaderManager,
    private val readerPreferencesManager: ReaderPreferencesManager,
    private val firebaseWrapper: FirebaseWrapper,
    private val affiliateModel: AffiliateModel,
    configProvider: ConfigProvider,
    private val eventBusWrapper: EventBusWrapper,
    private val deviceInfo: DeviceInformation,
    internal val appAuthRequestConfigProvider: AppAuthRequestConfigProvider
) : ViewModel() {

    /**
     * When true, the signup_auto_start and signup_auto_ok steps are logged, and the value goes
     * into every flow result log.
     */
    var isFirstLoginAfterSignup: Boolean = false
    /**
     * When true, doAutoLoginWithAccessToken skips posting PrepareForRegularLoginEvent.
     */
    var isStartedByAffiliate: Boolean = false
    /**
     * Set only after a successful token login; handleReturningToLoginAfterLogout reads and clears
     * it, so Logout is sent once per completed login.
     */
    private var isLoginCompleted: Boolean = false
    /**
     * Set only by migrateToAuthFlow and never reset in this class, so after a migration starts,
     * every error, cancel and null-data path goes to handleMigrationHintFailure instead of the
     * regular error handling.
     */
    private var isMigrationInProgress: Boolean = false
    /**
     * Starts true and becomes false only in initLogin's interactive branch; it picks which tracker
     * calls and preference writes run in onAutoLoginSuccess and is passed to every flow result
     * log.
     */
    private var isAutoLogin: Boolean = true
    /**
     * Assigned by initAuthorization or the migration closure just before it is collected; in
     * Kotlin, reading it before either has run throws UninitializedPropertyAccessException.
     */
    internal lateinit var authRequestStateStateFlow: Flow<AuthRequestResult>
    /**
     * Added to the launch context in initAuthorization and doAuthMigration, so an exception those
     * coroutines do not catch, including an AuthRequestException rethrown by
     * handleAuthRequestFailedState, reaches handleInitAuthorizationError.
     */
    private val showAuthHandler: CoroutineExceptionHandler =
        SSOLoginViewModelSpecialInlinedCoroutineExceptionHandlerClosure(
            CoroutineExceptionHandler.Key,
            this
        )
    /**
     * trackUserProperties writes the user id and the shared properties to both entries;
     * optimizelyAnalytics then gets three more properties of its own.
     */
    private val analyticsProviders: List<Analytics> = listOf(
        analytics, optimizelyAnalytics
    )
    /**
     * sendAction posts here from callbacks on any thread; with LiveData.postValue, if several
     * actions are posted before the main thread runs, observers receive only the last one.
     */
    private val mutableOnLoginAction = SingleLiveEvent<OnLoginAction>()
    val onLoginAction: LiveData<OnLoginAction> = mutableOnLoginAction
    /**
     * Both values are read once, when the view model is built, unlike isAuthenticated and
     * wasLastLoginOldLogin, which query their source on each access.
     */
    val isLoggedIn: Boolean = identityModel.isLoggedIn()
    val isSDK: Boolean = configProvider.isSdk

    val wasLastLoginOldLogin: Boolean
        get() = identityPreferencesManager.wasLastLoginOldLogin

    /**
     * The closure checks the three legacy values, runs the migrate auth request and feeds its
     * result to handleAuthRequestResultState.
     */
    private fun doAuthMigration(legacyEmail: String, legacyPassword: String, legacyToken: String): Job =
        viewModelScope.launch(
            showAuthHandler,
            block = SSOLoginViewModelDoAuthMigrationClosure(legacyEmail, legacyPassword, legacyToken, this)
        )

    /**
     * Shared last step of interactive, auto and migration logins: it exchanges the SSO access
     * token for a merchant session, and the handler routes the reply to onAutoLoginSuccess,
     * onAutoLoginError or onAutoLoginErrorMessage.
     */
    private fun doAutoLoginWithAccessToken(accessToken: String) {
        if (!isStartedByAffiliate) {
            eventBusWrapper.postEvent(PrepareForRegularLoginEvent())
        }
        loginFlowTracker.appAuthLoginStarted()
        rpcReaderManager.postAction(
            rpcActionLoginWithAccessToken(accessToken),
            true,
            null,
            AutoLoginHandler(
                { event: rpcEventLogin -> this.onAutoLoginSuccess(event.resultObject) },
                { isIOError: Boolean -> this.onAutoLoginError(isIOError) },
                { errorCode: Int, errorMsg: String, userReadableErrorMessage: String, isIOError: Boolean ->
                    this.onAutoLoginErrorMessage(
                        errorCode, errorMsg, userReadableErrorMessage, isIOError
                    )
                })
        )
        // These flags are written as soon as the request is posted, before its result is known.
        identityPreferencesManager.wasLastLoginOldLogin = false
        identityPreferencesManager.wasLastLoginNewAuthLogin = true
    }

    /**
     * Same token exchange as the regular login, but with its own callbacks and an extra trailing
     * argument; it sets no login flags and writes no event bus posts or preferences.
     */
    private fun doTerminalSDKTransparentAuth(accessToken: String) {
        rpcReaderManager.postAction(
            rpcActionLoginWithAccessToken(accessToken),
            true,
            null,
            AutoLoginHandler(
                { event: rpcEventLogin -> this.onTerminalSDKTransparentAuthSuccess(event) },
                {
                    // Only this callback sends TerminalSDKTransparentAuthError; the error-message
                    // callback below only logs.
                    sendAction(OnLoginAction.TerminalSDKTransparentAuthError)
                    logCubeLoginError()
                },
                { _: Int, _: String, _: String, _: Boolean -> logCubeLoginError() }
            ),
            false
        )
    }

    /**
     * Reads the country stored in preferences; when called from onAutoLoginSuccess, this is still
     * the value saved before this login, because the new country is written later in that method.
     */
    private fun fetchActivationCode() {
        val country = identityPreferencesManager.country
        readerConfigurationModel.fetchActivationCode(
            country,
            rpcReaderManager,
            remoteConfig,
            readerPreferencesManager
        )
    }

    /**
     * Null data and AuthRequestError go through the migration check, cancellation goes to
     * handleAuthenticationFlowCancelled, and a failed migration hint also logs the get_hint step.
     * The two caller-activity cases are rethrown, so the exception handler of the surrounding
     * coroutine receives them.
     */
    private fun handleAuthRequestFailedState(exception: AuthRequestException) {
        when (exception) {
            is AuthRequestException.AuthRequestActivityResultDataIsNull,
                -> handleFinalizeLoginWithNullData()

            is AuthRequestException.AuthRequestActivityResultIsCancelled,
            ->
                // handle activity result data is cancelled scenario
                handleAuthenticationFlowCancelled()

            is AuthRequestException.AuthRequestError,
            -> handleFinalizeLoginError(LoginFlowError.Unknown)

            is AuthRequestException.CallerActivityIsNotActive -> throw exception
            is AuthRequestException.CallerActivityIsNotInitialized -> throw exception
            is AuthRequestException.FailedToGetMigrationHint -> {
                handleMigrationHintFailure()
                loginFlowTracker.logMigrationResult(false, "get_hint")
            }
        }
    }

    /**
     * Idle is ignored. A Failure whose exception is not an AuthRequestException is rethrown
     * unchanged, and when called from a coroutine launched with showAuthHandler it reaches that
     * handler.
     */
    internal fun handleAuthRequestResultState(authRequestState: AuthRequestResult) {
        when (authRequestState) {
            is AuthRequestState.Failure,
            -> handleAuthRequestFailedState(
                authRequestState.exception as? AuthRequestException ?: throw authRequestState.exception
            )

            is AuthRequestState.Idle,
            -> Unit

            // The provider keeps the token the request received; none is a MissingToken error.
            is AuthRequestState.Success,
            -> handleFinalizeLoginSuccess(authRequestProvider.getCachedToken())
        }
    }

    /**
     * During a migration, the auth-page failure is logged and MigrationFailed is posted before
     * LoginCancelled; the cancel log and LoginCancelled happen in both cases.
     */
    private fun handleAuthenticationFlowCancelled() {
        if (isMigrationInProgress) {
            logMigrationAuthPageFailed()
            handleMigrationHintFailure()
        }
        logLoginFlowCanceled()
        sendAction(OnLoginAction.LoginCancelled)
    }

    /**
     * During a migration, the given error is dropped in favour of MigrationFailed, and no flow
     * result is logged.
     */
    private fun handleFinalizeLoginError(error: LoginFlowError?) {
        if (isMigrationInProgress) {
            handleMigrationHintFailure()
        } else {
            handleAuthenticationFlowError(error!!)
            loginFlowTracker.logFlowResult(isFirstLoginAfterSignup, true, error, isAutoLogin)
        }
    }

    /**
     * A null token ends the flow with MissingToken; otherwise the token is exchanged for a
     * session.
     */
    private fun handleFinalizeLoginSuccess(accessToken: String?) {
        if (accessToken == null) {
            val error: LoginFlowError = LoginFlowError.MissingToken
            handleAuthenticationFlowError(error)
            loginFlowTracker.logFlowResult(isFirstLoginAfterSignup, true, error, isAutoLogin)
        } else {
            doAutoLoginWithAccessToken(accessToken)
        }
    }

    /**
     * Outside a migration, the NullPointerException is built only for logging and is never thrown;
     * the UI receives Unknown.
     */
    private fun handleFinalizeLoginWithNullData() {
        if (isMigrationInProgress) {
            handleMigrationHintFailure()
        } else {
            // other login scenario handle nullable data
            val error = NullPointerException("Null data is sent to Finalize Login")
            loginFlowTracker.logFlowResult(isFirstLoginAfterSignup, true, error, isAutoLogin)
            identityObservabilityLogger.logException(
                LOG_ACTION_AUTH,
                error
            )
            handleAuthenticationFlowError(LoginFlowError.Unknown)
        }
    }

    /**
     * Called by showAuthHandler. A LoginFlowError is reported as it is; any other throwable is
     * logged, wrapped with itself as the cause, and reported as Unknown.
     */
    internal fun handleInitAuthorizationError(throwable: Throwable) {
        if (isMigrationInProgress) {
            handleMigrationHintFailure()
        } else {
            try {
                val error = throwable as LoginFlowError
                handleAuthenticationFlowError(error)
                loginFlowTracker.logFlowResult(isFirstLoginAfterSignup, true, error, isAutoLogin)
            } catch (exception: ClassCastException) {
                identityObservabilityLogger.logException(
                    LOG_ACTION_INIT_AUTHORIZATION,
                    Throwable("Couldn't cast to LoginFlowError", throwable)
                )
                val error: LoginFlowError = LoginFlowError.Unknown
                handleAuthenticationFlowError(LoginFlowError.Unknown)
                loginFlowTracker.logFlowResult(isFirstLoginAfterSignup, true, error, isAutoLogin)
            }
        }
    }

    /**
     * Common end of every migration failure path: it records a failed trial at the current time
     * and posts MigrationFailed.
     */
    internal fun handleMigrationHintFailure() {
        recordMigrationFailedTrial()
        sendAction(OnLoginAction.MigrationFailed)
    }

    /**
     * Logs a failed login result and a failed cubeLogin step; both the regular and the terminal
     * SDK token exchanges use it.
     */
    private fun logCubeLoginError() {
        identityObservabilityLogger.logLoginResult(false)
        identityObservabilityLogger
            .logLoginMobileSteps(isAutoLogin, "cubeLogin", null, false, true)
    }

    private fun logLoginFlowCanceled() {
        loginFlowTracker.logSSOLoginFlowCancel()
    }

    private fun logMigrationAuthPageFailed() {
        loginFlowTracker.logMigrationResult(false, "auth")
    }

    private fun logRefreshClassicTokenFailed() {
        loginFlowTracker.logMigrationResult(false, "classic_token_refresh")
    }

    /**
     * Outside a migration, the stored merchant code and country are cleared for every error, but
     * LoginError(Unknown) is posted only when isIOError is false.
     */
    private fun onAutoLoginError(isIOError: Boolean) {
        loginFlowTracker.appAuthLoginFinished(true)

        if (isMigrationInProgress) {
            handleMigrationHintFailure()
            loginFlowTracker.logMigrationResult(false, "post_migration")
            return
        }

        logCubeLoginError()
        eventBusWrapper.postEvent(LoginErrorEvent())
        identityPreferencesManager.lastLoggedInMerchantCode = null
        identityPreferencesManager.country = null

        if (!isIOError) {
            handleAuthenticationFlowError(LoginFlowError.Unknown)
        }
    }

    /**
     * The posted error depends only on isIOError: IoError when true, Unknown otherwise. Unlike
     * onAutoLoginError, it keeps the stored merchant code and country and posts no
     * LoginErrorEvent.
     */
    private fun onAutoLoginErrorMessage(
        errorCode: Int,
        errorMsg: String?,
        userReadableErrorMessage: String?,
        isIOError: Boolean
    ) {
        loginFlowTracker.appAuthLoginFinished(true)

        if (isMigrationInProgress) {
            loginFlowTracker.logMigrationResult(false, "post_migration")
            handleMigrationHintFailure()
            return
        }

        val error: LoginFlowError = LoginFlowError.Unknown
        sendAction(
            OnLoginAction.AutoLoginErrorMessage(
                if (isIOError) LoginFlowError.IoError else error
            )
        )
    }

    /**
     * identityModel must process the reply first, because the merchant code, country, currency and
     * category read below and in trackUserProperties come from it.
     */
    private fun onAutoLoginSuccess(jsonObject: JSONObject) {
        identityModel.processEvent(jsonObject)
        identityModel.isLoggedInWithAuth = true
        eventBusWrapper.postEvent(AuthLoginSuccessEvent(jsonObject))
        readerConfigurationModel.processEvent(jsonObject)
        fetchActivationCode()

        if (isFirstLoginAfterSignup) {
            loginFlowTracker.logSignUpProcess("signup_auto_ok")
        }

        LoginFlowTracking.trackLoginSuccess(analytics, true)

        // On success, appAuthLoginFinished is logged only for interactive logins; the error paths
        // log it for every login.
        if (!isAutoLogin) {
            loginFlowTracker.appAuthLoginFinished(false)
        }
        loginFlowTracker.logFlowResult(isFirstLoginAfterSignup, true, null, isAutoLogin)

        firebaseWrapper.setUserIdentifier(identityModel.merchantCode)
        identityPreferencesManager.lastLoggedInMerchantCode = identityModel.merchantCode
        identityPreferencesManager.country = identityModel.businessCountryCode
        identityPreferencesManager.lastAccessTokenSuccessfulCheckTimeMillis =
            System.currentTimeMillis()

        // Only auto logins record previouslyLoggedInMerchant.
        if (isAutoLogin) {
            identityPreferencesManager.previouslyLoggedInMerchant =
                identityModel.merchantCode
        }

        identityObservabilityLogger.logLoginResult(true)
        identityObservabilityLogger.logLoginMobileSteps(
            isAutoLogin = isAutoLogin,
            step = LogParameterValue.Empty.rawValue,
            country = identityModel.businessCountryCode,
            isSuccess = true,
            isNewAuthLogin = true
        )

        eventBusWrapper.postEvent(LoginConfigurationEvent())
        sendAction(OnLoginAction.AutoLoginSucceeded(isAutoLogin))
        // Allows one Logout action through handleReturningToLoginAfterLogout.
        isLoginCompleted = true

        trackUserProperties()
        // A migration is recorded as successful only after the session exchange succeeds, not when
        // the migrate request returns.
        if (isMigrationInProgress) {
            recordMigrationSuccessfulTrial()
        }
    }

    /**
     * Uses processLoginEvent with the whole event rather than processEvent with its JSON, and logs
     * a non-signup auto-login flow result whatever isAutoLogin holds.
     */
    private fun onTerminalSDKTransparentAuthSuccess(rpcLoginEvent: rpcEventLogin) {
        identityModel.processLoginEvent(rpcLoginEvent)
        sendAction(OnLoginAction.TerminalSDKTransparentAuthSuccess)
        readerConfigurationModel.processEvent(rpcLoginEvent.resultObject)
        LoginFlowTracking.trackLoginSuccess(analytics, true)
        loginFlowTracker.logFlowResult(false, true, null, true)
    }

    /**
     * The ROUGH intensity is used for every failure recorded here, whichever step failed.
     */
    private fun recordMigrationFailedTrial() {
        LoginFlowTracking.trackAuthMigrationCanceled(analytics)

        loginMigrationTrialHelper.recordFailedTrial(
            System.currentTimeMillis(),
            MigrationTrialIntensity.ROUGH
        )
    }

    private fun recordMigrationSuccessfulTrial() {
        loginFlowTracker.logMigrationResult(true)
        loginFlowTracker.logMigrationMainScreenPresented()
        LoginFlowTracking.trackMainScreenPresentationAfterAuthMigration(analytics)
        loginMigrationTrialHelper.recordSuccessfulTrial()
    }

    /**
     * Migration chain: a password login with the stored email and hashed password refreshes the
     * legacy session, then the stored legacy token and both credentials go to doAuthMigration.
     * Either failure callback logs the classic_token_refresh step and ends in
     * handleMigrationHintFailure.
     */
    private fun refreshClassicTokenThenMigrate() {
        val emailAddress = identityPreferencesManager.emailAddress
        val hashedPassword = identityPreferencesManager.hashedPassword

        rpcReaderManager.postAction(
            rpcActionLoginWithPassword(emailAddress, hashedPassword, true),
            true,
            null,
            AutoLoginHandler(
                { event: rpcEventLogin ->
                    identityModel.processEvent(event.resultObject)
                    val legacyToken: String? = identityPreferencesManager.legacyToken
                    doAuthMigration(emailAddress!!, hashedPassword!!, legacyToken!!)
                },
                {
                    logRefreshClassicTokenFailed()
                    handleMigrationHintFailure()
                },
                { _: Int, _: String, _: String, _: Boolean ->
                    logRefreshClassicTokenFailed()
                    handleMigrationHintFailure()
                })
        )
    }

    /**
     * LiveData.postValue is used, so callers need not be on the main thread.
     */
    private fun sendAction(action: OnLoginAction) {
        mutableOnLoginAction.postValue(action)
    }

    /**
     * Called once identityModel has processed the login reply. optimizelyAnalytics is also in
     * analyticsProviders, so it receives the id and the three shared properties plus the three set
     * below.
     */
    private fun trackUserProperties() {
        for (tracker in analyticsProviders) {
            tracker.setUserID(identityModel.merchantCode)
            tracker.setUserProperty(
                "country_code",
                identityModel.businessCountryCode
            )
            tracker.setUserProperty(
                "currency_code",
                identityModel.serverCurrencyCode
            )
            tracker.setUserProperty("mcc", identityModel.businessCategoryCode)
        }

        optimizelyAnalytics.setUserProperty(
            "system_name",
            "android"
        )
        optimizelyAnalytics.setUserProperty(
            "app_version",
            deviceInfo.appVersionName
        )
        optimizelyAnalytics.setUserProperty(
            "merchant_code",
            identityModel.merchantCode
        )
    }

    fun handleAuthenticationFlowError(loginFlowError: LoginFlowError) {
        sendAction(OnLoginAction.LoginError(loginFlowError))
    }

    /**
     * Launched without showAuthHandler, so an exception from the use case is not routed into the
     * login error handling.
     */
    fun handleCancelUnauthenticatedPaymentInitiation(transactionId: String): Job =
        viewModelScope.launch {
            val result = cancelConsentUnauthenticatedUseCase(transactionId)
            sendAction(OnLoginAction.CancelUnauthenticatedPayment(result))
        }

    /**
     * Does nothing unless a login has completed since the last call; for example, a success
     * followed by two calls posts Logout only once.
     */
    fun handleReturningToLoginAfterLogout() {
        if (!isLoginCompleted) {
            return
        }
        sendAction(OnLoginAction.Logout)
        isLoginCompleted = false
    }

    /**
     * authRequestProvider.login is awaited before flowOf wraps its result, so the flow emits
     * exactly one state, which collectLatest hands to handleAuthRequestResultState.
     */
    fun initAuthorization() {
        viewModelScope.launch(showAuthHandler) {
            val authRequestConfig =
                appAuthRequestConfigProvider.getAuthRequestConfig(
                    identityPreferencesManager.emailAddress
                )
            authRequestStateStateFlow = flowOf(authRequestProvider.login(authRequestConfig))
            authRequestStateStateFlow
                .collectLatest(SSOLoginViewModelInitAuthorizationClosure1x1(this@SSOLoginViewModel))
        }
    }

    /**
     * With no cached token it only logs the problem and returns, so no AutoLogin or error action
     * reaches the UI.
     */
    fun initAutoLogin() {
        val accessToken: String? = authRequestProvider.getCachedToken()
        if (accessToken == null) {
            identityObservabilityLogger.logException(
                LOG_ACTION_ACCESS_TOKEN,
                Throwable("Trying to do auto login without token")
            )
            return
        }

        if (isFirstLoginAfterSignup) {
            loginFlowTracker.logSignUpProcess("signup_auto_start")
        }

        loginFlowTracker.autoLoginStarted()
        // AutoLogin is posted before the exchange starts; the outcome follows through the handler
        // callbacks.
        sendAction(OnLoginAction.AutoLogin)
        doAutoLoginWithAccessToken(accessToken)
    }

    /**
     * An authorized provider resumes with the cached token and keeps isAutoLogin true; otherwise
     * the flag is cleared before the interactive request starts. FirstSSOLogin is sent at most
     * once after an old-style login, because the flag is cleared right after.
     */
    fun initLogin() {
        if (isAuthenticated) {
            initAutoLogin()
        } else {
            isAutoLogin = false
            loginFlowTracker.logStartedFlow(false, true)
            initAuthorization()

            if (identityPreferencesManager.wasLastLoginOldLogin) {
                sendAction(OnLoginAction.FirstSSOLogin)
                identityPreferencesManager.wasLastLoginOldLogin = false
            }
        }
    }

    /**
     * The intent is loaded into the API information before its access token is read, and the JWT
     * flag is set before the exchange starts.
     */
    fun initTerminalSDKTransparentAuth(intent: Intent) {
        affiliateModel.APIInformation().init(intent)
        identityModel.setHasJWTToken(true)

        val accessToken = affiliateModel.APIInformation().accessToken
        doTerminalSDKTransparentAuth(accessToken)
    }

    val isAuthenticated: Boolean
        get() = authRequestProvider.isAuthorized

    fun logRefactoredLogin() {
        loginFlowTracker.logRefactoredLogin(true)
    }

    /**
     * The flag must be set before the chain starts, because every callback the chain triggers
     * checks it.
     */
    fun migrateToAuthFlow() {
        loginFlowTracker.logMigrationStarted()
        LoginFlowTracking.trackAuthMigrationStarted(analytics)
        isMigrationInProgress = true
        this.refreshClassicTokenThenMigrate()
    }

    /**
     * Action names passed to identityObservabilityLogger.logException.
     */
    internal companion object {
        const val LOG_ACTION_AUTH: String = "authentication"
        const val LOG_ACTION_ACCESS_TOKEN: String = "access_token"
        const val LOG_ACTION_INIT_AUTHORIZATION: String = "authorization"
    }

    /**
     * Receives the view model's dependencies by injection and passes them through unchanged.
     */
    class Factory @Inject constructor(
        private val analytics: Analytics,
        private val optimizelyAnalytics: OptimizelyAnalytics,
        private val identityObservabilityLogger: IdentityObservabilityLogger,
        private val identityPreferencesManager: IdentityPreferencesManager,
        private val readerConfigurationModel: ReaderConfigurationModel,
        private val identityModel: IdentityModel,
        private val remoteConfig: RemoteConfig,
        private val loginFlowTracker: LoginFlowTracker,
        private val authRequestProvider: AuthRequestProvider,
        private val cancelConsentUnauthenticatedUseCase: CancelConsentUnauthenticatedUseCase,
        private val loginMigrationTrialHelper: MigrationTrialHelper,
        private val rpcReaderManager: rpcReaderManager,
        private val readerPreferencesManager: ReaderPreferencesManager,
        private val firebaseWrapper: FirebaseWrapper,
        private val affiliateModel: AffiliateModel,
        private val configProvider: ConfigProvider,
        private val eventBusWrapper: EventBusWrapper,
        private val deviceInfo: DeviceInformation,
        private val appAuthRequestConfigProvider: AppAuthRequestConfigProvider
    ) : ViewModelProvider.Factory {
        /**
         * Builds an SSOLoginViewModel whatever class is requested and casts it to T without a
         * check.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = SSOLoginViewModel(
            analytics = analytics,
            optimizelyAnalytics = optimizelyAnalytics,
            identityObservabilityLogger = identityObservabilityLogger,
            identityPreferencesManager = identityPreferencesManager,
            readerConfigurationModel = readerConfigurationModel,
            identityModel = identityModel,
            remoteConfig = remoteConfig,
            loginFlowTracker = loginFlowTracker,
            authRequestProvider = authRequestProvider,
            cancelConsentUnauthenticatedUseCase = cancelConsentUnauthenticatedUseCase,
            loginMigrationTrialHelper = loginMigrationTrialHelper,
            rpcReaderManager = rpcReaderManager,
            readerPreferencesManager = readerPreferencesManager,
            firebaseWrapper = firebaseWrapper,
            affiliateModel = affiliateModel,
            configProvider = configProvider,
            eventBusWrapper = eventBusWrapper,
            deviceInfo = deviceInfo,
            appAuthRequestConfigProvider = appAuthRequestConfigProvider
        ) as T
    }
}

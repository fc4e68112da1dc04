/*
 * Lists the objects the reader graph borrows from the host's Hilt graph. Because it is installed
 * in SingletonComponent and ReaderMetricsInjectionComponent, EntryPoints.get in DaggerHandler can
 * return an implementation backed by those components. That implementation is passed to the
 * ReaderAppSingletonComponent factory as a component dependency. Each method then acts as a
 * provision, and its return type becomes injectable inside ReaderComponent's graph. Hilt must bind
 * every return type here, or the build fails with a missing binding. No qualifiers are used, so
 * each type can appear only once.
 */
package com.fenvevo.merchant.reader.di.dagger

import android.content.Context
import android.content.SharedPreferences
import android.hardware.usb.UsbManager
import com.google.gson.Gson
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.analytics.observability.FirebaseWrapper
import com.fenvevo.base.common.affiliate.AffiliateHelper
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.config.LoginStateProvider
import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.base.common.eventbus.EventBusWrapper
import com.fenvevo.base.common.location.LocationManager
import com.fenvevo.base.common.permission.PermissionUtils
import com.fenvevo.base.common.token.AccessTokenChecker
import com.fenvevo.base.common.token.ExpiredTokenHandler
import com.fenvevo.merchant.reader.TipOnCardReaderHelper
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.controllers.CardReaderBTSmartDiscoveryController
import com.fenvevo.merchant.reader.controllers.CardReaderPaymentFlowController
import com.fenvevo.merchant.reader.controllers.CardReaderSetupController
import com.fenvevo.merchant.reader.controllers.EmvCardReaderController
import com.fenvevo.merchant.reader.controllers.PaymentController
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper
import com.fenvevo.merchant.reader.helpers.CardReaderHelper
import com.fenvevo.merchant.reader.helpers.CardReaderMetricsHelper
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.identitylib.observability.IdentityObservabilityLogger
import com.fenvevo.merchant.reader.identitylib.observability.LoginFlowTracker
import com.fenvevo.merchant.reader.identitylib.observability.RegisterSerialNumberTracking
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcReaderClient
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.AffiliateModel
import com.fenvevo.merchant.reader.models.OrderModel
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi
import com.fenvevo.merchant.reader.network.rpcReaderManager
import com.fenvevo.merchant.reader.paymentinitiation.CancelConsentUnauthenticatedUseCase
import com.fenvevo.merchant.reader.plugandplay.CheckUsbPermissions
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract
import com.fenvevo.merchant.reader.troubleshooting.model.BtTroubleshootingModel
import com.fenvevo.migration.MigrationTrialHelper
import com.fenvevo.print.contract.ReceiptPrintingHelperApi
import com.fenvevo.print.contract.helper.FailureReasonStringMapper
import com.fenvevo.receipts.core.ReceiptsService
import com.fenvevo.txresult.api.TxResultApi
import com.fenvevo.txresult.api.autoreceipt.AutoReceiptFeatureFlag
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import unnamed.AuthEnvironment
import unnamed.AuthRequestProvider
import okhttp3.OkHttpClient
import com.nostra13.universalimageloader.core.ImageLoader
import unnamed.InvalidTokenHandler
import unnamed.OptimizelyAnalytics
import unnamed.OptimizelyRemoteConfig
import unnamed.Optimizely
import unnamed.TokenProvider

/**
 * Interface with the classes that the reader SDK needs to provide to its internal modules when
 * running a Reader.
 */
@EntryPoint
@InstallIn(
    SingletonComponent::class,
    ReaderMetricsInjectionComponent::class,
)
interface ReaderEntryPoint {
    fun context(): Context

    /**
     * Auth, token and environment objects come from the host graph, so the reader uses whatever
     * instances the host has bound rather than creating its own.
     */
    fun accessTokenCheck(): AccessTokenChecker

    fun imageLoader(): ImageLoader

    fun authEnvironment(): AuthEnvironment

    fun authRequestProvider(): AuthRequestProvider

    /**
     * HTTP work in the reader's graph uses the host's OkHttpClient binding, together with whatever
     * configuration that binding carries.
     */
    fun okHttpClient(): OkHttpClient

    fun environmentHandler(): EnvironmentHandler

    fun analytics(): Analytics

    fun tipOnCardReaderHelper(): TipOnCardReaderHelper

    fun tokenProvider(): TokenProvider

    fun invalidTokenHandler(): InvalidTokenHandler

    fun expiredTokenHandler(): ExpiredTokenHandler

    fun configProvider(): ConfigProvider

    fun userDetailProvider(): UserDetailsProvider

    fun loginStateProvider(): LoginStateProvider

    fun remoteConfig(): RemoteConfig

    // metrics-related dependencies
    fun optimizely(): Optimizely

    fun optimizelyAnalytics(): OptimizelyAnalytics

    fun optimizelyRemoteConfig(): OptimizelyRemoteConfig

    fun firebaseWrapper(): FirebaseWrapper

    /**
     * Reader managers, controllers and models from here on are also resolved from the host graph's
     * bindings. Whether repeated requests share one instance depends on the scope of each binding
     * there.
     */
    fun readerCoreManager(): ReaderCoreManager

    fun rpcReaderManager(): rpcReaderManager

    fun jsonRpcReaderClient(): JsonRpcReaderClient

    fun readerPreferencesManager(): ReaderPreferencesManager

    fun readerObservabilityAdapter(): ReaderObservabilityAdapterApi

    fun paymentController(): PaymentController

    fun orderModel(): OrderModel

    /**
     * SumUpHelperComponent reads this type through its eventBus property. Dagger matches on
     * EventBusWrapper, so the two names need not agree.
     */
    fun eventBusWrapperProvider(): EventBusWrapper

    fun affiliateModel(): AffiliateModel

    fun readerConfigurationModel(): ReaderConfigurationModel

    /**
     * LoginIntentProvider, IdentityModel and IdentityPreferencesManager are among the eight types
     * SumUpHelperComponent exposes. The other five are EnvironmentHandler, ReaderCoreManager,
     * ReaderPreferencesManager, AffiliateModel and EventBusWrapper.
     */
    fun loginIntentProvider(): LoginIntentProvider

    fun identityModel(): IdentityModel

    fun identityPreferencesManager(): IdentityPreferencesManager

    fun receiptsService(): ReceiptsService

    fun receiptPrinterInterface(): ReceiptPrintingHelperApi

    fun deviceInformation(): DeviceInformation

    /**
     * UsbManager is exposed as a plain type, so the host graph must provide a binding for it
     * before any reader class can inject it.
     */
    fun usbManager(): UsbManager

    fun cardReaderHelper(): CardReaderHelper

    fun cardReaderSetupController(): CardReaderSetupController

    fun checkUsbPermissions(): CheckUsbPermissions

    fun cardReaderPaymentFlowController(): CardReaderPaymentFlowController

    /**
     * Only one unqualified SharedPreferences can be bound here, so every reader class that injects
     * it gets whichever one the host binds.
     */
    fun sharedPreferences(): SharedPreferences

    fun affiliateHelper(): AffiliateHelper

    fun gson(): Gson

    fun loginMigrationTrialHelper(): MigrationTrialHelper

    fun identityObservabilityLogger(): IdentityObservabilityLogger

    fun loginFlowTracker(): LoginFlowTracker

    fun registerSerialNumberTracking(): RegisterSerialNumberTracking

    fun readerQualityIndicatorEventHandler(): ReaderQualityIndicatorEventHandler

    fun locationManager(): LocationManager

    fun failureReasonStringMapper(): FailureReasonStringMapper

    fun txResultApi(): TxResultApi

    fun autoReceiptFeatureFlag(): AutoReceiptFeatureFlag

    fun bluetoothStateChangeHelper(): BluetoothStateChangeHelper

    fun cardReaderMetricsHelper(): CardReaderMetricsHelper

    fun cancelConsentUnauthenticatedUseCase(): CancelConsentUnauthenticatedUseCase

    fun cardReaderBtSmartDiscoveryController(): CardReaderBTSmartDiscoveryController

    fun permissionUtils(): PermissionUtils

    /**
     * This is exposed by its contract interface, so the host must bind an implementation to
     * BtTroubleshootingContract.Presenter. Consumers cannot depend on the concrete class through
     * this method.
     */
    fun btTroubleshootingPresenter(): BtTroubleshootingContract.Presenter

    fun btTroubleshootingModel(): BtTroubleshootingModel

    fun emvCardReaderController(): EmvCardReaderController
}

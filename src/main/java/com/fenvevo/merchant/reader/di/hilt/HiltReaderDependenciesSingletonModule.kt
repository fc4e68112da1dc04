/*
 * Supplies app-wide objects for the reader: the affiliate helper, the print-failure message
 * mapper, USB permission checks, the USB system service, the order model, a location manager and
 * the JSON-RPC reader client. Interface-to-class bindings are declared on the interface itself.
 * The companion object holds @Provides methods that build objects from the application context and
 * other members of the graph. The location manager is chosen when it is first created, based on
 * what the device offers, and because it is @Singleton that choice stays fixed for the life of the
 * component.
 */
package com.fenvevo.merchant.reader.di.hilt

import android.content.Context
import android.hardware.usb.UsbManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationServices
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.base.common.affiliate.AffiliateHelper
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.base.common.location.AndroidLocationManager
import com.fenvevo.base.common.location.GoogleLocationServicesManager
import com.fenvevo.base.common.location.LocationHelper
import com.fenvevo.base.common.location.LocationManager
import com.fenvevo.base.common.location.LocationServicesHealthTracker
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcHttpReaderClient
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcReaderClient
import com.fenvevo.merchant.reader.models.OrderModel
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLogger
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi
import com.fenvevo.merchant.reader.plugandplay.CheckUsbPermissions
import com.fenvevo.merchant.reader.plugandplay.CheckUsbPermissionsUseCase
import com.fenvevo.merchant.reader.print.PrintFailureReasonMessageMapper
import com.fenvevo.print.contract.helper.FailureReasonStringMapper
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
interface HiltReaderDependenciesSingletonModule {

    @Binds
    @Singleton
    fun bindAffiliateHelper(affiliateHelper: ReaderAffiliateHelper): AffiliateHelper

    /**
     * Unlike the bindings around it, this one has no scope, so a new CheckUsbPermissionsUseCase
     * can be created for each injection unless the class is scoped itself.
     */
    @Binds
    fun bindCheckUsbPermissions(checkUsbPermissions: CheckUsbPermissionsUseCase): CheckUsbPermissions

    @Binds
    @Singleton
    fun bindFailuresReasonStringMapper(
        failureReasonStringMapper: PrintFailureReasonMessageMapper
    ): FailureReasonStringMapper

    companion object {

        @Singleton
        @Provides
        fun provideUsbManager(
            @ApplicationContext context: Context
        ): UsbManager =
            context.getSystemService(Context.USB_SERVICE) as UsbManager

        @Singleton
        @Provides
        fun provideOrderModel(): OrderModel =
            OrderModel.Instance()

        @Singleton
        @Provides
        fun provideLocationManager(
            @ApplicationContext context: Context,
            locationServicesHealthTracker: LocationServicesHealthTracker,
            configProvider: ConfigProvider
        ): LocationManager {
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
            // Built first as the fallback and replaced only below, so callers get this
            // Android-framework manager whenever either Google check fails.
            var sumupLocationManager: LocationManager = AndroidLocationManager(
                locationManager,
                configProvider,
            )

            if (LocationHelper.hasGoogleLocationServicesAPI()) {
                val googleApiAvailability = GoogleApiAvailability.getInstance()
                // Both checks must pass. For example, a result of SERVICE_VERSION_UPDATE_REQUIRED
                // instead of SUCCESS keeps the AndroidLocationManager. The Google manager receives
                // the health tracker but not configProvider.
                if (googleApiAvailability.isGooglePlayServicesAvailable(context) ==
                    ConnectionResult.SUCCESS
                ) {
                    val fusedLocationProviderClient =
                        LocationServices.getFusedLocationProviderClient(context)
                    val settingsClient =
                        LocationServices.getSettingsClient(context)
                    sumupLocationManager = GoogleLocationServicesManager(
                        settingsClient,
                        fusedLocationProviderClient,
                        locationManager,
                        locationServicesHealthTracker
                    )
                }
            }
            return sumupLocationManager
        }

        /**
         * Passes its six graph dependencies straight through in the same order. Callers see only
         * the JsonRpcReaderClient interface, shared as one instance per component.
         */
        @Singleton
        @Provides
        fun provideJsonRpcHttpReaderClient(
            analytics: Analytics,
            observabilityAdapter: ReaderObservabilityAdapterApi,
            jsonRpcLogger: JsonRpcLogger,
            httpclient: OkHttpClient,
            deviceInformation: DeviceInformation,
            environmentHandler: EnvironmentHandler
        ): JsonRpcReaderClient =
            JsonRpcHttpReaderClient(
                analytics,
                observabilityAdapter,
                jsonRpcLogger,
                httpclient,
                deviceInformation,
                environmentHandler
            )
    }
}

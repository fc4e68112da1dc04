/*
 * Resolves the endpoint URLs and gRPC security flag for a named backend environment and exposes
 * them as fields. Construction reads the saved environment name, which is the stored name or else
 * the config default, and turns it into an Environment. That Environment comes from a serialized
 * map in the cache directory when the map holds the name, and otherwise from string and bool
 * resources looked up by the name. setUrls then copies it into every field. setEnvironment repeats
 * the same resolve-and-copy for a new name, persists the name, and runs only when the config
 * permits environment changes.
 */
package com.fenvevo.base.common.environment

import android.content.Context
import com.fenvevo.base.common.config.ConfigProvider
import java.io.File
import java.io.FileInputStream
import java.io.ObjectInputStream
import java.util.Objects
import javax.inject.Inject
import unnamed.ExceptionUtils

class EnvironmentProvider @Inject constructor(
    private val context: Context,
    private val configProvider: ConfigProvider,
    private val environmentStorage: EnvironmentStorage,
) : EnvironmentHandler {
    /**
     * Every lateinit field below is assigned by setUrls from init, so all of them are set once the
     * constructor returns; setEnvironment later replaces them together.
     */
    override lateinit var environmentName: String
    override lateinit var apiBaseUrl: String
    override lateinit var apiTriangleUrl: String
    override lateinit var hardwareUrl: String
    override lateinit var apiDashboardUrl: String
    override lateinit var apiGatewayUrl: String
    override lateinit var salesforceGatewayUrl: String
    override lateinit var fleetBaseUrl: String
    override lateinit var cardHost: String
    /**
     * The false default is overwritten by init with the resolved environment's flag.
     */
    override var secureGrpcConnection: Boolean = false
    override lateinit var fleetUrl: String
    override lateinit var zReportsBffUrl: String
    override lateinit var authUrl: String
    override lateinit var resetPasswordUrl: String
    override lateinit var payoutReportsUrl: String
    override lateinit var payoutSettingsEdgeUrl: String
    override lateinit var billingSubscriptionsApiUrl: String
    override lateinit var payoutSettingsApiUrl: String
    override lateinit var otelCollectorUrl: String

    override lateinit var paymentsRegistryUrl: String

    override lateinit var referralsUrl: String

    override lateinit var feesCalculatorUrl: String

    override lateinit var receiptsUrl: String

    override lateinit var autoReceiptsUrl: String

    override lateinit var marketplaceUrl: String

    override lateinit var supportApiUrl: String

    override lateinit var payPalUrl: String

    override lateinit var onlineStoreAdminApiUrl: String

    override lateinit var websiteBackendApiUrl: String

    /**
     * Holds the current apiDashboardUrl and feesCalculatorUrl values, rebuilt on each setUrls
     * call.
     */
    override lateinit var cookieAuthWhiteListedUrls: Array<String>

    /**
     * Read once, only to build the environment used by init; later setEnvironment calls do not
     * update it.
     */
    private val environmentKey: String by lazy {
        savedEnvironment
    }

    /**
     * Declared before init so the delegate exists when init forces it.
     */
    private val environment: Environment by lazy {
        getEnvironment(environmentKey)
    }

    init {
        setUrls(environment)
    }

    /**
     * An unknown setting name yields resource id 0, and getBoolean then throws
     * Resources.NotFoundException instead of returning false.
     */
    private fun getSettingForEnvironment(
        environment: String,
        setting: String,
    ): Boolean {
        return context.resources.getBoolean(
            getSettingResIdForEnvironment(environment, setting)
        )
    }

    private fun getSettingResIdForEnvironment(
        environment: String,
        setting: String,
    ): Int {
        // formating to simplify:
        //     <package_name>:bool/<environment>_<setting>
        val key = String.format(
            "%s:%s/%s_%s",
            context.packageName,
            "bool",
            environment,
            setting
        )
        // getIdentifier returns 0 when no resource matches the built name, and callers pass that
        // id straight on.
        return context.resources.getIdentifier(key, null, null)
    }

    /**
     * For example, environment "stage" with tag "card" builds a string-resource name ending in
     * "_stage_card"; a misspelt tag gives id 0.
     */
    private fun getURLResIdForEnvironment(environment: String, urlTag: String): Int {
        // formating to simplify:
        //     <package_name>:string/sumup_url_<environment>_<url_tag>
        val key = String.format(
            "%s:%s/sumup_url_%s_%s",
            context.packageName,
            "string",
            environment,
            urlTag
        )
        return context.resources.getIdentifier(key, null, null)
    }

    private fun setUrls(environment: Environment) {

        Objects.toString(environment)
        // Both derived URLs below are plain concatenations, so the base must end in "/"; a base
        // ending ".../" gives apiBaseUrl ".../api/0.1/".
        val base: String = environment.apiUrl

        environmentName = environment.name
        apiBaseUrl = "${base}api/0.1/"
        // Unlike apiBaseUrl, this is the raw base with no path appended.
        apiTriangleUrl = base
        hardwareUrl = environment.hardwareUrl
        apiDashboardUrl = environment.dashboardUrl
        fleetBaseUrl = environment.fleetBaseUrl
        cardHost = environment.cardHost
        secureGrpcConnection = environment.isGrpcSecureConnection
        apiGatewayUrl = environment.apiGatewayUrl
        salesforceGatewayUrl = environment.salesforceGatewayUrl
        paymentsRegistryUrl = environment.paymentsRegistryUrl
        referralsUrl = environment.referralsUrl
        feesCalculatorUrl = environment.feesCalculatorUrl
        receiptsUrl = environment.receiptsUrl
        autoReceiptsUrl = environment.autoReceiptsUrl
        marketplaceUrl = environment.marketplaceUrl
        supportApiUrl = environment.supportApiUrl
        onlineStoreAdminApiUrl = environment.onlineStoreAdminApiUrl
        fleetUrl = environment.fleetUrl
        zReportsBffUrl = environment.zReportsBffUrl
        payoutSettingsApiUrl = environment.payoutSettingsApiUrl
        otelCollectorUrl = environment.otelCollectorUrl
        authUrl = environment.authUrl
        // Also needs the dashboard URL to end in "/", since "reset_password" is appended directly.
        resetPasswordUrl = environment.dashboardUrl + "reset_password"
        payPalUrl = environment.payPalUrl
        websiteBackendApiUrl = environment.websiteBackendApiUrl
        payoutReportsUrl = environment.payoutReportsUrl
        payoutSettingsEdgeUrl = environment.payoutSettingsEdgeApiUrl
        billingSubscriptionsApiUrl = environment.billingSubscriptionsApiUrl
        // Reads the fields assigned above, so this must stay after the apiDashboardUrl and
        // feesCalculatorUrl assignments.
        cookieAuthWhiteListedUrls = arrayOf(
            apiDashboardUrl,
            feesCalculatorUrl,
        )
    }

    override fun getAPIUrlForEnvironment(environment: String, apiType: String): String {
        // Throws Resources.NotFoundException when no string resource exists for this environment
        // and tag, because the id is then 0.
        return context.getString(getURLResIdForEnvironment(environment, apiType))
    }

    /**
     * The file is reread on every access, including each getEnvironment call, so edits to it take
     * effect on the next lookup.
     */
    override val customEnvironments: Map<String, Environment>?
        get() {
            val customEnvPath = File(context.cacheDir, "custom_environments")
            // A missing file means no custom environments, which is distinct from an empty map.
            if (!customEnvPath.exists()) {
                return null
            }
            var fileInputStream: FileInputStream? = null
            var objectStream: ObjectInputStream? = null
            try {
                fileInputStream = FileInputStream(customEnvPath.path)
                objectStream = ObjectInputStream(fileInputStream)
                // Java deserialization with an unchecked cast; a wrong element type will not fail
                // here but at the caller's later use of the values.
                return objectStream.readObject() as Map<String, Environment>
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                try {
                    // Both closes are tried separately so that a failure closing one stream does
                    // not skip closing the other.
                    fileInputStream?.close()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                try {
                    objectStream?.close()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            return null
        }

    /**
     * Custom environments take precedence over resources: if the cached map has the name, its
     * Environment is returned as is and no resources are read.
     */
    override fun getEnvironment(environment: String): Environment {
        val customEnvironments = customEnvironments
        return if (customEnvironments != null && customEnvironments.containsKey(environment)) {
            // Safe to assert non-null only because containsKey succeeded; a map stored with a null
            // value under this key would still throw here.
            customEnvironments[environment]!!
        } else {
            // Each lookup below throws if its resource is missing, so an environment name must
            // have every tag defined to resolve.
            val apiUrl = getAPIUrlForEnvironment(environment, "api")
            val hardwareUrl = getAPIUrlForEnvironment(environment, "hardware_mobile_edge")
            val cardReadersUrl = getAPIUrlForEnvironment(environment, "dashboard")
            val fleetBaseUrl = getAPIUrlForEnvironment(environment, "fleet_base_url")
            val cardHost = getAPIUrlForEnvironment(environment, "card")
            val secureGrpcConnection = getSettingForEnvironment(environment, "grpc_connection_secure")
            val apiGatewayUrl = getAPIUrlForEnvironment(environment, "api_gateway")
            val salesforceGatewayUrl = getAPIUrlForEnvironment(environment, "salesforce_gateway")
            val paymentsRegistryUrl = getAPIUrlForEnvironment(environment, "payments_registry")
            val referralsUrl = getAPIUrlForEnvironment(environment, "referrals")
            val feesCalculatorUrl = getAPIUrlForEnvironment(environment, "fees_calculator")
            val receiptsUrl = getAPIUrlForEnvironment(environment, "receipts")
            val autoReceiptsUrl = getAPIUrlForEnvironment(environment, "auto_receipts")
            val marketplaceUrl = getAPIUrlForEnvironment(environment, "marketplace")
            val supportApiUrl = getAPIUrlForEnvironment(environment, "support_api")
            val onlineStoreAdminApiUrl = getAPIUrlForEnvironment(environment, "online_store_admin")
            val fleetUrl = getAPIUrlForEnvironment(environment, "fleet")
            val zReportsBffUrl = getAPIUrlForEnvironment(environment, "z_reports_bff")
            val payoutSettingsApiUrl = getAPIUrlForEnvironment(environment, "payout_settings")
            val otelCollectorUrl = getAPIUrlForEnvironment(environment, "otel_collector")
            val authUrl = getAPIUrlForEnvironment(environment, "auth")
            val payPalUrl = getAPIUrlForEnvironment(environment, "paypal")
            val websiteBackendApiUrl = getAPIUrlForEnvironment(environment, "website_backend")
            val payoutReportsUrl = getAPIUrlForEnvironment(environment, "payout_reports")
            val payoutSettingsEdgeApiUrl = getAPIUrlForEnvironment(environment, "payout_settings_edge")
            val billingSubscriptionsApiUrl =
                getAPIUrlForEnvironment(environment, "billing_subscriptions_api")

            // Arguments are positional, so their order must match the Environment constructor's
            // parameter order exactly.
            Environment(
                environment,
                apiUrl,
                hardwareUrl,
                cardReadersUrl,
                fleetBaseUrl,
                cardHost,
                secureGrpcConnection,
                apiGatewayUrl,
                salesforceGatewayUrl,
                paymentsRegistryUrl,
                referralsUrl,
                feesCalculatorUrl,
                receiptsUrl,
                autoReceiptsUrl,
                marketplaceUrl,
                supportApiUrl,
                onlineStoreAdminApiUrl,
                fleetUrl,
                zReportsBffUrl,
                payoutSettingsApiUrl,
                otelCollectorUrl,
                authUrl,
                payPalUrl,
                websiteBackendApiUrl,
                payoutReportsUrl,
                payoutSettingsEdgeApiUrl,
                billingSubscriptionsApiUrl
            )
        }
    }

    /**
     * A stored name always wins; the config default is used only when storage returns null.
     */
    override val savedEnvironment: String
        get() = environmentStorage.environmentName ?:
            configProvider.defaultEnvironment

    /**
     * Looked up from resources on each access for the current name, so it does not consult the
     * custom environment map.
     */
    override val shopBaseUrl: String
        get() = getAPIUrlForEnvironment(environmentName, "dashboard")

    /**
     * When changes are disallowed, neither the stored name nor any URL field is touched.
     */
    override fun setEnvironment(environment: String) {
        if (isEnvironmentChangeAllowed) {
            // The URLs are resolved before the name is persisted, so if getEnvironment throws for
            // an unknown name the stored name is left as it was.
            val resolved = getEnvironment(environment)
            environmentStorage.environmentName = environment
            setUrls(resolved)
        } else {
            ExceptionUtils.fail("Environment changes not allowed")
        }
    }

    /**
     * A getter rather than a stored value, so each setEnvironment call sees the config's current
     * answer.
     */
    private val isEnvironmentChangeAllowed: Boolean
        get() = configProvider.areEnvironmentChangesAllowed
}

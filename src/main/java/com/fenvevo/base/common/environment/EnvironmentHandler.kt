/*
 * Declares the contract for choosing a named environment and reading the endpoint URLs and
 * connection settings tied to it. Most settings are mutable vars, so implementers must accept
 * writes, while savedEnvironment, resetPasswordUrl and shopBaseUrl are read-only.
 */
package com.fenvevo.base.common.environment

interface EnvironmentHandler {
    val customEnvironments: Map<String, Environment>?

    var environmentName: String
    fun setEnvironment(environmentKey: String)
    /**
     * Returns null when no Environment matches the key, so callers must handle a missing entry.
     */
    fun getEnvironment(environmentKey: String): Environment?
    val savedEnvironment: String

    var apiBaseUrl: String
    var websiteBackendApiUrl: String
    var autoReceiptsUrl: String
    var receiptsUrl: String
    var payPalUrl: String
    var apiDashboardUrl: String
    var apiTriangleUrl: String
    var payoutSettingsApiUrl: String
    var zReportsBffUrl: String
    var payoutSettingsEdgeUrl: String
    var payoutReportsUrl: String
    val resetPasswordUrl: String
    var authUrl: String
    var billingSubscriptionsApiUrl: String
    var apiGatewayUrl: String
    var referralsUrl: String
    var feesCalculatorUrl: String
    var secureGrpcConnection: Boolean
    var hardwareUrl: String
    var marketplaceUrl: String
    var paymentsRegistryUrl: String

    var cardHost: String
    val shopBaseUrl: String
    var fleetUrl: String
    var fleetBaseUrl: String
    var salesforceGatewayUrl: String
    var otelCollectorUrl: String
    var supportApiUrl: String
    var onlineStoreAdminApiUrl: String
    var cookieAuthWhiteListedUrls: Array<String>

    /**
     * The result is nullable, so a given environment and API type pair may resolve to no URL.
     */
    fun getAPIUrlForEnvironment(environment: String, apiType: String): String?
}

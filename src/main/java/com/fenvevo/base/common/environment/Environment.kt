/*
 * Holds one named set of backend endpoint URLs and hosts, plus whether gRPC connections use a
 * secure transport, as a value that can be passed around in serialized form.
 */
package com.fenvevo.base.common.environment

import java.io.Serializable

/**
 * Implements java.io.Serializable, so any property added later must also be serializable.
 */
data class Environment(
    val name: String,
    val apiUrl: String,
    val hardwareUrl: String,
    val dashboardUrl: String,
    val fleetBaseUrl: String,
    val cardHost: String,
    val isGrpcSecureConnection: Boolean,
    val apiGatewayUrl: String,
    val salesforceGatewayUrl: String,
    val paymentsRegistryUrl: String,
    val referralsUrl: String,
    val feesCalculatorUrl: String,
    val receiptsUrl: String,
    val autoReceiptsUrl: String,
    val marketplaceUrl: String,
    val supportApiUrl: String,
    val onlineStoreAdminApiUrl: String,
    val fleetUrl: String,
    val zReportsBffUrl: String,
    val payoutSettingsApiUrl: String,
    val otelCollectorUrl: String,
    val authUrl: String,
    val payPalUrl: String,
    val websiteBackendApiUrl: String,
    val payoutReportsUrl: String,
    val payoutSettingsEdgeApiUrl: String,
    val billingSubscriptionsApiUrl: String
) : Serializable {

    /**
     * Declared in the body, so equals, hashCode, toString and copy() ignore it, and a copy starts
     * with false; Java serialization still writes it because it is not transient.
     */
    var isCustom = false
}

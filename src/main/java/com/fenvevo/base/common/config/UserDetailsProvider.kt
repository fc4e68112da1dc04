package com.fenvevo.base.common.config

/**
 * Injectable provider interface for currently logged-in user's details.
 * Used to get the information about pricing configuration for current user.
 */
interface UserDetailsProvider {
    val userId: String
    val merchantCode: String?
    val businessCountryCode: String?
    /**
     * The rate is a String, so callers must parse it before doing any arithmetic.
     */
    val surchargingRate: String
    val currencyCode: String?
    val businessCategoryCode: String?
    val businessName: String?
    val firstName: String?
    val lastName: String?
    val landline: String?
    val mobilePhone: String?
    val merchantEmail: String
    /**
     * Server setting, which may differ from pricesIncludeTaxes; neither is derived from the other.
     */
    val serverSettingIncludingVat: Boolean
    val isCashManagementEnabled: Boolean
    val isSurchargingEnabled: Boolean
    val pricesIncludeTaxes: Boolean
    val isDashboardSignUpComplete: Boolean
    val isCashPaymentEnabled: Boolean
    val isSubAccount: Boolean
}

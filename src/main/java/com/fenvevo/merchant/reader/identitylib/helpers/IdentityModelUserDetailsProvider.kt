/*
 * Adapts an IdentityModel to the UserDetailsProvider interface. Business category, country, name,
 * currency and merchant code are read from the model on each access, so they always reflect its
 * current state. The remaining properties have no backing data here. Each of those logs a debug
 * message on every read and returns a fixed default: null, an empty string or false, depending on
 * the declared type. Callers therefore cannot tell an unset value from an unsupported one, and
 * code that reads these properties repeatedly will log each time.
 */
package com.fenvevo.merchant.reader.identitylib.helpers

import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel

import unnamed.CommonUtils2

/**
 * Holds no state beyond the model reference, so it is cheap to create and stays in step with later
 * changes to the model.
 */
class IdentityModelUserDetailsProvider(private val identityModel: IdentityModel) :
    UserDetailsProvider {
    override val businessCategoryCode: String?
        get() = identityModel.businessCategoryCode

    override val businessCountryCode: String?
        get() = identityModel.businessCountryCode

    override val businessName: String?
        get() = identityModel.businessName

    /**
     * Maps from the model's serverCurrencyCode, not from a field that is also named currencyCode.
     */
    override val currencyCode: String?
        get() = identityModel.serverCurrencyCode

    /**
     * Returns null rather than throwing, so UI code that expects a name gets no value instead of
     * crashing.
     */
    override val firstName: String?
        get() {
            CommonUtils2.logDebug("firstName not implemented in SDK!")
            return null
        }

    override val landline: String?
        get() {
            CommonUtils2.logDebug("landline not implemented in SDK!")
            return null
        }

    override val lastName: String?
        get() {
            CommonUtils2.logDebug("lastName not implemented in SDK!")
            return null
        }

    override val merchantCode: String?
        get() = identityModel.merchantCode

    /**
     * The interface declares this as non-null, so an empty string stands in for "unknown" where
     * the other stubs return null.
     */
    override val merchantEmail: String
        get() {
            CommonUtils2.logDebug("merchantEmail not implemented in SDK!")
            return ""
        }

    override val mobilePhone: String?
        get() {
            CommonUtils2.logDebug("mobilePhone not implemented in SDK!")
            return null
        }

    /**
     * Boolean stubs all report false, so any feature gated on these flags stays off.
     */
    override val pricesIncludeTaxes: Boolean
        get() {
            CommonUtils2.logDebug("pricesIncludeTaxes not implemented in SDK!")
            return false
        }

    override val serverSettingIncludingVat: Boolean
        get() {
            CommonUtils2.logDebug("serverSettingIncludingVat not implemented in SDK!")
            return false
        }

    /**
     * The rate is typed as a String, so "unknown" is an empty string, not zero; parse it with
     * care.
     */
    override val surchargingRate: String
        get() {
            CommonUtils2.logDebug("surchargingRate not implemented in SDK!")
            return ""
        }

    /**
     * An empty userId is never a real identifier, so check for it before using it as a key.
     */
    override val userId: String
        get() {
            CommonUtils2.logDebug("userId not implemented in SDK!")
            return ""
        }

    override val isCashManagementEnabled: Boolean
        get() {
            CommonUtils2.logDebug("isCashManagementEnabled not implemented in SDK!")
            return false
        }

    override val isCashPaymentEnabled: Boolean
        get() {
            CommonUtils2.logDebug("isCashPaymentEnabled not implemented in SDK!")
            return false
        }

    override val isDashboardSignUpComplete: Boolean
        get() {
            CommonUtils2.logDebug("isDashboardSignUpComplete not implemented in SDK!")
            return false
        }

    override val isSubAccount: Boolean
        get() {
            CommonUtils2.logDebug("isSubAccount not implemented in SDK!")
            return false
        }

    override val isSurchargingEnabled: Boolean
        get() {
            CommonUtils2.logDebug("isSurchargingEnabled not implemented in SDK!")
            return false
        }
}

/*
 * Decides whether a named feature is on for this device. It reads a JSON rule for that feature
 * from remote config into a RegisterRemoteConfigDto, then matches the device serial, the stored
 * merchant code and the business country against its opt-out and opt-in lists. isEnabled is the
 * entry point and returns false outside the register app or when no rule can be parsed. Any
 * opt-out match beats every opt-in, and the rule's default decides when nothing matches.
 */
package com.fenvevo.merchant.reader.identitylib.models

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.common.config.ConfigProvider
import javax.inject.Inject
import unnamed.logDebug
import unnamed.logError

/**
 * Register remote config.
 *
 * This class checks if Register features should be enabled/disabled based on a JSON remote config.
 */
class RegisterRemoteConfig @Inject constructor(
    private val context: Context,
    private val configProvider: ConfigProvider,
    private val remoteConfig: RemoteConfig,
    private val gson: Gson
) {

    /**
     * A lazy reference to the register preferences file.
     */
    private val registerSettingsPreferences: SharedPreferences by lazy {
        // The file is opened on first access, not when the class is constructed.
        context.getSharedPreferences(PREFERENCE_REGISTER_SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE)
    }

    /**
     * Returns the merchant business country, with "UK" mapped to "GB".
     */
    private fun getBusinessCountry(): String {
        val businessCountry = getBusinessCountryCode()
        // A stored "UK" becomes "GB", so country lists must use "GB"; every other value, including
        // "", passes through unchanged.
        return if (businessCountry != "UK") businessCountry else "GB"
    }

    /**
     * Returns the merchant business country as stored in the register preferences.
     */
    private fun getBusinessCountryCode(): String {
        // A missing key gives "", which matches only a list that contains an empty string.
        return registerSettingsPreferences.getString(PREFERENCE_MERCHANT_BUSINESS_COUNTRY, "")
            ?: ""
    }

    private fun getMerchantCode(): String {
        return registerSettingsPreferences.getString(PREFERENCE_MERCHANT_ID, "") ?: ""
    }

    private fun getSerialNumber(): String {
        // Throws SecurityException when the app lacks access to the serial, and "" is then matched
        // instead.
        return try {
            Build.getSerial()
        } catch (e: SecurityException) {
            ""
        }
    }

    /**
     * An empty or absent list never matches, so it neither blocks nor admits.
     */
    private fun <T> List<T>.isNotEmptyAndContains(value: T): Boolean = isNotEmpty() && contains(value)

    /**
     * The reified T lets the TypeToken carry the full generic type. Only JsonSyntaxException is
     * caught and logged, giving null; Gson also returns null for empty input.
     */
    private inline fun <reified T> readRemoteConfig(key: String): T? {
        val json = remoteConfig.stringForIdentifier(key)
        return try {
            gson.fromJson<T>(json, object : TypeToken<T>() {}.type)
        } catch (e: JsonSyntaxException) {
            e.message.logDebug()
            null
        }
    }

    /**
     * Checks the remote config to decide if a specific feature should be enabled or disabled.
     * @return returns true if the feature should be enabled
     */
    fun isEnabled(remoteFeatureFlag: String): Boolean {
        if (!configProvider.isRegisterApp) {
            return false
        }

        val remoteConfig = readRemoteConfig<RegisterRemoteConfigDto>(remoteFeatureFlag)

        remoteConfig.toString()

        if (remoteConfig == null) {
            "Failed to load remote config for $remoteFeatureFlag"
                .logError()
            return false
        }

        return with(remoteConfig) {
            // Opt-outs are checked first, and || stops at the first match.
            val registerBlockedFlag =
                optOutRegisterSerialNumbers.isNotEmptyAndContains(getSerialNumber()) ||
                        optOutMerchantCodes.isNotEmptyAndContains(getMerchantCode()) ||
                        optOutCountries.isNotEmptyAndContains(getBusinessCountry())

            if (registerBlockedFlag) {
                false
            } else {
                // For example, with opt_in_countries ["GB"], a stored country of "UK" and default
                // false, the country check matches and the result is true.
                val registerWhitelistFlag =
                    optInRegisterSerialNumbers.isNotEmptyAndContains(getSerialNumber()) or
                            optInMerchantCodes.isNotEmptyAndContains(getMerchantCode()) or
                            optInCountries.isNotEmptyAndContains(getBusinessCountry()) or
                            default

                registerWhitelistFlag
            }
        }
    }

    /**
     * Reads find stored values only if these names match the ones used when the values were
     * written.
     */
    private companion object {

        @Deprecated("Should be moved to trusted utils")
        const val PREFERENCE_REGISTER_SHARED_PREFERENCES_FILE =
            "register_settings_preferences"

        @Deprecated("Should be moved to trusted utils")
        const val PREFERENCE_MERCHANT_BUSINESS_COUNTRY =
            "register_merchant_business_country"

        @Deprecated("Should be moved to trusted utils")
        const val PREFERENCE_MERCHANT_ID =
            "register_merchant_id"
    }
}

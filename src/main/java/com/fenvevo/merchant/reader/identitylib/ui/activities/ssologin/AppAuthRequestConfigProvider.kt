/*
 * Builds the login request configuration: a client id chosen by whether the build is the register
 * app, a redirect URI derived from the package name, one fixed scope, extra request parameters,
 * and a trusted-web-activity flag. All five values are passed positionally into AuthRequestConfig.
 */
package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin

import android.content.Context
import android.net.Uri
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.base.common.network.UriWrapper
import com.fenvevo.base.common.util.LocaleUtils
import javax.inject.Inject
import unnamed.AuthRequestConfig

class AppAuthRequestConfigProvider @Inject constructor(
    private val context: Context,
    private val deviceInformation: DeviceInformation,
    private val configProvider: ConfigProvider,
    private val localeUtils: LocaleUtils,
    private val mfaPreferenceStorage: ReaderMfaPreferenceStorage,
    private val uriWrapper: UriWrapper
) {

    /**
     * Each call reads isRegisterApp, the locale, the device id and the stored key id again, so the
     * result reflects their values at call time.
     */
    fun getAuthRequestConfig(
        loginHint: String? = null,
        isMigration: Boolean = false
    ) = AuthRequestConfig(
        getClientId(),
        getRedirectUri(),
        listOf(SCOPE_PROFILE_WRITE),
        getParams(loginHint),
        shouldShowTrustedWebActivity(isMigration)
    )

    private fun getClientId() = when (configProvider.isRegisterApp) {
        true -> REGISTER_APP_CLIENT_ID
        else -> MERCHANT_APP_CLIENT_ID
    }

    private fun getDeviceUUID(): String {
        return deviceInformation.deviceId
    }

    /**
     * Example: locale en_US, no hint, merchant app and no stored key id gives {ui_locales=en_US,
     * device_id=<id>}; the register app also adds kiosk_mode=true.
     */
    private fun getParams(
        loginHint: String?
    ): MutableMap<String, String> {
        val languageTag = localeUtils.currentLocale().toString()
        val deviceUUID = getDeviceUUID()
        return mutableMapOf(
            "ui_locales" to languageTag,
            "device_id" to deviceUUID
        ).apply {
            // Optional entries are added only when non-null, so a missing hint or key id is left
            // out rather than sent empty.
            loginHint?.let { put("login_hint", it) }
            if (configProvider.isRegisterApp) put(
                "kiosk_mode",
                "true"
            )
            mfaPreferenceStorage.getSoftwareKeyId()?.let { put(HEADER_KEY_ID, it) }
        }
    }

    private fun getRedirectUri(): Uri = uriWrapper.parse("${context.packageName}://auth-callback")

    /**
     * False only for a migration in the merchant app; the register app always gets true.
     */
    private fun shouldShowTrustedWebActivity(isMigration: Boolean) =
            !isMigration || configProvider.isRegisterApp

    private companion object {
        const val MERCHANT_APP_CLIENT_ID = "android_merchant_app"
        const val REGISTER_APP_CLIENT_ID = "android_register_app"
        const val HEADER_KEY_ID = "key_id"
    }
}

private const val SCOPE_PROFILE_WRITE = "profile:write"

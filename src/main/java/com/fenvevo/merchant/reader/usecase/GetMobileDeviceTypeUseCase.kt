/*
 * Picks the string resource that names the device. The register-app flag from ConfigProvider wins
 * over isTablet, so a register-app tablet still gets sumup_pos_lite.
 */
package com.fenvevo.merchant.reader.usecase

import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.merchant.reader.R
import javax.inject.Inject

class GetMobileDeviceTypeUseCase @Inject constructor(private val configProvider: ConfigProvider) {
    operator fun invoke(isTablet: Boolean) = when {
        configProvider.isRegisterApp -> R.string.sumup_pos_lite
        isTablet -> R.string.sumup_tablet
        else -> R.string.sumup_phone
    }
}

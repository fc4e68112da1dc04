/*
 * Converts the current order's gross amount to and from integer minor units for tipping on the
 * card reader, using the decimal places of the server currency. Every getter reads the OrderModel
 * singleton afresh, so its results follow the current order. setTipAmount writes the chosen tip
 * back into that order. isTipOnDeviceAvailable and shouldDoSmartTipping decide eligibility, and
 * showTipOnDevice is a flag left to callers.
 */
package com.fenvevo.merchant.reader

import com.fenvevo.base.common.util.LocalMoneyFormatUtils
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.OrderModel
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.util.StringUtils
import java.math.BigDecimal
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TipOnCardReaderHelper @Inject constructor(
    private val readerPreferencesManager: ReaderPreferencesManager,
    private val identityModel: IdentityModel
) {
    private val decimalPlaces: Int
        get() = LocalMoneyFormatUtils.getDecimalPlaces(identityModel.serverCurrencyCode)

    var showTipOnDevice = false

    /**
     * Gives preset tips of 10, 15 and 20 percent in minor units, truncated by toInt: a gross of
     * 12.34 with two decimal places gives 123, 185 and 246.
     */
    val calculatedRates: IntArray
        get() = intArrayOf(
            getRateForPercentage(TEN_PERCENT_STRING),
            getRateForPercentage(FIFTEEN_PERCENT_STRING),
            getRateForPercentage(TWENTY_PERCENT_STRING)
        )

    val totalAmount: Int
        get() = OrderModel.Instance().grossAmount.movePointRight(decimalPlaces).toInt()

    private fun getRateForPercentage(percentage: String): Int {
        return OrderModel.Instance().grossAmount
            .multiply(BigDecimal(percentage))
            .movePointRight(decimalPlaces)
            .toInt()
    }

    fun isTipOnDeviceAvailable(): Boolean {
        if (readerPreferencesManager.savedReaderType != Reader.Type.SOLO) {
            return false
        }
        if (StringUtils.isLessThanSoftwareVersion(SUPPORTED_FROM_SOLO_VERSION, readerPreferencesManager.savedReaderMainSoftwareVersion)) {
            return false
        }
        // Only currencies with exactly two decimal places qualify.
        return if (decimalPlaces != 2) {
            false
        } else true
    }

    fun setTipAmount(tipAmount: Int) {
        val bigDecimalTip = BigDecimal(tipAmount)
        // Reverses the minor-unit conversion: 150 with two decimal places becomes 1.50.
        OrderModel.Instance().setTipAmount(bigDecimalTip.movePointLeft(decimalPlaces))
    }

    fun shouldDoSmartTipping(): Boolean {
        // True only when the gross is strictly below 10 major units, so 10.00 gives false.
        return OrderModel.Instance().grossAmount.compareTo(BigDecimal(SMART_TIPPING_THRESHOLD)) < 0
    }

    companion object {
        const val SUPPORTED_FROM_SOLO_VERSION = "3.3.12.1"
        private const val SMART_TIPPING_THRESHOLD = 10
        private const val TEN_PERCENT_STRING = "0.10"
        private const val FIFTEEN_PERCENT_STRING = "0.15"
        private const val TWENTY_PERCENT_STRING = "0.20"
    }
}

/*
 * Turns a BigDecimal amount and a currency code into display text by delegating to
 * LocalMoneyFormatUtils.formatAmount.
 */
package com.fenvevo.txresult.usecase

import com.fenvevo.base.common.util.LocalMoneyFormatUtils
import java.math.BigDecimal
import javax.inject.Inject

class ConvertAmountToAmountStringUseCase @Inject constructor() {

    /**
     * Passes the currency string on unchanged as the currency code, so all formatting rules come
     * from the utility.
     */
    operator fun invoke(amount: BigDecimal, currency: String): String = LocalMoneyFormatUtils.formatAmount(
        amount = amount,
        currencyCode = currency,
    )
}

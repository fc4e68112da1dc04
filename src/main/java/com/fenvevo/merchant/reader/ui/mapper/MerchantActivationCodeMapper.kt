/*
 * Builds the merchant activation code item from a localized title, the activation code stored in
 * reader preferences, and a fixed logo drawable.
 */
package com.fenvevo.merchant.reader.ui.mapper

import android.content.Context
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.MerchantActivationCodeItem
import java.util.Objects
import javax.inject.Inject

/**
 * Mapper for getting merchant activation code
 */
class MerchantActivationCodeMapper @Inject constructor(
    private val context: Context,
    private val readerPreferencesManager: ReaderPreferencesManager
) {
    fun createActivationCodeMapper(): MerchantActivationCodeItem {
        // requireNonNull throws if the title is null. The activation code is passed through
        // exactly as stored, with no check.
        return MerchantActivationCodeItem(
            Objects.requireNonNull(context.getString(R.string.sumup_merchant_activation_code_title)),
            readerPreferencesManager.activationCode,
            R.drawable.vector_sumup_logo
        )
    }
}

/*
 * Immutable display data for one activation code entry: text plus an icon value.
 */
package com.fenvevo.merchant.reader.models

data class MerchantActivationCodeItem(
    val title: String,
    val subtitle: String?,
    val icon: Int
)

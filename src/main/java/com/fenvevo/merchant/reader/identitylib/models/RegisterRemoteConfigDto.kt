package com.fenvevo.merchant.reader.identitylib.models

import com.google.gson.annotations.SerializedName

/**
 * DTO class to represent the Register Remote Config JSON in the Kotlin API.
 */
data class RegisterRemoteConfigDto(
    @SerializedName(value = "opt_out_register_serial_numbers") val optOutRegisterSerialNumbers: List<String> = listOf(),
    @SerializedName(value = "opt_in_register_serial_numbers") val optInRegisterSerialNumbers: List<String> = listOf(),
    @SerializedName(value = "opt_in_countries") val optInCountries: List<String> = listOf(),
    @SerializedName(value = "opt_out_countries") val optOutCountries: List<String> = listOf(),
    @SerializedName(value = "opt_in_merchant_codes") val optInMerchantCodes: List<String> = listOf(),
    @SerializedName(value = "opt_out_merchant_codes") val optOutMerchantCodes: List<String> = listOf(),
    @SerializedName(value = "default") val default: Boolean = false
)

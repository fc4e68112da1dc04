package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin

/**
 * Keys and fixed value for user properties; the platform value is always "android", the rest are
 * filled per user.
 */
private const val USER_PROPERTY_SYSTEM_NAME_KEY = "system_name"
private const val USER_PROPERTY_SYSTEM_NAME_VALUE = "android"
private const val USER_PROPERTY_APP_VERSION_KEY = "app_version"
private const val USER_PROPERTY_COUNTRY_CODE_KEY = "country_code"
private const val USER_PROPERTY_CURRENCY_CODE_KEY = "currency_code"
private const val USER_PROPERTY_MERCHANT_CODE_KEY = "merchant_code"
private const val USER_PROPERTY_MERCHANT_CATEGORY_CODE_KEY = "mcc"

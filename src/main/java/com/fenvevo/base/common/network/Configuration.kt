package com.fenvevo.base.common.network

/**
 * Contains current configuration information
 */
data class Configuration(
        /**
         * Access token to be used for API requests
         */
        val accessToken: String,
        /**
         * Environment API base URL
         */
        val environmentUrl: String,
        /**
         * Merchant code if available, might be NULL
         */
        val merchantCode: String?
)

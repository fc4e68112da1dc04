/*
 * Error response model: code is required, while message and details may be null.
 */
package com.fenvevo.base.common.data

import com.squareup.moshi.JsonClass
import unnamed.ConfigOption

@JsonClass(generateAdapter = true)
data class ApiError(
    @ConfigOption(name = "code")
    val code: String,
    @ConfigOption(name = "message")
    val message: String?,
    @ConfigOption(name = "details")
    val details: String?
)

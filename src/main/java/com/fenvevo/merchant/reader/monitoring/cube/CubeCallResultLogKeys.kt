/*
 * Holds the name used for both the metric and the event of a cube call result, the parameter keys
 * JsonRpcLoggerImpl fills, and the two values written under login_version.
 */
package com.fenvevo.merchant.reader.monitoring.cube

object CubeCallResultLogKeys {
    const val LOG_NAME_CUBE_CALL_RESULT_KEY = "cube_call_result"
    const val LOG_KEY_SUCCESS = "success"
    const val LOG_KEY_METHOD = "method"
    const val LOG_KEY_HTTP_STATUS_CODE = "http_status_code"
    const val LOG_KEY_ERROR_DOMAIN = "error_domain"
    const val LOG_KEY_ERROR_REASON = "error_reason"
    const val LOG_KEY_LOGIN_VERSION = "login_version"
    const val LOGIN_TYPE_CUBE = "cube"
    const val LOGIN_TYPE_AUTH = "app_auth"
}

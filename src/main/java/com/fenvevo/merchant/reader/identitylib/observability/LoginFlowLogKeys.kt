package com.fenvevo.merchant.reader.identitylib.observability

/**
 * Contains shared constants and keys used across classes that implement the [LoginFlowTracker]
 * interface. These constants are used for logging and tracking purposes in observability metrics
 * and events. Declaring them in a common place avoids duplication and ensures consistency
 * across different observability implementations.
 */
internal object LoginFlowLogKeys {
    // Flow types
    const val LOGIN_FLOW = "login_flow"
    /**
     * The flow constants are used as event and metric names, not as parameter keys.
     */
    const val SIGNUP_FLOW = "signup_flow"

    // Views
    const val VIEW_LOGIN = "login"
    const val VIEW_SIGNUP = "signup"
    const val VIEW_COMPLETE_PROFILE = "complete_profile"
    const val VIEW_MAIN = "main"
    const val VIEW_PRE_AUTH = "preauth"

    // Auth types
    const val AUTH_TYPE_SSO = "sso"
    const val AUTH_TYPE_IN_APP = "in_app"

    // Action values
    const val ACTION_LOGIN_CLICKED = "login_clicked"
    const val ACTION_SIGNUP_CLICKED = "signup_clicked"
    const val ACTION_AUTH_FINISHED = "auth_finished"
    const val ACTION_AUTH_CANCELED = "auth_canceled"
    const val ACTION_PRESENT = "present"

    // Keys for log parameters
    const val KEY_ACTION = "action"
    const val KEY_VIEW = "view"
    const val KEY_AUTH_TYPE = "auth_type"
    const val KEY_ERROR = "error"
    /**
     * The value logged under this key comes from the isSSOLoginActivity argument.
     */
    const val KEY_IS_REFACTORED_LOGIN = "is_refactored_login"
    const val LOGIN_VERSION = "login_version"

    // Login step names
    const val CUBE_LOGIN_STEP = "cubeLogin"
    const val AUTH_LOGIN_STEP = "auth"

    /**
     * These are parameter keys despite the ACTION_ prefix.
     */
    const val ACTION_AUTH_ERROR_CODE = "error_code"
    const val ACTION_AUTH_ERROR_DESCRIPTION = "error_description"
    const val ACTION_START = "start"

    // Migration
    const val MIGRATION_FLOW = "preauth_flow"

    // Login steps (internal)
    const val LOG_AUTO_LOGIN = "auto_login"
    /**
     * These keys belong only to the migration result and the main-screen login events.
     */
    const val LOG_SUCCESS = "success"
    const val LOG_FAILED_STEP = "failed_step"
    const val LOG_ERROR_REASON = "error_reason"

    // Step values
    const val LOG_VALUE_APP_AUTH = "app_auth"
    const val LOG_VALUE_CUBE = "cube"

    // Login Refactor
    const val LOGIN_REFACTOR = "login_refactor"
    const val LOG_METHOD = "method"
}

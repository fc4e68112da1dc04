/*
 * Declares an open exception for device registration error responses that only subclasses can
 * construct, passing nulls to its base.
 */
package com.microsoft.identity.deviceregistration.java.exception

import com.microsoft.identity.common.java.exception.BaseException
import unnamed.Logging

/**
 * Exception class for DRS Error Response.
 */
open class DrsErrorResponseException protected constructor() : BaseException(null, null, null) {

    companion object {
        /**
         * Runs once, when the class is initialized.
         */
        init {
            Logging.instance.forClass(DrsErrorResponseException::class.java).describe()
        }
    }
}

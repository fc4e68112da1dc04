/*
 * Failed outcome carrying the reason; its success type is Nothing.
 */
package com.fenvevo.base.common.data

data class Failure<FailureType>(val reason: FailureType) : ApiResult<Nothing, FailureType>()

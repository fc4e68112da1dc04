package com.fenvevo.base.common.data

/**
 * Outcome of an API request: either a [Success] holding the response value or a
 * [Failure] holding the failure reason.
 **/

sealed class ApiResult<out SuccessType, out FailureType>

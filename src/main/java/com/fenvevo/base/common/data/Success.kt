/*
 * Successful outcome carrying the value; its failure type is Nothing.
 */
package com.fenvevo.base.common.data

data class Success<SuccessType>(val value: SuccessType) : ApiResult<SuccessType, Nothing>()

package com.fenvevo.base.common.util

/**
 * State of a screen part as a view model posts it: loading, loaded with its data, or failed with a message.
 */
sealed class ViewState<out T> {
    data class Loading<out T>(val data: T?) : ViewState<T>()
    data class Success<out T>(val data: T) : ViewState<T>()
    data class Error<out T>(val message: String, val data: T?) : ViewState<T>()
}

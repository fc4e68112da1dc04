package com.fenvevo.base.network.model

/**
 * The result of an API call is either a Success that carries data or an Error that carries only a
 * message.
 */
sealed class ApiResponse<out T> {
    class Success<out T>(
        val data: T,
    ) : ApiResponse<T>()

    class Error<out T>(
        val message: String,
    ) : ApiResponse<T>()

    // Helper function to retrieve the data or null if it's an error.
    fun dataOrNull(): T? {
        return when (this) {
            is Success -> data
            is Error -> null
        }
    }
}

/*
 * Turns a caught exception into an ApiResponse.Error: timeouts, unknown hosts and failed connects
 * get a connection message, and any other exception gets a generic one.
 */
package com.fenvevo.base.network.helper

import com.fenvevo.base.network.model.ApiResponse

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

fun <T> handleUnexpectedError(ex: Exception): ApiResponse.Error<T> {
    return when {
        ex is SocketTimeoutException ||
            ex is UnknownHostException ||
            ex is ConnectException -> ApiResponse.Error<T>(message = "Error connecting with the server")
        else -> ApiResponse.Error<T>(message = "Unknown error")
    }.also {
        ex.toString()
    }
}

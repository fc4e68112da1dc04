package com.fenvevo.base.common.util

/**
 * A value posted once through LiveData: getContentIfNotHandled hands it out the first time only,
 * so a screen does not act on it again after a rotation; peekContent always returns it.
 */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }

    fun peekContent(): T = content
}

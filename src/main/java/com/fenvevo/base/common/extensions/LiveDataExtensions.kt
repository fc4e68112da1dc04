/*
 * Applies a block to the current LiveData value. It does nothing when the value is null and sets
 * only results that differ by equals.
 */
package com.fenvevo.base.common.extensions

import androidx.lifecycle.MutableLiveData

inline fun <reified T : Any> MutableLiveData<T>.update(block: T.() -> T) {
    val currentState = value ?: return
    val updatedState = currentState.block()
    if (updatedState != currentState) {
        value = updatedState
    }
}

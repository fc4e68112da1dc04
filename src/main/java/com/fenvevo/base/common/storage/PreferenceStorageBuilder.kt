package com.fenvevo.base.common.storage

import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Turns changes to one key into a Flow; the current value is emitted first, then once per change
 * of that key.
 */
private inline fun <T> SharedPreferences.asFlow(
    key: String,
    crossinline getMethod: () -> T,
): Flow<T> =
    callbackFlow {
        val preferenceChangeListener =
            SharedPreferences.OnSharedPreferenceChangeListener { _, changeKey ->
                if (changeKey == key) {
                    trySend(getMethod())
                }
            }
        // Registered before the first read, so a change landing between the two is still emitted.
        registerOnSharedPreferenceChangeListener(preferenceChangeListener)
        trySend(getMethod())

        // Keeps the flow open until the collector cancels, then drops the listener.
        awaitClose {
            unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
        }
    }

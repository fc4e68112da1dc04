/*
 * Implements a callbackFlow producer block for a nullable string preference as an explicit suspend
 * function object. invoke registers a listener, sends the current value, then waits for the scope
 * to close before unregistering it.
 */
package com.fenvevo.base.common.storage

import android.content.SharedPreferences
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

// Emits the stored string now and again whenever the watched key changes.
class PreferenceStorageBuilderSharedPreferenceStorageGetStringAsFlowInlinedAsFlowClosure(
    private val preferences: SharedPreferences,
    private val key: String,
    private val storage: PreferenceStorageBuilder.SharedPreferenceStorage,
    private val inlinedKey: String,
) : suspend (ProducerScope<String?>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<String?>) {
        val preferenceChangeListener =
            SharedPreferences.OnSharedPreferenceChangeListener { _, changeKey ->
                if (changeKey == key) {
                    // Filters on key but reads inlinedKey; an absent inlinedKey sends null.
                    scope.trySend(storage.getString(inlinedKey))
                }
            }
        preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
        // Sent after registration, so a change racing this read still produces a later emission.
        scope.trySend(storage.getString(inlinedKey))

        scope.awaitClose {
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
        }
    }
}

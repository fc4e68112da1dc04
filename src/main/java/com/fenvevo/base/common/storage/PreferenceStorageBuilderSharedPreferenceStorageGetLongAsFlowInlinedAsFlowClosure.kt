/*
 * Implements a callbackFlow producer block for a long preference as an explicit suspend function
 * object. invoke registers a change listener, sends the current value, then suspends until the
 * scope closes and unregisters the listener.
 */
package com.fenvevo.base.common.storage

import android.content.SharedPreferences
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

// Emits the stored long now and again whenever the watched key changes.
class PreferenceStorageBuilderSharedPreferenceStorageGetLongAsFlowInlinedAsFlowClosure(
    private val preferences: SharedPreferences,
    private val key: String,
    private val storage: PreferenceStorageBuilder.SharedPreferenceStorage,
    private val inlinedKey: String,
    private val defaultValue: Long,
) : suspend (ProducerScope<Long>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Long>) {
        val preferenceChangeListener =
            SharedPreferences.OnSharedPreferenceChangeListener { _, changeKey ->
                if (changeKey == key) {
                    // Changes are matched against key, but the value is read from inlinedKey with
                    // defaultValue, so if the two differ a change to key sends the value under
                    // inlinedKey.
                    scope.trySend(storage.getLong(inlinedKey, defaultValue))
                }
            }
        preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
        scope.trySend(storage.getLong(inlinedKey, defaultValue))

        // Returns only after the collector cancels.
        scope.awaitClose {
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
        }
    }
}

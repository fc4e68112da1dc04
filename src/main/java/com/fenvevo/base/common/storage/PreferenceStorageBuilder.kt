/*
 * Wraps a named Android SharedPreferences file in a PreferenceStorage whose typed getters, puts,
 * remove and clear forward to the preferences and their editor. build opens the file, and
 * SharedPreferenceStorage does the forwarding. Each AsFlow getter runs a callbackFlow that sends
 * the current value, re-reads on every change to that key, and unregisters its listener when
 * collection ends.
 */
package com.fenvevo.base.common.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import java.util.Objects
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The listener is registered before the first read, so a write landing between the two is still
 * sent; a null changed key never matches.
 */
private inline fun <T> SharedPreferences.asFlow(
    key: String,
    crossinline getMethod: () -> T,
): Flow<T> =
    callbackFlow {
        val preferenceChangeListener =
            SharedPreferences.OnSharedPreferenceChangeListener { _, changeKey ->
                if (changeKey == key) {
                    // trySend ignores failure, so a value is dropped if the channel buffer is full
                    // or closed.
                    trySend(getMethod())
                }
            }
        registerOnSharedPreferenceChangeListener(preferenceChangeListener)
        trySend(getMethod())

        // Suspends until the collector cancels, then unregisters so the preferences stop calling
        // into a closed channel.
        awaitClose {
            unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
        }
    }

class PreferenceStorageBuilder @Inject constructor(
    private val context: Context
) {

    fun build(fileName: String): PreferenceStorage {
        // Android caches preferences per file name, so two builds with the same name share one
        // underlying instance.
        val sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        // Throws NullPointerException here rather than on a later call if no preferences came
        // back.
        return SharedPreferenceStorage(Objects.requireNonNull(sharedPref))
    }

    class SharedPreferenceStorage(
        private val sharedPreferences: SharedPreferences
    ) : PreferenceStorage {

        override fun contains(key: String): Boolean {
            return sharedPreferences.contains(key)
        }

        /**
         * A missing key yields null, never an empty string.
         */
        override fun getString(key: String): String? {
            return sharedPreferences.getString(key, null)
        }

        override fun getStringAsFlow(
            key: String
        ) = sharedPreferences.asFlow(key) { getString(key) }

        /**
         * Reading a key stored under another type throws ClassCastException from
         * SharedPreferences.
         */
        override fun getBoolean(
            key: String,
            defaultValue: Boolean
        ) = sharedPreferences.getBoolean(key, defaultValue)

        override fun getBooleanAsFlow(
            key: String,
            defaultValue: Boolean
        ) = sharedPreferences.asFlow(key) { getBoolean(key, defaultValue) }

        override fun getInt(
            key: String,
            defaultValue: Int
        ) = sharedPreferences.getInt(key, defaultValue)

        override fun getIntAsFlow(
            key: String,
            defaultValue: Int
        ) = sharedPreferences.asFlow(key) { getInt(key, defaultValue) }

        override fun getLong(
            key: String,
            defaultValue: Long
        ) = sharedPreferences.getLong(key, defaultValue)

        override fun getLongAsFlow(
            key: String,
            defaultValue: Long
        ) = sharedPreferences.asFlow(key) { getLong(key, defaultValue) }

        override fun getFloat(
            key: String,
            defaultValue: Float
        ) = sharedPreferences.getFloat(key, defaultValue)

        override fun getFloatAsFlow(
            key: String,
            defaultValue: Float
        ) = sharedPreferences.asFlow(key) { getFloat(key, defaultValue) }

        /**
         * The core-ktx edit block applies asynchronously by default: memory updates at once, the
         * disk write later.
         */
        override fun put(
            key: String,
            value: String
        ) = sharedPreferences.edit { putString(key, value) }

        override fun put(
            key: String,
            value: Boolean
        ) = sharedPreferences.edit { putBoolean(key, value) }

        override fun put(
            key: String,
            value: Int
        ) = sharedPreferences.edit { putInt(key, value) }

        override fun put(
            key: String,
            value: Long
        ) = sharedPreferences.edit { putLong(key, value) }

        /**
         * Inside edit the Editor is the nearest receiver, so remove calls Editor.remove rather
         * than recursing into this method.
         */
        override fun remove(
            key: String
        ) = sharedPreferences.edit { remove(key) }

        override fun clear() {
            sharedPreferences.edit {
                // Resolves to Editor.clear, not this class's clear, for the same receiver reason.
                clear()
            }
        }

        // Emits the current value, then again each time the given key changes.
        private inline fun <T> SharedPreferences.asFlow(
            key: String,
            crossinline getValue: () -> T
        ): Flow<T> = callbackFlow {
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
                if (changedKey == key) {
                    trySend(getValue())
                }
            }
            // The label names the preferences explicitly, since the ProducerScope is also an
            // implicit receiver here.
            this@asFlow.registerOnSharedPreferenceChangeListener(listener)
            trySend(getValue())
            awaitClose { this@asFlow.unregisterOnSharedPreferenceChangeListener(listener) }
        }

    }
}
